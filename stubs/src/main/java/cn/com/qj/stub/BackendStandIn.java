/*
 * Stand-in for the platform's back-end services (org, um, os, cd, gt, dd, fm, ...), which are not
 * part of this repository. It implements the project's HtmlIBaseService over in-memory tables and
 * serves every API code "<module>.<entity>.<method>" by its method name (save*, update*, update*State,
 * delete*, get*, query*Page/List); calls whose meaning is more than storage are served by the
 * handlers that register themselves with it. Every answer crosses a JSON round trip, as over the wire.
 * Seed data comes from standin-seed.json.
 */
package cn.com.qj.stub;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Function;

import org.springframework.beans.factory.InitializingBean;

import org.springframework.stereotype.Service;
import org.springframework.util.StreamUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.log.SupperLogUtil;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;

@Service
public class BackendStandIn implements HtmlIBaseService, InitializingBean {

    private static final Set<String> PAGE_KEYS = new HashSet<String>(Arrays.asList("page", "rows", "order", "fuzzy"));

    private final SupperLogUtil logger = new SupperLogUtil(getClass());

    private final Map<String, List<JSONObject>> tables = new ConcurrentHashMap<String, List<JSONObject>>();

    private final Map<String, AtomicLong> sequences = new ConcurrentHashMap<String, AtomicLong>();

    private final Map<String, Function<Call, Object>> handlers = new ConcurrentHashMap<String, Function<Call, Object>>();

    /** One call: its API code split up, its parameters (JSON strings parsed). */
    public static class Call {
        public final String apiCode;
        public final String table;
        public final String entity;
        public final String method;
        public final JSONObject params;

        Call(String apiCode, JSONObject params) {
            this.apiCode = apiCode;
            String[] parts = apiCode.split("\\.");
            this.table = parts[0] + "." + parts[1];
            this.entity = parts[1];
            this.method = parts[parts.length - 1];
            this.params = params;
        }

        public String getString(String key) {
            return params.getString(key);
        }

        /** The first parameter that is a JSON object: the domain the call sends. */
        public JSONObject domain() {
            for (Object value : params.values()) {
                if (value instanceof JSONObject) {
                    return (JSONObject) value;
                }
            }
            return params;
        }
    }

    @Override
    public void afterPropertiesSet() throws Exception {
        InputStream in = getClass().getClassLoader().getResourceAsStream("standin-seed.json");
        if (null == in) {
            return;
        }
        JSONObject seed = JSON.parseObject(StreamUtils.copyToString(in, StandardCharsets.UTF_8));
        JSONObject seedTables = seed.getJSONObject("tables");
        for (String table : seedTables.keySet()) {
            for (Object row : seedTables.getJSONArray(table)) {
                insert(table, table.split("\\.")[1], (JSONObject) row);
            }
        }
        JSONObject cache = seed.getJSONObject("cache");
        for (String key : cache.keySet()) {
            JSONObject fields = cache.getJSONObject(key);
            for (String field : fields.keySet()) {
                Object value = fields.get(field);
                SupDisUtil.setMap(key, field, value instanceof String ? (String) value : JSON.toJSONString(value));
            }
        }
        logger.info("BackendStandIn.loadSeed", "seed read: " + tables.keySet() + " cache " + cache.keySet());
    }

    /** Lets a handler serve an API code whose meaning is more than storage. */
    public void handle(String apiCode, Function<Call, Object> handler) {
        handlers.put(apiCode, handler);
    }

    public List<JSONObject> table(String table) {
        return tables.computeIfAbsent(table, k -> new CopyOnWriteArrayList<JSONObject>());
    }

    public JSONObject insert(String table, String entity, JSONObject row) {
        long id = sequences.computeIfAbsent(table, k -> new AtomicLong()).incrementAndGet();
        if (null == row.get(entity + "Id")) {
            row.put(entity + "Id", id);
        }
        if (null == row.get(entity + "Code") || "".equals(row.get(entity + "Code"))) {
            row.put(entity + "Code", entity + row.get(entity + "Id"));
        }
        if (null == row.get("dataState")) {
            row.put("dataState", 0);
        }
        if (null == row.get("gmtCreate")) {
            row.put("gmtCreate", new java.util.Date());
        }
        table(table).add(row);
        return row;
    }

    /** Rows whose fields equal every given key (fuzzy: strings other than codes and ids contain the value; "a,b": one of the list). */
    public List<JSONObject> find(String table, Map<String, Object> keys, boolean fuzzy) {
        List<JSONObject> result = new ArrayList<JSONObject>();
        for (JSONObject row : table(table)) {
            if (matches(row, keys, fuzzy)) {
                result.add(row);
            }
        }
        return result;
    }

