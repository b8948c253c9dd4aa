/*
 * Tests the MiniCode endpoints by decoding the PNG each one returns and reading its text chunks,
 * which carry the scene and page the code was made for. Requests go through WebTestBase, so the
 * signed-in test reuses the session its signIn call fills.
 */
package cn.com.qj.bff.controller.mlogin;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

import org.junit.Test;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import com.alibaba.fastjson.JSONObject;

import cn.com.qj.bff.WebTestBase;

public class MiniCodeJobsTest extends WebTestBase {

    private static final String URL = "/web/ml/mlogin/";

    /** The text chunks of the code image (Base64 PNG): what it shows, scene and page. */
    private static Map<String, String> shown(String base64) throws Exception {
        // Takes the first PNG reader ImageIO offers and reads the metadata of image 0 as the
        // standard PNG tree, where each tEXt chunk is a tEXtEntry element with keyword and value
        // attributes; if a keyword repeats, the last value wins.
        ImageReader reader = ImageIO.getImageReadersByFormatName("png").next();
        try (ImageInputStream in = ImageIO.createImageInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(base64)))) {
            reader.setInput(in);
            NodeList entries = ((Element) reader.getImageMetadata(0).getAsTree("javax_imageio_png_1.0")).getElementsByTagName("tEXtEntry");
            Map<String, String> text = new HashMap<String, String>();
            for (int i = 0; i < entries.getLength(); i++) {
                Element entry = (Element) entries.item(i);
                text.put(entry.getAttribute("keyword"), entry.getAttribute("value"));
            }
            return text;
        }
    }

    private Map<String, String> code(String endpoint, String... params) throws Exception {
        JSONObject answer = json(URL + endpoint, params);
        // The Base64 image sits two levels down, in dataObj.dataObj, so an error answer without it
        // fails here with a NullPointerException instead of a failed assert.
        return shown(answer.getJSONObject("dataObj").getString("dataObj"));
    }

    @Test
    public void sceneCarriesTheMemberAndItsInviteCode() throws Exception {
        Map<String, String> invited = code("loginMiniCodeByBus.json", "memberBcode", "M1001", "fchannelCode", "wechat", "page", "pages/index/index");
        // The business code's scene puts the member code under r and its invite code under a, as
        // in r=M1001&a=INV1001; the employee code uses e instead, and mode 0 of loginMiniCodeByTwo
        // passes the given scene through unchanged.
        assertEquals("r=M1001&a=INV1001", invited.get("scene"));
        assertEquals("pages/index/index", invited.get("page"));
        assertEquals("e=M1002", code("loginMiniCodeByEmp.json", "memberBcode", "M1002", "fchannelCode", "wechat").get("scene"));
        assertEquals("x=custom", code("loginMiniCodeByTwo.json", "memberBcode", "M1001", "fchannelCode", "wechat", "mode", "0", "scene", "x=custom").get("scene"));
        assertEquals("fchannelCode is null", json(URL + "loginMiniCodeByTwoBus.json", "memberBcode", "M1001", "fchannelCode", "").getString("msg"));
        assertEquals("access_token is null", json(URL + "loginMiniCodeByTwoPlat.json", "memberBcode", "M1001", "fchannelCode", "unknown").getString("msg"));
    }

    @Test
    public void signedInUsersOwnCodeAndThePathCode() throws Exception {
        signIn("miniUser", "miniInfo", null);
        // For the signed-in user the scene is the type, then =, then the session's userPcode, here
        // u=miniInfo.
        assertEquals("u=miniInfo", code("loginMiniCode.json", "type", "u").get("scene"));
        assertEquals("pages/goods/goods", code("getloginMiniCode.json", "path", "pages/goods/goods", "channelCode", "ch1").get("page"));
        assertEquals("path不能为null", json(URL + "getloginMiniCode.json", "channelCode", "ch1").getString("msg"));
    }
}
