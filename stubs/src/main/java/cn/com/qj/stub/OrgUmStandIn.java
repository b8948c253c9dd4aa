/*
 * Stand-in for the platform's organisation (org) and user (um) services where a call means more than
 * storage: registration of a userinfo with its sign-in user, a company saved with its employees,
 * state changes keyed by the userinfo code, role codes of a quality, and the loading of the org
 * lookups into the distributed cache. It registers its handlers with BackendStandIn.
 */
package cn.com.qj.stub;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;

import cn.com.qj.stub.BackendStandIn.Call;

/**
 * Handlers are registered with BackendStandIn when the bean starts. register inserts a userinfo
 * copied from the sent user without its password, userCode or userId. It then inserts a user whose
 * userPcode and userinfoCode are the new userinfo code; an empty name takes the phone, or the
 * openid when that gives none. saveCompany and saveDepart set an empty parent code to "-1", and
 * saveCompany saves the sent employees under the new company code. saveEmployee gives a matching
 * user the employee code only when it has none. loadOrgCache writes companies and departments into
 * SupDisUtil maps keyed "code-tenantCode". It also writes, for each userinfo and tenant, the
 * comma-joined distinct company codes of its employees.
 */
@Component
public class OrgUmStandIn implements InitializingBean {

    @Autowired
    private BackendStandIn standIn;

    @Override
    public void afterPropertiesSet() {
        standIn.handle("um.user.sendOpenUserinfo", call -> register(call.domain()));
        standIn.handle("um.userBase.saveUmuser", call -> register(call.domain()));
        standIn.handle("um.user.saveUser", call -> JSON.toJSONString(standIn.insert("um.user", "user", call.domain())));
        standIn.handle("um.user.queryUserPage", call -> {
            JSONObject sent = standIn.sentKeys(call);
            if (null != sent.get("userTel")) {
                sent.put("userPhone", sent.remove("userTel"));
            }
            return standIn.query(call);
        });
        standIn.handle("um.user.saveUserUnionidAndOpenid", call -> {
            JSONObject sent = call.domain();
            Map<String, Object> where = new HashMap<String, Object>();
            where.put("userPcode", sent.get("userinfoCode"));
            List<JSONObject> users = standIn.find("um.user", where, false);
            for (JSONObject user : users) {
                user.put("userOpenid", sent.get("userOpenid"));
                user.put("userUnionid", sent.get("userUnionid"));
            }
            return String.valueOf(users.size());
        });
        standIn.handle("um.user.updateWaiterDataState", call -> setUserState(call, call.params.get("dataState")));
        standIn.handle("um.user.updateUserByUserPcode", call -> setUserState(call, -1));
        standIn.handle("um.userBase.getQualityCode", this::qualityRole);
        standIn.handle("org.company.saveCompany", this::saveCompany);
        standIn.handle("org.depart.saveDepart", call -> {
            JSONObject depart = call.domain();
            if (null == depart.get("departPcode") || "".equals(depart.get("departPcode"))) {
                depart.put("departPcode", "-1");
            }
            return standIn.insert("org.depart", "depart", depart).getString("departCode");
        });
        standIn.handle("org.employee.saveEmployee", call -> saveEmployee(call.domain()));
        standIn.handle("org.employee.saveEmployeeBatch", call -> {
            List<String> codes = new java.util.ArrayList<String>();
            for (Object employee : (JSONArray) call.params.values().iterator().next()) {
                codes.add(saveEmployee((JSONObject) employee));
            }
            return String.join(",", codes);
        });
        standIn.handle("org.depart.queryDepartLoadCache", call -> loadOrgCache());
        standIn.handle("org.employee.queryEmployeeLoadCache", call -> loadOrgCache());
    }

