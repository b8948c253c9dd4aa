/* Stand-in for the platform's distributed cache client SupDisUtil (not available here):
 * an in-memory cache of strings and maps, with expiry, shared by the whole process. */
package com.yqbsoft.laser.service.suppercore.cache.dis;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.alibaba.fastjson.JSON;

/**
 * Expiry is applied only through get, which drops a stale key. A set without seconds clears any
 * expiry, and del also removes the key's map. Map fields never expire, and getMapAll answers a
 * copy.
 */
public class SupDisUtil {

    private static final Map<String, String> VALUES = new ConcurrentHashMap<String, String>();

    private static final Map<String, Long> EXPIRES = new ConcurrentHashMap<String, Long>();

    private static final Map<String, Map<String, String>> MAPS = new ConcurrentHashMap<String, Map<String, String>>();

    public static String get(String key) {
        Long expire = EXPIRES.get(key);
        if (null != expire && expire < System.currentTimeMillis()) {
            del(key);
        }
        return VALUES.get(key);
    }

    public static String getRemot(String key) {
        return get(key);
    }

    public static void set(String key, String value) {
        VALUES.put(key, value);
        EXPIRES.remove(key);
    }

    public static void set(String key, String value, int seconds) {
        VALUES.put(key, value);
        EXPIRES.put(key, System.currentTimeMillis() + seconds * 1000L);
    }

    public static void setVer(String key, String value) {
        set(key, value);
    }

    public static void del(String key) {
        VALUES.remove(key);
        EXPIRES.remove(key);
        MAPS.remove(key);
    }

    public static void setMap(String key, String field, String value) {
        MAPS.computeIfAbsent(key, k -> new ConcurrentHashMap<String, String>()).put(field, value);
    }

    public static String getMap(String key, String field) {
        Map<String, String> map = MAPS.get(key);
        return null == map || null == field ? null : map.get(field);
    }

    public static Map<String, String> getMapAll(String key) {
        Map<String, String> map = MAPS.get(key);
        return null == map ? null : new HashMap<String, String>(map);
    }

    public static <T> T getMapJson(String key, String field, Class<T> clazz) {
        String json = getMap(key, field);
        return null == json ? null : JSON.parseObject(json, clazz);
    }
}
