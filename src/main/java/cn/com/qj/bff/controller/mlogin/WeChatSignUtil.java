/*
 * Produces page signature parameters. A random UUID nonce and the current time in whole seconds
 * are joined with the ticket and URL in a fixed key order, and that string is hashed with SHA-1.
 * The result comes back in a map alongside the inputs that produced it.
 */
package cn.com.qj.bff.controller.mlogin;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * 微信JS-SDK签名：SHA-1(jsapi_ticket, noncestr, timestamp, url)
 */
public class WeChatSignUtil {

    public static Map<String, String> sign(String jsapiTicket, String url) {
        String nonceStr = UUID.randomUUID().toString();
        // Divides by 1000 to get whole seconds; for example, 123456 ms becomes "123".
        String timestamp = Long.toString(System.currentTimeMillis() / 1000);
        // Keys are in ascending order and values are used unescaped; changing the order, case or
        // encoding of any part yields a different hash.
        String string1 = "jsapi_ticket=" + jsapiTicket + "&noncestr=" + nonceStr + "&timestamp=" + timestamp + "&url=" + url;
        Map<String, String> ret = new HashMap<String, String>();
        ret.put("url", url);
        ret.put("jsapi_ticket", jsapiTicket);
        ret.put("nonceStr", nonceStr);
        ret.put("timestamp", timestamp);
        ret.put("signature", sha1Hex(string1));
        return ret;
    }

    static String sha1Hex(String text) {
        try {
            MessageDigest crypt = MessageDigest.getInstance("SHA-1");
            StringBuilder sb = new StringBuilder();
            for (byte b : crypt.digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x keeps leading zeros, so each byte gives exactly two lowercase hex digits,
                // 40 characters for the 20-byte SHA-1 digest.
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // SHA-1 is an algorithm every Java platform must provide, so this branch is not
            // expected to run.
            throw new IllegalStateException(e);
        }
    }
}
