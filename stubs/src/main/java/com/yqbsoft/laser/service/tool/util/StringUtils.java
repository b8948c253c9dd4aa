/* Stand-in for the laser framework's StringUtils (not available here): the string checks the project calls. */
package com.yqbsoft.laser.service.tool.util;

public class StringUtils {

    public static boolean isEmpty(Object str) {
        return null == str || str.toString().length() == 0;
    }

    public static boolean isBlank(Object str) {
        return null == str || str.toString().trim().length() == 0;
    }

    public static boolean isNotBlank(Object str) {
        return !isBlank(str);
    }
}
