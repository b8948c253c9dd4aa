/*
 * Forwards login-info calls to remote um routes, one request per method, keyed by unionid, openid,
 * tenant code and related values. Four methods send plain string parameters, and one sends a whole
 * UmUserlogininfoDomainBean through putParamToJson. Every method returns the HtmlJsonReBean from
 * sendMesReBean.
 */
package cn.com.qj.bff.service.um;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.um.UmUserlogininfoDomainBean;

@Service
public class UserLogininfoService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * Unlike getAmopenid, this lookup sends both userUnionid and userOpenid along with the tenant
     * code.
     */
    public HtmlJsonReBean getUserAm(String userUnionid, String userOpenid, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userLogininfo.getUserAm");
        postParamMap.putParam("userUnionid", userUnionid);
        postParamMap.putParam("userOpenid", userOpenid);
        postParamMap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Sends a bare openid and an appmanageIcode alongside the tenant code.
     */
    public HtmlJsonReBean getAmopenid(String openid, String tenantCode, String appmanageIcode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userLogininfo.getAmopenid");
        postParamMap.putParam("openid", openid);
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("appmanageIcode", appmanageIcode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Sends the same unionid, openid and tenant parameters as getUserAm and adds memberId, so a
     * binding carries the same identity keys the lookup used.
     */
    public HtmlJsonReBean userAmBinding(String userUnionid, String userOpenid, String tenantCode, String memberId) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userLogininfo.userAmBinding");
        postParamMap.putParam("userUnionid", userUnionid);
        postParamMap.putParam("userOpenid", userOpenid);
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("memberId", memberId);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Uses the same identity keys as userAmBinding, but with phone in place of memberId.
     */
    public HtmlJsonReBean insertAmuser(String userUnionid, String userOpenid, String tenantCode, String phone) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userLogininfo.insertAmuser");
        postParamMap.putParam("userUnionid", userUnionid);
        postParamMap.putParam("userOpenid", userOpenid);
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("phone", phone);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * The route prefix is um.userlogininfo in lower case, unlike the um.userLogininfo routes of
     * the other methods here.
     */
    public HtmlJsonReBean saveUserlogininfo(UmUserlogininfoDomainBean umUserlogininfoDomainBean) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userlogininfo.saveUserlogininfo");
        postParamMap.putParamToJson("umUserlogininfoDomainBean", umUserlogininfoDomainBean);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
