/*
 * Tests the password, image-code, choice and account-switch sign-ins under /web/ml/mlogin/, each
 * by calling the endpoint and then reading logininfo.json or the BackendStandIn rows. Accounts are
 * made through saveFacilitatorPlus, and the image endpoint stores each code it issues in
 * rd.randomList, which the tests read back so they can sign in with the real value. All requests
 * of a test share one session, so a sign-in changes what later calls in that test see.
 */
package cn.com.qj.bff.controller.mlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletResponse;

import com.alibaba.fastjson.JSONObject;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;

import cn.com.qj.bff.WebTestBase;
import cn.com.qj.stub.BackendStandIn;

public class SignInJobsTest extends WebTestBase {

    private static final String URL = "/web/ml/mlogin/";

    @Autowired
    private BackendStandIn backend;

    /**
     * Registers a company with a user for the phone and password; asserting success here stops a
     * test at a failed setup instead of at a later, less clear assert.
     */
    private void register(String name, String phone, String password) throws Exception {
        assertTrue(json("/web/org/company/saveFacilitatorPlus.json", "companyName", name, "userPhone", phone,
                "userPwsswd", password, "userRelname", name).getBooleanValue("success"));
    }

    @Test
    public void passwordSignInChecksThePasswordAndKeepsTheUser() throws Exception {
        register("Login Co", "13700000001", "secret");
        JSONObject wrong = json(URL + "loginIn.json", "loginName", "13700000001", "passwd", "nope");
        assertEquals("用户名或密码错误", wrong.getString("msg"));
        Map<String, Object> failure = new HashMap<String, Object>();
        failure.put("userName", "13700000001");
        // A wrong password still writes a um.userlogininfo row under the login name that was
        // typed.
        assertNotNull(backend.findOne("um.userlogininfo", failure));
        assertEquals("param is null", json(URL + "loginIn.json", "loginName", "", "passwd", "secret").getString("msg"));
        JSONObject ok = json(URL + "loginIn.json", "loginName", "13700000001", "passwd", "secret");
        assertTrue(ok.getBooleanValue("success"));
        // merberCompname is spelled as the endpoint returns it and holds the company name given at
        // registration.
        assertEquals("Login Co", json(URL + "logininfo.json").getJSONObject("dataObj").getString("merberCompname"));
    }

    @Test
    public void switchAccountsOfOnePhoneThenSignOut() throws Exception {
        register("Switch A", "13700000002", "pw");
        // The same phone is registered twice, so it owns two users in different companies; the
        // second one is found by its company name.
        register("Switch B", "13700000002", "pw");
        String first = json(URL + "loginIn.json", "loginName", "13700000002", "passwd", "pw").getJSONObject("dataObj").getString("userCode");
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("userinfoCompname", "Switch B");
        String second = backend.findOne("um.user", where).getString("userCode");
        assertTrue(json(URL + "loginOrgUsercode.json", "orgUsercode", second).getBooleanValue("success"));
        assertEquals("Switch B", json(URL + "logininfo.json").getJSONObject("dataObj").getString("merberCompname"));
        assertTrue(json(URL + "loginOrgUsercode.json", "orgUsercode", first).getBooleanValue("success"));
        assertEquals("userSession is null", json(URL + "loginOrgUsercode.json", "orgUsercode", "nobody").getString("msg"));
        assertEquals("租户开通成功", json(URL + "checkUserTenant.json", "userPhone", "13700000002").getString("dataObj"));
        assertTrue(json(URL + "loginOut.json").getBooleanValue("success"));
        assertNull(json(URL + "logininfo.json").get("dataObj"));
        // Signing out again on a session that is already signed out still reports success.
        assertTrue(json(URL + "loginOut.json").getBooleanValue("success"));
    }

    @Test
    public void verificationCodeFromTheImageSignsIn() throws Exception {
        register("Code Co", "13700000003", "pw");
        // The image is fetched with GET and comes back as JPEG; the code it shows is read from
        // rd.randomList rather than from the picture.
        MockHttpServletResponse image = mvc.perform(get(URL + "getVerCode.img").param("userPhone", "13700000003").session(session)).andReturn().getResponse();
        assertEquals("image/jpeg", image.getContentType());
        assertTrue(image.getContentAsByteArray().length > 0);
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("userPhone", "13700000003");
        String code = backend.findOne("rd.randomList", where).getString("randomValue");
        // Picks a value sure to differ from the issued code: if the code is 0000 the wrong one is
        // 1111, otherwise it is 0000.
        String wrong = code.equals("0000") ? "1111" : "0000";
        assertEquals("验证码错误", json(URL + "loginVerificationCode.json", "userPhone", "13700000003", "code", wrong).getString("msg"));
        assertEquals("param is null", json(URL + "loginVerificationCode.json", "userPhone", "13700000003", "code", "").getString("msg"));
        assertTrue(json(URL + "loginVerificationCode.json", "userPhone", "13700000003", "code", code).getBooleanValue("success"));
        assertEquals("Code Co", json(URL + "logininfo.json").getJSONObject("dataObj").getString("merberCompname"));
    }

    /**
     * Has the image endpoint issue a code for the phone, ignores the picture and returns the value
     * stored for that phone.
     */
    private String smsCode(String phone) throws Exception {
        mvc.perform(get(URL + "getVerCode.img").param("userPhone", phone).session(session));
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("userPhone", phone);
        return backend.findOne("rd.randomList", where).getString("randomValue");
    }

