/* Stand-in for the laser framework's BeanUtils (not available here): copies the properties of one bean onto another. */
package com.yqbsoft.laser.service.tool.util;

public class BeanUtils {

    public static void copyAllPropertys(Object dest, Object orig) {
        if (null == dest || null == orig) {
            return;
        }
        org.springframework.beans.BeanUtils.copyProperties(orig, dest);
    }
}
