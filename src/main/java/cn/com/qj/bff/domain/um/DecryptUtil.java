/*
 * Decrypts Base64 inputs with AES/CBC in two steps: aseDecrypt returns the raw plaintext with its
 * padding left on, and pkcs7decode strips that padding.
 */
package cn.com.qj.bff.domain.um;

import java.util.Arrays;
import java.util.Base64;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 微信加密数据（encryptedData）的解密：AES/CBC，会话密钥与iv均为Base64
 */
public class DecryptUtil {

    public static byte[] aseDecrypt(String encryptData, String sessionKey, String iv) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        SecretKeySpec keySpec = new SecretKeySpec(Base64.getMimeDecoder().decode(sessionKey), "AES");
        cipher.init(Cipher.DECRYPT_MODE, keySpec, new IvParameterSpec(Base64.getMimeDecoder().decode(iv)));
        return cipher.doFinal(Base64.getMimeDecoder().decode(encryptData));
    }

    /**
     * 去除PKCS#7补位
     */
    public static byte[] pkcs7decode(byte[] decrypted) {
        // The last byte, read as a signed value, gives the pad length, and a value outside 1..32
        // cuts nothing. For example, a last byte of 4 on 32 bytes keeps the first 28.
        int pad = decrypted[decrypted.length - 1];
        if (pad < 1 || pad > 32) {
            pad = 0;
        }
        return Arrays.copyOfRange(decrypted, 0, decrypted.length - pad);
    }
}