    @Test
    public void codeChecksHaveNoFixedPass() throws Exception {
        register("Fixed Co", "19900000000", "pw");
        // No code has been issued yet, so 0000 is refused; once a real code is issued, the fixed
        // values sent to loginInByCode and loginInByOce are refused as well, and the session stays
        // signed out.
        assertEquals("验证码错误", json(URL + "loginOrChoice.json", "userinfoConPhone", "19900000000", "code", "0000").getString("msg"));
        smsCode("19900000000");
        assertEquals("验证码错误", json(URL + "loginInByCode.json", "loginName", "19900000000", "passwd", "pw", "code", "BYPASS_CODE_PLACEHOLDER").getString("msg"));
        assertEquals("验证码错误", json(URL + "loginInByOce.json", "loginName", "19900000000", "passwd", "pw", "code", "qianjiang").getString("msg"));
        assertNull(json(URL + "logininfo.json").get("dataObj"));
    }

    @Test
    public void chooseOneOfThePhonesAccountsWithItsCode() throws Exception {
        register("Choice A", "13700000011", "pw");
        register("Choice B", "13700000011", "pw");
        register("Choice Other", "13700000012", "pw");
        // loginOrChoice answers a one-use code plus the phone's accounts as a JSON string in
        // userList; only the two users of this phone are listed, not the one on the third phone.
        JSONObject choice = json(URL + "loginOrChoice.json", "userinfoConPhone", "13700000011", "code", smsCode("13700000011")).getJSONObject("dataObj");
        String code = choice.getString("code");
        com.alibaba.fastjson.JSONArray accounts = com.alibaba.fastjson.JSON.parseArray(choice.getString("userList"));
        assertEquals(2, accounts.size());
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("userPhone", "13700000012");
        String other = backend.findOne("um.user", where).getString("userPcode");
        // The code is tied to this phone's accounts, so a user of another phone fails with it.
        assertEquals("登录失败", json(URL + "loginByUserCode.json", "userInfoCode", other, "userinfoConPhone", "13700000011", "code", code).getString("msg"));
        String agreement = "[{\"userinfoQuaKey\":\"terms\"}]";
        // With this setting holding terms, choosing an account without userinfoQuaListJson answers
        // agreement false; the setting is cleared in finally so a failed assert does not leave it
        // set for later tests.
        SupDisUtil.setMap("DdFalgSetting-key", "00000000-userinfoQuaKey001-userinfoQuaKey001", "terms");
        try {
            String first = accounts.getJSONObject(0).getString("userPcode");
            assertFalse(json(URL + "loginByUserCode.json", "userInfoCode", first, "userinfoConPhone", "13700000011", "code", code)
                    .getJSONObject("dataObj").getBooleanValue("agreement"));
            // Sending an agreement list whose key is terms signs in the chosen account, which
            // logininfo then reports by its userPcode.
            assertTrue(json(URL + "loginByUserCode.json", "userInfoCode", first, "userinfoConPhone", "13700000011", "code", code,
                    "userinfoQuaListJson", agreement).getBooleanValue("success"));
            assertEquals(first, json(URL + "logininfo.json").getJSONObject("dataObj").getString("userPcode"));
            String second = accounts.getJSONObject(1).getString("userPcode");
            // That sign-in used up the code, so the other account gets the expired-code message,
            // and no um.userinfoQua row is written for it.
            assertEquals("验证码失效", json(URL + "loginByUserCode.json", "userInfoCode", second, "userinfoConPhone", "13700000011", "code", code,
                    "userinfoQuaListJson", agreement).getString("msg"));
            where.clear();
            where.put("userinfoCode", second);
            assertNull(backend.findOne("um.userinfoQua", where));
        } finally {
            SupDisUtil.setMap("DdFalgSetting-key", "00000000-userinfoQuaKey001-userinfoQuaKey001", "");
        }
    }

    @Test
    public void appInfoAndRoleChecks() throws Exception {
        JSONObject app = json(URL + "getProappinfo.json");
        // getProappinfo answers the app environment fields at the top level of the JSON, not
        // inside dataObj.
        assertEquals("/index.html?tenantCode=00000000&proappCode=001&oauthEnvCode=wechat", app.getString("proappEnvIndexr"));
        assertEquals("Stand-in site", app.getString("proappEnvName"));
        assertEquals("standin-map-key", json(URL + "getSecretKeyCodeByconfigType.json", "oauthEnvconfigType", "mapKey").getString("dataObj"));
        register("Role Co", "13700000004", "pw");
        json(URL + "loginIn.json", "loginName", "13700000004", "passwd", "pw");
        // An ordinary registered user fails checkPlat, while the platform account passes it but
        // fails checkMerchant.
        assertEquals("非平台用户", json(URL + "checkPlat.json").getString("msg"));
        json(URL + "loginIn.json", "loginName", "admin", "passwd", "admin123");
        assertTrue(json(URL + "checkPlat.json").getBooleanValue("success"));
        assertFalse(json(URL + "checkMerchant.json").getBooleanValue("success"));
    }

    @Test
    public void licenceCheckIsRefused() throws Exception {
        // Only the leading text refused of dataObj is checked, not the rest of the answer.
        assertTrue(json(URL + "checklicense.json").getString("dataObj").startsWith("refused"));
    }
}