    public JSONObject findOne(String table, Map<String, Object> keys) {
        List<JSONObject> rows = find(table, keys, false);
        return rows.isEmpty() ? null : rows.get(0);
    }

    private boolean matches(JSONObject row, Map<String, Object> keys, boolean fuzzy) {
        for (Map.Entry<String, Object> key : keys.entrySet()) {
            Object want = key.getValue();
            if (null == want || "".equals(want)) {
                continue;
            }
            Object have = row.get(key.getKey());
            if (null == have) {
                return false;
            }
            String haveText = String.valueOf(have);
            String wantText = String.valueOf(want);
            boolean oneOfList = wantText.contains(",") && Arrays.asList(wantText.split(",")).contains(haveText);
            boolean contains = fuzzy && have instanceof String && !key.getKey().endsWith("Code") && !key.getKey().endsWith("Id");
            if (!oneOfList && !(contains ? haveText.contains(wantText) : haveText.equals(wantText))) {
                return false;
            }
        }
        return true;
    }

    private Object dispatch(PostParamMap<String, Object> postParamMap) {
        JSONObject params = new JSONObject();
        for (Map.Entry<String, Object> entry : postParamMap.entrySet()) {
            Object value = entry.getValue();
            if (value instanceof String && (((String) value).startsWith("{") || ((String) value).startsWith("["))) {
                try {
                    value = JSON.parse((String) value);
                } catch (Exception e) {
                    // a plain string that only looks like JSON
                }
            } else if (null != value && !(value instanceof String) && !(value instanceof Number) && !(value instanceof Boolean)) {
                value = JSON.parse(JSON.toJSONString(value));
            }
            params.put(entry.getKey(), value);
        }
        Call call = new Call(postParamMap.getApiCode(), params);
        Function<Call, Object> handler = handlers.get(call.apiCode);
        if (null != handler) {
            return handler.apply(call);
        }
        String method = call.method;
        if (method.startsWith("send")) {
            return insert(call.apiCode, call.entity, new JSONObject(call.params)).getString(call.entity + "Code");
        }
        if (method.startsWith("save")) {
            return save(call);
        }
        if (method.startsWith("update") && method.endsWith("State")) {
            return updateState(call);
        }
        if (method.startsWith("update")) {
            return update(call);
        }
        if (method.startsWith("delete")) {
            return delete(call);
        }
        if (method.startsWith("get")) {
            Map<String, Object> keys = filter(call, sentKeys(call));
            return keys.containsValue(null) || keys.containsValue("") ? null : findOne(call.table, keys);
        }
        if (method.startsWith("query")) {
            return query(call);
        }
        throw new IllegalStateException("no stand-in for " + call.apiCode);
    }

    private Object save(Call call) {
        for (Object value : call.params.values()) {
            if (value instanceof JSONArray) {
                List<String> codes = new ArrayList<String>();
                for (Object row : (JSONArray) value) {
                    codes.add(insert(call.table, call.entity, (JSONObject) row).getString(call.entity + "Code"));
                }
                return String.join(",", codes);
            }
        }
        return insert(call.table, call.entity, call.domain()).getString(call.entity + "Code");
    }

    /** The row named by the call's id or code. */
    public JSONObject located(Call call, JSONObject sent) {
        String[] keys = {call.entity + "Id", call.entity + "Code"};
        for (String key : keys) {
            Object value = null != sent.get(key) ? sent.get(key) : call.params.get(key);
            if (null != value && !"".equals(value)) {
                Map<String, Object> where = new HashMap<String, Object>();
                where.put(key, value);
                if (key.endsWith("Code") && null != call.params.get("tenantCode")) {
                    where.put("tenantCode", call.params.get("tenantCode"));
                }
                return findOne(call.table, where);
            }
        }
        return null;
    }

    private Object update(Call call) {
        JSONObject sent = call.domain();
        JSONObject row = located(call, sent);
        if (null == row) {
            throw new IllegalStateException(call.entity + " not found");
        }
        for (Map.Entry<String, Object> field : sent.entrySet()) {
            if (null != field.getValue()) {
                row.put(field.getKey(), field.getValue());
            }
        }
        return row.getString(call.entity + "Code");
    }

    private Object updateState(Call call) {
        JSONObject row = located(call, call.params);
        if (null == row) {
            throw new IllegalStateException(call.entity + " not found");
        }
        Object oldState = call.params.get("oldDataState");
        if (null != oldState && !String.valueOf(oldState).equals(String.valueOf(row.get("dataState")))) {
            throw new IllegalStateException(call.entity + " state is " + row.get("dataState") + ", not " + oldState);
        }
        for (Object value : call.params.values()) {
            if (value instanceof JSONObject) {
                row.putAll((JSONObject) value);
            }
        }
        row.put("dataState", call.params.get("dataState"));
        return row.getString(call.entity + "Code");
    }

