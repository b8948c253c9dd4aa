/*
 * Tests the employee endpoints under /web/org/employee by calling them by path with key-value
 * parameters and checking the JSON they answer with. Before each test a fresh company is made
 * through the web endpoints, its admin is signed in, and a department is added. The tests then
 * check the effects in two ways: through later endpoint answers, and by reading or writing the
 * BackendStandIn tables directly. Those direct reads and writes also plant rows, such as another
 * company's or another tenant's employee, that a lookup must not pick.
 */
package cn.com.qj.bff.controller.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;

import cn.com.qj.bff.WebTestBase;
import cn.com.qj.stub.BackendStandIn;

public class EmployeeJobsTest extends WebTestBase {

    /**
     * Endpoint names are appended to this prefix, for example URL + "getEmployee.json".
     */
    private static final String URL = "/web/org/employee/";

    /**
     * Static, so it keeps counting across test instances, and each test's admin gets its own
     * phone: the first gets 13500000000, the next 13500000001.
     */
    private static int companies;

    @Autowired
    private BackendStandIn backend;

    /**
     * Also the admin's login name; changeStopAndDeleteAnEmployee requests a verification code for
     * it.
     */
    private String adminPhone;

    /**
     * Batch rows name the company by this value as companyShortname, not by its code.
     */
    private String companyName;

    /**
     * Taken from the login answer, not from the save, so it is the company the signed-in session
     * belongs to.
     */
    private String companyCode;

    private String staffPosition;

    /** A company of its own, with a department, for each test; its admin signed in. */
    @Before
    public void signedInCompany() throws Exception {
        // Post-increment, so the suffix used here is the counter's value before this test.
        String phone = "1350000000" + (companies++);
        adminPhone = phone;
        companyName = "Emp Co " + phone;
        assertTrue(json("/web/org/company/saveFacilitatorPlus.json", "companyName", companyName, "userPhone", phone,
                "userPwsswd", "pw", "userRelname", "Admin").getBooleanValue("success"));
        // The login must come after the company save; it signs the session in as the admin that
        // the later calls act as.
        companyCode = json("/web/ml/mlogin/loginIn.json", "loginName", phone, "passwd", "pw").getJSONObject("dataObj").getString("companyCode");
        // Added here because the department tests take the first department the company lists.
        assertTrue(json("/web/org/depart/saveDepart.json", "departName", "Dept of " + phone, "companyCode", companyCode).getBooleanValue("success"));
        Map<String, Object> where = new HashMap<String, Object>();
        where.put("companyCode", companyCode);
        where.put("positionName", "员工");
        // Setup fails with a NullPointerException if no such position row exists for the company,
        // because findOne then gives null.
        staffPosition = backend.findOne("org.position", where).getString("positionCode");
    }

    private JSONObject employee(String phone) throws Exception {
        JSONArray list = json(URL + "queryEmployeePage.json", "employeePhone", phone).getJSONArray("list");
        return list.isEmpty() ? null : list.getJSONObject(0);
    }

    /**
     * Reads the arguments as key, value, key, value. A trailing key with no value is dropped by
     * the i + 1 check, so where("a", "1", "b") gives {a=1}.
     */
    private static Map<String, Object> where(String... pairs) {
        Map<String, Object> where = new HashMap<String, Object>();
        for (int i = 0; i + 1 < pairs.length; i += 2) {
            where.put(pairs[i], pairs[i + 1]);
        }
        return where;
    }

    /**
     * Used for endpoints whose body is a bare JSON array rather than an object with a list.
     */
    private static JSONArray jsonArray(String body) {
        return com.alibaba.fastjson.JSON.parseArray(body);
    }

