/*
 * Exercises the department endpoints under /web/org/depart/: saving, listing, tree and cache
 * loading, memberships, promoting a member to department admin, and paged and exported member
 * info. Before each test, signedInCompany registers a new company, signs its admin in and keeps
 * companyCode and employeeCode in fields for the test to use. saveDepart returns the new
 * department code, which later calls pass on as departCode or departPcode. bindWarehouse inserts a
 * warehouse row straight into the backend so the info queries have one to join. Exports are
 * checked by opening the workbook file that the query writes, through exportedSheet.
 */
package cn.com.qj.bff.controller.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.junit.Before;
import org.junit.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;

import cn.com.qj.bff.WebTestBase;
import cn.com.qj.stub.BackendStandIn;

public class DepartJobsTest extends WebTestBase {

    private static final String URL = "/web/org/depart/";

    /**
     * Matches a timestamp of the form yyyy-MM-dd HH:mm:ss: a four-digit year, then two digits each
     * for month, day, hour, minute and second.
     */
    private static final String DATE_TIME = "\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d";

    /**
     * Static so that it keeps counting across tests; JUnit creates a new instance for each test,
     * so an instance field would restart at zero each time.
     */
    private static int companies;

    @Autowired
    private BackendStandIn backend;

    private String companyCode;

    private String employeeCode;

    /** A company of its own for each test, its admin signed in. */
    @Before
    public void signedInCompany() throws Exception {
        // The counter gives each test a new phone: the first test gets 13600000000, the next
        // 13600000001, and the same digits name its company.
        String phone = "1360000000" + (companies++);
        assertTrue(json("/web/org/company/saveFacilitatorPlus.json", "companyName", "Dept Co " + phone, "userPhone", phone,
                "userPwsswd", "pw", "userRelname", "Admin " + phone).getBooleanValue("success"));
        // The dataObj of the sign-in reply holds the company the admin belongs to.
        JSONObject user = json("/web/ml/mlogin/loginIn.json", "loginName", phone, "passwd", "pw").getJSONObject("dataObj");
        companyCode = user.getString("companyCode");
        // The first employee listed is the admin created by registration, and the membership tests
        // add that admin to departments.
        employeeCode = json("/web/org/company/getEmployeeByCompanyCodeByC.json", "companyCode", companyCode)
                .getJSONArray("list").getJSONObject(0).getString("employeeCode");
    }

    /**
     * Answers the dataObj of the save, which is the new department's code.
     */
    private String saveDepart(String name, String parent) throws Exception {
        JSONObject saved = json(URL + "saveDepart.json", "departName", name, "companyCode", companyCode, "departPcode", parent);
        assertTrue(saved.getBooleanValue("success"));
        return saved.getString("dataObj");
    }

    @Test
    public void savedDepartmentsListForTheirCompany() throws Exception {
        // Saved without a parent, the department lists with departPcode "-1".
        saveDepart("Sales", null);
        assertTrue(json(URL + "saveDepartStr.json", "orgDepartStr", "{\"departName\":\"Ops\",\"companyCode\":\"" + companyCode + "\"}").getBooleanValue("success"));
        // An empty orgDepartStr answers msg as the literal text "null".
        assertEquals("null", json(URL + "saveDepartStr.json", "orgDepartStr", "").getString("msg"));
        JSONArray list = json(URL + "queryDepartPageByC.json", "companyCode", companyCode).getJSONArray("list");
        assertEquals(2, list.size());
        assertEquals("-1", list.getJSONObject(0).getString("departPcode"));
    }

    @Test
    public void changeStopAndDeleteADepartment() throws Exception {
        saveDepart("Old name", null);
        String id = json(URL + "queryDepartPageByC.json", "companyCode", companyCode).getJSONArray("list").getJSONObject(0).getString("departId");
        assertTrue(json(URL + "updateDepart.json", "departId", id, "departName", "New name").getBooleanValue("success"));
        assertEquals("New name", json(URL + "getDepart.json", "departId", id).getString("departName"));
        // An empty departId is refused with the empty-parameters message.
        assertEquals("参数为空", json(URL + "updateDepart.json", "departId", "").getString("msg"));
        // The department is stopped, restarted and deleted in turn; after the delete the company's
        // total is 0.
        assertTrue(json(URL + "stoppedDepartState.json", "departId", id).getBooleanValue("success"));
        assertTrue(json(URL + "updateDepartState.json", "departId", id).getBooleanValue("success"));
        assertTrue(json(URL + "deleteDepart.json", "departId", id).getBooleanValue("success"));
        assertEquals(0, json(URL + "queryDepartPageByC.json", "companyCode", companyCode).getIntValue("total"));
    }