    private Object delete(Call call) {
        JSONObject row = located(call, call.params);
        if (null == row) {
            throw new IllegalStateException(call.entity + " not found");
        }
        table(call.table).remove(row);
        return row.getString(call.entity + "Code");
    }

    /** The sent keys that are fields the table's rows hold (a value, not null); the platform ignores the others. */
    private Map<String, Object> filter(Call call, Map<String, Object> sent) {
        Set<String> columns = new HashSet<String>();
        for (JSONObject row : table(call.table)) {
            for (Map.Entry<String, Object> field : row.entrySet()) {
                if (null != field.getValue()) {
                    columns.add(field.getKey());
                }
            }
        }
        Map<String, Object> keys = new LinkedHashMap<String, Object>();
        for (Map.Entry<String, Object> entry : sent.entrySet()) {
            if (!PAGE_KEYS.contains(entry.getKey()) && columns.contains(entry.getKey())
                    && !(entry.getValue() instanceof Collection) && !(entry.getValue() instanceof Map)) {
                keys.put(entry.getKey(), entry.getValue());
            }
        }
        return keys;
    }

    /** The keys a lookup sends: its one map, or else its plain parameters. */
    JSONObject sentKeys(Call call) {
        if (call.params.size() == 1 && call.params.values().iterator().next() instanceof JSONObject) {
            return (JSONObject) call.params.values().iterator().next();
        }
        return call.params;
    }

    SupQueryResult<JSONObject> query(Call call) {
        JSONObject sent = sentKeys(call);
        List<JSONObject> rows = find(call.table, filter(call, sent), "true".equals(String.valueOf(sent.get("fuzzy"))));
        SupQueryResult<JSONObject> result = new SupQueryResult<JSONObject>();
        result.setTotal(rows.size());
        if (null != sent.get("rows") && null != sent.get("page")) {
            int size = Integer.parseInt(String.valueOf(sent.get("rows")));
            int from = Math.min(rows.size(), (Math.max(1, Integer.parseInt(String.valueOf(sent.get("page")))) - 1) * size);
            rows = rows.subList(from, Math.min(rows.size(), from + size));
        }
        result.setList(rows);
        result.getPageTools().setRecordCount(rows.size());
        return result;
    }

    private Object answer(PostParamMap<String, Object> postParamMap) {
        Object raw;
        try {
            raw = dispatch(postParamMap);
        } catch (RuntimeException e) {
            logger.error("BackendStandIn." + postParamMap.getApiCode(), e.getMessage());
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, e.getMessage());
        }
        return raw;
    }

    @Override
    public Object senReObject(PostParamMap<String, Object> postParamMap, Class<?> clazz) {
        Object raw = answer(postParamMap);
        if (null == raw || raw instanceof HtmlJsonReBean && !HtmlJsonReBean.class.equals(clazz) && !((HtmlJsonReBean) raw).isSuccess()) {
            return null;
        }
        if (String.class.equals(clazz) && raw instanceof String) {
            return raw;
        }
        return JSON.parseObject(JSON.toJSONString(raw), clazz);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> SupQueryResult<T> senReSupObject(PostParamMap<String, Object> postParamMap, Class<T> clazz) {
        Object raw = answer(postParamMap);
        if (!(raw instanceof SupQueryResult)) {
            return null;
        }
        SupQueryResult<JSONObject> page = (SupQueryResult<JSONObject>) raw;
        SupQueryResult<T> result = new SupQueryResult<T>();
        result.setTotal(page.getTotal());
        result.setList(JSON.parseArray(JSON.toJSONString(page.getList()), clazz));
        result.getPageTools().setRecordCount(page.getPageTools().getRecordCount());
        return result;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> List<T> senReList(PostParamMap<String, Object> postParamMap, Class<T> clazz) {
        Object raw = answer(postParamMap);
        if (raw instanceof SupQueryResult) {
            raw = ((SupQueryResult<JSONObject>) raw).getList();
        }
        if (!(raw instanceof List)) {
            return null;
        }
        return JSON.parseArray(JSON.toJSONString(raw), clazz);
    }

    @Override
    public HtmlJsonReBean sendMesReBean(PostParamMap<String, Object> postParamMap) {
        Object raw = answer(postParamMap);
        if (raw instanceof HtmlJsonReBean) {
            return JSON.parseObject(JSON.toJSONString(raw), HtmlJsonReBean.class);
        }
        return JSON.parseObject(JSON.toJSONString(new HtmlJsonReBean(raw)), HtmlJsonReBean.class);
    }
}
