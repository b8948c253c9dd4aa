/*
 * Exercises the company endpoints under /web/org/company/: provider registration and its duplicate
 * checks, saving a company on an existing account or under a parent, stopping and restarting,
 * moving employees between positions, and the current company kept in the session. Most tests
 * start from register, which saves a provider and looks its row up again by name. findPosition
 * reads position codes straight from the backend rows that registration created. Tests that change
 * the default password in the cache put the old value back in a finally block, because that value
 * is shared by every later test.
 */
package cn.com.qj.bff.controller.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;

import cn.com.qj.bff.WebTestBase;
import cn.com.qj.stub.BackendStandIn;

public class CompanyJobsTest extends WebTestBase {

    @Autowired
    private BackendStandIn backend;

    private static final String URL = "/web/org/company/";

    /** Registers a service provider with its sign-in user; answers its company row. */
    private JSONObject register(String name, String phone) throws Exception {
        JSONObject saved = json(URL + "saveFacilitatorPlus.json", "companyName", name, "userPhone", phone,
                "userPwsswd", "pw", "userRelname", name + " admin");
        assertTrue(saved.toJSONString(), saved.getBooleanValue("success"));
        return json(URL + "queryCompanyPage.json", "companyName", name).getJSONArray("list").getJSONObject(0);
    }

    @Test
    public void registerOpensCompanyWithAdminAndRefusesRepeats() throws Exception {
        // Registration leaves exactly one employee, the admin, holding the company administrator
        // position.
        JSONObject company = register("Reg Co", "13900000001");
        JSONArray staff = json(URL + "getEmployeeByCompanyCodeByC.json", "companyCode", company.getString("companyCode")).getJSONArray("list");
        assertEquals(1, staff.size());
        assertEquals("公司管理员", staff.getJSONObject(0).getString("positionName"));
        // serviceJudgeRegister refuses a company name already in use, and separately a phone
        // already registered; a new name with a new phone passes.
        assertEquals("用户已存在", json(URL + "serviceJudgeRegister.json", "userinfoCompname", "Reg Co").getString("msg"));
        assertEquals("登陆手机号已经注册", json(URL + "serviceJudgeRegister.json", "userPhone", "13900000001").getString("msg"));
        assertTrue(json(URL + "serviceJudgeRegister.json", "userinfoCompname", "Reg Co 2", "userPhone", "13900000009").getBooleanValue("success"));
    }

    @Test
    public void companyOnAnExistingAccountAndInATenantWithoutPositions() throws Exception {
        String info = register("Legal Co", "13900000010").getString("userinfoCode");
        String params = "{\"userinfoCode\":\"" + info + "\",\"companyName\":\"Legal Co\",\"companyLegal\":\"Zhang San\"}";
        // The userinfo row is fetched before the saves, and its fields are read after them.
        JSONObject userinfo = backend.findOne("um.userinfo", java.util.Collections.singletonMap("userinfoCode", info));
        assertTrue(json(URL + "saveCompanyCurrency.json", "params", params).getBooleanValue("success"));
        // With userinfoQuality already "service", the save leaves it as it is.
        assertEquals("service", userinfo.getString("userinfoQuality"));
        // Removing the quality makes the next save take the other branch.
        userinfo.remove("userinfoQuality");
        assertTrue(json(URL + "saveCompanyCurrency.json", "params", params).getBooleanValue("success"));
        // With no quality set, the save sets it to "company" and copies companyLegal into
        // userinfoCorp, so the joined text reads "company Zhang San".
        assertEquals("company Zhang San", userinfo.getString("userinfoQuality") + " " + userinfo.getString("userinfoCorp"));
        // Signing in under another tenant code makes the next registration happen in that tenant.
        signIn("otherTenantUser", "x", "y").setTenantCode("otherTenant");
        String companyCode = register("Other Tenant Co", "13900000011").getString("companyCode");
        // The company registered in that tenant gets exactly five position rows.
        assertEquals(5, backend.find("org.position", java.util.Collections.singletonMap("companyCode", companyCode), false).size());
    }

    @Test
    public void staffInfoRefusesAMembershipWithoutItsCompany() throws Exception {
        // The user points at employee code staffMember; the only membership row has that
        // departempCode but no company code.
        backend.insert("um.user", "user", new JSONObject().fluentPut("userCode", "staffUser").fluentPut("employeeCode", "staffMember")
                .fluentPut("tenantCode", "00000000"));
        backend.insert("org.departemp", "departemp", new JSONObject().fluentPut("departempCode", "staffMember")
                .fluentPut("employeeCode", "staffEmployee").fluentPut("tenantCode", "00000000"));
        signIn("staffUser", "x", "y");
        // With no company behind the membership, the staff lookup answers with the
        // information-error message.
        assertEquals("信息有误", json(URL + "getCompanyStaffAllInfo.json").getString("msg"));
    }

    @Test
    public void saveCompanyUnderParentShowsInTheUsersTree() throws Exception {
        JSONObject parent = register("Tree Co", "13900000002");
        // Signed in as the parent's user, the tree query below lists the parent and its children.
        signIn("treeUser", parent.getString("userinfoCode"), parent.getString("companyCode"));
        String params = "{\"companyName\":\"Tree Co East\",\"companyPcode\":\"" + parent.getString("companyCode")
                + "\",\"userPhone\":\"13900000003\",\"userPwsswd\":\"pw\",\"userRelname\":\"East\"}";
        assertTrue(json(URL + "saveCompany.json", "params", params).getBooleanValue("success"));
        // An empty params value answers msg as the literal text "null".
        assertEquals("null", json(URL + "saveCompany.json", "params", "").getString("msg"));
        JSONArray tree = json(URL + "queryCompanyConPageByUser.json").getJSONArray("list");
        // The parent comes first and the new company second, at index 1.
        assertEquals(2, tree.size());
        assertEquals("Tree Co East", tree.getJSONObject(1).getString("companyName"));
    }