    @Test
    public void addedEmployeeSignsInWithTheDefaultPassword() throws Exception {
        assertTrue(json(URL + "saveEmployeePlus.json", "companyCode", companyCode, "employeeName", "Bob", "employeePhone", "13511110001",
                "companyPositionCode", staffPosition, "positionName", "员工").getBooleanValue("success"));
        assertEquals(companyCode, employee("13511110001").getString("companyCode"));
        assertEquals("the position's role", "emp", backend.findOne("um.user", where("userPhone", "13511110001")).getString("roleCode"));
        String userinfoCode = employee("13511110001").getString("userinfoCode");
        JSONObject elsewhere = new JSONObject();
        elsewhere.put("companyCode", "another company");
        elsewhere.put("userinfoCode", userinfoCode);
        elsewhere.put("tenantCode", "00000000");
        backend.insert("org.employee", "employee", elsewhere);
        JSONObject own = json(URL + "queryEmployeePageForUserinfoCode.json", "userinfoCode", userinfoCode);
        // Two rows share the userinfoCode, yet only the one in the signed-in admin's company may
        // be counted.
        assertEquals("only the record in the user's company", 1, own.getIntValue("total"));
        assertEquals(companyCode, own.getJSONArray("list").getJSONObject(0).getString("companyCode"));
        // The first registrant save must succeed. The identical call right after it must be
        // refused with a message, so the order of these two lines matters.
        assertTrue(json(URL + "accordingRegistrantSaveEmployee.json", "employeeName", "Bob", "employeePhone", "13511110001").getBooleanValue("success"));
        assertEquals("该用户已经是员工", json(URL + "accordingRegistrantSaveEmployee.json", "employeeName", "Bob", "employeePhone", "13511110001").getString("msg"));
        // The count of rows with this phone must still be two after the refused call. The planted
        // row has no phone, so it is not one of them.
        assertEquals("no second copy", 2, json(URL + "queryEmployeePage.json", "employeePhone", "13511110001").getIntValue("total"));
        assertEquals("无此用户", json(URL + "saveEmployeeBeltCheck.json", "userPhone", "13511119999", "employeeName", "X",
                "positionCode", staffPosition, "positionName", "员工", "companyCode", companyCode).getString("msg"));
        assertEquals("该用户已存在其他组织", json(URL + "saveEmployeeBeltCheck.json", "userPhone", "13511110001", "employeeName", "Bob",
                "positionCode", staffPosition, "positionName", "员工", "companyCode", companyCode).getString("msg"));
        // With an empty phone, the message comes back as the text "null".
        assertEquals("null", json(URL + "saveEmployeeBeltCheck.json", "userPhone", "", "employeeName", "X").getString("msg"));
        // Drops the admin's session, so the login below is Bob's alone.
        session.clearAttributes();
        // Bob was given no password, so this checks the default one.
        JSONObject signedIn = json("/web/ml/mlogin/loginIn.json", "loginName", "13511110001", "passwd", "123456");
        // On failure the whole answer is shown as the assertion message.
        assertTrue(signedIn.toJSONString(), signedIn.getBooleanValue("success"));
        assertEquals(companyCode, signedIn.getJSONObject("dataObj").getString("companyCode"));
    }

    @Test
    public void batchSavesNewPhonesAndHandsBackTheRest() throws Exception {
        // An existing employee, so that the batch below holds one known phone and one new phone.
        json(URL + "saveEmployeePlus.json", "companyCode", companyCode, "employeeName", "Old", "employeePhone", "13511110002",
                "companyPositionCode", staffPosition, "positionName", "员工");
        String batch = "[{\"companyShortname\":\"" + companyName + "\",\"employeeName\":\"Kim\",\"employeePhone\":\"13511110003\"},"
                + "{\"companyShortname\":\"" + companyName + "\",\"employeeName\":\"Old again\",\"employeePhone\":\"13511110002\"}]";
        JSONObject saved = json(URL + "saveEmployeePlusBatch.json", "orgEmployeeDomainStr", batch);
        assertTrue(saved.getBooleanValue("success"));
        // dataObj lists only the rows that were not saved: here the one whose phone 13511110002
        // was already an employee.
        assertEquals(1, saved.getJSONArray("dataObj").size());
        assertEquals("13511110002", saved.getJSONArray("dataObj").getJSONObject(0).getString("employeePhone"));
        assertEquals(companyCode, employee("13511110003").getString("companyCode"));
        // The batch rows name no position, so the new employee must get the company's 员工 position.
        assertEquals("the default position", staffPosition, employee("13511110003").getString("positionCode"));
        // An empty batch string gives the message text "null".
        assertEquals("null", json(URL + "saveEmployeePlusBatch.json", "orgEmployeeDomainStr", "").getString("msg"));
    }

