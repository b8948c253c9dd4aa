/*
 * Stand-in for the platform's sign-in service (os), its verification codes (rd, the SMS service
 * keeping one code per phone: the one createRandom made last) and the licence server (which always
 * refuses). Sign-in checks the user name, phone or openid and the password against the users that
 * the um tables hold; a call without a password is the platform's own sign-in after another proof
 * and passes for a known user only. It registers its handlers with BackendStandIn.
 */
package cn.com.qj.stub;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSONObject;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.stub.BackendStandIn.Call;

/**
 * signIn looks for the user by name, then phone, openid and code within the tenant. An unknown
 * user or a wrong non-empty password gives a message-only session, and so does a dataState other
 * than 0. Otherwise the session holds the userinfo's quality and company name and the first
 * employee's company. Every other user of the tenant with the same phone is added to its user map,
 * all sharing one oneUserSessionBean. createRandom keeps a single rd.randomList row per phone and
 * overwrites its four-digit code. checkRandom removes that row only on a match with delFlag true.
 */
@Component
public class SignInStandIn implements InitializingBean {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Autowired
    private BackendStandIn standIn;

    @Override
    public void afterPropertiesSet() {
        standIn.handle("os.oAuthLogin.validateLoginMap", this::signIn);
        standIn.handle("os.oAuthLogin.validateLogin", this::signIn);
        standIn.handle("os.oAuthLogin.LoginOutMap", call -> "loginOut");
        standIn.handle("rd.randomList.createRandom", this::createRandom);
        standIn.handle("um.userBase.checkExecuteRandomValidity", this::checkRandom);
        standIn.handle("lm.license.checklicense", call -> "refused: no licence for " + call.getString("tenantCode"));
    }

    /** The user whose name, phone, openid or code is the login name. */
    public JSONObject findUser(String loginName, String tenantCode) {
        for (String key : new String[] {"userName", "userPhone", "userOpenid", "userCode"}) {
            Map<String, Object> where = new HashMap<String, Object>();
            where.put(key, loginName);
            where.put("tenantCode", tenantCode);
            JSONObject user = standIn.findOne("um.user", where);
            if (null != user) {
                return user;
            }
        }
        return null;
    }

    private UserSession signIn(Call call) {
        UserSession userSession = new UserSession();
        String tenantCode = call.getString("tenantCode");
        JSONObject user = findUser(call.getString("loginName"), tenantCode);
        String passwd = call.getString("passwd");
        if (null == user || null != passwd && !passwd.isEmpty() && !passwd.equals(user.getString("userPwsswd"))) {
            userSession.setMsg("用户名或密码错误");
            return userSession;
        }
        if (0 != user.getIntValue("dataState")) {
            userSession.setMsg("用户已停用");
            return userSession;
        }
        userSession = session(user);
        userSession.setOneUserSessionBean(userSession);
        Map<String, Object> samePhone = new HashMap<String, Object>();
        samePhone.put("userPhone", user.get("userPhone"));
        samePhone.put("tenantCode", tenantCode);
        for (JSONObject other : null == user.get("userPhone") ? new java.util.ArrayList<JSONObject>() : standIn.find("um.user", samePhone, false)) {
            if (!other.getString("userCode").equals(user.getString("userCode"))) {
                UserSession account = session(other);
                account.setOneUserSessionBean(userSession.getOneUserSessionBean());
                userSession.getUserMap().put(other.getString("userCode"), account);
            }
        }
        return userSession;
    }

    private UserSession session(JSONObject user) {
        UserSession userSession = new UserSession();
        userSession.setFlag(true);
        userSession.setUserCode(user.getString("userCode"));
        userSession.setUserPcode(user.getString("userPcode"));
        userSession.setUserName(user.getString("userName"));
        userSession.setUserPhone(user.getString("userPhone"));
        userSession.setUserEmial(user.getString("userEmial"));
        userSession.setTenantCode(user.getString("tenantCode"));
        userSession.setOpenId(user.getString("userOpenid"));
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("userinfoCode", user.get("userPcode"));
        JSONObject userinfo = standIn.findOne("um.userinfo", where);
        if (null != userinfo) {
            userSession.setUserinfoQuality(userinfo.getString("userinfoQuality"));
            userSession.setMerberCompname(userinfo.getString("userinfoCompname"));
        }
        where.clear();
        where.put("userCode", user.get("userCode"));
        List<JSONObject> employees = standIn.find("org.employee", where, false);
        if (!employees.isEmpty()) {
            userSession.setCompanyCode(employees.get(0).getString("companyCode"));
        }
        return userSession;
    }

    private Map<String, Object> createRandom(Call call) {
        String code = String.format("%04d", RANDOM.nextInt(10000));
        JSONObject sent = lastCode(call.getString("userPhone"));
        if (null == sent) {
            sent = new JSONObject();
            sent.put("userPhone", call.getString("userPhone"));
            standIn.insert("rd.randomList", "randomList", sent);
        }
        sent.put("randomValue", code);
        Map<String, Object> result = new HashMap<String, Object>();
        result.put("flag", true);
        result.put("message", code);
        return result;
    }

    /** The one code kept for a phone (or address): the last that createRandom made. */
    private JSONObject lastCode(String userPhone) {
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("userPhone", userPhone);
        return standIn.findOne("rd.randomList", where);
    }

    private Map<String, Object> checkRandom(Call call) {
        JSONObject sent = lastCode(call.getString("userPhone"));
        String code = null == sent ? null : sent.getString("randomValue");
        Map<String, Object> result = new HashMap<String, Object>();
        boolean flag = null != code && code.equals(call.getString("randomValue"));
        result.put("flag", flag);
        result.put("message", flag ? "success" : "验证码错误");
        if (flag && Boolean.TRUE.equals(call.params.getBoolean("delFlag"))) {
            standIn.table("rd.randomList").remove(sent);
        }
        return result;
    }
}
