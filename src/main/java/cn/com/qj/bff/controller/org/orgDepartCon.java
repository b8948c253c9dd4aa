/*
 * Serves the JSON endpoints under /web/org/depart for departments, for the departemp rows that
 * place employees in departments, and for the users and positions tied to them. Most handlers take
 * filters from the request through the inherited assemMapParam and add order and fuzzy flags and
 * the caller's tenant code. They then pass the map to OrgDepartService, OrgEmployeeService,
 * OrgPositionService, UserService or OrgCompanyService. The position handlers chain lookups from
 * employee to user to position to the department's current 主管 holder, then make separate updates
 * that are never undone. The export path builds rows, takes columns from buildHeadMap, writes an
 * .xls temp file and uploads it through saveExcel and saveFile.
 */
package cn.com.qj.bff.controller.org;

import cn.com.qj.bff.common.bean.FmFileDomainBean;
import cn.com.qj.bff.common.bean.FmFileReDomainBean;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.common.util.ExportExcelUtlis;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.hl.SchDepartVo;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;
import cn.com.qj.bff.domain.org.OrgDepartDomain;
import cn.com.qj.bff.domain.org.OrgDepartReDomain;
import cn.com.qj.bff.domain.org.OrgDepartempDomain;
import cn.com.qj.bff.domain.org.OrgDepartempReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.org.OrgPositionReDomain;
import cn.com.qj.bff.domain.um.UmUserDomainBean;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.wh.WhUserwhReDomain;
import cn.com.qj.bff.service.hl.DataUserInfoService;
import cn.com.qj.bff.service.org.OrgCompanyService;
import cn.com.qj.bff.service.org.OrgDepartService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.org.OrgPositionService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.esb.core.ApiException;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.file.FileBean;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.codec.Base64;
import com.yqbsoft.laser.service.tool.json.JSONObject;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.MapUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.MapUtils;
import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFCellStyle;
import org.apache.poi.hssf.usermodel.HSSFFont;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.jsoup.helper.StringUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * logger, assemMapParam, getTenantCode, getUserSession, getCompanyCodeByNow, getQueryMapParam and
 * htmlIBaseService are not declared in this class, so they come from SpringmvcController or a
 * class above it. The controller keeps no per-request fields, so each handler builds its own maps
 * and shares only the injected services.
 */
@Controller
@RequestMapping(value = "/web/org/depart", name = "部门服务")
public class orgDepartCon extends SpringmvcController {

    /**
     * Prefix for the log keys in this controller; most handlers add a dot and the method name, so
     * saveDepart logs under org.depart.con.saveDepart.
     */
    private static String CODE = "org.depart.con";

    @Autowired
    private OrgCompanyService orgCompanyService;

    /**
     * Read and written only by the position and role handlers, which look users up by userCode and
     * change their roleCode.
     */
    @Autowired
    private UserService userService;


    /**
     * Main collaborator: every department and departemp query, save, update and delete in this
     * controller goes through it.
     */
    @Autowired
    private OrgDepartService orgDepartService;

    /**
     * Supplies employee rows by employeeCode or userCode, plus the BIND warehouse lookups used by
     * the two list exports.
     */
    @Autowired
    private OrgEmployeeService orgEmployeeService;

    /**
     * Supplies positions, either by code or by company, name and positionType, for the position
     * handlers.
     */
    @Autowired
    private OrgPositionService orgPositionService;

    /**
     * Used only by querySynDepart; every other handler goes through the organisation and user
     * services.
     */
    @Autowired
    private DataUserInfoService dataUserInfoService;


    @Override
    protected String getContext() {
        return "depart";
    }

    /**
     * Same body as queryDepartPageByCompanyCodeB and queryDepartPageByCompanyCode: whatever
     * filters the request carries are passed through unchanged, with order and fuzzy forced on.
     */
    @RequestMapping(value = "queryDepartPage.json", name = "查询部门服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgDepartReDomain> queryDepartPage(HttpServletRequest request) {
        return queryDepartPageByCommon(request);
    }

    /**
     * Returns one page of departemp rows for a department, with each member's phone copied into
     * the memo field when the employee record has one.
     */
    @RequestMapping(value = "queryEmployeeByDepartCode.json", name = "根据部门Code查询部门下所属员工信息")
    @ResponseBody
    public SupQueryResult<OrgDepartempReDomain> queryEmployeeByDepartCode(HttpServletRequest request, String departCode) {

        // A blank departCode yields null instead of an error bean, so the client gets an empty
        // body rather than an error code.
        if (StringUtils.isBlank(departCode)) {
            logger.error(CODE + ".queryEmployeeByDepartCode", "departCode is null");
            return null;
        }
        // The flags and departCode are added only when assemMapParam returns a map; a null map
        // goes to the service with no departCode filter.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("departCode", departCode);
        }
        // The rows of this page are then patched in place, so the same result object from the
        // service is returned with edited rows.
        SupQueryResult<OrgDepartempReDomain> orgDepartempReDomain = orgDepartService.queryDepartempPage(param);
        if (null != orgDepartempReDomain && ListUtil.isNotEmpty(orgDepartempReDomain.getList())) {
            for (OrgDepartempReDomain departemp : orgDepartempReDomain.getList()) {
                // Rows missing either the tenant code or the employee code are skipped, because
                // getEmployeeByCode takes both; each remaining row costs one employee lookup, so a
                // page of 20 rows makes up to 20 calls.
                if (StringUtils.isNotBlank(departemp.getTenantCode())
                        && StringUtils.isNotBlank(departemp.getEmployeeCode())) {
                    OrgEmployeeReDomain employeeByCode = orgEmployeeService.getEmployeeByCode(departemp.getTenantCode(),
                            departemp.getEmployeeCode());
                    if (null != employeeByCode && StringUtils.isNotBlank(employeeByCode.getEmployeePhone())) {
                        // The employee's phone travels back in memo; when the employee is absent
                        // or has no phone, memo keeps what the service returned. Example: a row
                        // for employee E1 whose record holds phone 555 ends with memo 555.
                        departemp.setMemo(employeeByCode.getEmployeePhone());
                    }
                }
            }
        }