    @Test
    public void changeStopAndDeleteAnEmployee() throws Exception {
        json(URL + "saveEmployeePlus.json", "companyCode", companyCode, "employeeName", "Cid", "employeePhone", "13511110004",
                "companyPositionCode", staffPosition, "positionName", "员工");
        JSONObject cid = employee("13511110004");
        String id = cid.getString("employeeId");
        call("/web/ml/mlogin/getVerCode.img", "userPhone", adminPhone);
        String code = backend.findOne("rd.randomList", where("userPhone", adminPhone)).getString("randomValue");
        // A code sent for the admin's phone, paired with another employee's id, is refused. The
        // same code is accepted again at the end.
        assertEquals("该雇员不存在", json(URL + "removeDistributoRIdentity.json", "employeePhone", adminPhone, "code", code, "employeeId", id).getString("msg"));
        assertTrue(json(URL + "updateEmployeeForB.json", "employeeId", id, "employeeName", "Cidney").getBooleanValue("success"));
        assertEquals("Cidney", json(URL + "getEmployee.json", "employeeId", id).getString("employeeName"));
        // Without an employeeId, the update answers with an empty body. The next line checks that
        // it renamed nothing.
        assertEquals("", call(URL + "updateEmployee.json", "employeeName", "Nobody"));
        assertEquals(0, json(URL + "queryEmployeePage.json", "employeeName", "Nobody").getIntValue("total"));
        assertTrue(json(URL + "updateEmployeeState.json", "employeeId", id, "dataState", "-1", "oldDataState", "0").getBooleanValue("success"));
        assertTrue(json(URL + "deleteEmployee.json", "employeeId", id).getBooleanValue("success"));
        assertEquals("null", json(URL + "deleteEmployee.json", "employeeId", "").getString("msg"));
        assertEquals(null, employee("13511110004"));
        // The stopped employee can no longer sign in with the default password.
        assertEquals("用户已停用", json("/web/ml/mlogin/loginIn.json", "loginName", "13511110004", "passwd", "123456").getString("msg"));
        String ownId = employee(adminPhone).getString("employeeId");
        // The admin's own employee id with the admin's phone and code succeeds.
        assertTrue(json(URL + "removeDistributoRIdentity.json", "employeePhone", adminPhone, "code", code, "employeeId", ownId).getBooleanValue("success"));
    }

    @Test
    public void lookUpTheCompanysEmployees() throws Exception {
        json(URL + "saveEmployeePlus.json", "companyCode", companyCode, "employeeName", "Dee", "employeePhone", "13511110005",
                "companyPositionCode", staffPosition, "positionName", "员工");
        JSONArray staff = json(URL + "queryEmployeePageByCompanyCode.json", "companyCode", companyCode).getJSONArray("list");
        // Two rows: the admin, who is an employee of the company, and Dee.
        assertEquals(2, staff.size());
        String code = employee("13511110005").getString("employeeCode");
        assertEquals("Dee", json(URL + "getEmployeePageByCode.json", "employeeCode", code).getString("employeeName"));
        // Index 0 is the department made in setup, the only one the company has.
        String depart = json("/web/org/depart/queryDepartPageByC.json", "companyCode", companyCode).getJSONArray("list").getJSONObject(0).getString("departCode");
        json("/web/org/depart/saveDepartemp.json", "departCode", depart, "employeeCode", code, "companyCode", companyCode);
        JSONArray inDepart = json(URL + "queryEmployeePageGS.json", "departCode", depart).getJSONArray("list");
        // Only Dee is linked to the department, so only Dee is listed for it.
        assertEquals(1, inDepart.size());
        assertEquals(code, inDepart.getJSONObject(0).getString("employeeCode"));
        // Eli is added through the batch save, which links no department.
        json(URL + "saveEmployeePlusBatch.json", "orgEmployeeDomainStr",
                "[{\"companyShortname\":\"" + companyName + "\",\"employeeName\":\"Eli\",\"employeePhone\":\"13511110006\"}]");
        // This endpoint answers with a bare array and is sent no company code.
        JSONArray unassigned = jsonArray(call(URL + "queryEmployeeUnassignedByC.json"));
        // Dee is left out because she is linked to the department.
        assertEquals("the admin and Eli, whom no department holds", 2, unassigned.size());
        assertTrue(json(URL + "queryEmployeeLoadCache.json").getBooleanValue("success"));
        String userinfoCode = employee("13511110005").getString("userinfoCode");
        // After the cache load, the employee must be found under the key made of the userinfoCode,
        // a dash and the tenant code.
        assertNotNull(SupDisUtil.getMap("OrgEmployee-userinfoCode", userinfoCode + "-00000000"));
    }

