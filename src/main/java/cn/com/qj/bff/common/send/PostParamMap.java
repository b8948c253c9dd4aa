/*
 * Collects request parameters in a HashMap and keeps the API code that names the backend call.
 * putParam stores a value under a string key through unchecked casts. putParamToJson first turns
 * the value into a JSON string.
 */
package cn.com.qj.bff.common.send;

import java.util.HashMap;

import com.yqbsoft.laser.service.tool.util.JsonUtil;

/**
 * 发往后端服务的参数，以接口编码命名
 */
public class PostParamMap<K, V> extends HashMap<K, V> {

    private static final long serialVersionUID = 1L;

    /**
     * Final and set only in the constructor, so a map's API code cannot change after it is built.
     */
    private final String apiCode;

    public PostParamMap(String apiCode) {
        this.apiCode = apiCode;
    }

    public String getApiCode() {
        return apiCode;
    }

    @SuppressWarnings("unchecked")
    public void putParam(String key, Object value) {
        put((K) key, (V) value);
    }

    public void putParamToJson(String key, Object value) {
        putParam(key, JsonUtil.buildNormalBinder().toJson(value));
    }
}