    @Test
    public void stopAndRestartACompany() throws Exception {
        String id = register("State Co", "13900000004").getString("companyId");
        // Stopping and then restarting by id both succeed; restarting with an empty id answers msg
        // "null".
        assertTrue(json(URL + "stoppedCompanyState.json", "companyId", id).getBooleanValue("success"));
        assertTrue(json(URL + "updateCompanyState.json", "companyId", id).getBooleanValue("success"));
        assertEquals("null", json(URL + "updateCompanyState.json", "companyId", "").getString("msg"));
        // After the restart, the company's dataState reads 0.
        assertEquals(0, json(URL + "getCompany.json", "companyId", id).getIntValue("dataState"));
        // Delete is refused because registration gave the company an employee, its admin.
        assertEquals("该公司下有部门或员工,不允许删除", json(URL + "deleteCompany.json", "companyId", id).getString("msg"));
    }

    @Test
    public void updateCompanyEmpTakesTheCompanysPosition() throws Exception {
        JSONObject company = register("Staff Co", "13900000005");
        String companyCode = company.getString("companyCode");
        JSONObject admin = json(URL + "getEmployeeByCompanyCodeByC.json", "companyCode", companyCode).getJSONArray("list").getJSONObject(0);
        // The code of the company's 员工 position is read from the stored positions.
        String staffPosition = findPosition(companyCode, "员工");
        assertTrue(json(URL + "updateCompanyEmp.json", "employeeId", admin.getString("employeeId"), "companyCode", companyCode,
                "companyPositionCode", staffPosition).getBooleanValue("success"));
        // The admin is the only employee and now shows the staff position name.
        assertEquals("员工", json(URL + "getEmployeeByCompanyCodeByC.json", "companyCode", companyCode).getJSONArray("list").getJSONObject(0).getString("positionName"));
        // An unknown position code is refused with the no-such-position message.
        assertEquals("公司职位不存在", json(URL + "updateCompanyEmp.json", "employeeId", admin.getString("employeeId"), "companyCode", companyCode,
                "companyPositionCode", "nope").getString("msg"));
    }

    @Test
    public void updateCompanyEmpForBOpensAUserForACompanyAdminOnly() throws Exception {
        String companyCode = register("Admin Co", "13900000006").getString("companyCode");
        assertTrue(json("/web/org/employee/saveEmployeePlus.json", "companyCode", companyCode, "employeeName", "Sam", "employeePhone", "13900000007",
                "companyPositionCode", findPosition(companyCode, "员工"), "positionName", "员工").getBooleanValue("success"));
        JSONObject sam = backend.findOne("org.employee", java.util.Collections.singletonMap("employeePhone", "13900000007"));
        // samsUser matches a um.user row by the company code as userPcode and Sam's employeeCode.
        Map<String, Object> samsUser = new HashMap<String, Object>();
        samsUser.put("userPcode", companyCode);
        samsUser.put("employeeCode", sam.getString("employeeCode"));
        // The current default password is saved and replaced with a known value; the finally block
        // restores it so later tests see the original.
        String setting = SupDisUtil.getMap("DdFalgSetting-key", "00000000-default-password");
        SupDisUtil.setMap("DdFalgSetting-key", "00000000-default-password", "set-in-dd");
        try {
            // The order matters: the staff position comes first, while no user exists for Sam, and
            // then the administrator position, which must create one.
            for (String position : new String[] {"员工", "公司管理员"}) {
                assertTrue(json(URL + "updateCompanyEmpForB.json", "employeeId", sam.getString("employeeId"), "employeeCode", sam.getString("employeeCode"),
                        "companyCode", companyCode, "positionCode", findPosition(companyCode, position), "positionName", position).getBooleanValue("success"));
                // The position name is the failure message; a user must exist exactly when the
                // position is company administrator.
                assertEquals(position, "公司管理员".equals(position), null != backend.findOne("um.user", samsUser));
            }
        } finally {
            SupDisUtil.setMap("DdFalgSetting-key", "00000000-default-password", setting);
        }
        // The user keeps the password that was configured when it was created, not the value
        // restored afterwards.
        assertEquals("set-in-dd", backend.findOne("um.user", samsUser).getString("userPwsswd"));
    }

    /**
     * Answers the positionCode of the company's position with that name; the lookup result is used
     * directly, so the position must exist.
     */
    private String findPosition(String companyCode, String name) {
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("companyCode", companyCode);
        where.put("positionName", name);
        return backend.findOne("org.position", where).getString("positionCode");
    }

    @Test
    public void currentCompanyIsKeptInTheSession() throws Exception {
        // The third sign-in argument is the company code that getCompanyCodeAndNow reports.
        signIn("nowUser", "nowInfo", "nowCompanyA");
        assertEquals("nowCompanyA", call(URL + "getCompanyCodeAndNow.json"));
        // Setting answers the raw body "true", and the next read returns the new code, so the
        // choice is held in the session.
        assertEquals("true", call(URL + "setCompanyCodeAndNow.json", "companyCode", "nowCompanyB"));
        assertEquals("nowCompanyB", call(URL + "getCompanyCodeAndNow.json"));
    }
}
