/*
 * Tests card sign-in, card redemption into gifts and the Am member endpoints under
 * /web/ml/mlogin/, checking each HTTP answer and then the rows the BackendStandIn bean holds. The
 * tests rely on data that bean already holds, such as card C10001, card C10003 and js_code
 * am-code-1.
 */
package cn.com.qj.bff.controller.mlogin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSONObject;

import cn.com.qj.bff.WebTestBase;
import cn.com.qj.stub.BackendStandIn;

public class CardAmJobsTest extends WebTestBase {

    private static final String URL = "/web/ml/mlogin/";

    @Autowired
    private BackendStandIn backend;

    /**
     * Finds the one row of the given backend table whose single field key equals value; the tests
     * use it to see what an endpoint stored.
     */
    private JSONObject row(String table, String key, Object value) {
        Map<String, Object> where = new HashMap<String, Object>();
        where.put(key, value);
        return backend.findOne(table, where);
    }

    @Test
    public void cardNumberAndPasswordSignInItsUser() throws Exception {
        assertEquals("卡号或卡密不正确，或此卡不存在", json(URL + "warrantyLoginByCard.json", "cardNumber", "C10001", "cardPassword", "wrong").getString("msg"));
        assertEquals("卡号为空!", json(URL + "warrantyLoginByCard.json", "cardNumber", "", "cardPassword", "P10001").getString("msg"));
        assertTrue(json(URL + "warrantyLoginByCard.json", "cardNumber", "C10001", "cardPassword", "P10001").getBooleanValue("success"));
        String userCode = json(URL + "logininfo.json").getJSONObject("dataObj").getString("userCode");
        // A second sign-in with the same card must give the same userCode, so a card maps to one
        // user rather than making a new one each time.
        assertTrue(json(URL + "warrantyLoginByCard.json", "cardNumber", "C10001", "cardPassword", "P10001").getBooleanValue("success"));
        assertEquals(userCode, json(URL + "logininfo.json").getJSONObject("dataObj").getString("userCode"));
        JSONObject bind = new JSONObject();
        // The card's user is found by a userName equal to the card number; its userPcode is the
        // userinfoCode the bind-phone row needs for the query below to return it.
        bind.put("userinfoCode", row("um.user", "userName", "C10001").getString("userPcode"));
        bind.put("userinfoapplyQuaKey", "bindPhone");
        bind.put("userinfoapplyQuaVaule", "13300000001");
        bind.put("tenantCode", "00000000");
        backend.insert("um.userinfoapplyQua", "userinfoapplyQua", bind);
        JSONObject phones = json(URL + "queryUserinfoQuaLoginBindPhone.json", "cardpNumber", "C10001").getJSONObject("dataObj");
        assertEquals("13300000001", phones.getJSONArray("list").getJSONObject(0).getString("userinfoapplyQuaVaule"));
    }

    @Test
    public void redeemingACardGivesItsGiftsOnce() throws Exception {
        // Redemption needs a signed-in user, so a company user is registered first, and the call
        // made before loginIn shows the refusal when no one is signed in.
        assertTrue(json("/web/org/company/saveFacilitatorPlus.json", "companyName", "Card Co", "userPhone", "13300000002",
                "userPwsswd", "pw", "userRelname", "Cara").getBooleanValue("success"));
        assertEquals("未登录", json(URL + "warrantyLoginByCardFX.json", "cardNumber", "C10002", "cardPassword", "R10002", "userPhone", "1", "giftCode", "gift1").getString("msg"));
        json(URL + "loginIn.json", "loginName", "13300000002", "passwd", "pw");
        JSONObject redeemed = json(URL + "warrantyLoginByCardFX.json", "cardNumber", "C10002", "cardPassword", "R10002", "userPhone", "13300000002", "giftCode", "gift1");
        assertTrue(redeemed.toJSONString(), redeemed.getBooleanValue("success"));
        // After redemption the card row's stateType must read 3, and the answer's dataObj is the
        // giftUserCode shared by the two gift-user rows it wrote.
        assertEquals(3, row("cd.cardplist", "cardpNumber", "C10002").getIntValue("stateType"));
        assertEquals(2, backend.find("gt.giftUserrel", java.util.Collections.singletonMap("giftUserCode", redeemed.get("dataObj")), false).size());
        // The same card and password used again by the same user are refused, and C10003 is
        // answered as a card that has already been redeemed.
        assertEquals("该卡券已被您绑定", json(URL + "warrantyLoginByCardFX.json", "cardNumber", "C10002", "cardPassword", "R10002", "userPhone", "13300000002", "giftCode", "gift1").getString("msg"));
        assertEquals("你输入的卡券已兑换", json(URL + "warrantyLoginByCardFX.json", "cardNumber", "C10003", "cardPassword", "R10003", "userPhone", "13300000002", "giftCode", "gift1").getString("msg"));
        assertEquals("参数为空!", json(URL + "warrantyLoginByCardFX.json", "cardNumber", "C10002", "cardPassword", "R10002", "userPhone", "13300000002", "giftCode", "").getString("msg"));
    }

    @Test
    public void amMemberIsBoundOnceThenSignsIn() throws Exception {
        JSONObject first = json(URL + "loginInByAm.json", "js_code", "am-code-1");
        assertEquals("13600001001", first.getJSONObject("dataObj").getString("userPhone"));
        // The second sign-in with the same js_code returns the same userCode, and only one um.user
        // row has the phone, so the member is bound once.
        assertEquals(first.getJSONObject("dataObj").getString("userCode"), json(URL + "loginInByAm.json", "js_code", "am-code-1").getJSONObject("dataObj").getString("userCode"));
        assertEquals(1, backend.find("um.user", java.util.Collections.singletonMap("userPhone", "13600001001"), false).size());
        // For am-code-9 the dataObj carries register as the text "true", and an empty js_code gets
        // the failure message.
        assertEquals("true", json(URL + "loginInByAm.json", "js_code", "am-code-9").getJSONObject("dataObj").getString("register"));
        assertEquals("登录失败", json(URL + "loginInByAm.json", "js_code", "").getString("msg"));
    }

    @Test
    public void amPhoneFromWeChatAddsAMember() throws Exception {
        // encryptedData comes from WeChatJobsTest.encryptPhone for this code and phone and is sent
        // with WeChatJobsTest.IV; the answer must hold that phone, and the am.member row must hold
        // the given openid.
        String data = WeChatJobsTest.encryptPhone("am-code-8", "13600008008");
        JSONObject signedIn = json(URL + "savephoneAm.json", "code", "am-code-8", "encryptedData", data,
                "iv", WeChatJobsTest.IV, "userOpenid", "oAm8", "userUnionid", "uAm8");
        assertEquals("13600008008", signedIn.getJSONObject("dataObj").getString("userPhone"));
        assertEquals("oAm8", row("am.member", "phone", "13600008008").getString("userOpenid"));
        assertEquals("参数不全", json(URL + "savephoneAm.json", "code", "am-code-8", "encryptedData", "", "iv", "x").getString("msg"));
    }
}
