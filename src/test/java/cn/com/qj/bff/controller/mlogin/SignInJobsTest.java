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

import cn.com.qj.bff.WebTestBase;
import cn.com.qj.stub.BackendStandIn;

public class SignInJobsTest extends WebTestBase {

    private static final String URL = "/web/ml/mlogin/";

    @Autowired
    private BackendStandIn backend;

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
        assertNotNull(backend.findOne("um.userlogininfo", failure));
        assertEquals("param is null", json(URL + "loginIn.json", "loginName", "", "passwd", "secret").getString("msg"));
        JSONObject ok = json(URL + "loginIn.json", "loginName", "13700000001", "passwd", "secret");
        assertTrue(ok.getBooleanValue("success"));
        assertEquals("Login Co", json(URL + "logininfo.json").getJSONObject("dataObj").getString("merberCompname"));
    }

    @Test
    public void switchAccountsOfOnePhoneThenSignOut() throws Exception {
        register("Switch A", "13700000002", "pw");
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
    }

    @Test
    public void verificationCodeFromTheImageSignsIn() throws Exception {
        register("Code Co", "13700000003", "pw");
        MockHttpServletResponse image = mvc.perform(get(URL + "getVerCode.img").param("userPhone", "13700000003").session(session)).andReturn().getResponse();
        assertEquals("image/jpeg", image.getContentType());
        assertTrue(image.getContentAsByteArray().length > 0);
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("userPhone", "13700000003");
        String code = backend.findOne("rd.randomList", where).getString("randomValue");
        String wrong = code.equals("0000") ? "1111" : "0000";
        assertEquals("验证码错误", json(URL + "loginVerificationCode.json", "userPhone", "13700000003", "code", wrong).getString("msg"));
        assertEquals("param is null", json(URL + "loginVerificationCode.json", "userPhone", "13700000003", "code", "").getString("msg"));
        assertTrue(json(URL + "loginVerificationCode.json", "userPhone", "13700000003", "code", code).getBooleanValue("success"));
        assertEquals("Code Co", json(URL + "logininfo.json").getJSONObject("dataObj").getString("merberCompname"));
    }

    @Test
    public void appInfoAndRoleChecks() throws Exception {
        JSONObject app = json(URL + "getProappinfo.json");
        assertEquals("/index.html?tenantCode=00000000&proappCode=001&oauthEnvCode=wechat", app.getString("proappEnvIndexr"));
        assertEquals("Stand-in site", app.getString("proappEnvName"));
        assertEquals("standin-map-key", json(URL + "getSecretKeyCodeByconfigType.json", "oauthEnvconfigType", "mapKey").getString("dataObj"));
        register("Role Co", "13700000004", "pw");
        json(URL + "loginIn.json", "loginName", "13700000004", "passwd", "pw");
        assertEquals("非平台用户", json(URL + "checkPlat.json").getString("msg"));
        json(URL + "loginIn.json", "loginName", "admin", "passwd", "admin123");
        assertTrue(json(URL + "checkPlat.json").getBooleanValue("success"));
        assertFalse(json(URL + "checkMerchant.json").getBooleanValue("success"));
    }

    @Test
    public void licenceCheckIsRefused() throws Exception {
        assertTrue(json(URL + "checklicense.json").getString("dataObj").startsWith("refused"));
    }
}