    @Test
    public void departmentLinksFollowTheEmployee() throws Exception {
        json(URL + "saveEmployeePlus.json", "companyCode", companyCode, "employeeName", "Fay", "employeePhone", "13511110008",
                "companyPositionCode", staffPosition, "positionName", "员工");
        JSONObject fay = employee("13511110008");
        String code = fay.getString("employeeCode");
        String depart = json("/web/org/depart/queryDepartPageByC.json", "companyCode", companyCode).getJSONArray("list").getJSONObject(0).getString("departCode");
        json("/web/org/depart/saveDepartemp.json", "departCode", depart, "employeeCode", code, "companyCode", companyCode);
        // An update naming a company that does not exist must fail with a message.
        assertEquals("添加失败", json(URL + "updateDepartempByCode.json", "params", "{\"employeeCode\":\"" + code
                + "\",\"companyCode\":\"no such company\",\"orgdepartList\":[{\"departCode\":\"" + depart + "\"}]}").getString("msg"));
        // The failed update must leave the existing link in place, not remove it before failing.
        assertNotNull("the link survives a failed update", backend.findOne("org.departemp", where("employeeCode", code, "departCode", depart)));
        // The paramStr replaces Fay's department links with the one listed, keeping her staff
        // position.
        assertTrue(json(URL + "updateEmployeeToDeparts.json", "paramStr", "{\"employeeCode\":\"" + code + "\",\"positionCode\":\"" + staffPosition
                + "\",\"orgdepartempList\":[{\"departCode\":\"" + depart + "\",\"employeeCode\":\"" + code + "\"}]}").getBooleanValue("success"));
        // The saved link must carry Fay's userinfoCode, copied from her employee row.
        assertEquals(fay.getString("userinfoCode"), backend.findOne("org.departemp", where("employeeCode", code, "departCode", depart)).getString("userinfoCode"));
        // A row in another tenant with the same employeeOcode that Gil is saved with below. Insert
        // gives it its own id and employeeCode.
        JSONObject otherTenant = new JSONObject();
        otherTenant.put("employeeOcode", "OC13511110009");
        otherTenant.put("tenantCode", "11111111");
        backend.insert("org.employee", "employee", otherTenant);
        // Gil is saved with that employeeOcode in this company, with a link to the department.
        assertTrue(json(URL + "saveEmployeeDeptPlus.json", "paramStr", "{\"employeeName\":\"Gil\",\"employeePhone\":\"13511110009\",\"companyCode\":\""
                + companyCode + "\",\"employeeOcode\":\"OC13511110009\",\"orgdepartempList\":[{\"departCode\":\"" + depart + "\"}]}").getBooleanValue("success"));
        String gil = employee("13511110009").getString("employeeCode");
        // The link must point at Gil's new employee code, not at the other tenant's row that
        // shares his ocode.
        assertNotNull("the link is Gil's", backend.findOne("org.departemp", where("departCode", depart, "employeeCode", gil)));
    }
}
