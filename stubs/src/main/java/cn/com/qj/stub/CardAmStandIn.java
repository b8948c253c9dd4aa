/*
 * Stand-in for the platform's card-coupon service (cd) where a call means more than storage, and a
 * plain stand-in for the AM member system, which cannot be had here: it holds its members (seeded,
 * or added by insertAmuser), answers whether a member is bound to a WeChat openid and with which
 * member id, in the shape the code reads (resultCode, object.isBind, object.memberId), and binding
 * opens the platform user that signs in with that openid. It registers its handlers with BackendStandIn.
 */
package cn.com.qj.stub;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSONObject;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.core.enums.ResultCode;
import cn.com.qj.stub.BackendStandIn.Call;

@Component
public class CardAmStandIn implements InitializingBean {

    @Autowired
    private BackendStandIn standIn;

    @Autowired
    private OrgUmStandIn orgUmStandIn;

    @Override
    public void afterPropertiesSet() {
        standIn.handle("cd.cardplist.updateCardplistStateType", this::useCard);
        standIn.handle("um.userLogininfo.getUserAm", this::getUserAm);
        standIn.handle("um.userLogininfo.userAmBinding", this::bind);
        standIn.handle("um.userLogininfo.insertAmuser", this::insertAmuser);
        standIn.handle("um.userLogininfo.getAmopenid", call -> {
            JSONObject member = member("userOpenid", call.getString("openid"));
            return null == member ? new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "no member") : new HtmlJsonReBean(member.toJSONString());
        });
    }

    /** Sets the card's state type, if it still has the one the caller saw. */
    private String useCard(Call call) {
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("cardplistId", call.params.get("cardplistId"));
        JSONObject card = standIn.findOne("cd.cardplist", where);
        if (null == card) {
            throw new IllegalStateException("card not found");
        }
        if (!String.valueOf(card.get("stateType")).equals(String.valueOf(call.params.get("oldStateType")))) {
            throw new IllegalStateException("card state type is " + card.get("stateType"));
        }
        card.put("stateType", call.params.get("stateType"));
        return card.getString("cardplistCode");
    }

    private JSONObject member(String key, Object value) {
        if (null == value || "".equals(value)) {
            return null;
        }
        Map<String, Object> where = new HashMap<String, Object>();
        where.put(key, value);
        return standIn.findOne("am.member", where);
    }

    private JSONObject member(Call call) {
        JSONObject member = member("userUnionid", call.getString("userUnionid"));
        return null != member ? member : member("userOpenid", call.getString("userOpenid"));
    }

    private HtmlJsonReBean getUserAm(Call call) {
        JSONObject member = member(call);
        JSONObject answer = new JSONObject();
        if (null == member) {
            answer.put("resultCode", ResultCode.fail.getCode());
            answer.put("message", "not a member");
            return new HtmlJsonReBean(answer.toJSONString());
        }
        JSONObject object = new JSONObject();
        object.put("isBind", call.getString("userOpenid").equals(member.getString("userOpenid")));
        object.put("memberId", member.get("memberId"));
        answer.put("resultCode", ResultCode.success.getCode());
        answer.put("object", object);
        return new HtmlJsonReBean(answer.toJSONString());
    }

    /** Binds the member to the openid and opens the platform user that signs in with it. */
    private HtmlJsonReBean bind(Call call) {
        JSONObject member = member("memberId", call.getString("memberId"));
        if (null == member) {
            return new HtmlJsonReBean(ResultCode.fail.getCode());
        }
        member.put("userOpenid", call.getString("userOpenid"));
        member.put("userUnionid", call.getString("userUnionid"));
        openUser(member, call.getString("tenantCode"));
        return new HtmlJsonReBean(ResultCode.success.getCode());
    }

    private HtmlJsonReBean insertAmuser(Call call) {
        JSONObject member = new JSONObject();
        member.put("memberId", "AM" + (standIn.table("am.member").size() + 1001));
        member.put("phone", call.getString("phone"));
        member.put("userOpenid", call.getString("userOpenid"));
        member.put("userUnionid", call.getString("userUnionid"));
        standIn.insert("am.member", "member", member);
        openUser(member, call.getString("tenantCode"));
        return new HtmlJsonReBean(member.getString("memberId"));
    }

    private void openUser(JSONObject member, String tenantCode) {
        JSONObject user = new JSONObject();
        user.put("userName", member.get("userOpenid"));
        user.put("userOpenid", member.get("userOpenid"));
        user.put("userUnionid", member.get("userUnionid"));
        user.put("userPhone", member.get("phone"));
        user.put("tenantCode", tenantCode);
        orgUmStandIn.register(user);
    }
}