        return orgDepartempReDomain;
    }

    /**
     * Renames a stored department: the row is loaded by id, only its name is replaced, and the
     * whole stored row is written back.
     */
    @RequestMapping(value = "updateDepart.json", name = "更新部门服务")
    @ResponseBody
    public HtmlJsonReBean updateDepart(HttpServletRequest request, OrgDepartDomain orgDepartDomain) {
        // departId is the only required field here; the rest of the bound domain is not checked.
        if (null == orgDepartDomain.getDepartId()) {
            logger.error(CODE + ".updateDepart.departId", "departId is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
        }

        // Loading the stored row first means the update carries the stored value of every field,
        // so a request that omits a field cannot blank it.
        OrgDepartReDomain orgDepartReDomain = orgDepartService.getDepart(orgDepartDomain.getDepartId());
        if (null == orgDepartReDomain) {
            logger.error(CODE + ".updateDepart.orgDepartReDomain", "orgDepartReDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门不存在");
        }
        // Only the name comes from the request; any other bound field, such as departCode or
        // companyCode, is ignored by this endpoint.
        orgDepartReDomain.setDepartName(orgDepartDomain.getDepartName());

        // The loaded OrgDepartReDomain is passed to a method typed for OrgDepartDomain, so it must
        // extend that class; updateDepartByCommon then replaces its tenant code with the caller's.
        return updateDepartByCommon(request, orgDepartReDomain);
    }



    /**
     * Unlike updateDepart, this sends the request-bound domain as it is, so every field the client
     * binds reaches updateDepart and only tenantCode is replaced.
     */
    @RequestMapping(value = "updateDepartByC.json", name = "更新部门服务")
    @ResponseBody
    public HtmlJsonReBean updateDepartByC(HttpServletRequest request, OrgDepartDomain orgDepartDomain) {
        return updateDepartByCommon(request, orgDepartDomain);
    }


    /**
     * Sets a department's state through the service, passing the state pair in the opposite order
     * to stoppedDepartState.
     */
    @RequestMapping(value = "updateDepartState.json", name = "更新部门服务状态")
    @ResponseBody
    public HtmlJsonReBean updateDepartState(String departId) {
        // departId arrives as text; a value that is not an integer makes Integer.valueOf throw
        // NumberFormatException, which this handler does not catch.
        if (StringUtils.isBlank(departId)) {
            logger.error(CODE + ".updateDepartState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Passes 0 then -1; stoppedDepartState passes -1 then 0. These are the two dataState
        // values that makeChangeDomain labels 启用 (0) and 停用 (-1) on its rows.
        return orgDepartService.updateDepartState(Integer.valueOf(departId), 0, -1);
    }







    /**
     * Same check as updateDepartState, including its log key and its NumberFormatException on
     * non-numeric text, but with the state pair -1 then 0.
     */
    @RequestMapping(value = "stoppedDepartState.json", name = "停用部门")
    @ResponseBody
    public HtmlJsonReBean stoppedDepartState(String departId) {
        if (StringUtils.isBlank(departId)) {
            logger.error(CODE + ".updateDepartState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return orgDepartService.updateDepartState(Integer.valueOf(departId), -1, 0);
    }

    /**
     * Saves the department as bound from the request, with no name or company checks;
     * saveDepartAndSaveUser is the checked path.
     */
    @RequestMapping(value = "saveDepart.json", name = "增加部门服务")
    @ResponseBody
    public HtmlJsonReBean saveDepart(HttpServletRequest request, OrgDepartDomain orgDepartDomain) {
        if (null == orgDepartDomain) {
            logger.error(CODE + ".saveDepart", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The tenant always comes from the request context, overwriting any tenantCode the client
        // bound.
        orgDepartDomain.setTenantCode(getTenantCode(request));
        return orgDepartService.saveDepart(orgDepartDomain);
    }



    /**
     * Accepts one JSON string that either creates a department or, when it carries employees but
     * no departCode, saves those employees in a batch.
     */
    @RequestMapping(value = "saveDepartStr.json", name = "增加部门服务")
    @ResponseBody
    public HtmlJsonReBean saveDepartStr(HttpServletRequest request, String orgDepartStr) {
        if (StringUtil.isBlank(orgDepartStr)) {
            logger.error(CODE + ".saveDepartStr", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The whole department, including an optional orgEmployeeDomainList, arrives as one JSON
        // string and is bound to OrgDepartDomain before the tenant is set.
        OrgDepartDomain orgDepartDomain = JsonUtil.buildNormalBinder().getJsonToObject(orgDepartStr, OrgDepartDomain.class);
        orgDepartDomain.setTenantCode(getTenantCode(request));
        // Employees present with no departCode means the payload is treated as an employee batch:
        // only the employees are saved and the department itself is not. With a departCode set, or
        // an empty list, the department is saved instead.
        if (ListUtil.isNotEmpty(orgDepartDomain.getOrgEmployeeDomainList()) && StringUtil.isBlank(orgDepartDomain.getDepartCode())) {
            List<OrgEmployeeDomain> orgEmployeeDomainList = orgDepartDomain.getOrgEmployeeDomainList();
            for (OrgEmployeeDomain employeeDomain : orgEmployeeDomainList) {
                employeeDomain.setCompanyShortname(employeeDomain.getCompanyShortname());
                // Each employee takes the department's companyCode and tenantCode; the shortname,
                // email and phone setters write back the values already present, so those fields
                // stay as the client sent them.
                employeeDomain.setCompanyCode(orgDepartDomain.getCompanyCode());
                employeeDomain.setEmployeeEmail(employeeDomain.getEmployeeEmail());
                employeeDomain.setEmployeePhone(employeeDomain.getEmployeePhone());
                employeeDomain.setTenantCode(orgDepartDomain.getTenantCode());
            }
            // The batch result is returned directly; no department row is created on this path.
            return orgEmployeeService.saveEmployeeBatch(orgEmployeeDomainList);
        }
        // Reached when departCode is set or there are no employees; any employee list stays on the
        // domain handed to saveDepart.
        return orgDepartService.saveDepart(orgDepartDomain);
    }

    /**
     * Shares saveDepartAndUserByCommon with saveDepartByC and saveDepartByPC; only the PC variant
     * first replaces companyCode from the session.
     */
    @RequestMapping(value = "saveDepartAndSaveUser.json", name = "增加部门服务并且增加用户")
    @ResponseBody
    public HtmlJsonReBean saveDepartAndSaveUser(HttpServletRequest request, OrgDepartDomain orgDepartDomain) {
        return saveDepartAndUserByCommon(request, orgDepartDomain);
    }

    /**
     * Same query as queryDepartPageByC, queryDepartPageForB and queryDepartByCompanyCommon:
     * companyCode required, request filters kept, order and fuzzy on.
     */
    @RequestMapping(value = "queryDepartPageByGS.json", name = "根据公司Code查询部门服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgDepartReDomain> queryDepartPageByBM(HttpServletRequest request, String companyCode) {
        if (StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".queryDepartPageByGS", "companyCode is null");
            return null;
        }
        Map<String, Object> param = assemMapParam(request);
        // companyCode is put after assemMapParam, so the argument overrides any companyCode
        // already in the request map.
        param.put("companyCode", companyCode);
        param.put("order", true);
        param.put("fuzzy", true);
        return orgDepartService.queryDepartPage(param);
    }


    /**
     * Loads departments for a school code from dataUserInfoService rather than from the
     * organisation service.
     */
    @RequestMapping(value = "querySynDepart.json", name = "根据公司Code查询部门服务分页列表")
    @ResponseBody
    public List<SchDepartVo> querySynDepart(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (param != null) {
            // schoolCode must be present and non-blank in the request map; otherwise an
            // ApiException is thrown instead of returning an empty list.
            if (param.get("schoolCode") == null || StringUtils.isBlank(param.get("schoolCode").toString())) {
                throw new ApiException("departCode is null");
            } else {
                // Paging is forced to page 1 with 500 rows, replacing any client paging, so one
                // call asks for at most 500 rows.
                param.put("pageNum", 1);
                param.put("pageSize", 500);
            }
        }
        // When assemMapParam returns null, the schoolCode check is skipped and null goes to the
        // service.
        return dataUserInfoService.querySynDepart(param);

    }


    /**
     * Finds the company for a userinfoCode, then lists that company's departments; a missing
     * company ends in a thrown Exception rather than null.
     */
    @RequestMapping(value = "queryDepartPageByGSChange.json", name = "根据userinfoCode查询部门服务分页列表(改)")
    @ResponseBody
    public SupQueryResult<OrgDepartReDomain> queryDepartPageByGSChange(HttpServletRequest request, String userinfoCode) throws Exception {
        // A blank userinfoCode yields null; only a missing company throws.
        if (StringUtils.isBlank(userinfoCode)) {
            logger.error(CODE + ".queryDepartPageByGS", "userinfoCode is null");
            return null;
        }

        String tenantCode = getTenantCode(request);
        // This first map carries the request filters plus userinfoCode and tenantCode and is used
        // only to find the company.
        Map<String, Object> map = assemMapParam(request);
        if (null != map) {
            map.put("order", true);
            map.put("fuzzy", true);

        }
        map.put("userinfoCode", userinfoCode);
        map.put("tenantCode", tenantCode);

        SupQueryResult<OrgCompanyReDomain> supQueryResult = orgCompanyService.queryCompanyPage(map);
        if (null != supQueryResult && supQueryResult.getList().size() > 0) {
            // The first company returned is taken; if several match the userinfoCode, the others
            // are ignored.
            OrgCompanyReDomain orgCompany = supQueryResult.getList().get(0);
            // A fresh request map is built so the userinfoCode and tenantCode used for the company
            // lookup do not also filter the departments; only the company's code is added.
            Map<String, Object> param = assemMapParam(request);
            param.put("companyCode", orgCompany.getCompanyCode());
            param.put("order", true);
            param.put("fuzzy", true);
            return orgDepartService.queryDepartPage(param);
        } else {
            logger.error(CODE + ".getCompanyByuserinfoCode", "supQueryResultList is null");
            // The checked Exception makes the call fail as a whole, so the client sees an error
            // response, not an empty page.
            throw new Exception("用户公司不存在");
        }
    }

    /**
     * 根据公司编码查询部门服务分页列表
     *
     * @param request
     * @param companyCode
     * @return SupQueryResult
     */
    @RequestMapping(value = "queryDepartPageByC.json", name = "根据公司Code查询部门服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgDepartReDomain> queryDepartPageByC(HttpServletRequest request, String companyCode) {
        // Blank companyCode returns null before any service call.
        if (StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".queryDepartPageByC", "companyCode is null");
            return null;
        }
        Map<String, Object> param = assemMapParam(request);
        param.put("companyCode", companyCode);
        param.put("order", true);
        param.put("fuzzy", true);
        return orgDepartService.queryDepartPage(param);
    }







    /**
     * Body matches queryDepartPageByC exactly, including its log key; the two differ only by URL.
     */
    @RequestMapping(value = "queryDepartPageForB.json", name = "B端根据公司Code查询部门服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgDepartReDomain> queryDepartPageForB(HttpServletRequest request, String companyCode) {
        if (StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".queryDepartPageByC", "companyCode is null");
            return null;
        }
        Map<String, Object> param = assemMapParam(request);
        param.put("companyCode", companyCode);
        param.put("order", true);
        param.put("fuzzy", true);
        return orgDepartService.queryDepartPage(param);
    }




    /**
     * 员工列表根据公司Code查询部门服务分页列表
     *
     * @param request
     * @param companyCode
     * @return SupQueryResult
     */
    @RequestMapping(value = "queryDepartPageByYG.json", name = "员工列表根据公司Code查询部门服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgDepartReDomain> queryDepartPageByYG(HttpServletRequest request, String companyCode) {
        // Same as queryDepartPageByC, plus a dataState filter of 0, so departments in any other
        // state are left out of the page.
        if (StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".queryDepartPageByBM", "companyCode is null");
            return null;
        }
        Map<String, Object> param = assemMapParam(request);
        param.put("companyCode", companyCode);
        param.put("order", true);
        param.put("fuzzy", true);
        param.put("dataState", 0);
        return orgDepartService.queryDepartPage(param);
    }


    /**
     * Fetches one department by its numeric id; a missing id returns null and a missing row
     * returns whatever the service gives.
     */
    @RequestMapping(value = "getDepart.json", name = "获取部门服务信息")
    @ResponseBody

    public OrgDepartReDomain getDepart(Integer departId) {
        if (StringUtils.isBlank(departId)) {
            logger.error(CODE + ".getDepart", "param is null");
            return null;
        }
        return orgDepartService.getDepart(departId);
    }



    /**
     * Deletes a department by id, but only when it exists and has no departemp rows.
     */
    @RequestMapping(value = "deleteDepart.json", name = "删除部门服务")
    @ResponseBody
    public HtmlJsonReBean deleteDepart(Integer departId) {
        if (StringUtils.isBlank(departId)) {
            logger.error(CODE + ".deleteDepart", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
        }
        // The row is loaded for two reasons: to reject an unknown id with 部门不存在 and to learn its
        // departCode and tenantCode for the member check.
        OrgDepartReDomain orgDepartReDomain = orgDepartService.getDepart(departId);
        if (null == orgDepartReDomain) {
            logger.error(CODE + ".deleteDepart.orgDepartReDomain", "orgDepartReDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门不存在");
        }
        // Looks for departemp rows keyed by this department's own code and tenant code, not by the
        // id the client sent.
        SupQueryResult<OrgDepartempReDomain> orgDepartempReDomain
                = orgDepartService.queryDepartempPage(getQueryMapParam("departCode," + "tenantCode", orgDepartReDomain.getDepartCode()
                ,orgDepartReDomain.getTenantCode()));
        // Deletion is refused while even one member link exists, so links must be removed first,
        // for example through deleteDepartempByPC.
        if(null != orgDepartempReDomain && ListUtil.isNotEmpty(orgDepartempReDomain.getList())){
            logger.error(CODE + ".deleteDepart.orgDepartempReDomain", "orgDepartempReDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该部门下有员工,不允许删除");
        }
        // The delete itself goes by id; deleteDepartByPC is the path that deletes by code.
        return orgDepartService.deleteDepart(departId);
    }

    /**
     * Same body as queryDepartPage; the B-end and operations-end URLs share one implementation.
     */
    @RequestMapping(value = "queryDepartPageByCompanyCodeB.json", name = "B端根据公司Code查询部门服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgDepartReDomain> queryDepartPageByCompanyCodeB(HttpServletRequest request) {
        return queryDepartPageByCommon(request);
    }

    @RequestMapping(value = "queryDepartPageByCompanyCode.json", name = "运营端根据公司Code查询部门服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgDepartReDomain> queryDepartPageByCompanyCode(HttpServletRequest request) {

        return queryDepartPageByCommon(request);
    }







    /**
     * 查看当前登录用户所在部门的所有员工
     *
     * @param request
     * @return SupQueryResult
     */
    @RequestMapping(value = "queryDepartempByUserCode.json", name = "查看本部门所有员工")
    @ResponseBody
    public SupQueryResult<OrgDepartempReDomain> queryDepartempByUserCode(HttpServletRequest request) {
        // The caller's own user code and tenant start a chain: user to employee, employee to its
        // department link, link to every member of that department.
        UserSession userSession = getUserSession(request);
        String userCode = userSession.getUserCode();
        String tenantCode = getTenantCode(request);
		//通过查看员工表获取出该用户所属员工
		Map<String,Object> employeemap=new HashMap<String,Object>();
		employeemap.put("userCode", userCode);
		employeemap.put("tenantCode", tenantCode);
		// Only the first employee row for this user is used; if the user has several employee
		// rows, the rest are ignored.
		List<OrgEmployeeReDomain> employeeList=orgEmployeeService.queryEmployeePage(employeemap).getList();
		if(null != employeeList && employeeList.size()>0){
			OrgEmployeeReDomain orgEmployeeReDomain=employeeList.get(0);
			Map<String,Object> orgDepartemp=new HashMap<String,Object>();
			orgDepartemp.put("employeeCode", orgEmployeeReDomain.getEmployeeCode());
			orgDepartemp.put("tenantCode", tenantCode);
			// Again only the first link is taken, so an employee in two departments sees the
			// members of just one, whichever the service lists first.
			List<OrgDepartempReDomain> OrgDepartempList=orgDepartService.queryDepartempPage(orgDepartemp).getList();
			if(null != OrgDepartempList && OrgDepartempList.size()>0){
				//通过员工找到部门表该员部门
				OrgDepartempReDomain orgDepartempReDomain=OrgDepartempList.get(0);
				//通过部门Code找到该部门下的所有员工
				 Map<String,Object> Departempmap = assemMapParam(request);
				 // The member query reuses the request's filters and paging; userCode is removed
				 // so a userCode sent by the client does not narrow the list to one person.
				 if(null != Departempmap){
			            Departempmap.put("order", true);
			            Departempmap.put("fuzzy", true);
			            Departempmap.put("departCode",orgDepartempReDomain.getDepartCode());
			            Departempmap.remove("userCode");
		         }
		       // When assemMapParam gives null, the member query runs with null and no departCode
		       // filter.
		       return   orgDepartService.queryDepartempPage(Departempmap);
			}else{
				// Both misses return null, so a user with no employee row and a user with no
				// department link look the same to the client.
				logger.error(CODE + ".queryDepartempByUserCode", "OrgDepartempList is null");
				return null;
			}
			
		}else{
			logger.error(CODE + ".queryDepartempByUserCode", "employeeList is null");
			return null;
		}
    }

    /**
     * Saves one member link as bound from the request; no check is made here that the employee or
     * department exists.
     */
    @RequestMapping(value = "saveDepartemp.json", name = "添加部门员工")
    @ResponseBody
    public HtmlJsonReBean saveDepartemp(HttpServletRequest request, OrgDepartempDomain orgDepartempDomain) {
        if (null == orgDepartempDomain) {
            logger.error(CODE + ".saveDepartemp", "orgDepartempDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Tenant comes from the request context, replacing any value the client bound.
        orgDepartempDomain.setTenantCode(getTenantCode(request));
        return orgDepartService.saveDepartemp(orgDepartempDomain);
    }

    /**
     * Inserts or updates a batch of member links from a JSON array, matching existing links by
     * employee within the first element's company.
     */
    @RequestMapping(value = "saveDepartemps.json", name = "添加部门员工")
    @ResponseBody
    public HtmlJsonReBean saveDepartemps(HttpServletRequest request, String paramStr ) {

        // paramStr must be a JSON array of departemp objects; an empty string is rejected before
        // any parsing.
        if (StringUtils.isEmpty(paramStr)) {
            logger.error(CODE + ".updateSendgoodsByMemberCode", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // NonDefaultBinder is used here, while updateDepartempStr uses NormalBinder for a single
        // object.
        List<OrgDepartempDomain> orgDepartempDomains=JsonUtil.buildNonDefaultBinder().getJsonToList(paramStr,OrgDepartempDomain.class);
        logger.error(CODE + ".saveDepartemps", JsonUtil.buildNormalBinder().toJson(orgDepartempDomains));
        String tenantCode = getTenantCode(request);
        // An array that parses to nothing, such as [], ends here with an error bean.
        if (orgDepartempDomains == null || ListUtil.isEmpty(orgDepartempDomains)) {
            logger.error(CODE + ".saveDepartemps", JsonUtil.buildNormalBinder().toJson(paramStr));
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "orgDepartempDomains is null");
        }
        HtmlJsonReBean htmlJsonReBean = new HtmlJsonReBean();
        // One lookup map serves the whole batch: tenant and the first element's companyCode stay
        // fixed and only employeeCode changes, so every element is matched under the first
        // element's company.
        Map<String , Object> map = new HashMap<>();
        map.put("tenantCode",tenantCode);
        map.put("companyCode",orgDepartempDomains.get(0).getCompanyCode());
        for (OrgDepartempDomain orgDepartempDomain : orgDepartempDomains){
            map.put("employeeCode",orgDepartempDomain.getEmployeeCode());
            // An employee that already has a link there is updated onto the existing departempId;
            // otherwise a new link is saved. Example: [E1 with no link, E2 with a link] gives one
            // save then one update.
            SupQueryResult<OrgDepartempReDomain> orgDepartemp = orgDepartService.queryDepartempPage(map);
            orgDepartempDomain.setTenantCode(tenantCode);
            if (null == orgDepartemp || !ListUtil.isNotEmpty(orgDepartemp.getList()) || orgDepartemp.getList().size() <= 0){
                htmlJsonReBean = orgDepartService.saveDepartemp(orgDepartempDomain);
            }else{
                orgDepartempDomain.setDepartempId(orgDepartemp.getList().get(0).getDepartempId());
                htmlJsonReBean = orgDepartService.updateDepartemp(orgDepartempDomain);
            }
            // The loop stops at the first failed save or update and returns that result; elements
            // before it stay written. On full success the last element's result is returned.
            if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                return htmlJsonReBean;
            }
        }
        return htmlJsonReBean;
    }

    /**
     * Passes every request parameter through as a filter with order and fuzzy on; identical to
     * queryDepartempPageByb apart from the URL.
     */
    @RequestMapping(value = "queryDepartempPageByyunying.json", name = "运营端根据部门Code查询部门员工")
    @ResponseBody
    public SupQueryResult<OrgDepartempReDomain> queryDepartempPageByyunying(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return orgDepartService.queryDepartempPage(param);
    }


    @RequestMapping(value = "queryDepartempPageByb.json", name = "B端根据部门Code查询部门员工")
    @ResponseBody
    public SupQueryResult<OrgDepartempReDomain> queryDepartempPageByb(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return orgDepartService.queryDepartempPage(param);
    }


    /**
     * C端根据当前公司编码查询部门服务分页列表
     *
     * @param request
     * @return SupQueryResult
     */
    @RequestMapping(value = "queryDepartPageByCompanyCodeC.json", name = "C端根据公司Code查询部门服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgDepartReDomain> queryDepartPageByCompanyCodeC(HttpServletRequest request,
                                                                           HttpServletResponse response) {
        String companyCode=this.getCompanyCodeByNow(request, response);
        if (StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".queryDepartPageByCompanyCodeC", "companyCode is null");
            return null;
        }
        return  queryDepartByCompanyCommon(request, companyCode);
    }

    /**
     * 根据部门Code查询部门员工
     *
     * @param request
     * @param departCode
     * @return SupQueryResult
     */

    @RequestMapping(value = "queryDepartempByDepartCode.json", name = "C端根据部门Code查询部门下所属员工信息")
    @ResponseBody
    public SupQueryResult<OrgDepartempReDomain> queryEmployeeByDepartCodeByCTD(HttpServletRequest request, String departCode) {

        // Same body as queryDepartempByDepartCodeCommon: blank departCode returns null, otherwise
        // request filters plus departCode with order and fuzzy on.
        if (StringUtils.isBlank(departCode)) {
            logger.error(CODE + ".queryEmployeeByDepartCodeByCTD", "departCode is null");
            return null;
        }
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("departCode", departCode);
        }
        return orgDepartService.queryDepartempPage(param);
    }

    /**
     * Same path as saveDepartAndSaveUser: companyCode and departName required, and the name must
     * be unused within the tenant at that userinfoSort.
     */
    @RequestMapping(value = "saveDepartByC.json", name = "增加部门服务")
    @ResponseBody
    public HtmlJsonReBean saveDepartByC(HttpServletRequest request, OrgDepartDomain orgDepartDomain) {
        return saveDepartAndUserByCommon(request, orgDepartDomain);
    }


    /**
     * Adds a member link that always takes the company's 销售员 position, whatever position the
     * client sent.
     */
    @RequestMapping(value = "saveDepartempByC.json", name = "添加部门员工")
    @ResponseBody
    public HtmlJsonReBean saveDepartempByC(HttpServletRequest request, OrgDepartempDomain orgDepartempDomain) {
        if (null == orgDepartempDomain) {
            logger.error(CODE + ".saveDepartemp", "orgDepartempDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The search uses the link's companyCode, positionType 1 and the literal name 销售员 within
        // the caller's tenant.
        String tenantCode = getTenantCode(request);
        /**
         * 查询该公司下，是否有销售员这个标准职位
         */
        Map<String, Object> map = new HashMap<>();
        map.put("companyCode", orgDepartempDomain.getCompanyCode());
        map.put("positionType", "1");
        map.put("positionName", "销售员");
        map.put("tenantCode", tenantCode);
        List<OrgPositionReDomain> positionListOne = orgPositionService.queryPositionPage(map).getList();
        if (null != positionListOne && positionListOne.size() > 0) {
            // The first matching position wins; its name and code overwrite the client's values
            // before the save.
            OrgPositionReDomain orgPositionReDomain = positionListOne.get(0);
            orgDepartempDomain.setPositionName(orgPositionReDomain.getPositionName());
            orgDepartempDomain.setPositionCode(orgPositionReDomain.getPositionCode());
            orgDepartempDomain.setTenantCode(tenantCode);
            return orgDepartService.saveDepartemp(orgDepartempDomain);
        } else {
            // With no such position the link is not saved and 添加失败 is returned.
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
        }
    }

    /**
     * Three URLs map to queryDepartempByDepartCodeCommon, which behaves the same as
     * queryDepartempByCommon.
     */
    @RequestMapping(value = "queryEmployeeByDepartCodeByC.json", name = "C端根据部门Code查询部门下所属员工信息")
    @ResponseBody
    public SupQueryResult<OrgDepartempReDomain> queryEmployeeByDepartCodeByC(HttpServletRequest request, String departCode) {
        return queryDepartempByDepartCodeCommon(request, departCode);
    }

    @RequestMapping(value = "queryEmployeeByDepartCodeByWF.json", name = "C端根据部门Code查询部门下所属员工信息")
    @ResponseBody
    public SupQueryResult<OrgDepartempReDomain> queryEmployeeByDepartCodeByWF(HttpServletRequest request, String departCode) {
        return queryDepartempByDepartCodeCommon(request, departCode);
    }
    @RequestMapping(value = "queryDepartempByDepartCodeByWF.json", name = "外服C端根据部门Code查询部门下所属员工信息")
    @ResponseBody
    public SupQueryResult<OrgDepartempReDomain> queryDepartempByDepartCodeByWF(HttpServletRequest request, String departCode) {
        return queryDepartempByDepartCodeCommon(request, departCode);
    }


    /**
     * 更新部门员工
     *
     * @param request
     * @param orgDepartempDomain
     * @return HtmlJsonReBean
     */
    @RequestMapping(value = "updateDepartemp.json", name = "更新部门员工服务")
    @ResponseBody
    public HtmlJsonReBean updateDepartemp(HttpServletRequest request, OrgDepartempDomain orgDepartempDomain) {
        // Puts the target employee into the 主管 position of its department, keeping one 主管 per
        // department by demoting the current holder to 销售员. When the target's user lacks role code
        // 1200001, user roles change too. Each step is its own service call and none is undone if
        // a later one fails.
        if (null == orgDepartempDomain) {
            logger.error(CODE + ".updateDepartemp", "orgDepartempDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = getTenantCode(request);
        // The target employee is found by employeeCode in the caller's tenant; only its userCode
        // is needed, to reach the user row.
        Map<String, Object> emap = new HashMap<>();
        emap.put("employeeCode", orgDepartempDomain.getEmployeeCode());
        emap.put("tenantCode", tenantCode);
        List<OrgEmployeeReDomain> eList = orgEmployeeService.queryEmployeePage(emap).getList();
        if (null != eList && eList.size() > 0) {
            OrgEmployeeReDomain employee = eList.get(0);
            Map<String, Object> umap = new HashMap<>();
            umap.put("userCode", employee.getUserCode());
            umap.put("tenantCode", tenantCode);
            // The first user with that code decides the branch: role code 1200001 changes
            // positions only, any other role also changes user roles.
            List<UmUserReDomainBean> uList = userService.queryUserPage(umap).getList();
            if (null != uList && uList.size() > 0) {
                UmUserReDomainBean uBean = uList.get(0);
                /*
                 * 如果是超级管理员
				 */
                if ("1200001".equals(uBean.getRoleCode())) {
			/*
			 *  查出是否有部门管理员这个标准职位
			 */
                    Map<String, Object> positionMapOne = new HashMap<>();
                    // Both branches need the company's 主管 position of positionType 1; its
                    // positionCode is what the target receives. Without it nothing is written and
                    // 没有该职位 is returned.
                    positionMapOne.put("companyCode", orgDepartempDomain.getCompanyCode());
                    positionMapOne.put("positionName", "主管");
                    positionMapOne.put("positionType", "1");
                    positionMapOne.put("tenantCode", tenantCode);
                    List<OrgPositionReDomain> positionListOne = orgPositionService.queryPositionPage(positionMapOne).getList();
                    if (null != positionListOne && positionListOne.size() > 0) {
                        OrgPositionReDomain orgPositionReDomain = positionListOne.get(0);
                        /*
                         * 开始根据这个员工的部门Code查询这个部门下所有的员工，通过员工表和部门表筛选出这个部门下是否有部门管理员，如果有讲这个职位修改成销售员，如果没有只用修改自己的职位就行了
						 */
                        Map<String, Object> departempmap = new HashMap<>();
                        // The holder is the first departemp row in the target's department named
                        // 主管; the query does not exclude the target, so a target that already
                        // holds the post is demoted and then promoted again.
                        departempmap.put("departCode", orgDepartempDomain.getDepartCode());
                        departempmap.put("positionName", "主管");
                        departempmap.put("tenantCode", tenantCode);
                        List<OrgDepartempReDomain> departempList = orgDepartService.queryDepartempPage(departempmap).getList();
                        if (null != departempList && departempList.size() > 0) {
                            OrgDepartempReDomain orgDepartempReDomain = departempList.get(0);
                            Map<String, Object> positionMapTwo = new HashMap<>();
                            positionMapTwo.put("companyCode", orgDepartempDomain.getCompanyCode());
                            positionMapTwo.put("positionName", "销售员");
                            positionMapTwo.put("positionType", "1");
                            positionMapTwo.put("tenantCode", tenantCode);
                            // The demotion needs the company's 销售员 position; when it is missing
                            // the holder keeps 主管 and nothing is written.
                            List<OrgPositionReDomain> positionListTwo = orgPositionService.queryPositionPage(positionMapTwo).getList();
                            if (null != positionListTwo && positionListTwo.size() > 0) {
                        /*
                         * 把原部门管理员的职位修改成销售员
						 */
                                OrgPositionReDomain position = positionListTwo.get(0);
                                // A new domain carries only the holder's id, the 销售员 position, and
                                // the holder's tenant, company, department and employee codes, so
                                // the holder's row is updated without any of the target's fields.
                                OrgDepartempDomain OrgDepartemp = new OrgDepartempDomain();
                                OrgDepartemp.setDepartempId(orgDepartempReDomain.getDepartempId());
                                OrgDepartemp.setPositionName(position.getPositionName());
                                OrgDepartemp.setPositionCode(position.getPositionCode());
                                OrgDepartemp.setTenantCode(orgDepartempReDomain.getTenantCode());
                                OrgDepartemp.setCompanyCode(orgDepartempReDomain.getCompanyCode());
                                OrgDepartemp.setDepartCode(orgDepartempReDomain.getDepartCode());
                                OrgDepartemp.setEmployeeCode(orgDepartempReDomain.getEmployeeCode());
                                HtmlJsonReBean htmlJsonReBean = orgDepartService.updateDepartemp(OrgDepartemp);
                                // The demotion counts only when the reply is non-null and
                                // sysRecode is exactly success; otherwise 操作失败 is returned before
                                // the target is touched.
                                if (null == htmlJsonReBean) {
                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                } else {
                                    if (StringUtils.isBlank(htmlJsonReBean.getSysRecode())) {
                                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                    } else {
                                        if (!htmlJsonReBean.getSysRecode().equals("success")) {
                                            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                        }
                                    }
                                }
                         /*
                          * 把要修改的员工职位修改为主管
						  */
                                orgDepartempDomain.setPositionName("主管");
                                orgDepartempDomain.setPositionCode(orgPositionReDomain.getPositionCode());
                                orgDepartempDomain.setTenantCode(tenantCode);
                                // The target's update is returned as it is; in this branch neither
                                // user's role is changed.
                                return orgDepartService.updateDepartemp(orgDepartempDomain);
                            } else {
                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "没有该职位");
                            }
                        } else {
                            // With no holder there is nothing to demote, so the target is promoted
                            // directly and the 销售员 position is not needed on this path.
                            orgDepartempDomain.setPositionName("主管");
                            orgDepartempDomain.setPositionCode(orgPositionReDomain.getPositionCode());
                            orgDepartempDomain.setTenantCode(tenantCode);
                            return orgDepartService.updateDepartemp(orgDepartempDomain);
                        }
                    } else {
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "没有该职位");
                    }
                } else {
			/*
			 *  查出是否有部门管理员这个标准职位
			 */
                    Map<String, Object> positionMapOne = new HashMap<>();
                    // The other-role branch repeats the 主管 and holder lookups, then also reads the
                    // holder's user, because the way the holder is demoted depends on its role.
                    positionMapOne.put("companyCode", orgDepartempDomain.getCompanyCode());
                    positionMapOne.put("positionName", "主管");
                    positionMapOne.put("positionType", "1");
                    positionMapOne.put("tenantCode", tenantCode);
                    List<OrgPositionReDomain> positionListOne = orgPositionService.queryPositionPage(positionMapOne).getList();
                    if (null != positionListOne && positionListOne.size() > 0) {
                        OrgPositionReDomain orgPositionReDomain = positionListOne.get(0);
                        /*
                         * 开始根据这个员工的部门Code查询这个部门下所有的员工，通过员工表和部门表筛选出这个部门下是否有部门管理员，如果有讲这个职位修改成销售员，如果没有只用修改自己的职位就行了
						 */
                        Map<String, Object> departempmap = new HashMap<>();
                        departempmap.put("departCode", orgDepartempDomain.getDepartCode());
                        departempmap.put("positionName", "主管");
                        departempmap.put("tenantCode", tenantCode);
                        List<OrgDepartempReDomain> departempList = orgDepartService.queryDepartempPage(departempmap).getList();
                        if (null != departempList && departempList.size() > 0) {
                            OrgDepartempReDomain orgDepartempReDomain = departempList.get(0);
                            Map<String, Object> employeemaps = new HashMap<>();
                            // The holder's employee row is needed only for its userCode; if it is
                            // missing, 信息有误 is returned before any write.
                            employeemaps.put("employeeCode", orgDepartempReDomain.getEmployeeCode());
                            employeemaps.put("tenantCode", tenantCode);
                            List<OrgEmployeeReDomain> employeeList = orgEmployeeService.queryEmployeePage(employeemaps).getList();
                            if (null != employeeList && employeeList.size() > 0) {
                                OrgEmployeeReDomain orgEmployee = employeeList.get(0);
					/*
					 *  根据员工用户Code查询这个员工的用户角色是否是超级管理员
					 */
                                Map<String, Object> usermaps = new HashMap<>();
                                usermaps.put("userCode", orgEmployee.getUserCode());
                                usermaps.put("tenantCode", tenantCode);
                                // If the holder's user is missing, null is returned rather than an
                                // error bean, still before any write.
                                List<UmUserReDomainBean> userLists = userService.queryUserPage(usermaps).getList();
                                if (null != userLists && userLists.size() > 0) {
                                    UmUserReDomainBean umUserBean = userLists.get(0);
                                    /*
                                     * 原部门管理员是超级管理员时，只把他的职位改成销售员，不修改他的用户角色
							    */
                                    if ("1200001".equals(umUserBean.getRoleCode())) {
                                        // A holder with role code 1200001 loses only its position;
                                        // its user role is left as it is.
                                        Map<String, Object> positionMapTwo = new HashMap<>();
                                        positionMapTwo.put("companyCode", orgDepartempDomain.getCompanyCode());
                                        positionMapTwo.put("positionName", "销售员");
                                        positionMapTwo.put("positionType", "1");
                                        positionMapTwo.put("tenantCode", tenantCode);
                                        List<OrgPositionReDomain> positionListTwo = orgPositionService.queryPositionPage(positionMapTwo).getList();
                                        if (null != positionListTwo && positionListTwo.size() > 0) {
                                            OrgPositionReDomain position = positionListTwo.get(0);
                                            OrgDepartempDomain OrgDepartemp = new OrgDepartempDomain();
                                            OrgDepartemp.setDepartempId(orgDepartempReDomain.getDepartempId());
                                            OrgDepartemp.setPositionName(position.getPositionName());
                                            OrgDepartemp.setPositionCode(position.getPositionCode());
                                            OrgDepartemp.setTenantCode(orgDepartempReDomain.getTenantCode());
                                            OrgDepartemp.setCompanyCode(orgDepartempReDomain.getCompanyCode());
                                            OrgDepartemp.setDepartCode(orgDepartempReDomain.getDepartCode());
                                            OrgDepartemp.setEmployeeCode(orgDepartempReDomain.getEmployeeCode());
                                            HtmlJsonReBean htmlJsonReBean = orgDepartService.updateDepartemp(OrgDepartemp);
                                            if (null == htmlJsonReBean) {
                                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                            } else {
                                                if (StringUtils.isBlank(htmlJsonReBean.getSysRecode())) {
                                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                } else {
                                                    if (!htmlJsonReBean.getSysRecode().equals("success")) {
                                                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                    }
                                                }
                                            }
                                            /*
                                             * 降级完成之后开始修改员工的职位，并且把该员工的用户类型改为部门管理员
                                             */
                                            orgDepartempDomain.setPositionName("主管");
                                            // The target is promoted only after the holder's
                                            // demotion succeeded, and only a success reply here
                                            // lets the target's role change run.
                                            orgDepartempDomain.setPositionCode(orgPositionReDomain.getPositionCode());
                                            orgDepartempDomain.setTenantCode(tenantCode);
                                            HtmlJsonReBean depart = orgDepartService.updateDepartemp(orgDepartempDomain);
                                            if (null == depart) {
                                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                            } else {
                                                if (!depart.getSysRecode().equals("success")) {
                                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                } else {
                                                    /*
                                                     * 查询该员工的用户信息，存在则修改用户角色
                                                     */
                                                    Map<String, Object> usermap = new HashMap<>();
                                                    // The target's user is read again by the same
                                                    // userCode after the position writes, and its role
                                                    // is set to 1200002; only userId, roleCode,
                                                    // userPcode and tenantCode are filled in.
                                                    usermap.put("userCode", employee.getUserCode());
                                                    usermap.put("tenantCode", tenantCode);
                                                    List<UmUserReDomainBean> userList = userService.queryUserPage(usermap).getList();
                                                    if (null != userList && userList.size() > 0) {
                                                        UmUserReDomainBean umUserReDomainBean = userList.get(0);
                                                        UmUserDomainBean UserDomainBean = new UmUserDomainBean();
                                                        UserDomainBean.setUserId(umUserReDomainBean.getUserId());
                                                        UserDomainBean.setRoleCode("1200002");
                                                        UserDomainBean.setUserPcode(umUserReDomainBean.getUserPcode());
                                                        UserDomainBean.setTenantCode(tenantCode);
                                                        // The role update's reply becomes the endpoint's
                                                        // reply; if the user is no longer found, null is
                                                        // returned with both position writes already done.
                                                        return userService.updateUser(UserDomainBean);
                                                    } else {
                                                        logger.error(CODE + ".userinfoList", "userinfoList is null");
                                                        return null;
                                                    }
                                                }
                                            }
                                        } else {
                                            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "没有该职位");
                                        }
                                    } else {
                                        /*
                                         * 原部门管理员不是超级管理员，把他的职位和用户角色都改成销售员
                                         */
                                        Map<String, Object> positionMapTwo = new HashMap<>();
                                        // A holder with any other role is demoted in both
                                        // respects: its position to 销售员 and its user role to
                                        // 1200003.
                                        positionMapTwo.put("companyCode", orgDepartempDomain.getCompanyCode());
                                        positionMapTwo.put("positionName", "销售员");
                                        positionMapTwo.put("positionType", "1");
                                        positionMapTwo.put("tenantCode", tenantCode);
                                        List<OrgPositionReDomain> positionListTwo = orgPositionService.queryPositionPage(positionMapTwo).getList();
                                        if (null != positionListTwo && positionListTwo.size() > 0) {
                                            /*
                                             * 修改部门管理员成销售员
                                             */
                                            OrgPositionReDomain position = positionListTwo.get(0);
                                            OrgDepartempDomain OrgDepartemp = new OrgDepartempDomain();
                                            OrgDepartemp.setDepartempId(orgDepartempReDomain.getDepartempId());
                                            OrgDepartemp.setPositionName(position.getPositionName());
                                            OrgDepartemp.setPositionCode(position.getPositionCode());
                                            OrgDepartemp.setTenantCode(orgDepartempReDomain.getTenantCode());
                                            OrgDepartemp.setCompanyCode(orgDepartempReDomain.getCompanyCode());
                                            OrgDepartemp.setDepartCode(orgDepartempReDomain.getDepartCode());
                                            OrgDepartemp.setEmployeeCode(orgDepartempReDomain.getEmployeeCode());
                                            HtmlJsonReBean htmlJsonReBean = orgDepartService.updateDepartemp(OrgDepartemp);
                                            if (null == htmlJsonReBean) {
                                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                            } else {
                                                if (StringUtils.isBlank(htmlJsonReBean.getSysRecode())) {
                                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                } else {
                                                    if (!htmlJsonReBean.getSysRecode().equals("success")) {
                                                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                    }
                                                }
                                            }
                                            /*
                                             * 把用户改成销售员并且修改员工的职位
                                             */
                                            UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
                                            // The holder's role changes after its position and
                                            // before the target's promotion; a failure here
                                            // returns 操作失败 with the holder demoted in position
                                            // only.
                                            umUserDomainBean.setUserId(umUserBean.getUserId());
                                            umUserDomainBean.setRoleCode("1200003");
                                            umUserDomainBean.setUserPcode(umUserBean.getUserPcode());
                                            umUserDomainBean.setTenantCode(tenantCode);
                                            HtmlJsonReBean user = userService.updateUser(umUserDomainBean);
                                            if (null == user) {
                                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                            } else {
                                                if (!user.getSysRecode().equals("success")) {
                                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                } else {
                                                    // Order in this branch: holder position, holder
                                                    // role, target position, target role, each waiting
                                                    // for the previous reply to be success.
                                                    orgDepartempDomain.setPositionName("主管");
                                                    orgDepartempDomain.setPositionCode(orgPositionReDomain.getPositionCode());
                                                    orgDepartempDomain.setTenantCode(tenantCode);
                                                    HtmlJsonReBean depart = orgDepartService.updateDepartemp(orgDepartempDomain);
                                                    if (null == depart) {
                                                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                    } else {
                                                        if (!depart.getSysRecode().equals("success")) {
                                                            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                        } else {
                                                            /*
                                                             * 查询该员工的用户信息，存在则修改用户角色
                                                             */
                                                            Map<String, Object> usermap = new HashMap<>();
                                                            // Same final step as the 1200001-holder branch: the
                                                            // target's user role becomes 1200002.
                                                            usermap.put("userCode", employee.getUserCode());
                                                            usermap.put("tenantCode", tenantCode);
                                                            List<UmUserReDomainBean> userList = userService.queryUserPage(usermap).getList();
                                                            if (null != userList && userList.size() > 0) {
                                                                UmUserReDomainBean umUserReDomainBean = userList.get(0);
                                                                UmUserDomainBean UserDomainBean = new UmUserDomainBean();
                                                                UserDomainBean.setUserId(umUserReDomainBean.getUserId());
                                                                UserDomainBean.setRoleCode("1200002");
                                                                UserDomainBean.setUserPcode(umUserReDomainBean.getUserPcode());
                                                                UserDomainBean.setTenantCode(tenantCode);
                                                                return userService.updateUser(UserDomainBean);
                                                            } else {
                                                                logger.error(CODE + ".userinfoList", "userinfoList is null");
                                                                return null;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "没有该职位");
                                        }
                                    }
                                } else {
                                    logger.error(CODE + ".userinfoList", "userinfoList is null");
                                    return null;
                                }
                            } else {
                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息有误");
                            }
                        } else {
                            // No holder in the department: the target is promoted and its role set
                            // to 1200002, with no demotion at all.
                            orgDepartempDomain.setPositionName("主管");
                            orgDepartempDomain.setPositionCode(orgPositionReDomain.getPositionCode());
                            orgDepartempDomain.setTenantCode(tenantCode);
                            HtmlJsonReBean depart = orgDepartService.updateDepartemp(orgDepartempDomain);
                            if (null == depart) {
                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                            } else {
                                if (!depart.getSysRecode().equals("success")) {
                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                } else {
                                    /*
                                     * 查询该员工的用户信息，存在则修改用户角色
                                     */
                                    Map<String, Object> usermap = new HashMap<>();
                                    usermap.put("userCode", employee.getUserCode());
                                    usermap.put("tenantCode", tenantCode);
                                    List<UmUserReDomainBean> userList = userService.queryUserPage(usermap).getList();
                                    if (null != userList && userList.size() > 0) {
                                        UmUserReDomainBean umUserReDomainBean = userList.get(0);
                                        UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
                                        umUserDomainBean.setUserId(umUserReDomainBean.getUserId());
                                        umUserDomainBean.setRoleCode("1200002");
                                        umUserDomainBean.setUserPcode(umUserReDomainBean.getUserPcode());
                                        umUserDomainBean.setTenantCode(tenantCode);
                                        return userService.updateUser(umUserDomainBean);
                                    } else {
                                        logger.error(CODE + ".userinfoList", "userinfoList is null");
                                        return null;
                                    }
                                }
                            }
                        }
                    } else {
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "没有该职位");
                    }
                }
            } else {
                // The target's user row is missing; nothing has been written.
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工信息有误");
            }
        } else {
            // No employee with that code exists in the caller's tenant; nothing has been written.
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息有误");
        }
    }


    /**
     * Takes the same departemp as a JSON string and then runs the same branches as
     * updateDepartemp, with the same role codes, position names and write order.
     */
    @RequestMapping(value = "updateDepartempStr.json", name = "更新部门员工服务")
    @ResponseBody
    public HtmlJsonReBean updateDepartempStr(HttpServletRequest request, String paramStr) {
        if (StringUtils.isEmpty(paramStr)) {
            logger.error(CODE + ".updateSendgoodsByMemberCode", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // The parsed object is used directly; the request's tenant, not any tenantCode inside the
        // JSON, is used for every lookup and write.
        OrgDepartempDomain orgDepartempDomain = JsonUtil.buildNormalBinder().getJsonToObject(paramStr, OrgDepartempDomain.class);
        String tenantCode = getTenantCode(request);
        Map<String, Object> emap = new HashMap<>();
        emap.put("employeeCode", orgDepartempDomain.getEmployeeCode());
        emap.put("tenantCode", tenantCode);
        // Target employee, then its user; the role code on that user picks the branch exactly as
        // in updateDepartemp.
        List<OrgEmployeeReDomain> eList = orgEmployeeService.queryEmployeePage(emap).getList();
        if (null != eList && eList.size() > 0) {
            OrgEmployeeReDomain employee = eList.get(0);
            Map<String, Object> umap = new HashMap<>();
            umap.put("userCode", employee.getUserCode());
            umap.put("tenantCode", tenantCode);
            List<UmUserReDomainBean> uList = userService.queryUserPage(umap).getList();
            if (null != uList && uList.size() > 0) {
                UmUserReDomainBean uBean = uList.get(0);
                /*
                 * 如果是超级管理员
				 */
                if ("1200001".equals(uBean.getRoleCode())) {
			/*
			 *  查出是否有部门管理员这个标准职位
			 */
                    Map<String, Object> positionMapOne = new HashMap<>();
                    positionMapOne.put("companyCode", orgDepartempDomain.getCompanyCode());
                    positionMapOne.put("positionName", "主管");
                    positionMapOne.put("positionType", "1");
                    positionMapOne.put("tenantCode", tenantCode);
                    // The 主管 position of positionType 1 must exist in the company named in the
                    // JSON; otherwise 没有该职位 and no writes.
                    List<OrgPositionReDomain> positionListOne = orgPositionService.queryPositionPage(positionMapOne).getList();
                    if (null != positionListOne && positionListOne.size() > 0) {
                        OrgPositionReDomain orgPositionReDomain = positionListOne.get(0);
                        /*
                         * 开始根据这个员工的部门Code查询这个部门下所有的员工，通过员工表和部门表筛选出这个部门下是否有部门管理员，如果有讲这个职位修改成销售员，如果没有只用修改自己的职位就行了
						 */
                        Map<String, Object> departempmap = new HashMap<>();
                        departempmap.put("departCode", orgDepartempDomain.getDepartCode());
                        departempmap.put("positionName", "主管");
                        departempmap.put("tenantCode", tenantCode);
                        // The holder is the first row in the department named 主管; it may be the
                        // target itself, which is then demoted and promoted again.
                        List<OrgDepartempReDomain> departempList = orgDepartService.queryDepartempPage(departempmap).getList();
                        if (null != departempList && departempList.size() > 0) {
                            OrgDepartempReDomain orgDepartempReDomain = departempList.get(0);
                            Map<String, Object> positionMapTwo = new HashMap<>();
                            positionMapTwo.put("companyCode", orgDepartempDomain.getCompanyCode());
                            positionMapTwo.put("positionName", "销售员");
                            positionMapTwo.put("positionType", "1");
                            positionMapTwo.put("tenantCode", tenantCode);
                            List<OrgPositionReDomain> positionListTwo = orgPositionService.queryPositionPage(positionMapTwo).getList();
                            if (null != positionListTwo && positionListTwo.size() > 0) {
                        /*
                         * 把原部门管理员的职位修改成销售员
						 */
                                OrgPositionReDomain position = positionListTwo.get(0);
                                // The demotion write is built from the holder's own codes, so none
                                // of the JSON's fields reach the holder's row.
                                OrgDepartempDomain OrgDepartemp = new OrgDepartempDomain();
                                OrgDepartemp.setDepartempId(orgDepartempReDomain.getDepartempId());
                                OrgDepartemp.setPositionName(position.getPositionName());
                                OrgDepartemp.setPositionCode(position.getPositionCode());
                                OrgDepartemp.setTenantCode(orgDepartempReDomain.getTenantCode());
                                OrgDepartemp.setCompanyCode(orgDepartempReDomain.getCompanyCode());
                                OrgDepartemp.setDepartCode(orgDepartempReDomain.getDepartCode());
                                OrgDepartemp.setEmployeeCode(orgDepartempReDomain.getEmployeeCode());
                                HtmlJsonReBean htmlJsonReBean = orgDepartService.updateDepartemp(OrgDepartemp);
                                // A missing or non-success demotion reply returns 操作失败 before the
                                // target changes.
                                if (null == htmlJsonReBean) {
                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                } else {
                                    if (StringUtils.isBlank(htmlJsonReBean.getSysRecode())) {
                                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                    } else {
                                        if (!htmlJsonReBean.getSysRecode().equals("success")) {
                                            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                        }
                                    }
                                }
                         /*
                          * 把要修改的员工职位修改为主管
						  */
                                orgDepartempDomain.setPositionName("主管");
                                orgDepartempDomain.setPositionCode(orgPositionReDomain.getPositionCode());
                                orgDepartempDomain.setTenantCode(tenantCode);
                                // Target with role code 1200001: its position changes and no user
                                // role is touched.
                                return orgDepartService.updateDepartemp(orgDepartempDomain);
                            } else {
                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "没有该职位");
                            }
                        } else {
                            // No holder in this branch: the target is promoted directly without
                            // needing the 销售员 position.
                            orgDepartempDomain.setPositionName("主管");
                            orgDepartempDomain.setPositionCode(orgPositionReDomain.getPositionCode());
                            orgDepartempDomain.setTenantCode(tenantCode);
                            return orgDepartService.updateDepartemp(orgDepartempDomain);
                        }
                    } else {
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "没有该职位");
                    }
                } else {
			/*
			 *  查出是否有部门管理员这个标准职位
			 */
                    Map<String, Object> positionMapOne = new HashMap<>();
                    positionMapOne.put("companyCode", orgDepartempDomain.getCompanyCode());
                    positionMapOne.put("positionName", "主管");
                    positionMapOne.put("positionType", "1");
                    positionMapOne.put("tenantCode", tenantCode);
                    List<OrgPositionReDomain> positionListOne = orgPositionService.queryPositionPage(positionMapOne).getList();
                    if (null != positionListOne && positionListOne.size() > 0) {
                        OrgPositionReDomain orgPositionReDomain = positionListOne.get(0);
                        /*
                         * 开始根据这个员工的部门Code查询这个部门下所有的员工，通过员工表和部门表筛选出这个部门下是否有部门管理员，如果有讲这个职位修改成销售员，如果没有只用修改自己的职位就行了
						 */
                        Map<String, Object> departempmap = new HashMap<>();
                        departempmap.put("departCode", orgDepartempDomain.getDepartCode());
                        departempmap.put("positionName", "主管");
                        departempmap.put("tenantCode", tenantCode);
                        List<OrgDepartempReDomain> departempList = orgDepartService.queryDepartempPage(departempmap).getList();
                        if (null != departempList && departempList.size() > 0) {
                            OrgDepartempReDomain orgDepartempReDomain = departempList.get(0);
                            Map<String, Object> employeemaps = new HashMap<>();
                            employeemaps.put("employeeCode", orgDepartempReDomain.getEmployeeCode());
                            employeemaps.put("tenantCode", tenantCode);
                            // The holder's employee and then its user decide whether the holder
                            // keeps its role or drops to 1200003.
                            List<OrgEmployeeReDomain> employeeList = orgEmployeeService.queryEmployeePage(employeemaps).getList();
                            if (null != employeeList && employeeList.size() > 0) {
                                OrgEmployeeReDomain orgEmployee = employeeList.get(0);
					/*
					 *  根据员工用户Code查询这个员工的用户角色是否是超级管理员
					 */
                                Map<String, Object> usermaps = new HashMap<>();
                                usermaps.put("userCode", orgEmployee.getUserCode());
                                usermaps.put("tenantCode", tenantCode);
                                List<UmUserReDomainBean> userLists = userService.queryUserPage(usermaps).getList();
                                if (null != userLists && userLists.size() > 0) {
                                    UmUserReDomainBean umUserBean = userLists.get(0);
                                    /*
                                     * 原部门管理员是超级管理员时，只把他的职位改成销售员，不修改他的用户角色
							    */
                                    if ("1200001".equals(umUserBean.getRoleCode())) {
                                        // Holder with role code 1200001: position demotion only,
                                        // then the target's promotion and role 1200002.
                                        Map<String, Object> positionMapTwo = new HashMap<>();
                                        positionMapTwo.put("companyCode", orgDepartempDomain.getCompanyCode());
                                        positionMapTwo.put("positionName", "销售员");
                                        positionMapTwo.put("positionType", "1");
                                        positionMapTwo.put("tenantCode", tenantCode);
                                        List<OrgPositionReDomain> positionListTwo = orgPositionService.queryPositionPage(positionMapTwo).getList();
                                        if (null != positionListTwo && positionListTwo.size() > 0) {
                                            OrgPositionReDomain position = positionListTwo.get(0);
                                            OrgDepartempDomain OrgDepartemp = new OrgDepartempDomain();
                                            OrgDepartemp.setDepartempId(orgDepartempReDomain.getDepartempId());
                                            OrgDepartemp.setPositionName(position.getPositionName());
                                            OrgDepartemp.setPositionCode(position.getPositionCode());
                                            OrgDepartemp.setTenantCode(orgDepartempReDomain.getTenantCode());
                                            OrgDepartemp.setCompanyCode(orgDepartempReDomain.getCompanyCode());
                                            OrgDepartemp.setDepartCode(orgDepartempReDomain.getDepartCode());
                                            OrgDepartemp.setEmployeeCode(orgDepartempReDomain.getEmployeeCode());
                                            HtmlJsonReBean htmlJsonReBean = orgDepartService.updateDepartemp(OrgDepartemp);
                                            if (null == htmlJsonReBean) {
                                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                            } else {
                                                if (StringUtils.isBlank(htmlJsonReBean.getSysRecode())) {
                                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                } else {
                                                    if (!htmlJsonReBean.getSysRecode().equals("success")) {
                                                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                    }
                                                }
                                            }
                                            /*
                                             * 降级完成之后开始修改员工的职位，并且把该员工的用户类型改为部门管理员
                                             */
                                            orgDepartempDomain.setPositionName("主管");
                                            orgDepartempDomain.setPositionCode(orgPositionReDomain.getPositionCode());
                                            orgDepartempDomain.setTenantCode(tenantCode);
                                            HtmlJsonReBean depart = orgDepartService.updateDepartemp(orgDepartempDomain);
                                            if (null == depart) {
                                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                            } else {
                                                if (!depart.getSysRecode().equals("success")) {
                                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                } else {
                                                    /*
                                                     * 查询该员工的用户信息，存在则修改用户角色
                                                     */
                                                    Map<String, Object> usermap = new HashMap<>();
                                                    // The target's user is re-read after its promotion
                                                    // and set to role 1200002; a missing user returns
                                                    // null with the position writes kept.
                                                    usermap.put("userCode", employee.getUserCode());
                                                    usermap.put("tenantCode", tenantCode);
                                                    List<UmUserReDomainBean> userList = userService.queryUserPage(usermap).getList();
                                                    if (null != userList && userList.size() > 0) {
                                                        UmUserReDomainBean umUserReDomainBean = userList.get(0);
                                                        UmUserDomainBean UserDomainBean = new UmUserDomainBean();
                                                        UserDomainBean.setUserId(umUserReDomainBean.getUserId());
                                                        UserDomainBean.setRoleCode("1200002");
                                                        UserDomainBean.setUserPcode(umUserReDomainBean.getUserPcode());
                                                        UserDomainBean.setTenantCode(tenantCode);
                                                        return userService.updateUser(UserDomainBean);
                                                    } else {
                                                        logger.error(CODE + ".userinfoList", "userinfoList is null");
                                                        return null;
                                                    }
                                                }
                                            }
                                        } else {
                                            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "没有该职位");
                                        }
                                    } else {
                                        /*
                                         * 原部门管理员不是超级管理员，把他的职位和用户角色都改成销售员
                                         */
                                        Map<String, Object> positionMapTwo = new HashMap<>();
                                        // Holder with another role: position demotion, then role
                                        // 1200003, then the target's promotion, then the target's
                                        // role 1200002.
                                        positionMapTwo.put("companyCode", orgDepartempDomain.getCompanyCode());
                                        positionMapTwo.put("positionName", "销售员");
                                        positionMapTwo.put("positionType", "1");
                                        positionMapTwo.put("tenantCode", tenantCode);
                                        List<OrgPositionReDomain> positionListTwo = orgPositionService.queryPositionPage(positionMapTwo).getList();
                                        if (null != positionListTwo && positionListTwo.size() > 0) {
                                            /*
                                             * 修改部门管理员成销售员
                                             */
                                            OrgPositionReDomain position = positionListTwo.get(0);
                                            OrgDepartempDomain OrgDepartemp = new OrgDepartempDomain();
                                            OrgDepartemp.setDepartempId(orgDepartempReDomain.getDepartempId());
                                            OrgDepartemp.setPositionName(position.getPositionName());
                                            OrgDepartemp.setPositionCode(position.getPositionCode());
                                            OrgDepartemp.setTenantCode(orgDepartempReDomain.getTenantCode());
                                            OrgDepartemp.setCompanyCode(orgDepartempReDomain.getCompanyCode());
                                            OrgDepartemp.setDepartCode(orgDepartempReDomain.getDepartCode());
                                            OrgDepartemp.setEmployeeCode(orgDepartempReDomain.getEmployeeCode());
                                            HtmlJsonReBean htmlJsonReBean = orgDepartService.updateDepartemp(OrgDepartemp);
                                            if (null == htmlJsonReBean) {
                                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                            } else {
                                                if (StringUtils.isBlank(htmlJsonReBean.getSysRecode())) {
                                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                } else {
                                                    if (!htmlJsonReBean.getSysRecode().equals("success")) {
                                                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                    }
                                                }
                                            }
                                            /*
                                             * 把用户改成销售员并且修改员工的职位
                                             */
                                            UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
                                            umUserDomainBean.setUserId(umUserBean.getUserId());
                                            umUserDomainBean.setRoleCode("1200003");
                                            umUserDomainBean.setUserPcode(umUserBean.getUserPcode());
                                            umUserDomainBean.setTenantCode(tenantCode);
                                            // A failed holder role update stops here with the
                                            // holder already moved to 销售员.
                                            HtmlJsonReBean user = userService.updateUser(umUserDomainBean);
                                            if (null == user) {
                                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                            } else {
                                                if (!user.getSysRecode().equals("success")) {
                                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                } else {
                                                    orgDepartempDomain.setPositionName("主管");
                                                    orgDepartempDomain.setPositionCode(orgPositionReDomain.getPositionCode());
                                                    orgDepartempDomain.setTenantCode(tenantCode);
                                                    HtmlJsonReBean depart = orgDepartService.updateDepartemp(orgDepartempDomain);
                                                    if (null == depart) {
                                                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                    } else {
                                                        if (!depart.getSysRecode().equals("success")) {
                                                            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                                        } else {
                                                            /*
                                                             * 查询该员工的用户信息，存在则修改用户角色
                                                             */
                                                            Map<String, Object> usermap = new HashMap<>();
                                                            usermap.put("userCode", employee.getUserCode());
                                                            usermap.put("tenantCode", tenantCode);
                                                            List<UmUserReDomainBean> userList = userService.queryUserPage(usermap).getList();
                                                            if (null != userList && userList.size() > 0) {
                                                                UmUserReDomainBean umUserReDomainBean = userList.get(0);
                                                                UmUserDomainBean UserDomainBean = new UmUserDomainBean();
                                                                UserDomainBean.setUserId(umUserReDomainBean.getUserId());
                                                                UserDomainBean.setRoleCode("1200002");
                                                                UserDomainBean.setUserPcode(umUserReDomainBean.getUserPcode());
                                                                UserDomainBean.setTenantCode(tenantCode);
                                                                return userService.updateUser(UserDomainBean);
                                                            } else {
                                                                logger.error(CODE + ".userinfoList", "userinfoList is null");
                                                                return null;
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        } else {
                                            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "没有该职位");
                                        }
                                    }
                                } else {
                                    logger.error(CODE + ".userinfoList", "userinfoList is null");
                                    return null;
                                }
                            } else {
                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息有误");
                            }
                        } else {
                            // No holder and a target role other than 1200001: promotion, then the
                            // target's role becomes 1200002.
                            orgDepartempDomain.setPositionName("主管");
                            orgDepartempDomain.setPositionCode(orgPositionReDomain.getPositionCode());
                            orgDepartempDomain.setTenantCode(tenantCode);
                            HtmlJsonReBean depart = orgDepartService.updateDepartemp(orgDepartempDomain);
                            if (null == depart) {
                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                            } else {
                                if (!depart.getSysRecode().equals("success")) {
                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
                                } else {
                                    /*
                                     * 查询该员工的用户信息，存在则修改用户角色
                                     */
                                    Map<String, Object> usermap = new HashMap<>();
                                    usermap.put("userCode", employee.getUserCode());
                                    usermap.put("tenantCode", tenantCode);
                                    List<UmUserReDomainBean> userList = userService.queryUserPage(usermap).getList();
                                    if (null != userList && userList.size() > 0) {
                                        UmUserReDomainBean umUserReDomainBean = userList.get(0);
                                        UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
                                        umUserDomainBean.setUserId(umUserReDomainBean.getUserId());
                                        umUserDomainBean.setRoleCode("1200002");
                                        umUserDomainBean.setUserPcode(umUserReDomainBean.getUserPcode());
                                        umUserDomainBean.setTenantCode(tenantCode);
                                        return userService.updateUser(umUserDomainBean);
                                    } else {
                                        logger.error(CODE + ".userinfoList", "userinfoList is null");
                                        return null;
                                    }
                                }
                            }
                        }
                    } else {
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "没有该职位");
                    }
                }
            } else {
                // The target's user row is missing; nothing has been written.
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工信息有误");
            }
        } else {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息有误");
        }
    }

    /**
     * 修改部门员工职位,直接更新对应的用户角色
     *
     * @param request
     * @param orgDepartempDomain
     * @return
     */
    @RequestMapping(value = "updateDepartEmpForPositionNew.json", name = "根据code更新部门下员工职位,直接更新对应的用户角色")
    @ResponseBody
    public HtmlJsonReBean updateDepartEmpForPositionNew(HttpServletRequest request, OrgDepartempDomain orgDepartempDomain) {
        // Sets the target's user role to the roleCode stored on the chosen position, then updates
        // the departemp row; the role write comes first and the departemp write runs only when it
        // succeeds.
        if (null == orgDepartempDomain) {
            logger.error(CODE + ".updateDepartEmpForPositionNew", "orgDepartempDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = getTenantCode(request);
        Map<String, Object> emap = new HashMap<>();
        emap.put("employeeCode", orgDepartempDomain.getEmployeeCode());
        emap.put("tenantCode", tenantCode);
        // The employee and its user must both exist; a missing employee falls through to 信息有误 at
        // the end of the method.
        List<OrgEmployeeReDomain> eList = orgEmployeeService.queryEmployeePage(emap).getList();
        if (null != eList && eList.size() > 0) {
            OrgEmployeeReDomain employee = eList.get(0);
            //查询员工对应的用户
            Map<String, Object> umap = new HashMap<>();
            umap.put("userCode", employee.getUserCode());
            umap.put("tenantCode", tenantCode);
            List<UmUserReDomainBean> uList = userService.queryUserPage(umap).getList();
            if (null != uList && uList.size() > 0) {
                // The departemp row is loaded only to prove it exists; the update later sends the
                // request-bound domain, not this loaded row.
                OrgDepartempReDomain orgDepartempReDomain = orgDepartService.getDepartemp(orgDepartempDomain.getDepartempId());
                if (null == orgDepartempReDomain) {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门员工不存在");
                }
                // The position is looked up by code within the caller's tenant; its roleCode is
                // the role the user will get.
                OrgPositionReDomain positionReDomain = orgPositionService.getPositionByCode(tenantCode,orgDepartempDomain.getPositionCode());
                if(null == positionReDomain){
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "职位不存在");
                }
                orgDepartempDomain.setTenantCode(tenantCode);
                // The user bean returned by the query is itself sent back with only roleCode
                // replaced.
                UmUserReDomainBean umUserDomainBean = uList.get(0);
                umUserDomainBean.setRoleCode(positionReDomain.getRoleCode());
                HtmlJsonReBean htmlJsonReBean = userService.updateUser(umUserDomainBean);
                // A null or unsuccessful role reply is returned as it is, possibly null, and the
                // departemp row is left unchanged.
                if(null != htmlJsonReBean && htmlJsonReBean.isSuccess()){
                    return  orgDepartService.updateDepartemp(orgDepartempDomain);
                }else{
                    return htmlJsonReBean;
                }
            } else {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工信息有误");
            }
        }
        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息有误");
    }

    @RequestMapping(value = "updateDepartEmpForPosition.json", name = "根据code更新部门下员工职位")
    @ResponseBody
    public HtmlJsonReBean updateDepartEmpForPosition(HttpServletRequest request, OrgDepartempDomain orgDepartempDomain) {

        // Links a departemp row to a login user when the new position name is 部门管理员, creating that
        // user if none exists, and clears the link for any other position name.
        if (null == orgDepartempDomain) {
            logger.error(CODE + ".updateDepartEmpForPosition", "orgDepartempDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = getTenantCode(request);
        // The user is sought by userPcode equal to the departCode and employeeCode equal to the
        // departempCode; this search runs before the departemp and position checks, so it happens
        // even when those fail.
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("userPcode", orgDepartempDomain.getDepartCode());
        userMap.put("employeeCode", orgDepartempDomain.getDepartempCode());
        userMap.put("tenantCode", tenantCode);
        SupQueryResult<UmUserReDomainBean> userList = userService.queryUserPage(userMap);
        OrgDepartempReDomain orgDepartempReDomain = orgDepartService.getDepartemp(orgDepartempDomain.getDepartempId());
        if (null == orgDepartempReDomain) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门员工不存在");
        }
        // The position must exist by code in the tenant; its roleCode becomes the role of a newly
        // created user.
        OrgPositionReDomain positionReDomain = orgPositionService.getPositionByCode(tenantCode, orgDepartempDomain.getPositionCode());
        if (null == positionReDomain) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "职位不存在");
        }
        // Branches follow the positionName sent by the client, not the looked-up position's name.
        // Example: 部门管理员 with no matching user creates one; the same name with a match reuses it;
        // any other name clears orgUsercode.
        if ("部门管理员".equals(orgDepartempDomain.getPositionName()) && (null == userList || userList.getList().size() <= 0)) {
            UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
            umUserDomainBean.setUserPcode(orgDepartempDomain.getDepartCode());
            // The new user's password comes from a per-tenant default-password setting read
            // through SupDisUtil; when that setting is blank no user is created and the client is
            // told to have it configured.
            String userPassword = SupDisUtil.getMap("DdFalgSetting-key", tenantCode + "-default-password");
            if (StringUtils.isBlank(userPassword)) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请联系管理员配置默认密码");
            }
            umUserDomainBean.setUserPwsswd(userPassword);
            // The new user gets userType 1, the position's roleCode, the departCode as userPcode
            // and the departempCode as employeeCode.
            umUserDomainBean.setUserType(1);
            umUserDomainBean.setRoleCode(positionReDomain.getRoleCode());
            umUserDomainBean.setEmployeeCode(orgDepartempDomain.getDepartempCode());
            umUserDomainBean.setTenantCode(tenantCode);
            HtmlJsonReBean user = userService.saveUser(umUserDomainBean);
            if (null == user) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "修改失败");
            } else {
                if (!"success".equals(user.getSysRecode())) {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "修改失败");
                } else {
                    // saveUser's dataObj is read back as JSON text to get the generated userCode,
                    // which is stored on the departemp as orgUsercode; a null dataObj stops before
                    // the link.
                    Object result = user.getDataObj();
                    if (null == result) {
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "修改失败");
                    } else {
                        UmUserDomainBean userDomainBean = JsonUtil.buildNonDefaultBinder().getJsonToObject(result.toString(), UmUserDomainBean.class);
                        orgDepartempDomain.setOrgUsercode(userDomainBean.getUserCode());
                        orgDepartempDomain.setTenantCode(tenantCode);
                        return orgDepartService.updateDepartemp(orgDepartempDomain);
                    }
                }
            }
        } else if ("部门管理员".equals(orgDepartempDomain.getPositionName()) && (null != userList && userList.getList().size() > 0)) {
            // The first matching user is linked and no new user is made.
            UmUserReDomainBean umUserReDomainBean = userList.getList().get(0);
            orgDepartempDomain.setOrgUsercode(umUserReDomainBean.getUserCode());
            orgDepartempDomain.setTenantCode(tenantCode);
            return orgDepartService.updateDepartemp(orgDepartempDomain);
        } else {
            // Any other position name sets orgUsercode to an empty string, dropping an earlier
            // link; the user row itself is not touched.
            orgDepartempDomain.setOrgUsercode("");
            orgDepartempDomain.setTenantCode(tenantCode);
            return orgDepartService.updateDepartemp(orgDepartempDomain);
        }
    }

    @RequestMapping(value = "queryDepartPageByPC.json", name = "PC查询部门服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgDepartReDomain> queryDepartPageByPC(HttpServletRequest request, HttpServletResponse response) {
        // No explicit blank check here: queryDepartByCompanyCommon returns null for a blank
        // companyCode.
        String companyCode = this.getCompanyCodeByNow(request, response);
        return queryDepartByCompanyCommon(request, companyCode);
    }

    @RequestMapping(value = "saveDepartAndUserByPC.json", name = "PC增加部门服务")
    @ResponseBody
    public HtmlJsonReBean saveDepartByPC(HttpServletRequest request, OrgDepartDomain orgDepartDomain) {
        UserSession userSession = getUserSession(request);
        // companyCode from the session replaces any value the client bound, so the department is
        // created in the caller's company.
        orgDepartDomain.setCompanyCode(userSession.getCompanyCode());
        return saveDepartAndUserByCommon(request, orgDepartDomain);
    }
    @RequestMapping(value = "updateDepartByPC.json", name = "PC更新部门服务")
    @ResponseBody
    public HtmlJsonReBean updateDepartByPC(HttpServletRequest request, OrgDepartDomain orgDepartDomain) {
        // Same as updateDepartByC: the bound domain is sent with only tenantCode replaced.
        return updateDepartByCommon(request, orgDepartDomain);
    }
    @RequestMapping(value = "queryDepartempByDepartPC.json", name = "PC根据部门Code查询部门下所属员工信息")
    @ResponseBody
    public SupQueryResult<OrgDepartempReDomain> queryDepartempByDepartPC(HttpServletRequest request, String departCode) {
        // departCode is required; the request's other filters and paging also apply to the member
        // list.
        return queryDepartempByCommon(request, departCode);
    }

    /**
     * Deletes a member link by id with no existence check in this controller.
     */
    @RequestMapping(value = "deleteDepartempByPC.json", name = "PC删除部门员工" )
    @ResponseBody
    public HtmlJsonReBean deleteDepartempByPC(Integer departempId) {
        if(StringUtils.isBlank(departempId)){
            logger.error(CODE + ".deleteDepartempByPC","departempId is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return orgDepartService.deleteDepartemp(departempId);
    }

    @RequestMapping(value = "updateDepartempByPC.json",name = "PC修改部门员工信息")
    @ResponseBody
    public HtmlJsonReBean updateDepartempByPC(HttpServletRequest request,OrgDepartempDomain orgDepartempDomain){
        if(null == orgDepartempDomain){
            logger.error(CODE + ".updateDepartempByPC","orgDepartempDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Tenant is replaced; every other bound field goes to updateDepartemp as sent.
        orgDepartempDomain.setTenantCode(getTenantCode(request));
        return orgDepartService.updateDepartemp(orgDepartempDomain);
    }

    @RequestMapping(value = "deleteDepartByPC.json",name = "PC删除部门服务" )
    @ResponseBody
    public HtmlJsonReBean deleteDepartByPC(HttpServletRequest request, String departCode){
        if(StringUtils.isBlank(departCode)){
            logger.error(CODE + ".deleteDepartByPC","departCode is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode =getTenantCode(request);
        // The emptiness check reuses queryDepartempByCommon, so any other filters in the request
        // also narrow it; deletion happens when that query returns null or an empty list.
        SupQueryResult<OrgDepartempReDomain> departempList = queryDepartempByCommon(request,departCode);
        if(departempList ==null || departempList.getList().isEmpty()){
            // Deletes by tenant and departCode, unlike deleteDepart, which deletes by id.
            return  orgDepartService.deleteDepartByCode(tenantCode,departCode);
        }else{
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该部门还有员工");
        }
    }
    @RequestMapping(value = "queryCompanyDepartPageByPC.json",name = "PC查询公司部门服务分页列表" )
    @ResponseBody
    public SupQueryResult<OrgDepartReDomain> queryCompanyDepartPageByPC(HttpServletRequest request,String companyCode){
        // companyCode comes straight from the request argument here, unlike queryDepartPageByPC,
        // which takes it from getCompanyCodeByNow.
        return queryDepartByCompanyCommon(request,companyCode);

    }


    /**
     * Shared by three list endpoints; a null map from assemMapParam is passed to the service as it
     * is.
     */
    private SupQueryResult<OrgDepartReDomain> queryDepartPageByCommon(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return orgDepartService.queryDepartPage(param);
    }

    /**
     * Saves a department after requiring companyCode and departName and rejecting a name already
     * used in the tenant at the same userinfoSort; this method itself makes no user call.
     */
    private HtmlJsonReBean saveDepartAndUserByCommon(HttpServletRequest request, OrgDepartDomain orgDepartDomain) {
        if (null == orgDepartDomain || StringUtils.isBlank(orgDepartDomain.getCompanyCode())) {
            logger.error(CODE + ".saveDepart", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        //部门名称不能重复（同层级）
        if (StringUtils.isBlank(orgDepartDomain.getDepartName())) {
            logger.error(CODE + ".saveDepart", "departName is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门名称为空");
        }
        // The duplicate check matches departName, tenantCode and userinfoSort only, not
        // companyCode or departPcode. Example: name X at userinfoSort 2 blocks another X at 2 in
        // any company of the tenant, but allows X at 3.
        Map<String, Object> map = new HashMap<>();
        map.put("departName", orgDepartDomain.getDepartName());
        String tenantCode = getTenantCode(request);
        map.put("tenantCode", tenantCode);
        map.put("userinfoSort", orgDepartDomain.getUserinfoSort());
        SupQueryResult<OrgDepartReDomain> supQueryResult = orgDepartService.queryDepartPage(map);
        if (null != supQueryResult && ListUtil.isNotEmpty(supQueryResult.getList())) {
            logger.error(CODE + ".saveDepart", "部门名称重复");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门名称重复");
        }
        // The tenant is set only after the check, using the same value the check used.
        orgDepartDomain.setTenantCode(tenantCode);
        return orgDepartService.saveDepart(orgDepartDomain);
    }







    /**
     * 更新部门
     * @param request
     * @param orgDepartDomain
     * @return
     */
    private HtmlJsonReBean updateDepartByCommon(HttpServletRequest request, OrgDepartDomain orgDepartDomain) {
        // Called by updateDepart with a loaded row and by updateDepartByC and updateDepartByPC
        // with the request-bound domain; in every case only tenantCode is set here.
        if(null == orgDepartDomain){
            logger.error(CODE + ".updateDepartByCommon","param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"参数为空");
        }
        orgDepartDomain.setTenantCode(getTenantCode(request));
        return orgDepartService.updateDepart(orgDepartDomain);
    }

    /**
     * Used by queryDepartempByDepartPC and deleteDepartByPC; a blank departCode yields null, which
     * deleteDepartByPC never sees because it checks first.
     */
    private SupQueryResult<OrgDepartempReDomain> queryDepartempByCommon(HttpServletRequest request, String departCode) {
        if (StringUtils.isBlank(departCode)) {
            logger.error(CODE + ".queryDepartempByCommon", "departCode is null");
            return null;
        }
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("departCode", departCode);
        }

        return orgDepartService.queryDepartempPage(param);
    }
    /**
     * Shared company filter; companyCode is put after assemMapParam, so it overrides any
     * companyCode in the request.
     */
    private SupQueryResult<OrgDepartReDomain> queryDepartByCompanyCommon(HttpServletRequest request,String companyCode){
        if (StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".queryDepartByCompanyCommon", "companyCode is null");
            return null;
        }
        Map<String, Object> param = assemMapParam(request);
        param.put("companyCode", companyCode);
        param.put("order", true);
        param.put("fuzzy", true);
        return orgDepartService.queryDepartPage(param);
    }

    /**
     * Same logic as queryDepartempByCommon with a different log key; backs three C-end URLs.
     */
    private SupQueryResult<OrgDepartempReDomain> queryDepartempByDepartCodeCommon(HttpServletRequest request, String departCode) {
        if (StringUtils.isBlank(departCode)) {
            logger.error(CODE + ".queryEmployeeByDepartCode", "departCode is null");
            return null;
        }
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("departCode", departCode);
        }

        return orgDepartService.queryDepartempPage(param);
    }

    /**
     * 加载部门信息到缓存
     * @return
     */
    @RequestMapping(value = "queryDepartLoadCache.json", name = "部门")
    @ResponseBody
    public HtmlJsonReBean queryDepartLoadCache(){
        // Delegates entirely to the service; no tenant or request parameters are passed.
        return orgDepartService.queryDepartLoadCache();
    }

    /**
     * 查询部门服务列表  树形
     *
     * @param request
     * @return List
     */
    @RequestMapping(value = "queryDepartPagebyPcode.json", name = "查询部门服务分页列表  树形")
    @ResponseBody
    public List<OrgDepartReDomain> queryDepartPagebyPcode(HttpServletRequest request) {
        //返回树形结构标识
        Boolean flag = true;
        // flag is fixed to true, so the method returns the root list with children nested under
        // each root.
        List<OrgDepartReDomain> reDomainList = new ArrayList<OrgDepartReDomain>();
        // The departments matching the request filters form one page, and the tree is built only
        // from that page; a department whose parent is not on the page is not reached from any
        // root.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        SupQueryResult<OrgDepartReDomain> orgDepartReDomain = orgDepartService.queryDepartPage(param);
        if (null != orgDepartReDomain && !ListUtil.isEmpty(orgDepartReDomain.getList())) {
            List<OrgDepartReDomain> all = orgDepartReDomain.getList();
            //获取所有一级部门
            List<OrgDepartReDomain> rootClass = new ArrayList<OrgDepartReDomain>();
            for (OrgDepartReDomain org : all) {
                // Roots are rows whose departPcode is the literal -1; a null or any other parent
                // code is not a root.
                if ("-1".equals(org.getDepartPcode())) {
                    rootClass.add(org);
                }
            }
            // getChild attaches descendants by matching departPcode to departCode. Example: A
            // (parent -1), B (parent A), C (parent B), D (parent Z, absent): roots [A]; A gets
            // [B], B gets [C], C gets null, and D appears nowhere.
            for (OrgDepartReDomain rsGoodsClassReDomain : rootClass) {
                //获取当前部门的全部子部门
                List<OrgDepartReDomain> childList = getChild(rsGoodsClassReDomain.getDepartCode(), all);
                if (flag) {
                    rsGoodsClassReDomain.setChileOrgDepartReDomainList(childList);
                } else {
                    //返回平铺结构
                    if (ListUtil.isNotEmpty(childList)) {
                        List<OrgDepartReDomain> flatChildList = new ArrayList<OrgDepartReDomain>();
                        for (OrgDepartReDomain rsClasstreeReDomain1 : childList) {
                            if (!ListUtil.isNotEmpty(rsClasstreeReDomain1.getChileOrgDepartReDomainList()) && rsClasstreeReDomain1.getDepartPcode().isEmpty()) {
                                continue;
                            }
                            flatChildList.add(rsClasstreeReDomain1);
                            rsGoodsClassReDomain.setChileOrgDepartReDomainList(flatChildList);
                        }
                    }
                    if (!ListUtil.isNotEmpty(rsGoodsClassReDomain.getChileOrgDepartReDomainList()) && rsGoodsClassReDomain.getDepartPcode().isEmpty()) {
                        continue;
                    }
                    reDomainList.add(rsGoodsClassReDomain);
                }

            }
            if (flag) {
                return rootClass;
            } else {
                return reDomainList;
            }
        } else {
            // An empty or null page yields null rather than an empty list.
            return null;
        }
    }

    /**
     * Collects the rows of all whose departPcode equals id and recursively attaches each one's own
     * children; the objects in all are changed in place, and parent codes must form no cycle or
     * the recursion never ends.
     */
    public List<OrgDepartReDomain> getChild(String id, List<OrgDepartReDomain> all) {
        // 子部门
        List<OrgDepartReDomain> childList = new ArrayList<OrgDepartReDomain>();
        List<OrgDepartReDomain> ChildList = new ArrayList<OrgDepartReDomain>();
        // id must be non-null, since equals is called on it; the roots passed in by
        // queryDepartPagebyPcode supply their departCode.
        for (OrgDepartReDomain rsClasstreeReDomain : all) {
            // 遍历所有节点，将所有部门的父编码与传过来的编码比较
            if (id.equals(rsClasstreeReDomain.getDepartPcode())) {
                childList.add(rsClasstreeReDomain);
            }
        }
        // 把子部门的子部门再循环一遍
        for (OrgDepartReDomain rsClasstreeReDomain : childList) {
            //找到当前父编码下的子部门
            rsClasstreeReDomain.setChileOrgDepartReDomainList(getChild(rsClasstreeReDomain.getDepartCode(), all));// 递归
        }
        // 递归退出条件
        if (childList.size() == 0) {
            // Leaves get null, not an empty list, so clients must read a null child list as no
            // children.
            return null;
        }
        return childList;
    }


    /**
     * 当前登陆者所属大区，片区
     *
     * @param request
     * @return OrgDepartReDomain
     */
    @RequestMapping(value = "queryDepartPageByToStr.json", name = "当前登陆者所属大区，片区")
    @ResponseBody
    public OrgDepartReDomain queryDepartPageByToStr(HttpServletRequest request, String classtreeShopcode) {
        // Returns a department for the user code passed as classtreeShopcode: first a userinfoSort
        // 3 department whose grandparent is the hard-coded department code, then a userinfoSort 2
        // one whose parent is. departEmail carries the session email, or the user name when no
        // employee exists.
        UserSession userSession = getUserSession(request);
        if (StringUtils.isBlank(classtreeShopcode)) {
            logger.error(CODE + ".queryDepartPageByToStr", "employeeCode is null");
            return null;
        }
        // Only tenant and userCode filter the employee search; no other request parameters are
        // added.
        Map<String, Object> param = new HashMap<>();
        param.put("tenantCode", getTenantCode(request));
        param.put("userCode", classtreeShopcode);
        SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomainSup = orgEmployeeService.queryEmployeePage(param);
        // Default reply: an otherwise empty department whose departEmail holds the session email;
        // it is returned when the employee has no links or no link fits either pattern.
        OrgDepartReDomain orgDe = new OrgDepartReDomain();
        orgDe.setDepartEmail(userSession.getUserEmial());
        if (ListUtil.isEmpty(orgEmployeeReDomainSup.getList())) {
            logger.error(CODE + ".queryDepartPageByToStr", "orgEmployeeReDomainSup is null");
            // With no employee, departEmail carries the session user name instead of the email.
            orgDe.setDepartEmail(userSession.getUserName());
            return orgDe;
        }
        // The same map now finds this employee's department links within the tenant.
        param.remove("userCode");
        param.put("employeeCode", orgEmployeeReDomainSup.getList().get(0).getEmployeeCode());
        //开始查询员工部门表
        SupQueryResult<OrgDepartempReDomain> departemp = orgDepartService.queryDepartempPage(param);
        if (ListUtil.isEmpty(departemp.getList())) {
            logger.error(CODE + ".queryDepartPageByToStr", "departemp is null");
            return orgDe;
        }
        List<OrgDepartReDomain> list = new ArrayList<>();
        // Each link is resolved to its department by code; links to missing departments are
        // skipped.
        for (OrgDepartempReDomain depart : departemp.getList()) {
            OrgDepartReDomain orgDepartReDomain = orgDepartService.getDepartByCode(getTenantCode(request), depart.getDepartCode());
            if (null == orgDepartReDomain) {
                continue;
            } else {
                list.add(orgDepartReDomain);
            }
        }
        if (ListUtil.isEmpty(list)) {
            logger.error(CODE + ".queryDepartPageByToStr", "list is null");
            // When every link points to a missing department, null is returned instead of the
            // default reply.
            return null;
        }
        List<OrgDepartReDomain> childrenList = new ArrayList<>();
        for (OrgDepartReDomain org : list) {
            // userinfoSort 3 is tried first over all links; the first whose grandparent is the
            // hard-coded code returns its parent with that one department as child. A missing
            // parent ends the whole call with null.
            if ("3".equals(org.getUserinfoSort())) {
                OrgDepartReDomain orgDepart = orgDepartService.getDepartByCode(getTenantCode(request), org.getDepartPcode());
                if (null == orgDepart) {
                    logger.error(CODE + ".orgDepart", "上级部门为空 数据错误");
                    return null;
                }
                OrgDepartReDomain orgpar = orgDepartService.getDepartByCode(getTenantCode(request), orgDepart.getDepartPcode());
                if (null != orgpar && "33b4dfb03b484b6b8ab8dee0d9565031".equals(orgpar.getDepartCode())) {
                    childrenList.add(org);
                    orgDepart.setChileOrgDepartReDomainList(childrenList);
                    orgDepart.setDepartEmail(userSession.getUserEmial());
                    return orgDepart;
                }

            }
        }
        // Only when no userinfoSort 3 match exists are userinfoSort 2 rows tried; a match returns
        // the department itself with the session email in departEmail.
        for (OrgDepartReDomain org : list) {
            if ("2".equals(org.getUserinfoSort())) {
                OrgDepartReDomain orgDepart = orgDepartService.getDepartByCode(getTenantCode(request), org.getDepartPcode());
                if (null == orgDepart) {
                    logger.error(CODE + ".orgDepart", "上级部门为空 数据错误");
                    return null;
                }
                if ("33b4dfb03b484b6b8ab8dee0d9565031".equals(orgDepart.getDepartCode())) {
                    org.setDepartEmail(userSession.getUserEmial());
                    return org;
                }
            }
        }
        return orgDe;
    }



    /**
     * Returns the service's list unchanged; no tenant or filters are passed.
     */
    @RequestMapping(value = "getErpDepartList.json", name = "获得Erp办事处ID")
    @ResponseBody
    public List<JSONObject> getErpDepartList(){
       return orgDepartService.getErpDepartList();
    }





    /**
     * 当前员工所属国家,办事处,大区
     *
     * @param request
     * @return OrgEmployeeReDomain
     */
    @RequestMapping(value = "queryDepartPagesByToStr.json", name = "当前员工所属国家,办事处,大区")
    @ResponseBody
    public OrgEmployeeReDomain queryDepartPagesByToStr(HttpServletRequest request, String userCodeStr) {

        // For one user, walks four-step ancestor chains from each of its userinfoSort 5
        // departments and returns the employee with the chain names, comma-joined, packed into
        // departList.
        UserSession userSession = getUserSession(request);

        //判断 -- 用户为空
        if (null == userSession) {
            logger.error(CODE + ".queryDepartPagesByToStr","userSession is null");
            return null;
        }
        OrgEmployeeReDomain employeeReDomain = new OrgEmployeeReDomain();
        // userCodeStr overrides the session's user code when it is not blank.
        String userCode = (StringUtils.isBlank(userCodeStr) ? userSession.getUserCode() : userCodeStr);
        if (StringUtils.isBlank(userCode)) {
            logger.error(CODE + ".queryDepartPagesByToStr","userCode is null");
            return null;
        }
        Map<String, Object> param = new HashMap<>();
        param.put("tenantCode", getTenantCode(request));
        param.put("userCode", userCode);
        SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomainSup = orgEmployeeService.queryEmployeePage(param);
        if (ListUtil.isEmpty(orgEmployeeReDomainSup.getList())){
            logger.error(CODE + ".queryDepartPagesByToStr", "orgEmployeeReDomainSup is null");
            // No employee: an empty OrgEmployeeReDomain is returned, not null.
            return employeeReDomain;
        }
        employeeReDomain  = orgEmployeeReDomainSup.getList().get(0);

        // One map is reused: tenantCode stays throughout while userCode, employeeCode,
        // userinfoSort and departCode are swapped in and out.
        param.remove("userCode");
        param.put("employeeCode", employeeReDomain.getEmployeeCode());

        //开始查询员工部门表
        SupQueryResult<OrgDepartempReDomain> departemp = orgDepartService.queryDepartempPage(param);
        if (ListUtil.isEmpty(departemp.getList())) {
            logger.error(CODE + ".queryDepartPageByToStr", "departemp is null");
            return employeeReDomain;
        }

        param.remove("employeeCode");
        // A link is kept only if its department has userinfoSort 5; the first row of each such
        // query is used.
        param.put("userinfoSort", "5");
        List<OrgDepartReDomain> list = new ArrayList<>();
        for (OrgDepartempReDomain depart : departemp.getList()) {
            param.put("departCode", depart.getDepartCode());
            SupQueryResult<OrgDepartReDomain> departReDomainSup = orgDepartService.queryDepartPage(param);
            if (null == departReDomainSup || !ListUtil.isNotEmpty(departReDomainSup.getList()) ) {
                continue;
            } else {
                list.add(departReDomainSup.getList().get(0));
            }
        }
        if (ListUtil.isEmpty(list)) {
            logger.error(CODE + ".queryDepartPagesByToStr", "list is null");
            return employeeReDomain;
        }
        StringBuffer regionNames= new StringBuffer();
        StringBuffer officeNames= new StringBuffer();
        StringBuffer countryNames= new StringBuffer();
        StringBuffer groupNames= new StringBuffer();
        for (OrgDepartReDomain  org:list ){
            if ("5".equals(org.getUserinfoSort())){
                //查找大区
                OrgDepartReDomain orgpar = orgDepartService.getDepartByCode(getTenantCode(request), org.getDepartCode());
                if (null == orgpar){
                    continue;
                }
                String departName = orgpar.getDepartName();
                //查找办事处
                OrgDepartReDomain orgp = getDepartByCode(request, orgpar.getDepartPcode());
                if (null == orgp){
                    continue;
                }
                String departName1 = orgp.getDepartName();
                //查找国家
                OrgDepartReDomain orgp1 = getDepartByCode(request, orgp.getDepartPcode());
                if (null == orgp1){
                    continue;
                }
                String departName2 = orgp1.getDepartName();

                //查找集团
                OrgDepartReDomain orgp2 = getDepartByCode(request, orgp1.getDepartPcode());
                if (null == orgp2){
                    continue;
                }
                String departName3 = orgp2.getDepartName();

                // A chain is recorded only when the great-grandparent's parent is the hard-coded
                // code. Example: R under O under C under G, with G's parent that code, appends the
                // names of R, O, C and G, each followed by a comma.
                if ("33b4dfb03b484b6b8ab8dee0d9565031".equals(orgp2.getDepartPcode())){
                    regionNames.append(departName+",");
                    officeNames.append(departName1 + ",");
                    countryNames.append(departName2+",");
                    groupNames.append(departName3+",");
                }

            }

        }
        // The four buffers are packed into one department object: region names in departName,
        // office names in departEmail, country names in departCode, group names in companyCode;
        // with two chains departName reads R1,R2, and so on.
        OrgDepartReDomain orgDepartReDomain = new OrgDepartReDomain();
        List<OrgDepartReDomain> departReDomainList = new ArrayList<>();
        // departList is set only when at least one chain matched; otherwise the employee is
        // returned without it.
        if (StringUtils.isNotBlank(regionNames.toString())){
            orgDepartReDomain.setDepartName(regionNames.toString());
            orgDepartReDomain.setDepartEmail(officeNames.toString());
            orgDepartReDomain.setDepartCode(countryNames.toString());
            orgDepartReDomain.setCompanyCode(groupNames.toString());
            departReDomainList.add(orgDepartReDomain);
            employeeReDomain.setDepartList(departReDomainList);
        }


        return employeeReDomain;
    }

    /**
     * Tenant-scoped lookup by code, used for the ancestor steps of queryDepartPagesByToStr.
     */
    public OrgDepartReDomain getDepartByCode(HttpServletRequest request,String departCode){
        return orgDepartService.getDepartByCode(getTenantCode(request), departCode);
    }

    /**
     * 查找所有片区,或者国家
     * @param request
     * @return SupQueryResult
     */
    @RequestMapping(value = "queryDeparByToStr.json", name = "查找所有片区,或者国家")
    @ResponseBody
    public SupQueryResult<OrgDepartReDomain> queryDeparByToStr(HttpServletRequest request){

        // departType must be a non-blank string in the request; it selects one of two queries and
        // is removed before either runs.
        Map<String, Object> param = assemMapParam(request);
        //判断查询类型
        if (StringUtils.isBlank((String) param.get("departType"))){
            logger.error(CODE+".queryDeparByToStr","departType is null");
            return null;
        }
        // Type a: departments of userinfoSort 2 whose parent is the hard-coded code, returned
        // straight from the service with the other request filters applied.
        if ("a".equals(param.get("departType").toString())){
            //集团下国家
            param.remove("departType");
            param.put("departPcode", "33b4dfb03b484b6b8ab8dee0d9565031");
            param.put("userinfoSort", "2");
            return  orgDepartService.queryDepartPage(param);

        }else {
            //集团下国家下 片区
            param.remove("departPcode");
            // Any other type: all userinfoSort 5 departments matching the request, with any client
            // departPcode dropped, each then checked for ancestry.
            param.remove("departType");
            param.put("userinfoSort", "5");
        }
        SupQueryResult<OrgDepartReDomain> supQueryResult = orgDepartService.queryDepartPage(param);
        if (null == supQueryResult || ListUtil.isEmpty(supQueryResult.getList())){
            logger.error(CODE +".queryDeparByToStr", "supQueryResult is null");
            return null;
        }
        OrgDepartReDomain orgDepartReDomain = new OrgDepartReDomain();
        SupQueryResult<OrgDepartReDomain> supQueryResult1 = new SupQueryResult<>();
        List<OrgDepartReDomain> list = new ArrayList<>();
        for (OrgDepartReDomain departReDomain:supQueryResult.getList()){
            // userinfoSort is dropped so the ancestry query below is not limited to userinfoSort 5
            // rows.
            param.remove("userinfoSort");
            // Parent, then grandparent, are fetched by code; a missing one skips the row.
            orgDepartReDomain  =  orgDepartService.getDepartByCode(getTenantCode(request),departReDomain.getDepartPcode());
            if (null == orgDepartReDomain){
                logger.error(CODE +".queryDeparByToStr", "orgDepartReDomain is null");
                continue;
            }
            orgDepartReDomain = orgDepartService.getDepartByCode(getTenantCode(request),orgDepartReDomain.getDepartPcode());
            if (null == orgDepartReDomain){
                logger.error(CODE +".queryDeparByToStr", "orgDepartReDomain is null");
                continue;
            }

            // The row is kept when the grandparent's parent is itself a department directly under
            // the hard-coded code. Example: P5 under P4 under P3, P3's parent P2, and P2's parent
            // that code, so P5 is kept.
            param.put("departPcode", "33b4dfb03b484b6b8ab8dee0d9565031");
            param.put("departCode", orgDepartReDomain.getDepartPcode());
            SupQueryResult<OrgDepartReDomain> departReDomainSupQueryResult = orgDepartService.queryDepartPage(param);
            if (null == departReDomainSupQueryResult || ListUtil.isEmpty(departReDomainSupQueryResult.getList())){
                logger.error(CODE +".queryDeparByToStr", "orgDepartReDomain is null");
                continue;
            }else{
                list.add(departReDomain);
            }
        }
        // A new result object holds only the kept list; the service's paging fields are not
        // carried over.
        supQueryResult1.setList(list);

        return supQueryResult1;
    }

    /**
     *  查询部门员工关系
     */
    @RequestMapping(value = "queryDepartempInfo.json",name = "查询部门员工关系")
    @ResponseBody
    public SupQueryResult<OrgDepartempReDomain> queryDepartempInfo(HttpServletRequest request){
        // Lists departemp rows for the caller's appmangeIcode and fills each with employee details
        // and its department's BIND warehouse list, dropping rows that lack either. When
        // exportFlag is the string true it also writes and uploads an .xls file.
        Map<String, Object> paramMap = assemMapParam(request);
        UserSession userSession = getUserSession(request);
        if (null == userSession){
            logger.error(CODE+"queryDepartempInfo.userSession.null");
            return null;
        }
        // appmangeIcode from the session is added to the request's filters before the departemp
        // query.
        paramMap.put("appmangeIcode", userSession.getAppmanageIcode());
        SupQueryResult<OrgDepartempReDomain> departempResult = orgDepartService.queryDepartempPage(paramMap);
        if (null == departempResult || ListUtil.isEmpty(departempResult.getList())){
            logger.error(CODE+"queryDepartempInfo.departempResult.null",paramMap.toString());
            return null;
        }
        // Employee filters are copied only when the client sent them; the request's employeeCode
        // becomes employeeOcode for the employee search.
        Map empMap = new HashMap<>();
       if (paramMap.containsKey("phoneStatus")){
            empMap.put("phoneStatus",paramMap.get("phoneStatus"));
        }
        if (paramMap.containsKey("employeePhone")){
            empMap.put("employeePhone",paramMap.get("employeePhone"));
        }
        if (paramMap.containsKey("employeeShortcode")){
            empMap.put("employeeShortcode",paramMap.get("employeeShortcode"));
        }
        if (paramMap.containsKey("employeeShortname")){
            empMap.put("employeeShortname",paramMap.get("employeeShortname"));
        }
        if (paramMap.containsKey("employeeName")){
            empMap.put("employeeName",paramMap.get("employeeName"));
        }
        if (paramMap.containsKey("employeeCode")){
            empMap.put("employeeOcode",paramMap.get("employeeCode"));
        }
        if (paramMap.containsKey("dataState")){
            empMap.put("dataState",paramMap.get("dataState"));
        }

        // The employee search always asks for page 1 with the request's rows value.
        empMap.put("page",1);
        empMap.put("rows",paramMap.get("rows"));

        List<OrgDepartempReDomain> resultList = new ArrayList<>();
        OrgDepartempReDomain orgDepartempReDomain = null;
        for (int i = 0 ; i < departempResult.getList().size() ; i++){
            orgDepartempReDomain = departempResult.getList().get(i);
            // A client employeeCode is used for every row; without one, each row searches by its
            // own employeeCode.
            if (paramMap.containsKey("employeeCode")){
                empMap.put("employeeCode",paramMap.get("employeeCode"));
            }else {
                empMap.put("employeeCode",orgDepartempReDomain.getEmployeeCode());
            }
            empMap.put("fuzzy",true);
            empMap.put("tenantCode",orgDepartempReDomain.getTenantCode());
            logger.error(CODE+".orgDepartempReDomain.empMap",empMap.toString());
            SupQueryResult<OrgEmployeeReDomain> supQueryResult = orgEmployeeService.queryEmployeePage(empMap);
            if (null == supQueryResult || ListUtil.isEmpty(supQueryResult.getList())){
                logger.error(CODE+"queryDepartempInfo.supQueryResult.null",empMap.toString()+"=="+orgDepartempReDomain.getDepartempCode());
                continue;
            }
            // The row's employeeCode is replaced by the employee's employeeOcode, so the export's
            // DMS column shows that code.
            OrgEmployeeReDomain orgEmployeeReDomain = supQueryResult.getList().get(0);
            orgDepartempReDomain.setEmployeeCode(orgEmployeeReDomain.getEmployeeOcode());
            orgDepartempReDomain.setEmployeeShortcode(orgEmployeeReDomain.getEmployeeShortcode());
            orgDepartempReDomain.setEmployeeShortname(orgEmployeeReDomain.getEmployeeShortname());
            orgDepartempReDomain.setEmployeePhone(orgEmployeeReDomain.getEmployeePhone());
            Map userWhMap = new HashMap<>();
            userWhMap.put("tenantCode",orgDepartempReDomain.getTenantCode());
            userWhMap.put("departCode",orgDepartempReDomain.getDepartCode());
            userWhMap.put("userwhNumtype","BIND");
            // Warehouse bindings are looked up by department, not by employee; a department
            // without BIND entries drops the row.
            SupQueryResult<WhUserwhReDomain> whSupQueryResult =orgEmployeeService.queryWaUserWhInfo(userWhMap);
            if (null == whSupQueryResult || ListUtil.isEmpty(whSupQueryResult.getList())){
                logger.error(CODE+"queryDepartempInfo.whSupQueryResult.null",userWhMap.toString());
               continue;
            }
            orgDepartempReDomain.setWhUserWhReDomainList(whSupQueryResult.getList());
            resultList.add(orgDepartempReDomain);
        }
        // Both list and rows are replaced with the kept rows; the service's other result fields
        // stay as returned.
        departempResult.setList(resultList);
        departempResult.setRows(resultList);
        // exportFlag must equal the String true; a Boolean value would not match. The export uses
        // the kept rows and the same result is returned either way.
        if (paramMap.get("exportFlag") != null && paramMap.get("exportFlag").equals("true")){
            List<OrgDepartempReDomain> departList = departempResult.getList();
            // Adds the phoneStatus and stateStr labels that the head map refers to before the rows
            // become maps.
            makeChangeDomain(departList);
            Map infoMap = new HashMap<>();
            infoMap.put("fileName", "DSR列表");
            infoMap.put("userCode", userSession.getUserCode());
            infoMap.put("headMap", buildHeadMap());
            // Rows pass through JSON so each becomes a map keyed by field name, which is what
            // exportExcel reads by dataName.
            String str = JsonUtil.buildNormalBinder().toJson(departList);
            List<Map<String,Object>> jsonToList = JsonUtil.buildNormalBinder().getJsonToListByMap(str, Object.class);
            logger.error(CODE+".queryUserinfoByContract.jsonToList",jsonToList.size());
            exportExcel(request, paramMap, infoMap, jsonToList);
            return departempResult;
        }
        return departempResult;
    }

    /**
     * DSR列表
     * @param request
     * @return
     */
    @RequestMapping(value = "queryOrgEmployeeInfo.json",name = "DSR列表")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryOrgEmployeeInfo(HttpServletRequest request){
        // Lists employees for the caller's appmangeIcode, adds each one's first department and
        // that department's BIND warehouse list, and exports when exportFlag is the string true.
        // Unlike queryDepartempInfo, employees lacking a link or warehouse entries stay in the
        // result without those fields.
        Map<String, Object> paramMap = assemMapParam(request);
        UserSession userSession = getUserSession(request);
        if (null == userSession){
            logger.error(CODE+"queryDepartempInfo.userSession.null");
            return null;
        }
        paramMap.put("appmangeIcode", userSession.getAppmanageIcode());
        SupQueryResult<OrgEmployeeReDomain> supQueryResult = orgEmployeeService.queryEmployeePage(paramMap);
        if (null == supQueryResult || ListUtil.isEmpty(supQueryResult.getList())){
            logger.error(CODE+"queryDepartempInfo.supQueryResult.null",paramMap.toString());
            return null;
        }
        List<OrgDepartempReDomain> resultList = new ArrayList<>();
        OrgEmployeeReDomain orgEmployeeReDomain = null;
        // One map is reused across the loop; tenantCode and employeeCode are overwritten for each
        // employee.
        Map<String , Object> depTemMap = new HashMap<>();
        for (int i = 0 ; i < supQueryResult.getList().size() ; i++){
            orgEmployeeReDomain = supQueryResult.getList().get(i);
            depTemMap.put("tenantCode",orgEmployeeReDomain.getTenantCode());
            depTemMap.put("employeeCode",orgEmployeeReDomain.getEmployeeCode());
            SupQueryResult<OrgDepartempReDomain> departempResult = orgDepartService.queryDepartempPage(depTemMap);
            if (null == departempResult || ListUtil.isEmpty(departempResult.getList())){
                logger.error(CODE+"queryDepartempInfo.departempResult.null",depTemMap.toString());
                continue;
            }
            // Only the first link is used when an employee belongs to several departments.
            orgEmployeeReDomain.setDepartCode(departempResult.getList().get(0).getDepartCode());
            orgEmployeeReDomain.setDepartName(departempResult.getList().get(0).getDepartName());
            Map userWhMap = new HashMap<>();
            userWhMap.put("tenantCode",orgEmployeeReDomain.getTenantCode());
            userWhMap.put("departCode",orgEmployeeReDomain.getDepartCode());
            userWhMap.put("userwhNumtype","BIND");
            SupQueryResult<WhUserwhReDomain> whSupQueryResult =orgEmployeeService.queryWaUserWhInfo(userWhMap);
            if (null == whSupQueryResult || ListUtil.isEmpty(whSupQueryResult.getList())){
                logger.error(CODE+"queryDepartempInfo.whSupQueryResult.null",userWhMap.toString());
                continue;
            }
            orgEmployeeReDomain.setWhUserWhReDomainList(whSupQueryResult.getList());
        }
        // The export runs over the whole page of employees, including those left without
        // department or warehouse data.
        if (paramMap.get("exportFlag") != null && paramMap.get("exportFlag").equals("true")){
            List<OrgEmployeeReDomain> empList = supQueryResult.getList();
            makeChangeDomainEmp(empList);
            Map infoMap = new HashMap<>();
            infoMap.put("fileName", "DSR列表");
            infoMap.put("userCode", userSession.getUserCode());
            infoMap.put("headMap", buildHeadMap());
            String str = JsonUtil.buildNormalBinder().toJson(empList);
            List<Map<String,Object>> jsonToList = JsonUtil.buildNormalBinder().getJsonToListByMap(str, Object.class);
            logger.error(CODE+".queryUserinfoByContract.jsonToList",jsonToList.size());
            exportExcel(request, paramMap, infoMap, jsonToList);
            return supQueryResult;
        }
        return supQueryResult;
    }






    /**
     * Labels rows for export: phoneStatus 否 for an empty phone, else 是; stateStr 停用 for dataState
     * -1, 启用 for 0, and left unset for any other value.
     */
    public void makeChangeDomain(List<OrgDepartempReDomain> orgDepartempReDomainList){
        for (OrgDepartempReDomain orgDepartempReDomain : orgDepartempReDomainList){
            if (StringUtils.isEmpty(orgDepartempReDomain.getEmployeePhone())){
                orgDepartempReDomain.setPhoneStatus("否");
            }else{
                orgDepartempReDomain.setPhoneStatus("是");
            }
            if (orgDepartempReDomain.getDataState()==-1){
                orgDepartempReDomain.setStateStr("停用");
            }else if (orgDepartempReDomain.getDataState()==0){
                orgDepartempReDomain.setStateStr("启用");
            }
        }
    }


    /**
     * Same labelling as makeChangeDomain, applied to employee rows.
     */
    public void makeChangeDomainEmp(List<OrgEmployeeReDomain> orgEmployeeReDomains){
        for (OrgEmployeeReDomain orgEmployeeReDomain : orgEmployeeReDomains){
            if (StringUtils.isEmpty(orgEmployeeReDomain.getEmployeePhone())){
                orgEmployeeReDomain.setPhoneStatus("否");
            }else{
                orgEmployeeReDomain.setPhoneStatus("是");
            }
            if (orgEmployeeReDomain.getDataState()==-1){
                orgEmployeeReDomain.setStateStr("停用");
            }else if (orgEmployeeReDomain.getDataState()==0){
                orgEmployeeReDomain.setStateStr("启用");
            }
        }
    }




    /**
     * 导出表头：显示名称与数据字段
     */
    public List<Map<String , Object>> buildHeadMap(){
        // Nine columns in list order; showName is the header text and dataName the key read from
        // each row map, so a key missing from a row gives an empty cell.
        List<Map<String , Object>> mapList = new ArrayList<Map<String , Object>>();
        Map<String , Object> paramMap = new HashMap<String , Object>();
        paramMap.put("showName","DSR名称");
        paramMap.put("dataName","employeeName");
        mapList.add(paramMap);

        paramMap = new HashMap<String , Object>();
        paramMap.put("showName","DMS编码");
        paramMap.put("dataName","employeeCode");
        mapList.add(paramMap);

        paramMap = new HashMap<String , Object>();
        paramMap.put("showName","DSR电话");
        paramMap.put("dataName","employeePhone");
        mapList.add(paramMap);

        paramMap = new HashMap<String , Object>();
        paramMap.put("showName","DSR类型");
        paramMap.put("dataName","employeeShortcode");
        mapList.add(paramMap);

        paramMap = new HashMap<String , Object>();
        paramMap.put("showName","电话维护状态");
        paramMap.put("dataName","phoneStatus");
        mapList.add(paramMap);

        paramMap = new HashMap<String , Object>();
        paramMap.put("showName","所属经营部编码");
        paramMap.put("dataName","departCode");
        mapList.add(paramMap);

        paramMap = new HashMap<String , Object>();
        paramMap.put("showName","所属经营部名称");
        paramMap.put("dataName","departName");
        mapList.add(paramMap);

        paramMap = new HashMap<String , Object>();
        paramMap.put("showName","创建时间");
        paramMap.put("dataName","gmtCreate");
        mapList.add(paramMap);

        paramMap = new HashMap<String , Object>();
        paramMap.put("showName","状态");
        paramMap.put("dataName","stateStr");
        mapList.add(paramMap);


        return mapList;
    }

    /**
     * Builds an .xls sheet from the head list and row maps, writes it to a temp file, reads it
     * back and hands the bytes to saveExcel. Every failure is logged and ends the call silently,
     * so callers learn nothing of the outcome.
     */
    public void exportExcel(HttpServletRequest request , Map<String , Object> paramMap , Map<String , Object> infoMap , List<Map<String , Object>> fromDataList){
        logger.error("paramMap-_=+is",paramMap);
        // An empty paramMap or infoMap stops the export; so does a missing userCode below.
        if(MapUtil.isEmpty(paramMap) || MapUtil.isEmpty(infoMap)){
            logger.error("SpringmvnNewController.exportComExcel","param is null");
            return;
        }
        // tenantCode is taken from the request parameters; when it is absent, saveExcel skips the
        // upload.
        String tenantCode = MapUtils.getString(paramMap,"tenantCode");

        if(null == infoMap.get("userCode")){
            logger.error("SpringmvnNewController.exportComExcel","userCode is null");
            return;
        }

        String userCode =(String)infoMap.get("userCode");

        // The file and sheet name start with the current date as yyyyMMdd, a dash and infoMap's
        // fileName, giving yyyyMMdd-DSR列表 for the DSR exports.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long timeMillis = System.currentTimeMillis();
        String formatData = sdf.format(timeMillis);
        String fileName = null == infoMap.get("fileName") ? "" : (String)infoMap.get("fileName") ;
        fileName = formatData + "-"+ fileName;

        ArrayList<String> excelHeader = new ArrayList<String>();
        Object headMap = infoMap.get("headMap");
        if(null == headMap ){
            logger.error("SpringmvnNewController.exportComExcel.headMap", " =:= " +infoMap);
            return;
        }
        // headMap is round-tripped through JSON to become List<Map<String,Object>>; each entry
        // must have showName and dataName, or toString throws.
        List<Map<String , Object>> headMapList = JsonUtil.buildNormalBinder().getJsonToListByMap(JsonUtil.buildNormalBinder().toJson(headMap), Object.class);
        if(ListUtil.isEmpty(headMapList)){
            logger.error("SpringmvnNewController.exportComExcel.headMapList", " is null " +JsonUtil.buildNormalBinder().toJson(headMap));
            return;
        }
        for (Map<String, Object> map : headMapList) {
            String showName =  map.get("showName").toString();
            excelHeader.add(showName);
        }

        String [] headers = excelHeader.toArray(new String[excelHeader.size()]);

        // 初始化Excel
        HSSFWorkbook workbook = new HSSFWorkbook();
        // 初始化Excel_SHEET
        HSSFSheet sheet = workbook.createSheet(fileName);
        // 初始化Excel_SHEET_ROW
        HSSFRow row = sheet.createRow(0);
        // 设置Excel表头
        for (short i = 0; i < headers.length; i++) {
            // Header row 0 gets one bold 10-point cell per header, and a new style and font are
            // made for each cell.
            HSSFCell cell = row.createCell(i);
            HSSFRichTextString text = new HSSFRichTextString(headers[i]);
            cell.setCellValue(text);

            HSSFCellStyle setBorder = workbook.createCellStyle();
            HSSFFont font= workbook.createFont();
            font.setFontName("仿宋_GB2312");
            font.setFontHeightInPoints((short)10);//设置字体大小
            font.setBold(true);//设置字体样式为blod(加粗)
            setBorder.setFont(font);
            cell.setCellStyle(setBorder);

        }

        // 设置Excel表数据
        List<Object[]> dataList = new ArrayList<Object[]>();
        Object[] array = null;
        ArrayList<String> data = null;
        // Each row map yields one string per head entry, in head order; a missing key, a null or
        // the text null all become an empty cell. Example: employeeName A and employeePhone null
        // give A then an empty cell.
        for (Map<String, Object> map : fromDataList) {
            data = new ArrayList<String>();
            for (Map<String, Object> map1 : headMapList) {
                String beanName = map1.get("dataName").toString();
                String  value = "";
                if(StringUtils.isNotBlank(beanName)){
                    value =   null == map.get(beanName)? "" : String.valueOf(map.get(beanName));
                    if("null".equals(value)) value= "" ;
                }
                data.add(value);
            }
            array = data.toArray(new String[data.size()]);
            dataList.add(array);
        }
        try {
            // ExportExcelUtlis fills the data rows below the header; an exception here ends the
            // call before any file is written.
            ExportExcelUtlis.exportExcel(sheet, row, headers, dataList, "yyyy-MM-dd HH:mm:ss",0);
        } catch (Exception e) {
            logger.error("SpringmvnNewController.exportComExcel.exportExcel", e);
            return;
        }

        String fileType = "xls";
        StringBuilder sb = new StringBuilder();
        // The temp file sits two levels above the webapp root in temp, named
        // fileName-userCode.xls, such as yyyyMMdd-DSR列表-u1.xls; a second export on the same day by
        // the same user writes over it.
        sb.append(request.getSession().getServletContext().getRealPath("/")).append("../../temp/").append(fileName).append("-").append(userCode).append(".").append(fileType);
        String tempPath = sb.toString();
        if(StringUtils.isBlank(tempPath)){
            logger.error("SpringmvnNewController.exportComExcel.tempPath",tempPath);
            return;
        }

        OutputStream outputStream = null;
        try {
            // The stream is closed in finally whether or not the write succeeded; errors from
            // close are ignored.
            outputStream = new FileOutputStream(tempPath);
            workbook.write(outputStream);
            outputStream.flush();
        } catch (IOException ioe) {
            logger.error("SpringmvnNewController.exportComExcel.close", ioe);
            return;
        } finally{
            if(null != outputStream){
                try{
                    outputStream.close();
                }catch(IOException ioe){}
            }
        }

        //读取临时文件并保存到文件服务
        byte[] bytes = null;
        try {
            // The file is read back from disk to get the bytes for upload.
            bytes = ExportExcelUtlis.InputStreamByteArray(tempPath);
        } catch (Exception e) {
            logger.error("SpringmvnNewController.exportComExcel.InputStreamByteArray","Exception");
            return;
        }

        // The upload runs only after every earlier step succeeded.
        saveExcel(bytes,fileName,userCode,fileType,tenantCode);
        return;
    }

    /**
     * Wraps the bytes for the file service: raw bytes on FmFileReDomainBean and Base64-encoded
     * bytes on FileBean, both under fileName, with fileSort FILE_11. Bytes, fileName and
     * tenantCode must be present or the upload is skipped.
     */
    public void saveExcel(byte[] bytes,String fileName , String userCode,String fileType, String tenantCode ){
        if(null == bytes || bytes.length <1 || StringUtils.isBlank(fileName) || StringUtils.isBlank(tenantCode)){
            logger.error("SpringmvnNewController.exportComExcel.saveExcel",bytes.length +"-" +fileName+ "-" +userCode+"--"+fileType+"-"+tenantCode);
            return;
        }

        FmFileReDomainBean fmFileReDomainBean = new FmFileReDomainBean();
        fmFileReDomainBean.setFileName(fileName);
        fmFileReDomainBean.setFileOwner(userCode);
        fmFileReDomainBean.setFileType("0");
        fmFileReDomainBean.setFileContext(bytes);

        FileBean fileBean = new FileBean();
        fileBean.setBytes(Base64.encodeBase64(bytes));
        fileBean.setFileType(fileType);
        fileBean.setOriginalFilename(fileName);
        fileBean.setSize(1L);
        fmFileReDomainBean = saveFile(fileBean, tenantCode, "FILE_11",  fmFileReDomainBean);
    }

    /**
     * Posts one FileBean and the file domain to fm.file.saveFile through htmlIBaseService, then
     * turns the returned fileUrl into a full URL using the configured file-path prefix. Any
     * exception in the block, including one from a null reply, is logged and yields null.
     */
    private FmFileReDomainBean saveFile(FileBean fileBean, String tenantCode, String fileSort, FmFileDomainBean fmFileDomainBean) {
        if(null == fmFileDomainBean || null == fileBean ){
            logger.error("SpringmvnNewController.exportComExcel.saveFile","param is null");
            return null;
        }
        FmFileReDomainBean fmFileReDomainBean = null;
        try {
            PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("fm.file.saveFile");
            fmFileDomainBean.setFileType("0");
            // A blank fileSort falls back to FILE_02; rootPath is the tenant code followed by a
            // slash.
            fmFileDomainBean.setFileSort(StringUtils.isBlank(fileSort) ? "FILE_02" : fileSort);
            fmFileDomainBean.setTenantCode(tenantCode);
            fmFileDomainBean.setRootPath(tenantCode + "/");

            List<FileBean> fileBeanList = new ArrayList<FileBean>();
            fileBeanList.add(fileBean);
            pmap.putParamToJson("fmFileDomainBean", fmFileDomainBean);
            pmap.putParamToJson("fileBeanList", fileBeanList);

            String key = "filePath";
            String settingType = "0";

            fmFileReDomainBean = (FmFileReDomainBean) htmlIBaseService.senReObject(pmap, FmFileReDomainBean.class);
            // The prefix comes from the tenant's filePath setting, with the fixed default key's
            // setting used when the tenant's is blank.
            String httpPath = SupDisUtil.getMap("DdFalgSetting-key", tenantCode + "-" + settingType + "-" + key);
            if (StringUtils.isBlank(httpPath)) {
                httpPath = SupDisUtil.getMap("DdFalgSetting-key", "00000000-" + settingType + "-" + key);
            }
            String fileUrl = fmFileReDomainBean.getFileUrl();
            if (StringUtils.isNotBlank(fileUrl)) {
                String separator = System.getProperties().getProperty("file.separator");
                // A separator is inserted only when fileUrl does not already start with a slash or
                // backslash. Example: prefix P with a/b.xls on a system using / gives P/a/b.xls;
                // with /a/b.xls it also gives P/a/b.xls.
                if (fileUrl.startsWith("/") || fileUrl.startsWith("\\")) {
                    separator = "";
                }
                fmFileReDomainBean.setFileUrl(httpPath + separator + fileUrl);
            }
            // rootPath keeps the unprefixed fileUrl, read before the prefix was added.
            fmFileReDomainBean.setRootPath(fileUrl);
        } catch (Exception e) {
            logger.error("SpringmvnNewController.exportComExcel.saveFile", "Exception",e);
            return null;
        }
        return fmFileReDomainBean;
    }

    /**
     * Same steps as exportExcel, except that each data row also logs the whole input list; it ends
     * in saveExceles.
     */
    public void exportExceles(HttpServletRequest request , Map<String , Object> paramMap , Map<String , Object> infoMap , List<Map<String , Object>> fromDataList){
        logger.error("paramMap-_=+is",paramMap);
        if(MapUtil.isEmpty(paramMap) || MapUtil.isEmpty(infoMap)){
            logger.error("SpringmvnNewController.exportComExcel","param is null");
            return;
        }
        String tenantCode = MapUtils.getString(paramMap,"tenantCode");

        if(null == infoMap.get("userCode")){
            logger.error("SpringmvnNewController.exportComExcel","userCode is null");
            return;
        }

        String userCode =(String)infoMap.get("userCode");

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
        long timeMillis = System.currentTimeMillis();
        String formatData = sdf.format(timeMillis);
        String fileName = null == infoMap.get("fileName") ? "" : (String)infoMap.get("fileName") ;
        fileName = formatData + "-"+ fileName;

        ArrayList<String> excelHeader = new ArrayList<String>();
        Object headMap = infoMap.get("headMap");
        if(null == headMap ){
            logger.error("SpringmvnNewController.exportComExcel.headMap", " =:= " +infoMap);
            return;
        }
        List<Map<String , Object>> headMapList = JsonUtil.buildNormalBinder().getJsonToListByMap(JsonUtil.buildNormalBinder().toJson(headMap), Object.class);
        if(ListUtil.isEmpty(headMapList)){
            logger.error("SpringmvnNewController.exportComExcel.headMapList", " is null " +JsonUtil.buildNormalBinder().toJson(headMap));
            return;
        }
        for (Map<String, Object> map : headMapList) {
            String showName =  map.get("showName").toString();
            excelHeader.add(showName);
        }

        String [] headers = excelHeader.toArray(new String[excelHeader.size()]);

        // 初始化Excel
        HSSFWorkbook workbook = new HSSFWorkbook();
        // 初始化Excel_SHEET
        HSSFSheet sheet = workbook.createSheet(fileName);
        // 初始化Excel_SHEET_ROW
        HSSFRow row = sheet.createRow(0);
        // 设置Excel表头
        for (short i = 0; i < headers.length; i++) {
            HSSFCell cell = row.createCell(i);
            HSSFRichTextString text = new HSSFRichTextString(headers[i]);
            cell.setCellValue(text);

            HSSFCellStyle setBorder = workbook.createCellStyle();
            HSSFFont font= workbook.createFont();
            font.setFontName("仿宋_GB2312");
            font.setFontHeightInPoints((short)10);//设置字体大小
            font.setBold(true);//设置字体样式为blod(加粗)
            setBorder.setFont(font);
            cell.setCellStyle(setBorder);

        }

        // 设置Excel表数据
        List<Object[]> dataList = new ArrayList<Object[]>();
        Object[] array = null;
        ArrayList<String> data = null;
        for (Map<String, Object> map : fromDataList) {
            // Logs the full fromDataList once per row, so n rows log it n times.
            logger.error("fromDataList IS-->",fromDataList);
            data = new ArrayList<String>();
            for (Map<String, Object> map1 : headMapList) {
                String beanName = map1.get("dataName").toString();
                String  value = "";
                if(StringUtils.isNotBlank(beanName)){
                    value =   null == map.get(beanName)? "" : String.valueOf(map.get(beanName));
                    if("null".equals(value)) value= "" ;
                }
                data.add(value);
            }
            array = data.toArray(new String[data.size()]);
            dataList.add(array);
        }
        try {
            ExportExcelUtlis.exportExcel(sheet, row, headers, dataList, "yyyy-MM-dd HH:mm:ss",0);
        } catch (Exception e) {
            logger.error("SpringmvnNewController.exportComExcel.exportExcel", e);
            return;
        }

        String fileType = "xls";
        StringBuilder sb = new StringBuilder();
        sb.append(request.getSession().getServletContext().getRealPath("/")).append("../../temp/").append(fileName).append("-").append(userCode).append(".").append(fileType);
        String tempPath = sb.toString();
        if(StringUtils.isBlank(tempPath)){
            logger.error("SpringmvnNewController.exportComExcel.tempPath",tempPath);
            return;
        }

        OutputStream outputStream = null;
        try {
            outputStream = new FileOutputStream(tempPath);
            workbook.write(outputStream);
            outputStream.flush();
        } catch (IOException ioe) {
            logger.error("SpringmvnNewController.exportComExcel.close", ioe);
            return;
        } finally{
            if(null != outputStream){
                try{
                    outputStream.close();
                }catch(IOException ioe){}
            }
        }

        //读取临时文件并保存到文件服务
        byte[] bytes = null;
        try {
            bytes = ExportExcelUtlis.InputStreamByteArray(tempPath);
        } catch (Exception e) {
            logger.error("SpringmvnNewController.exportComExcel.InputStreamByteArray","Exception");
            return;
        }

        saveExceles(bytes,fileName,userCode,fileType,tenantCode);
        return;
    }

    /**
     * Same checks and wrapping as saveExcel, but the upload goes through saveFilees.
     */
    public void saveExceles(byte[] bytes,String fileName , String userCode,String fileType, String tenantCode ){
        if(null == bytes || bytes.length <1 || StringUtils.isBlank(fileName) || StringUtils.isBlank(tenantCode)){
            logger.error("SpringmvnNewController.exportComExcel.saveExcel",bytes.length +"-" +fileName+ "-" +userCode+"--"+fileType+"-"+tenantCode);
            return;
        }

        FmFileReDomainBean fmFileReDomainBean = new FmFileReDomainBean();
        fmFileReDomainBean.setFileName(fileName);
        fmFileReDomainBean.setFileOwner(userCode);
        fmFileReDomainBean.setFileType("0");
        fmFileReDomainBean.setFileContext(bytes);

        FileBean fileBean = new FileBean();
        fileBean.setBytes(Base64.encodeBase64(bytes));
        fileBean.setFileType(fileType);
        fileBean.setOriginalFilename(fileName);
        fileBean.setSize(1L);
        fmFileReDomainBean = saveFilees(fileBean, tenantCode, "FILE_11",  fmFileReDomainBean);
    }

    /**
     * Same as saveFile, including the URL prefixing, the rootPath rewrite and the null result on
     * any exception.
     */
    private FmFileReDomainBean saveFilees(FileBean fileBean, String tenantCode, String fileSort, FmFileDomainBean fmFileDomainBean) {
        if(null == fmFileDomainBean || null == fileBean ){
            logger.error("SpringmvnNewController.exportComExcel.saveFile","param is null");
            return null;
        }
        FmFileReDomainBean fmFileReDomainBean = null;
        try {
            PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("fm.file.saveFile");
            fmFileDomainBean.setFileType("0");
            fmFileDomainBean.setFileSort(StringUtils.isBlank(fileSort) ? "FILE_02" : fileSort);
            fmFileDomainBean.setTenantCode(tenantCode);
            fmFileDomainBean.setRootPath(tenantCode + "/");

            List<FileBean> fileBeanList = new ArrayList<FileBean>();
            fileBeanList.add(fileBean);
            pmap.putParamToJson("fmFileDomainBean", fmFileDomainBean);
            pmap.putParamToJson("fileBeanList", fileBeanList);

            String key = "filePath";
            String settingType = "0";

            fmFileReDomainBean = (FmFileReDomainBean) htmlIBaseService.senReObject(pmap, FmFileReDomainBean.class);
            String httpPath = SupDisUtil.getMap("DdFalgSetting-key", tenantCode + "-" + settingType + "-" + key);
            if (StringUtils.isBlank(httpPath)) {
                httpPath = SupDisUtil.getMap("DdFalgSetting-key", "00000000-" + settingType + "-" + key);
            }
            String fileUrl = fmFileReDomainBean.getFileUrl();
            if (StringUtils.isNotBlank(fileUrl)) {
                String separator = System.getProperties().getProperty("file.separator");
                if (fileUrl.startsWith("/") || fileUrl.startsWith("\\")) {
                    separator = "";
                }
                fmFileReDomainBean.setFileUrl(httpPath + separator + fileUrl);
            }
            fmFileReDomainBean.setRootPath(fileUrl);
        } catch (Exception e) {
            logger.error("SpringmvnNewController.exportComExcel.saveFile", "Exception",e);
            return null;
        }
        return fmFileReDomainBean;
    }

}
