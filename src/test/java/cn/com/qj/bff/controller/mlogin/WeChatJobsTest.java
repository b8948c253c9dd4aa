/*
 * Exercises the WeChat, phone and card sign-in endpoints under the mlogin path from end to end.
 * Each test posts name/value pairs through json, then checks the success flag, msg or dataObj of
 * the reply, and reads the session back through logininfo. encryptPhone builds the encrypted phone
 * payload a page would send, keyed from the sign-in code, so these tests need the server to derive
 * the same key from the same code. Several tests first register a company through
 * saveFacilitatorPlus so that a phone belongs to an employee. Cache values read through SupDisUtil
 * and rows read through the injected backend confirm effects that the replies alone don't show.
 */
package cn.com.qj.bff.controller.mlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;

import cn.com.qj.bff.WebTestBase;
import cn.com.qj.stub.BackendStandIn;
import cn.com.qj.stub.WeChatStandIn;

public class WeChatJobsTest extends WebTestBase {

    private static final String URL = "/web/ml/mlogin/";

    /**
     * The IV must decode to exactly 16 bytes, the AES block size; this text is 16 ASCII
     * characters, so its UTF-8 form is 16 bytes. It is sent Base64-encoded as the iv parameter and
     * decoded again in encryptPhone, so the request and the test's own encryption use the same
     * bytes.
     */
    static final String IV = Base64.getEncoder().encodeToString("wechat-test-iv16".getBytes(StandardCharsets.UTF_8));

    @Autowired
    private BackendStandIn backend;