    /** Opens a userinfo and its sign-in user (userPcode = the userinfo code; named by its phone or openid
     *  when it has no name); answers the userinfo code. */
    public String register(JSONObject user) {
        JSONObject userinfo = new JSONObject(new LinkedHashMap<String, Object>(user));
        userinfo.remove("userPwsswd");
        userinfo.remove("userCode");
        userinfo.remove("userId");
        userinfo.put("userinfoPhone", user.get("userPhone"));
        String userinfoCode = standIn.insert("um.userinfo", "userinfo", userinfo).getString("userinfoCode");
        JSONObject row = new JSONObject(new LinkedHashMap<String, Object>(user));
        row.put("userPcode", userinfoCode);
        row.put("userinfoCode", userinfoCode);
        for (String name : new String[] {"userPhone", "userOpenid"}) {
            if (null == row.get("userName") || "".equals(row.get("userName"))) {
                row.put("userName", user.get(name));
            }
        }
        standIn.insert("um.user", "user", row);
        return userinfoCode;
    }

    private String setUserState(Call call, Object dataState) {
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("userPcode", call.params.get("userPcode"));
        where.put("tenantCode", call.params.get("tenantCode"));
        List<JSONObject> users = standIn.find("um.user", where, false);
        if (users.isEmpty()) {
            throw new IllegalStateException("user not found");
        }
        for (JSONObject user : users) {
            user.put("dataState", dataState);
        }
        return String.valueOf(users.size());
    }

    private String qualityRole(Call call) {
        for (String tenantCode : new String[] {call.getString("tenantCode"), "00000000"}) {
            Map<String, Object> where = new HashMap<String, Object>();
            where.put("qualityCode", call.params.get("qualityType"));
            where.put("tenantCode", tenantCode);
            JSONObject quality = standIn.findOne("um.quality", where);
            if (null != quality) {
                return quality.getString("roleCode");
            }
        }
        return null;
    }

    /** Saves the company and the employees sent with it. */
    private String saveCompany(Call call) {
        JSONObject company = call.domain();
        JSONArray employees = (JSONArray) company.remove("orgEmployeeDomainList");
        if (null == company.get("companyPcode") || "".equals(company.get("companyPcode"))) {
            company.put("companyPcode", "-1");
        }
        String companyCode = standIn.insert("org.company", "company", company).getString("companyCode");
        if (null != employees) {
            for (Object item : employees) {
                JSONObject employee = (JSONObject) item;
                employee.put("companyCode", companyCode);
                employee.put("companyShortname", company.get("companyShortname"));
                saveEmployee(employee);
            }
        }
        return companyCode;
    }

    /** Saves an employee; its sign-in user, where it has one, gets the employee code. */
    private String saveEmployee(JSONObject employee) {
        String employeeCode = standIn.insert("org.employee", "employee", employee).getString("employeeCode");
        if (null != employee.get("userCode")) {
            Map<String, Object> where = new HashMap<String, Object>();
            where.put("userCode", employee.get("userCode"));
            JSONObject user = standIn.findOne("um.user", where);
            if (null != user && null == user.get("employeeCode")) {
                user.put("employeeCode", employeeCode);
            }
        }
        return employeeCode;
    }

    /** Loads the companies, departments and the companies of each userinfo into the cache. */
    private String loadOrgCache() {
        for (JSONObject company : standIn.table("org.company")) {
            SupDisUtil.setMap("OrgCompany-companyCode", company.getString("companyCode") + "-" + company.getString("tenantCode"), JSON.toJSONString(company));
        }
        for (JSONObject depart : standIn.table("org.depart")) {
            SupDisUtil.setMap("OrgDepart-departCode", depart.getString("departCode") + "-" + depart.getString("tenantCode"), JSON.toJSONString(depart));
        }
        Map<String, String> companies = new HashMap<String, String>();
        for (JSONObject employee : standIn.table("org.employee")) {
            if (null == employee.get("userinfoCode") || null == employee.get("companyCode")) {
                continue;
            }
            String key = employee.getString("userinfoCode") + "-" + employee.getString("tenantCode");
            String codes = companies.get(key);
            if (null == codes || !("," + codes + ",").contains("," + employee.getString("companyCode") + ",")) {
                companies.put(key, null == codes ? employee.getString("companyCode") : codes + "," + employee.getString("companyCode"));
            }
        }
        for (Map.Entry<String, String> entry : companies.entrySet()) {
            SupDisUtil.setMap("OrgEmployee-userinfoCode", entry.getKey(), entry.getValue());
        }
        return "loaded";
    }
}