    @Test
    public void treeOfChildrenAndTheOutsideLists() throws Exception {
        String root = saveDepart("Root", null);
        String child = saveDepart("Child", root);
        // The tree endpoint answers a bare JSON array, so the body is read through call and parsed
        // here; only the root sits at the top, with the child under chileOrgDepartReDomainList.
        JSONArray tree = jsonArray(call(URL + "queryDepartPagebyPcode.json", "companyCode", companyCode));
        assertEquals(1, tree.size());
        assertEquals(child, tree.getJSONObject(0).getJSONArray("chileOrgDepartReDomainList").getJSONObject(0).getString("departCode"));
        // querySynDepart for school1 gives two entries, and the first ERP office is East office.
        assertEquals(2, jsonArray(call(URL + "querySynDepart.json", "schoolCode", "school1")).size());
        assertEquals("East office", jsonArray(call(URL + "getErpDepartList.json")).getJSONObject(0).getString("officeName"));
        assertTrue(json(URL + "queryDepartLoadCache.json").getBooleanValue("success"));
        // After the load, the child is in the OrgDepart-departCode map under its code joined by a
        // dash to the tenant code used by this class's inserts, so a code C gives the key
        // C-00000000.
        assertNotNull(SupDisUtil.getMap("OrgDepart-departCode", child + "-00000000"));
    }

    /**
     * Parses a reply body that is a bare JSON array rather than an object.
     */
    private static JSONArray jsonArray(String body) {
        return com.alibaba.fastjson.JSON.parseArray(body);
    }

    @Test
    public void membersOfADepartment() throws Exception {
        String depart = saveDepart("Team", null);
        assertTrue(json(URL + "saveDepartemp.json", "departCode", depart, "employeeCode", employeeCode,
                "companyCode", companyCode, "employeeName", "Member").getBooleanValue("success"));
        // A membership under a different department code (depart plus "0") must not appear in
        // depart's list.
        json(URL + "saveDepartemp.json", "departCode", depart + "0", "employeeCode", "other", "companyCode", companyCode);
        JSONArray members = json(URL + "queryEmployeeByDepartCode.json", "departCode", depart).getJSONArray("list");
        assertEquals(1, members.size());
        assertEquals(employeeCode, members.getJSONObject(0).getString("employeeCode"));
        // An empty departCode answers an empty body rather than JSON, so call is used here.
        assertEquals("", call(URL + "queryEmployeeByDepartCode.json", "departCode", ""));
        String id = members.getJSONObject(0).getString("departempId");
        assertTrue(json(URL + "deleteDepartempByPC.json", "departempId", id).getBooleanValue("success"));
        assertEquals(0, json(URL + "queryEmployeeByDepartCode.json", "departCode", depart).getIntValue("total"));
    }

    @Test
    public void departAdminGetsAUserWithTheDefaultPassword() throws Exception {
        String depart = saveDepart("Admins", null);
        json(URL + "saveDepartemp.json", "departCode", depart, "employeeCode", employeeCode, "companyCode", companyCode);
        JSONObject member = json(URL + "queryEmployeeByDepartCode.json", "departCode", depart).getJSONArray("list").getJSONObject(0);
        // Name/value pairs for the promotion; positionCode is the company's first stored position,
        // and the position name sent is 部门管理员.
        String[] params = {"departempId", member.getString("departempId"), "departempCode", member.getString("departempCode"), "departCode", depart,
                "positionCode", backend.find("org.position", Collections.singletonMap("companyCode", companyCode), false).get(0).getString("positionCode"),
                "positionName", "部门管理员"};
        // The default password is saved here and restored in the finally block, because the value
        // is shared with other tests.
        String setting = SupDisUtil.getMap("DdFalgSetting-key", "00000000-default-password");
        try {
            // With an empty default password, the promotion is refused with a message asking for
            // one to be configured.
            SupDisUtil.setMap("DdFalgSetting-key", "00000000-default-password", "");
            assertEquals("请联系管理员配置默认密码", json(URL + "updateDepartEmpForPosition.json", params).getString("msg"));
            SupDisUtil.setMap("DdFalgSetting-key", "00000000-default-password", "set-in-dd");
            assertTrue(json(URL + "updateDepartEmpForPosition.json", params).getBooleanValue("success"));
        } finally {
            SupDisUtil.setMap("DdFalgSetting-key", "00000000-default-password", setting);
        }
        // The user created for the department admin has the department code as userPcode and the
        // password that was configured at that moment.
        assertEquals("set-in-dd", backend.findOne("um.user", Collections.singletonMap("userPcode", depart)).getString("userPwsswd"));
    }