    /** What a page gets from WeChat: the phone encrypted with the session key of its code. */
    static String encryptPhone(String code, String phone) throws Exception {
        // The session key is the first 16 bytes of the SHA-256 digest of "session:" plus the code,
        // which makes an AES-128 key. A payload only decrypts when the request sends the same code
        // it was encrypted for, and the wx-code-4 check below depends on that.
        byte[] key = Arrays.copyOf(MessageDigest.getInstance("SHA-256").digest(("session:" + code).getBytes(StandardCharsets.UTF_8)), 16);
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        // CBC with PKCS5 padding fills the JSON out to whole 16-byte blocks. With a fixed key and
        // IV, the same code and phone always give the same ciphertext.
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(Base64.getDecoder().decode(IV)));
        // The phone is spliced into the JSON unescaped, and every caller here passes plain digits.
        byte[] data = ("{\"phoneNumber\":\"" + phone + "\",\"countryCode\":\"86\"}").getBytes(StandardCharsets.UTF_8);
        return Base64.getEncoder().encodeToString(cipher.doFinal(data));
    }

    /**
     * Answers the userCode of whoever the session is signed in as, so comparing two calls shows
     * whether a sign-in reused or replaced the user.
     */
    private String signedInUserCode() throws Exception {
        return json(URL + "logininfo.json").getJSONObject("dataObj").getString("userCode");
    }

    @Test
    public void sameCodeIsTheSamePersonAndANewCodeRegisters() throws Exception {
        // The first call with a code signs in a user for it; the repeat with the same code must
        // land on that same user rather than registering another.
        assertTrue(json(URL + "loginMicroMessenger.json", "state", "wx", "code", "wx-code-1").getBooleanValue("success"));
        String first = signedInUserCode();
        assertTrue(json(URL + "loginMicroMessenger.json", "state", "wx", "code", "wx-code-1").getBooleanValue("success"));
        assertEquals(first, signedInUserCode());
        // A mini-program sign-in with a code not seen before registers a new person, so the
        // session user changes.
        assertTrue(json(URL + "loginMiniProgram.json", "state", "wx", "js_code", "wx-code-2").getBooleanValue("success"));
        assertNotEquals(first, signedInUserCode());
        // An empty code fails, and the open-id error text comes back in msg.
        assertEquals("weChartOpenIDBean is null", json(URL + "loginMicroMessenger.json", "state", "wx", "code", "").getString("msg"));
        assertEquals("wx0standin0appid", json(URL + "thirdLoginInfo.json").getJSONObject("dataObj").getString("appid"));
    }

    @Test
    public void phoneFromEncryptedDataSignsInItsEmployee() throws Exception {
        // Registering a provider company creates an employee whose sign-in phone is the one the
        // encrypted payload carries next.
        assertTrue(json("/web/org/company/saveFacilitatorPlus.json", "companyName", "Phone Co", "userPhone", "13400000001",
                "userPwsswd", "pw", "userRelname", "Pam").getBooleanValue("success"));
        // The payload is encrypted with the key for wx-code-3 and sent with that same code, so
        // decryption yields the registered phone and dataObj is the signed-in user.
        JSONObject signedIn = json(URL + "savephone.json", "code", "wx-code-3", "encryptedData", encryptPhone("wx-code-3", "13400000001"), "iv", IV);
        assertEquals("13400000001", signedIn.getJSONObject("dataObj").getString("userPhone"));
        // The session now belongs to that employee, so logininfo reports the company registered
        // above in merberCompname.
        assertEquals("Phone Co", json(URL + "logininfo.json").getJSONObject("dataObj").getString("merberCompname"));
        // This payload was made for wx-code-3 but is sent with wx-code-4; the derived key differs,
        // no phone is recovered, and msg says so.
        assertEquals("未获取到手机号", json(URL + "savephone.json", "code", "wx-code-4", "encryptedData", encryptPhone("wx-code-3", "13400000001"), "iv", IV).getString("msg"));
        // An empty encryptedData is refused with the incomplete-parameters message.
        assertEquals("参数不全", json(URL + "savephone.json", "code", "wx-code-3", "encryptedData", "", "iv", IV).getString("msg"));
    }

    @Test
    public void virtualCardBindsOnePhoneAndCountsFailures() throws Exception {
        // Card passwords travel Base64-encoded: good wraps the card's password and bad wraps a
        // wrong one.
        String good = Base64.getEncoder().encodeToString("vc-pass".getBytes(StandardCharsets.UTF_8));
        String bad = Base64.getEncoder().encodeToString("nope".getBytes(StandardCharsets.UTF_8));
        // One payload for wx-code-5 serves both the failed and the successful attempt, since both
        // send that code.
        String data = encryptPhone("wx-code-5", "13400000005");
        assertEquals("用户名或密码错误", json(URL + "loginVirtualPhone.json", "loginName", "VC0001", "passwd", bad, "js_code", "wx-code-5",
                "encryptedData", data, "iv", IV, "userPhoneFlag", "true").getString("msg"));
        // The failed attempt is counted in the cache under USER_ERRORLOGIN plus the login name;
        // after this first failure the count reads "1".
        assertEquals("1", SupDisUtil.get(MloginCon.USER_ERRORLOGIN + "VC0001"));
        // With the right password, the card binds to the phone decrypted from the payload.
        assertTrue(json(URL + "loginVirtualPhone.json", "loginName", "VC0001", "passwd", good, "js_code", "wx-code-5",
                "encryptedData", data, "iv", IV, "userPhoneFlag", "true").getBooleanValue("success"));
        // Once the card is bound, the same card with a different code and phone is refused; only
        // the start of msg is checked.
        assertTrue(json(URL + "loginVirtualPhone.json", "loginName", "VC0001", "passwd", good, "js_code", "wx-code-6",
                "encryptedData", encryptPhone("wx-code-6", "13400000006"), "iv", IV, "userPhoneFlag", "true").getString("msg").startsWith("该卡号已被绑定"));
    }

    @Test
    public void studentRecordsBecomeTheParentsAccounts() throws Exception {
        // The school is registered first, and the first account returned carries its name in
        // companyShortname.
        assertTrue(json("/web/org/company/saveFacilitatorPlus.json", "companyName", "Sunny School", "userPhone", "13400000007",
                "userPwsswd", "pw", "userRelname", "Principal").getBooleanValue("success"));
        // Asking with the parent's phone and open id yields two accounts.
        JSONArray accounts = json(URL + "getEmployeeAccountList.json", "phone", "13900002222", "userOpenid", "oParent").getJSONArray("dataObj");
        assertEquals(2, accounts.size());
        assertEquals("Sunny School", accounts.getJSONObject(0).getString("companyShortname"));
        // Asking a second time still yields two, so a repeat call adds no duplicate accounts.
        assertEquals(2, json(URL + "getEmployeeAccountList.json", "phone", "13900002222", "userOpenid", "oParent").getJSONArray("dataObj").size());
        assertEquals("param is null", json(URL + "getEmployeeAccountList.json", "phone", "", "userOpenid", "oParent").getString("msg"));
        // The parent then signs in by phone with the default password kept in the cache map, so
        // the accounts carry that password.
        assertTrue(json(URL + "loginIn.json", "loginName", "13900002222", "passwd", SupDisUtil.getMap("DdFalgSetting-key", "00000000-default-password"))
                .getBooleanValue("success"));
    }

    @Test
    public void authorisedSignInIsForEmployeesOnly() throws Exception {
        assertTrue(json("/web/org/company/saveFacilitatorPlus.json", "companyName", "Warrant Co", "userPhone", "13400000020",
                "userPwsswd", "pw", "userRelname", "Boss").getBooleanValue("success"));
        // Authorised sign-in with phone, password and the open id that WeChatStandIn gives for
        // wl-code-1 links that open id to the boss, as the later code sign-in shows.
        assertTrue(json(URL + "warrantyLoginIn.json", "loginName", "13400000020", "passwd", "pw",
                "userOpenid", WeChatStandIn.person("wl-code-1").getString("openid")).getBooleanValue("success"));
        String boss = signedInUserCode();
        // Clearing the session forces the next call to sign in from the code alone; without it,
        // logininfo would still report the boss whatever the code resolved to.
        session.clearAttributes();
        // wl-code-1 resolves to the open id linked above, so the boss is signed in again.
        assertTrue(json(URL + "warrantyLogin.json", "code", "wl-code-1").getBooleanValue("success"));
        assertEquals(boss, signedInUserCode());
        // A plain WeChat sign-in for wl-code-2 creates another person, and the refusal below shows
        // that this person doesn't count as an employee.
        json(URL + "loginMicroMessenger.json", "state", "wx", "code", "wl-code-2");
        session.clearAttributes();
        // Even with the boss's userCode passed, the sign-in follows the person behind the code and
        // is refused with the not-an-employee message.
        assertEquals("不是员工，不能登录", json(URL + "warrantyLogin.json", "code", "wl-code-2", "userCode", boss).getString("msg"));
        // An empty code gets the generic sign-in failure text.
        assertEquals("登录失败", json(URL + "warrantyLogin.json", "code", "").getString("msg"));
    }

    @Test
    public void shareSignatureIsSha1OfTicketNonceTimeAndUrl() throws Exception {
        // A WeChat sign-in comes first so that the signing call runs inside a signed-in session.
        json(URL + "loginMicroMessenger.json", "state", "wx", "code", "wx-code-8");
        JSONObject sign = json(URL + "microMessengerSign.json", "url", "http://localhost/page").getJSONObject("dataObj");
        // The plain text joins jsapi_ticket, noncestr, timestamp and url in that order, as
        // key=value pairs separated by &, using the values the reply returned.
        String plain = "jsapi_ticket=" + sign.getString("jsapi_ticket") + "&noncestr=" + sign.getString("nonceStr")
                + "&timestamp=" + sign.getString("timestamp") + "&url=http://localhost/page";
        StringBuilder hex = new StringBuilder();
        // Each digest byte becomes two lower-case hex digits, so the 20-byte SHA-1 gives 40
        // characters; %02x treats a byte as unsigned, so -1 becomes ff and 10 becomes 0a.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(plain.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02x", b));
        }
        assertEquals(hex.toString(), sign.getString("signature"));
        // An empty url is refused with msg "url is null".
        assertEquals("url is null", json(URL + "microMessengerSign.json", "url", "").getString("msg"));
    }

    @Test
    public void newPhoneFromWeChatBecomesAnEmployeeOfTheDefaultCompany() throws Exception {
        // No company has this phone yet, so savephoneFX signs in a newly created user for it and
        // returns that user in dataObj.
        JSONObject signedIn = json(URL + "savephoneFX.json", "code", "fx-code-1", "encryptedData", encryptPhone("fx-code-1", "13400000010"), "iv", IV);
        assertEquals("13400000010", signedIn.getJSONObject("dataObj").getString("userPhone"));
        // The new user's session company is companyDefault.
        assertEquals("companyDefault", json(URL + "logininfo.json").getJSONObject("dataObj").getString("companyCode"));
        assertEquals("参数不全", json(URL + "savephoneFX.json", "code", "fx-code-1", "encryptedData", "", "iv", IV).getString("msg"));
    }

    @Test
    public void dealerAddsASalesRepresentative() throws Exception {
        // The dealer signs in with its own account before changing its representative.
        assertTrue(json(URL + "loginIn.json", "loginName", "D0001", "passwd", "dealer-pass").getBooleanValue("success"));
        String rep = "{\"userinfoCode\":\"dealerinfo1\",\"employeeCode\":\"rep1\",\"employeeName\":\"Rep\"}";
        // Pointing userinfoCode at another value is refused with the parameter-error message, so
        // the JSON must name the signed-in dealer's own userinfo, dealerinfo1.
        assertEquals("参数异常", json(URL + "updateUserDealerByEmployee.json", "userinfoJosn", rep.replace("dealerinfo1", "other"), "userinfoConPhone", "13000000004").getString("msg"));
        assertTrue(json(URL + "updateUserDealerByEmployee.json", "userinfoJosn", rep, "userinfoConPhone", "13000000004").getBooleanValue("success"));
        // The stored userinfo row shows the effect: dataState 0 and the rep's employeeCode.
        JSONObject userinfo = backend.findOne("um.userinfo", java.util.Collections.singletonMap("userinfoCode", "dealerinfo1"));
        assertEquals(0, userinfo.getIntValue("dataState"));
        assertEquals("rep1", userinfo.getString("employeeCode"));
        // An empty JSON is refused with the empty-parameters message.
        assertEquals("参数为空", json(URL + "updateUserDealerByEmployee.json", "userinfoJosn", "", "userinfoConPhone", "13000000004").getString("msg"));
    }
}
