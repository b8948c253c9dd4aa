/* Stand-in for the laser framework's JSONObject (not available here), on fastjson. */
package com.yqbsoft.laser.service.tool.json;

import com.alibaba.fastjson.JSON;

public class JSONObject extends com.alibaba.fastjson.JSONObject {

    public static JSONObject json2object(String json) {
        JSONObject object = new JSONObject();
        object.putAll(JSON.parseObject(json));
        return object;
    }
}