    /**
     * The BIND warehouse row is tied to the department by departCode; the info query returns it
     * under whUserWhReDomainList.
     */
    private void bindWarehouse(String depart) {
        JSONObject bind = new JSONObject();
        bind.put("departCode", depart);
        bind.put("userwhNumtype", "BIND");
        bind.put("userwhName", "DSR warehouse");
        bind.put("tenantCode", "00000000");
        backend.insert("wh.userwh", "userwh", bind);
    }

    @Test
    public void laterPagesOfDepartempInfoKeepTheQueryTotal() throws Exception {
        String depart = saveDepart("Paged", null);
        bindWarehouse(depart);
        // The second employee goes straight into the backend, and insert answers the stored row
        // with its employeeCode.
        String second = backend.insert("org.employee", "employee", new JSONObject().fluentPut("employeeName", "Second")
                .fluentPut("companyCode", companyCode).fluentPut("tenantCode", "00000000")).getString("employeeCode");
        for (String code : new String[] {employeeCode, second}) {
            json(URL + "saveDepartemp.json", "departCode", depart, "employeeCode", code, "companyCode", companyCode);
        }
        // Page 2 with one row per page holds a single member, while total still counts both
        // members of the query.
        JSONObject page = json(URL + "queryDepartempInfo.json", "departCode", depart, "page", "2", "rows", "1");
        assertEquals(1, page.getJSONArray("list").size());
        assertEquals(2, page.getIntValue("total"));
    }

    @Test
    public void dsrExportLeavesAReadableWorkbook() throws Exception {
        String depart = saveDepart("DSR", null);
        json(URL + "saveDepartemp.json", "departCode", depart, "employeeCode", employeeCode, "companyCode", companyCode);
        bindWarehouse(depart);
        // The member list carries the phone in memo, and that value becomes the export filter.
        String phone = json(URL + "queryEmployeeByDepartCode.json", "departCode", depart).getJSONArray("list").getJSONObject(0).getString("memo");
        // exportFlag makes the query also write the workbook that exportedSheet reads.
        JSONObject page = json(URL + "queryDepartempInfo.json", "departCode", depart, "employeePhone", phone, "exportFlag", "true");
        assertEquals(1, page.getJSONArray("list").size());
        assertEquals("DSR warehouse", page.getJSONArray("list").getJSONObject(0).getJSONArray("whUserWhReDomainList").getJSONObject(0).getString("userwhName"));
        HSSFSheet sheet = exportedSheet();
        // getLastRowNum is zero-based, so 1 means a header row plus one data row.
        assertEquals(1, sheet.getLastRowNum());
        // Column 2 holds the DSR phone under its header, and column 7 holds a formatted timestamp.
        assertEquals("DSR电话", sheet.getRow(0).getCell(2).getStringCellValue());
        assertEquals(phone, sheet.getRow(1).getCell(2).getStringCellValue());
        assertTrue(sheet.getRow(1).getCell(7).getStringCellValue().matches(DATE_TIME));
        // The employee-info export writes to the same file name, so the sheet is read again and
        // its time column checked the same way.
        json(URL + "queryOrgEmployeeInfo.json", "employeePhone", phone, "exportFlag", "true");
        assertTrue(exportedSheet().getRow(1).getCell(7).getStringCellValue().matches(DATE_TIME));
    }

    private static HSSFSheet exportedSheet() throws Exception {
        // The file name joins folder 00000000, today's date as yyyyMMdd and the list name, so the
        // export and this read must fall on the same day.
        File file = new File("target/files/00000000/" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + "-DSR列表.xls");
        try (HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(file))) {
            return workbook.getSheetAt(0);
        }
    }
}
