/*
 * Plain stand-in for WeChat, which cannot be had here, behind the platform's third-party sign-in
 * (os.oAuthThirdLogin). The openid, unionid and session key are derived from the code the page
 * sends, so the same code is the same person, and a page (or a try) can encrypt its phone data
 * with that session key. Access tokens and jsapi tickets are generated. The app's appid and secret
 * must be the ones of the seeded OAuth config. It registers its handlers with BackendStandIn.
 */
package cn.com.qj.stub;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSONObject;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.stub.BackendStandIn.Call;

@Component
public class WeChatStandIn implements InitializingBean {

    @Autowired
    private BackendStandIn standIn;

    @Override
    public void afterPropertiesSet() {
        standIn.handle("os.oAuthThirdLogin.warrantyLogin", this::warrantyLogin);
        standIn.handle("os.oAuthThirdLogin.miniProgramLogin", this::codeLogin);
        standIn.handle("os.oAuthThirdLogin.microMessengerLogin", this::codeLogin);
        standIn.handle("os.oAuthThirdLogin.microMessengerPageLogin", call -> checked(call, "access_token"));
        standIn.handle("os.oAuthThirdLogin.microMessengerGetticket", call -> checked(call, "ticket"));
    }

    /** The person behind a sign-in code, as WeChat answers it: openid, unionid and session key. */
    public static JSONObject person(String code) {
        byte[] digest = sha256("code:" + code);
        JSONObject person = new JSONObject();
        person.put("openid", "oStandIn" + hex(digest).substring(0, 20));
        person.put("unionid", "uStandIn" + hex(sha256("union:" + code)).substring(0, 20));
        person.put("session_key", Base64.getEncoder().encodeToString(Arrays.copyOf(sha256("session:" + code), 16)));
        return person;
    }

    /** The value of one entry of the seeded OAuth config of the app. */
    private String config(String type, String tenantCode, String oauthEnvCode, String proappCode) {
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("oauthEnvconfigType", type);
        where.put("tenantCode", tenantCode);
        where.put("oauthEnvCode", oauthEnvCode);
        where.put("proappCode", proappCode);
        JSONObject row = standIn.findOne("os.oAuthEnvconfig", where);
        return null == row ? null : row.getString("oauthEnvconfigValue");
    }

    /** The platform's sign-in with the page's js_code: a JSON text with success and the person. */
    private String warrantyLogin(Call call) {
        JSONObject sent = call.domain();
        String code = null != sent.get("js_code") ? sent.getString("js_code") : sent.getString("code");
        JSONObject answer = new JSONObject();
        if (null == code || code.isEmpty()) {
            answer.put("success", false);
            answer.put("errmsg", "invalid code");
            return answer.toJSONString();
        }
        answer.putAll(person(code));
        answer.put("success", true);
        answer.put("register", config("register", sent.getString("tenantCode"), sent.getString("fchannelCode"), sent.getString("proappCode")));
        return answer.toJSONString();
    }

    private boolean knownApp(Call call) {
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("oauthEnvconfigType", "appid");
        where.put("oauthEnvconfigValue", call.getString("appid"));
        JSONObject app = standIn.findOne("os.oAuthEnvconfig", where);
        return null != app && null != call.getString("secret")
                && call.getString("secret").equals(config("secret", app.getString("tenantCode"), app.getString("oauthEnvCode"), app.getString("proappCode")));
    }

    private HtmlJsonReBean codeLogin(Call call) {
        String code = call.getString("authcode");
        if (!knownApp(call)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "invalid appid or secret");
        }
        if (null == code || code.isEmpty()) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "invalid code");
        }
        return new HtmlJsonReBean(person(code).toJSONString());
    }

    /** A generated access token or jsapi ticket for a known app. */
    private HtmlJsonReBean checked(Call call, String name) {
        if (!knownApp(call)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "invalid appid or secret");
        }
        JSONObject answer = new JSONObject();
        answer.put(name, UUID.randomUUID().toString().replace("-", ""));
        answer.put("expires_in", 7200);
        return new HtmlJsonReBean(answer.toJSONString());
    }

    private static byte[] sha256(String text) {
        try {
            return MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }
}
