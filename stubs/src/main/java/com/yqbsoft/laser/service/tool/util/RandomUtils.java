/* Stand-in for the laser framework's RandomUtils (not available here): random codes. */
package com.yqbsoft.laser.service.tool.util;

import java.security.SecureRandom;

public class RandomUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    /** type 2: digits only; otherwise digits and letters. */
    public static String generateRandom(int length, int type) {
        String chars = type == 2 ? "0123456789" : "0123456789ABCDEFGHJKLMNPQRSTUVWXYZ";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(RANDOM.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
