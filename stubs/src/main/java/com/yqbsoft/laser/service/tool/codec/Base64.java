/* Stand-in for the laser framework's Base64 codec (not available here), on java.util.Base64. */
package com.yqbsoft.laser.service.tool.codec;

public class Base64 {

    public static byte[] encodeBase64(byte[] bytes) {
        return java.util.Base64.getEncoder().encode(bytes);
    }

    public static byte[] decodeBase64(String text) {
        return java.util.Base64.getMimeDecoder().decode(text);
    }
}
