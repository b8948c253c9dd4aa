/* Stand-in for the laser framework's JsonUtil (not available here): JSON binding on fastjson. */
package com.yqbsoft.laser.service.tool.util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.serializer.SerializerFeature;

/**
 * In this stub the non-default and non-empty binders are identical, both omitting null fields;
 * only the normal binder writes nulls and formats dates.
 */
public class JsonUtil {

    private final boolean writeNulls;

    private JsonUtil(boolean writeNulls) {
        this.writeNulls = writeNulls;
    }

    public static JsonUtil buildNormalBinder() {
        return new JsonUtil(true);
    }

    public static JsonUtil buildNonDefaultBinder() {
        return new JsonUtil(false);
    }

    public static JsonUtil buildNonEmptyBinder() {
        return new JsonUtil(false);
    }

    public String toJson(Object object) {
        if (null == object) {
            return null;
        }
        return writeNulls ? JSON.toJSONString(object, SerializerFeature.WriteMapNullValue, SerializerFeature.WriteDateUseDateFormat) : JSON.toJSONString(object);
    }

    public <T> T getJsonToObject(String json, Class<T> clazz) {
        // Blank or null input gives null here, not an empty result.
        if (StringUtils.isBlank(json)) {
            return null;
        }
        return JSON.parseObject(json, clazz);
    }

    public <T> List<T> getJsonToList(String json, Class<T> clazz) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        return JSON.parseArray(json, clazz);
    }

    public <K, V> Map<K, V> getJsonToMap(String json, Class<K> keyClass, Class<V> valueClass) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        return JSON.parseObject(json, new TypeReference<Map<K, V>>(keyClass, valueClass) {});
    }

    public Map<String, Object> getJsonToMap(String json) {
        return getJsonToMap(json, String.class, Object.class);
    }

    public <T> List<Map<String, T>> getJsonToListByMap(String json, Class<T> valueClass) {
        if (StringUtils.isBlank(json)) {
            return null;
        }
        List<Map<String, T>> list = new ArrayList<Map<String, T>>();
        for (Object item : JSON.parseArray(json)) {
            list.add(getJsonToMap(JSON.toJSONString(item), String.class, valueClass));
        }
        return list;
    }
}
