/*
 * Plain stand-in for WeChat, which cannot be had here, behind the platform's third-party sign-in
 * (os.oAuthThirdLogin). The openid, unionid and session key are derived from the code the page
 * sends, so the same code is the same person, and a page (or a try) can encrypt its phone data
 * with that session key. Access tokens and jsapi tickets are generated. The app's appid and secret
 * must be the ones of the seeded OAuth config. A mini-program code is a plain PNG that shows (and
 * carries as text chunks) the scene and page it was asked for, for an access token it issued.
 * It registers its handlers with BackendStandIn.
 */
package cn.com.qj.stub;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageTypeSpecifier;
import javax.imageio.ImageWriter;
import javax.imageio.metadata.IIOMetadata;
import javax.imageio.metadata.IIOMetadataNode;
import javax.imageio.stream.ImageOutputStream;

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

    /** access tokens issued by getToken, with the channel they were issued for; loginMiniCode takes only these */
    private final Map<String, String> tokens = new ConcurrentHashMap<String, String>();

    @Override
    public void afterPropertiesSet() {
        standIn.handle("os.oAuthThirdLogin.warrantyLogin", this::warrantyLogin);
        standIn.handle("os.oAuthThirdLogin.miniProgramLogin", this::codeLogin);
        standIn.handle("os.oAuthThirdLogin.microMessengerLogin", this::codeLogin);
        standIn.handle("os.oAuthThirdLogin.microMessengerPageLogin", call -> checked(call, "access_token"));
        standIn.handle("os.oAuthThirdLogin.microMessengerGetticket", call -> checked(call, "ticket"));
        standIn.handle("os.oAuthThirdLogin.getToken", this::getToken);
        standIn.handle("os.oAuthThirdLogin.loginMiniCode", call -> !tokens.containsKey(String.valueOf(call.getString("access_token")))
                ? new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "invalid access_token")
                : miniCode(call.getString("scene"), call.getString("page"), null == call.params.getInteger("w") ? 430 : call.params.getInteger("w")));
        standIn.handle("os.oAuthThirdLogin.getMiniCode", call -> miniCode(call.domain().getString("scene"), call.domain().getString("path"), 430));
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

    /** An access token for a channel (an OAuth env code) the seeded config knows. */
    private HtmlJsonReBean getToken(Call call) {
        JSONObject sent = call.domain();
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("oauthEnvCode", sent.getString("fchannelCode"));
        where.put("tenantCode", sent.getString("tenantCode"));
        if (null == standIn.findOne("os.oAuthEnvconfig", where)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "unknown fchannelCode");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, sent.getString("fchannelCode"));
        return new HtmlJsonReBean(token);
    }

    /** A plain square PNG showing the scene and page, Base64 encoded. */
    private HtmlJsonReBean miniCode(String scene, String page, int width) {
        BufferedImage image = new BufferedImage(width, width, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, width, width);
        g.setColor(Color.BLACK);
        g.drawRect(4, 4, width - 9, width - 9);
        g.setFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));
        g.drawString("scene: " + scene, 16, width / 2 - 10);
        g.drawString("page: " + page, 16, width / 2 + 14);
        g.dispose();
        try {
            ImageWriter writer = ImageIO.getImageWritersByFormatName("png").next();
            ImageTypeSpecifier type = ImageTypeSpecifier.createFromRenderedImage(image);
            IIOMetadata metadata = writer.getDefaultImageMetadata(type, null);
            IIOMetadataNode text = new IIOMetadataNode("tEXt");
            text.appendChild(textEntry("scene", scene));
            text.appendChild(textEntry("page", page));
            IIOMetadataNode root = new IIOMetadataNode("javax_imageio_png_1.0");
            root.appendChild(text);
            metadata.mergeTree("javax_imageio_png_1.0", root);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (ImageOutputStream stream = ImageIO.createImageOutputStream(out)) {
                writer.setOutput(stream);
                writer.write(new IIOImage(image, null, metadata));
            }
            return new HtmlJsonReBean(Base64.getEncoder().encodeToString(out.toByteArray()));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static IIOMetadataNode textEntry(String keyword, String value) {
        IIOMetadataNode entry = new IIOMetadataNode("tEXtEntry");
        entry.setAttribute("keyword", keyword);
        entry.setAttribute("value", String.valueOf(value));
        return entry;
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
