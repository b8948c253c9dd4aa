/*
 * Exposes JSON endpoints under /web/org/employee that list, fetch, create, update and delete
 * employees, and keep their department and group links in step. Most endpoints build a criteria
 * map from the request plus a tenant or company code taken from the request or session, then hand
 * it to the injected services. Create flows run in a fixed order: resolve the company and a
 * position (whose role code becomes the user's role), find or create the user account, save the
 * employee with that user's codes, then save any department or group link. Failures are mostly
 * returned as error beans rather than thrown, and batch endpoints return the rows that failed.
 */
package cn.com.qj.bff.controller.org;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.dd.DdFalgSettingReDomain;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;
import cn.com.qj.bff.domain.org.OrgDepartReDomain;
import cn.com.qj.bff.domain.org.OrgDepartempReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.org.OrgGroupempReDomain;
import cn.com.qj.bff.domain.org.OrgPositionReDomain;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.domain.wh.WhUserwhReDomain;
import cn.com.qj.bff.service.dd.DdFalgSettingService;
import cn.com.qj.bff.service.org.OrgCompanyService;
import cn.com.qj.bff.service.org.OrgDepartService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.org.OrgGroupService;
import cn.com.qj.bff.service.org.OrgPositionService;
import cn.com.qj.bff.service.um.UmUserinfoQuaService;
import cn.com.qj.bff.service.um.UserBaseService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.service.vd.VdFaccountOuterService;
import cn.com.qj.bff.springmvc.SpringmvcController;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;
import cn.com.qj.bff.domain.org.OrgDepartempDomain;
import cn.com.qj.bff.domain.um.UmUserDomainBean;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import java.util.UUID;
import cn.com.qj.bff.domain.org.OrgGroupReDomain;
import cn.com.qj.bff.domain.org.OrgGroupempDomain;
import cn.com.qj.bff.domain.vd.VdFaccountOuterDomain;
import javax.servlet.http.HttpServletResponse;
import cn.com.qj.bff.domain.org.OrgDepartDomain;
import cn.com.qj.bff.domain.org.OrgGroupDomain;

/**
 * One shared instance serves all requests. Its fields are injected services and two constant
 * strings, so no request data is kept on the object between calls.
 */
@Controller
@RequestMapping(value = "/web/org/employee", name = "员工服务")
public class orgEmployeeCon extends SpringmvcController {
    /**
     * Prefix for log keys, so entries read like "org.employee.con.saveEmployee".
     */
    private static String CODE = "org.employee.con";

    /**
     * All services are field-injected by Spring, so each endpoint relies on the container having
     * filled them before the first request.
     */
    @Autowired
    private OrgEmployeeService orgEmployeeService;
    @Autowired
    private OrgCompanyService orgCompanyService;
    @Autowired
    private UserService userService;
    @Autowired
    private OrgDepartService orgDepartService;
    @Autowired
    private OrgGroupService orgGroupService;
    @Autowired
    private OrgPositionService orgPositionService;

    /**
     * Read by saveEmployee and the two link-replacement helpers to find the default position name
     * for a flag-setting type (company, department or group).
     */
    @Autowired
    private DdFalgSettingService ddFalgSettingService;
    @Autowired
    private UserBaseService userBaseService;
    @Autowired
    private UmUserinfoQuaService umUserinfoQuaService;
    /**
     * Used only by updateEmployee, to rename the outer accounts whose merchantCode is the
     * employee's userinfoCode.
     */
    @Autowired
    private VdFaccountOuterService vdFaccountOuterService;

    /**
     * Supplies the context name that the base controller asks for.
     */
    @Override
    protected String getContext() {
        return "employee";
    }

    @RequestMapping(value = "queryEmployeePage.json", name = "查询员工服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryEmployeePage(HttpServletRequest request) {
        // Adds the sort, fuzzy-match and employeePhoneNot flags to whatever criteria the request
        // sent; the map then goes through the shared query, which also attaches departments and
        // warehouse bindings unless export or notDepartFlag says otherwise.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("employeePhoneNot", "true");
        }
        return queryEmployeePageByCommon(request, param);
    }

    /**
     * Company-side list. The company is forced from the session, and a departCode or groupCode
     * filter is turned into an explicit list of employee codes before the shared query runs.
     */
    @RequestMapping(value = "queryEmployeePageGS.json", name = "查询员工服务分页列表-公司端")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageGS(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("employeePhoneNot", "true");
        }
        UserSession userSession = getUserSession(request);
        if (null != userSession) {
            // The session's userPcode replaces any companyCode the client sent, so this list stays
            // inside the logged-in company.
            param.put("companyCode", userSession.getUserPcode());
        }
        // Converts a department filter into employee codes. If the department has members E1 and
        // E2, the criteria gain employeeCode "E1,E2". An absent or empty membership page ends the
        // call with null rather than an empty page.
        if (null != param.get("departCode")) {
            // The whole criteria map is passed, so paging and filter keys from the request also
            // reach the membership lookup.
            SupQueryResult<OrgDepartempReDomain> orgDepartempReDomainSupQuery = orgDepartService.queryDepartempPage(param);
            if (null == orgDepartempReDomainSupQuery || ListUtil.isEmpty(orgDepartempReDomainSupQuery.getList())) {
                return null;
            }
            StringBuilder employeeCodeStr = new StringBuilder();
            for (OrgDepartempReDomain orgDepartemp : orgDepartempReDomainSupQuery.getList()) {
                employeeCodeStr.append(orgDepartemp.getEmployeeCode() + ",");
            }
            // Drops the trailing comma the loop appends after the last code: "E1,E2," becomes
            // "E1,E2".
            String str = employeeCodeStr.substring(0, employeeCodeStr.length() - 1);
            if (StringUtils.isNotBlank(str)) {
                param.put("employeeCode", str);
            }
        }
        // Same conversion for a group filter. When both departCode and groupCode are sent, this
        // put replaces the department's code list, so the group members win.
        if (null != param.get("groupCode")) {
            SupQueryResult<OrgGroupempReDomain> orgGroupempReDomainSupQuery = orgGroupService.queryGroupempPage(param);
            if (null == orgGroupempReDomainSupQuery || ListUtil.isEmpty(orgGroupempReDomainSupQuery.getList())) {
                return null;
            }
            StringBuilder employeeCodeStr = new StringBuilder();
            for (OrgGroupempReDomain orgGroupemp : orgGroupempReDomainSupQuery.getList()) {
                employeeCodeStr.append(orgGroupemp.getEmployeeCode() + ",");
            }
            String str = employeeCodeStr.substring(0, employeeCodeStr.length() - 1);
            if (StringUtils.isNotBlank(str)) {
                param.put("employeeCode", str);
            }
        }

        return queryEmployeePageByCommon(request, param);
    }

    /**
     * Lists employees of the logged-in user's company without the department enrichment. It throws
     * when there is no session or the session has no userPcode, and throws again when no company
     * can be found.
     */
    @RequestMapping(value = "queryEmployeePageByUser.json", name = "查询员工服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByUser(HttpServletRequest request) throws Exception {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        UserSession userSession = getUserSession(request);
        if (null == userSession || StringUtils.isBlank(userSession.getUserPcode())) {
            throw new Exception("登录用户信息异常");
        }
        // A company code stored in the session is used directly. Otherwise the company whose
        // userinfoCode equals the user's pcode is looked up, and the first row decides.
        if (StringUtils.isNotBlank(userSession.getCompanyCode())) {
            param.put("companyCode", userSession.getCompanyCode());

        } else {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("tenantCode", getTenantCode(request));
            map.put("userinfoCode", userSession.getUserPcode());
            SupQueryResult<OrgCompanyReDomain> supQueryResult = orgCompanyService.queryCompanyPage(map);
            if (null == supQueryResult || !ListUtil.isNotEmpty(supQueryResult.getList())) {
                throw new Exception("公司用户信息异常");
            }
            param.put("companyCode", supQueryResult.getList().get(0).getCompanyCode());
        }
        return orgEmployeeService.queryEmployeePage(param);
    }

    /**
     * Lists the employees whose userinfoCode is the session user's pcode. It then attaches each
     * one's departments and warehouse bindings, and returns null when there are none. The
     * request-derived map above is not passed to the query.
     */
    @RequestMapping(value = "queryEmployeePageByCompany.json", name = "查询公司下员工服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByCompany(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        //获取userspi
        UserSession userSession = getUserSession(request);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tenantCode", userSession.getTenantCode());
        map.put("userinfoCode", userSession.getUserPcode());
        // Logged at error level for tracing. The map is passed as a separate logger argument after
        // the message text.
        logger.error(CODE + ".queryEmployeePageByCompany PARAM IS ", map);

        SupQueryResult<OrgEmployeeReDomain> result1 = orgEmployeeService.queryEmployeePage(map);
        if (result1 == null || ListUtil.isEmpty(result1.getList())) {
            logger.error(CODE + ".queryEmployeePageByCompany", "result1 is null");
            return null;
        }
        logger.error(CODE + ".queryEmployeePageByCompany RESULT1 IS", JsonUtil.buildNormalBinder().toJson(result1));
        // Both maps are reused across employees. Each iteration overwrites the same keys, so no
        // value carries over from one employee to the next.
        Map<String,Object> departMap = new HashMap<String, Object>();
        Map<String,Object> whUserWhMap = new HashMap<>();
        List<OrgEmployeeReDomain> list1 = result1.getList();
        for (OrgEmployeeReDomain o2 : list1) {
            departMap.put("employeeCode", o2.getEmployeeCode());
            departMap.put("tenantCode", o2.getTenantCode());
            SupQueryResult<OrgDepartempReDomain> orgDepartempReDomainSupQueryResult = orgDepartService.queryDepartempPage(departMap);

            // Employees without any department link are left as they are and stay in the result.
            if (orgDepartempReDomainSupQueryResult == null || ListUtil.isEmpty(orgDepartempReDomainSupQueryResult.getList())) {
                logger.error(CODE + ".queryEmployeePageByCompany.orgDepartempReDomainSupQueryResult IS null",departMap);
                continue;
            }

            //查员工部门信息
            if (ListUtil.isNotEmpty(orgDepartempReDomainSupQueryResult.getList())) {
                List<OrgDepartempReDomain> departempList = orgDepartempReDomainSupQueryResult.getList();
                if(null != departempList){
                    // Resolves each link's departCode to its department record, taking the first
                    // match. A code with no department is logged and skipped, so departList can
                    // hold fewer entries than there are links.
                    Map<String,Object> departmap = new HashMap<String,Object>();
                    List<OrgDepartReDomain> orgdepartList = new ArrayList<OrgDepartReDomain>();
                    for(OrgDepartempReDomain OrgDepartempReDomain1 : departempList){
                        departmap.put("departCode", OrgDepartempReDomain1.getDepartCode());
                        departmap.put("tenantCode", o2.getTenantCode());
                        List<OrgDepartReDomain> departList = orgDepartService.queryDepartPage(departmap).getList();
                        if(null != departList && departList.size() > 0){
                            OrgDepartReDomain orgDepartReDomain = departList.get(0);
                            orgdepartList.add(orgDepartReDomain);
                        }else{
                            logger.error(CODE + ".getEmployeePageByCode", "orgGroupReDomain is null");
                            continue;
                        }
                    }
                    o2.setDepartList(orgdepartList);
                }
                //获取员工仓库信息
                whUserWhMap.put("departCode",departempList.get(0).getDepartCode());
                whUserWhMap.put("userCode",o2.getUserCode());
                List<WhUserwhReDomain> whUserWhReDomains = orgEmployeeService.queryWaUserWhInfo(whUserWhMap).getList();
                if(ListUtil.isNotEmpty(whUserWhReDomains)){
                    o2.setWhUserWhList(whUserWhReDomains);
                }
            }
        }
        // The page returned is the one the service produced, with its employees changed in place.
        return result1;
    }

    private void queryAllCompanyByUser(String tenantCode, String companyCode, String companyCodes) {
        Map<String, Object> map = new HashMap<String, Object>();
        //租户编码
        map.put("tenantCode", tenantCode);
        //上级公司编码
        map.put("companyPcode", companyCode);
        //根据parentCode获取子公司
        SupQueryResult<OrgCompanyReDomain> orgQueryResult = orgCompanyService.queryCompanyPage(map);
        if (null != orgQueryResult && !ListUtil.isEmpty(orgQueryResult.getList())) {
            List<OrgCompanyReDomain> list1 = orgQueryResult.getList();
            for (OrgCompanyReDomain orgCompanyReDomain : list1) {
                if (companyCodes.contains(orgCompanyReDomain.getCompanyCode())) {
                    logger.error(CODE + "orgCompanyReDomain.getCompanyCode()", orgCompanyReDomain.getCompanyCode());
                    return;
                }
                companyCodes = companyCodes + "," + orgCompanyReDomain.getCompanyCode();
                queryAllCompanyByUser(tenantCode, orgCompanyReDomain.getCompanyCode(), companyCodes);
            }
        } else {
            return;
        }
    }

    @RequestMapping(value = "queryEmployeePageForB.json", name = "B端查询员工服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageForB(HttpServletRequest request) {
        // B-side list. It matches queryEmployeePage except that the employeePhoneNot flag is not
        // added.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return queryEmployeePageByCommon(request, param);
    }

    /**
     * 取消员工身份
     *
     * @param request
     * @param code
     * @param employeePhone
     * @param employeeId
     * @return
     */
    @RequestMapping(value = "removeDistributoRIdentity.json", name = "解除分销员身份")
    @ResponseBody
    public HtmlJsonReBean removeDistributoRIdentity(HttpServletRequest request, String code, String employeePhone, Integer employeeId) {
        // Removes the caller's own employee record after four checks in order: both inputs
        // present, phone equals the session phone, SMS code valid, and employee owned by the
        // session user.
        if (StringUtils.isBlank(code) || StringUtils.isBlank(employeePhone)) {
            logger.error(CODE + ".loginToActivate", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不全");
        }
        UserSession userSession = getUserSession(request);
        // Ties the SMS code to the logged-in user's own phone, so a code sent to another number is
        // rejected before it is checked.
        if (!employeePhone.equals(userSession.getUserPhone())){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "手机号错误");
        }
        // 验证码校验
        if (StringUtils.isNotBlank(code) && StringUtils.isNotBlank(employeePhone)) {//验证短信随机码
            // The check returns a map whose "flag" holds a Boolean. When it is false, the map's
            // "message" text becomes the error returned.
            Map<String, Object> result_code = userBaseService.checkExecuteRandomValidity("0", employeePhone, code, getProappCode(request), getTenantCode(request), false);
            boolean flag = (Boolean) result_code.get("flag");
            if (!flag) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, result_code.get("message").toString());
            }
        }
        OrgEmployeeReDomain employee = orgEmployeeService.getEmployee(employeeId);
        // An unknown id and an employee that belongs to another user give the same error.
        if(null == employee || !userSession.getUserCode().equals(employee.getUserCode())){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该雇员不存在");

        }
        // Only the employee row is deleted here. Unlike deleteEmployee, no department or group
        // links are removed and no userinfo state is changed.
        return orgEmployeeService.deleteEmployee(employeeId);
    }

    @RequestMapping(value = "queryCompanyEmployeeByApp.json", name = "小程序查询公司员工服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryCompanyEmployeeByApp(HttpServletRequest request) {
        //获取userspi
        UserSession userSession = getUserSession(request);
        //获取租户编号
        String tenantCode = userSession.getTenantCode();
        // Finds the company owned by the session user (userinfoCode equals the user's pcode). It
        // returns null when there is none, otherwise the first company's code feeds the shared
        // company query.
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tenantCode", tenantCode);
        map.put("userinfoCode", userSession.getUserPcode());
        SupQueryResult<OrgCompanyReDomain> orgQueryResult = orgCompanyService.queryCompanyPage(map);
        if (null == orgQueryResult || ListUtil.isEmpty(orgQueryResult.getList())) {
            return null;
        }
        String companyCode = orgQueryResult.getList().get(0).getCompanyCode();
        return queryCompanyEmployeeByCommon(request, companyCode);
    }

    @RequestMapping(value = "accordingRegistrantSaveEmployee.json", name = "往当前登录者这所在的公司添加员工")
    @ResponseBody
    public HtmlJsonReBean accordingRegistrantSaveEmployee(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain) {
        // Adds an employee to the logged-in user's company. When the phone already belongs to a
        // userinfo, that userinfo is promoted after the save: "emp" is appended to its quality and
        // a role is added.
        if (null == orgEmployeeDomain) {
            logger.error(CODE + ".saveEmployee", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        //获取userspi
        UserSession userSession = getUserSession(request);
        //获取租户编号
        String tenantCode = userSession.getTenantCode();
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tenantCode", tenantCode);
        map.put("userinfoCode", userSession.getUserPcode());
        // The first company owned by the session user is the target. Whatever companyCode the
        // client sent is replaced at the line setting it below.
        SupQueryResult<OrgCompanyReDomain> orgQueryResult = orgCompanyService.queryCompanyPage(map);
        if (null == orgQueryResult || ListUtil.isEmpty(orgQueryResult.getList())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该登录者无公司");
        }
        String companyCode = orgQueryResult.getList().get(0).getCompanyCode();
        SupQueryResult<UmUserinfoReDomainBean> result = null;
        UmUserinfoReDomainBean umUserinfoReDomainBean =null;
        // A userinfo with the same phone in this tenant is looked up, and the first match lends
        // its userinfoCode to the new employee.
        if (StringUtils.isNotBlank(orgEmployeeDomain.getEmployeePhone())) {
            map = new HashMap<String, Object>();
            map.put("tenantCode", tenantCode);
            map.put("userinfoPhone", orgEmployeeDomain.getEmployeePhone());
            result = userService.queryUserinfoPage(map);
            if (null != result && ListUtil.isNotEmpty(result.getList())) {
                umUserinfoReDomainBean = result.getList().get(0);
                orgEmployeeDomain.setUserinfoCode(umUserinfoReDomainBean.getUserinfoCode());
            }
        }
        // This is a substring test, so a quality such as "buy,emp" counts as already being an
        // employee and the call stops.
        if (null != umUserinfoReDomainBean && StringUtils.isNotBlank(umUserinfoReDomainBean.getUserinfoQuality())
                && umUserinfoReDomainBean.getUserinfoQuality().contains("emp")) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该用户已经是员工");
        }
        // Company and tenant come from the server side and overwrite the submitted values.
        orgEmployeeDomain.setCompanyCode(companyCode);
        orgEmployeeDomain.setTenantCode(tenantCode);
        HtmlJsonReBean htmlJsonReBean = orgEmployeeService.saveEmployee(orgEmployeeDomain);
        // The promotion runs only for a pre-existing userinfo and only after the employee save
        // succeeded. A phone with no userinfo gets the employee row alone.
        if (null != umUserinfoReDomainBean && htmlJsonReBean.isSuccess()) {
            String qualityRole = userBaseService.getQualityCode(tenantCode, "emp");
            // Appends the employee quality: "buy" becomes "buy,emp".
            umUserinfoReDomainBean.setUserinfoQuality(umUserinfoReDomainBean.getUserinfoQuality() + ",emp");
            // The role code is built from the userinfo sort plus the tenant's role for "emp". A
            // sort of "S1" and a role "R9" give "S1,R9".
            umUserinfoReDomainBean.setRoleCode(umUserinfoReDomainBean.getUserinfoSort() + "," + qualityRole);
            umUserinfoReDomainBean.setCompanyCode(companyCode);
            umUserinfoReDomainBean.setUserinfoParentCode(userSession.getUserPcode());
            umUserinfoReDomainBean.setUserinfoParentName(userSession.getMerberCompname());
            // The save result's data object is cast to String and stored as the userinfo's
            // employeeCode.
            umUserinfoReDomainBean.setEmployeeCode((String) htmlJsonReBean.getDataObj());
            userService.updateUserinfo(umUserinfoReDomainBean);
        }
        return htmlJsonReBean;
    }
    @RequestMapping(value = "saveEmployee.json", name = "增加员工服务")
    @ResponseBody
    public HtmlJsonReBean saveEmployee(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain) {
        // Adds an employee using the tenant's default company position. A new user is created
        // first when the employee carries no userCode.
        if (null == orgEmployeeDomain) {
            logger.error(CODE + ".saveEmployee", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = getTenantCode(request);
        // Looks up the default position name for the flag type "company". When the tenant has
        // none, the lookup is repeated with the fixed tenant code 00000000.
        Map<String, Object> ddmap = new HashMap<String, Object>();
        ddmap.put("flagSettingScope", "default");
        ddmap.put("flagSettingType", "company");
        ddmap.put("tenantCode", tenantCode);
        List<DdFalgSettingReDomain> ddList = ddFalgSettingService.queryFalgSettingPage(ddmap).getList();
        if (null == ddList || ddList.size() <= 0) {
            ddmap.put("tenantCode", "00000000");
            ddList = ddFalgSettingService.queryFalgSettingPage(ddmap).getList();
        }
        if (null != ddList && ddList.size() > 0) {
            // The first setting's info text is the position name, which must exist as a position
            // in the employee's company.
            String positionName = ddList.get(0).getFlagSettingInfo();
            Map<String, Object> positionmap = new HashMap<String, Object>();
            positionmap.put("positionName", positionName);
            positionmap.put("companyCode", orgEmployeeDomain.getCompanyCode());
            positionmap.put("tenantCode", tenantCode);
            List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
            if (null != pList && pList.size() > 0) {
                OrgPositionReDomain orgPosition = pList.get(0);
                orgEmployeeDomain.setPositionName(orgPosition.getPositionName());
                orgEmployeeDomain.setPositionCode(orgPosition.getPositionCode());
                // The tenant from the request replaces any tenant the client sent.
                orgEmployeeDomain.setTenantCode(getTenantCode(request));
                // 用户编码为空时往用户表和用户前端表增加记录
                if (null == orgEmployeeDomain.getUserCode()) {
                    // The phone is used as both the login name and the phone, and the position's
                    // role code becomes the new user's role.
                    saveUmuser(orgEmployeeDomain.getEmployeePhone(), orgEmployeeDomain.getEmployeePhone(),
                            orgEmployeeDomain.getUserPwsswd(), 1, tenantCode, null, orgPosition.getRoleCode(), orgEmployeeDomain.getCompanyCode(), orgEmployeeDomain.getCompanyShortname());
                    // The new user is read back by phone alone. The first row supplies userCode,
                    // and its userPcode becomes the employee's userinfoCode.
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("userPhone", orgEmployeeDomain.getEmployeePhone());
                    List<UmUserReDomainBean> umUserReDomainBeans = userService.queryUserList(map);
                    orgEmployeeDomain.setUserCode(umUserReDomainBeans.get(0).getUserCode());
                    orgEmployeeDomain.setUserinfoCode(umUserReDomainBeans.get(0).getUserPcode());
                }
                return orgEmployeeService.saveEmployee(orgEmployeeDomain);
            } else {
                // Error when no position with the default name exists in the employee's company.
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
            }
        } else {
            // Error when no default position setting exists for the tenant or for 00000000.
            logger.error(CODE + ".saveFacilitator", "OrgPositionReDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
    }

    /**
     * Name of the cached map read through SupDisUtil. Keys are tenant-prefixed, for example
     * "T1-default-password" or "T1-company-positionOne" for tenant T1.
     */
    String keyvalue = "DdFalgSetting-key";
    //员工新增
	@RequestMapping(value = "saveEmployeePlus.json", name = "增加员工服务")
	@ResponseBody
	public HtmlJsonReBean saveEmployeePlus(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain) {
		// Full add: it checks the tel value, resolves the company and optional position, then
		// finds or creates the user. It saves the employee, reads it back for its code, and
		// finally writes one department link.
		if (null == orgEmployeeDomain) {
			this.logger.error(CODE + ".saveEmployee", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		// Type and outer code are forced to "0" whatever the client sent.
		orgEmployeeDomain.setEmployeeType("0");
		orgEmployeeDomain.setEmployeeOcode("0");
		Map<String, Object> param = assemMapParam(request);
		String tenantCode = getTenantCode(request);
        // With a tel value given, an employee in the same company with the same tel and phone
        // blocks the add. fuzzy false asks the query for exact matches.
        if (StringUtils.isNotBlank(orgEmployeeDomain.getEmployeeTel())){
            Map<String, Object> orgMap = new HashMap<>();
            orgMap.put("companyCode", orgEmployeeDomain.getCompanyCode());
            orgMap.put("employeeTel", orgEmployeeDomain.getEmployeeTel());
            orgMap.put("employeePhone", orgEmployeeDomain.getEmployeePhone());
            orgMap.put("tenantCode", tenantCode);
            orgMap.put("fuzzy",false);
            SupQueryResult<OrgEmployeeReDomain> supQueryResult = orgEmployeeService.queryEmployeePage(orgMap);
            // The error text names the company short name and the duplicate tel value.
            if (supQueryResult != null && ListUtil.isNotEmpty(supQueryResult.getList())){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, orgEmployeeDomain.getCompanyShortname()+"下该学籍号已存在："+orgEmployeeDomain.getEmployeeTel());
            }
        }
        // Stays a freshly built bean unless a company position code is sent, so the role code used
        // below is whatever a new bean holds.
        OrgPositionReDomain orgPosition=new OrgPositionReDomain();
        //查询公司信息
        OrgCompanyReDomain companyByCode= orgCompanyService.getCompanyByCode(tenantCode,orgEmployeeDomain.getCompanyCode());
        if(null==companyByCode){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "公司不存在");
        }
        String parentCode=companyByCode.getUserinfoCode();
		// The raw request parameter decides whether a company position is used. The position is
		// then loaded by the domain's companyPositionCode, and the call fails if it does not
		// exist.
		if(StringUtils.isNotBlank((String)param.get("companyPositionCode"))){
            orgEmployeeDomain.setPositionName(orgEmployeeDomain.getPositionName());
            orgEmployeeDomain.setPositionCode(orgEmployeeDomain.getCompanyPositionCode());
            orgPosition = orgPositionService.getPositionByCode(tenantCode, orgEmployeeDomain.getCompanyPositionCode());
            if (null == orgPosition) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "公司职位不存在");
            }
		}else {
            orgEmployeeDomain.setPositionName(orgEmployeeDomain.getPositionName());
		}
        //获取员工默认密码
        String password=SupDisUtil.getMap(keyvalue,tenantCode+"-"+"default-password");
        if(StringUtils.isNotBlank(password)){
            orgEmployeeDomain.setUserPwsswd(password);
        }
		orgEmployeeDomain.setTenantCode(this.getTenantCode(request));
        UmUserReDomainBean userByUserPhone=null;
        // An existing user is found by userCode and tenant. A blank userCode leaves it null and
        // sends the flow to user creation.
        if (StringUtils.isNotBlank(orgEmployeeDomain.getUserCode())) {
            userByUserPhone = userService.getUserByCode(orgEmployeeDomain.getUserCode(),orgEmployeeDomain.getTenantCode());
        }
        UmUserReDomainBean umUserReDomainBean=null;
        UmUserinfoReDomainBean userinfo=null;
        if(userByUserPhone==null){
            //用户不存在，走创建用户逻辑
            HtmlJsonReBean htmlJsonReBean=this.saveUserCodeUmuser(getLockUUID(),orgEmployeeDomain.getEmployeePhone(),orgEmployeeDomain.getUserPwsswd(),
                    1, orgEmployeeDomain.getTenantCode(),null, orgPosition.getRoleCode(),parentCode,orgEmployeeDomain.getCompanyShortname(),orgEmployeeDomain.getEmployeeName());
            if(null==htmlJsonReBean||!htmlJsonReBean.isSuccess()){
                return htmlJsonReBean;
            }
            // The create result's data object is the new userinfoCode. It is used to load the
            // userinfo and then as the userPcode to find the user row.
            String userinfoCode=htmlJsonReBean.getDataObj().toString();
            userinfo=userService.getUserinfoByCode(userinfoCode,tenantCode);
            // cert1No receives the employee type, which is "0" at this point, and the company name
            // field receives the employee's name.
            userinfo.setUserinfoCert1No(orgEmployeeDomain.getEmployeeType());
            userinfo.setUserinfoCompname(orgEmployeeDomain.getEmployeeName());
            userService.updateUserinfo(userinfo);
            Map<String,Object> map=new HashMap<>();
            map.put("tenantCode",orgEmployeeDomain.getTenantCode());
            map.put("userPcode", String.valueOf(htmlJsonReBean.getDataObj()));
            List<UmUserReDomainBean> umUserReDomainBeans = userService.queryUserList(map);
            // No user row for the new userinfo: a no-argument bean is returned and no employee is
            // saved.
            if(umUserReDomainBeans.size()==0){
                return new HtmlJsonReBean();
            }
            umUserReDomainBean=umUserReDomainBeans.get(0);
            orgEmployeeDomain.setUserCode(umUserReDomainBean.getUserCode());
            orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
        }else {
            // Existing user: its userinfo is re-pointed at this company. Here the parent is the
            // company code and name, while the creation path uses the company's userinfoCode.
            UmUserinfoReDomainBean userinfoByCode = userService.getUserinfoByCode(userByUserPhone.getUserPcode(),orgEmployeeDomain.getTenantCode());
            if(null==userinfoByCode){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户不存在");
            }
            userinfoByCode.setRoleCode(orgPosition.getRoleCode());
            userinfoByCode.setTenantCode(tenantCode);
            userinfoByCode.setUserinfoParentCode(companyByCode.getCompanyCode());
            userinfoByCode.setUserinfoParentName(companyByCode.getCompanyName());
            // A failed userinfo update ends the call with that result.
            HtmlJsonReBean htmlJsonReBean = userService.updateUserinfo(userinfoByCode);
            if(null==htmlJsonReBean||!htmlJsonReBean.isSuccess()){
                return htmlJsonReBean;
            }
            // The id test passes for any id, since String.valueOf yields digits or the text
            // "null". The block therefore depends on the user's pcode and tenant being present.
            if (StringUtils.isNotBlank(String.valueOf(userinfoByCode.getUserinfoId()))
                    && StringUtils.isNotBlank(userByUserPhone.getUserPcode())
                    && StringUtils.isNotBlank(userByUserPhone.getTenantCode())) {
                Map<String,Object> companyMap = new HashMap<>(2);
                companyMap.put("userinfoParentCode", companyByCode.getCompanyCode());
                companyMap.put("userinfoParentName",companyByCode.getCompanyName());
                // Both the waiter data and the userinfo state are set to 0, and the company's code
                // and name are passed as the new parent.
                userService.updateWaiterDataState(userByUserPhone.getUserPcode(), userByUserPhone.getTenantCode(), "0");
                userService.updateUserinfoState(userinfoByCode.getUserinfoId(),0,null,companyMap);
                Map<String, Object> userMap=new HashMap<>();
                userMap.put("userPcode",userinfoByCode.getUserinfoCode());
                userMap.put("fuzzy", false);
                userMap.put("tenantCode", getTenantCode(request));
                // The first user row with this pcode (exact match) also gets the company code as
                // its parent.
                SupQueryResult<UmUserReDomainBean> queryResult = userService.queryUserPage(userMap);
                if (queryResult != null && ListUtil.isNotEmpty(queryResult.getList())){
                    UmUserReDomainBean userReDomainBean = queryResult.getList().get(0);
                    userReDomainBean.setUserinfoParentCode(companyByCode.getCompanyCode());
                    userService.updateUser(userReDomainBean);
                }
            }
            orgEmployeeDomain.setUserCode(userByUserPhone.getUserCode());
            orgEmployeeDomain.setUserinfoCode(userByUserPhone.getUserPcode());
            orgEmployeeDomain.setEmployeeType(userinfoByCode.getUserinfoCert1No());
        }
        // Whichever branch ran, the employee is saved with type "0".
        orgEmployeeDomain.setEmployeeType("0");
        HtmlJsonReBean employee = orgEmployeeService.saveEmployee(orgEmployeeDomain);
        // Any failed save is reported with one fixed message rather than the service's own bean.
        if(null==employee||!employee.isSuccess()){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工新增失败");
        }
		// Only a user created in this call is renamed. Its login name becomes the text of the save
		// result's data object, and its real name becomes the phone.
		if(umUserReDomainBean!=null){
            umUserReDomainBean.setUserName(String.valueOf(employee.getDataObj()));
            umUserReDomainBean.setUserRelname(orgEmployeeDomain.getEmployeePhone());
            userService.updateUser(umUserReDomainBean);
        }
        // The cached value under OrgEmployee-userinfoCode is only logged.
        String companyStr = SupDisUtil.getMap("OrgEmployee-userinfoCode", orgEmployeeDomain.getUserinfoCode()+"-"+orgEmployeeDomain.getTenantCode());
        logger.error(CODE + ".saveEmployeePlus.OrgEmployee-userinfoCode3333", companyStr);
        // The saved employee is read back by tenant, phone and userinfoCode, because its
        // employeeCode is needed for the department link.
        Map<String, Object> map3 = new HashMap<>();
        map3.put("tenantCode",tenantCode);
        map3.put("employeePhone",orgEmployeeDomain.getEmployeePhone());
        map3.put("userinfoCode",orgEmployeeDomain.getUserinfoCode());
        SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomain = orgEmployeeService.queryEmployeePage(map3);
        if(null==orgEmployeeReDomain||ListUtil.isEmpty(orgEmployeeReDomain.getList())){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工新增失败");
        }
        orgEmployeeDomain.setEmployeeCode(orgEmployeeReDomain.getList().get(0).getEmployeeCode());
        OrgDepartempDomain orgDepartempDomain = new OrgDepartempDomain();
        // A departCode in the request writes a link only when departPositionCode is also present.
        // Without either position code, nothing is linked.
        if (StringUtils.isNotBlank((String) param.get("departCode"))) {
            orgDepartempDomain.setDepartCode(orgEmployeeDomain.getDepartCode());
            orgDepartempDomain.setDepartName(orgEmployeeDomain.getDepartName());

            if(StringUtils.isNotBlank((String)param.get("departPositionCode"))){

                orgDepartempDomain.setPositionName(orgEmployeeDomain.getDepartPositionName());
                orgDepartempDomain.setPositionCode(orgEmployeeDomain.getDepartPositionCode());
                orgDepartempDomain.setCompanyCode(orgEmployeeDomain.getCompanyCode());
                orgDepartempDomain.setUserinfoCode(orgEmployeeDomain.getUserinfoCode());
                orgDepartempDomain.setEmployeeName(orgEmployeeDomain.getEmployeeName());
                orgDepartempDomain.setEmployeeCode(orgEmployeeDomain.getEmployeeCode());
                orgDepartempDomain.setTenantCode(tenantCode);
                HtmlJsonReBean htmlJsonReBean = orgDepartService.saveDepartemp(orgDepartempDomain);
                if(null==htmlJsonReBean||!htmlJsonReBean.isSuccess()){
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门成员新增失败");
                }

            }
        }else {
            // Without a departCode a link is still saved. It carries the submitted department and
            // position names but no depart or position code.
            orgDepartempDomain.setDepartName(orgEmployeeDomain.getDepartName());
            orgDepartempDomain.setPositionName(orgEmployeeDomain.getDepartPositionName());
            orgDepartempDomain.setCompanyCode(orgEmployeeDomain.getCompanyCode());
            orgDepartempDomain.setUserinfoCode(orgEmployeeDomain.getUserinfoCode());
            orgDepartempDomain.setEmployeeName(orgEmployeeDomain.getEmployeeName());
            orgDepartempDomain.setEmployeeCode(orgEmployeeDomain.getEmployeeCode());
            orgDepartempDomain.setTenantCode(tenantCode);
            HtmlJsonReBean htmlJsonReBean = orgDepartService.saveDepartemp(orgDepartempDomain);
            if(null==htmlJsonReBean||!htmlJsonReBean.isSuccess()){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门成员新增失败");
            }
        }
		// Reached after the employee and any link were saved.
		return new HtmlJsonReBean();
	}
	/**
	 * Synchronized on the controller, so concurrent callers take turns. A UUID's 36 characters
	 * lose their 4 dashes, leaving 32 hex digits, and the first 10 are kept.
	 */
	private synchronized String getLockUUID(){
        return  UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }
    /**
     * Assembles a new user of type 1 with quality "buy" and sends it through sendOpenUserinfo.
     * Unlike saveUmuser, userName fills both the login and real name, and empName fills the
     * company name field.
     */
    public HtmlJsonReBean saveUserCodeUmuser(String userName,String userPhone,String userPwsswd,Integer userinfoType,
                                              String tenantCode,String userOpenid,String roleCode, String userinfoParentCode, String userinfoParentName,
                                              String empName){
        UmUserDomainBean umUserDomainBean=new UmUserDomainBean();
        umUserDomainBean.setTenantCode(tenantCode);
        umUserDomainBean.setUserName(userName);
        umUserDomainBean.setUserRelname(userName);
        umUserDomainBean.setUserinfoType(userinfoType);
        // The null check runs after the assignment, so a null userinfoType argument ends up as 1.
        if (null == umUserDomainBean.getUserinfoType()) {
            umUserDomainBean.setUserinfoType(1);
        }
        umUserDomainBean.setUserType(1);
        // A blank phone leaves the phone field unset instead of storing a blank value.
        if (StringUtils.isNotBlank(userPhone)) {
            umUserDomainBean.setUserPhone(userPhone);
        }
        umUserDomainBean.setUserPwsswd(userPwsswd);
        umUserDomainBean.setUserinfoCompname(empName);
        umUserDomainBean.setUserinfoQuality("buy");
        umUserDomainBean.setUserOpenid(userOpenid);
        umUserDomainBean.setRoleCode(roleCode);
        umUserDomainBean.setUserinfoParentCode(userinfoParentCode);
        umUserDomainBean.setUserinfoParentName(userinfoParentName);
        HtmlJsonReBean htmlJsonReBean = userService.sendOpenUserinfo(umUserDomainBean);
        //发送大数据 不用处理返回结果
        userBaseService.sendUserBigData(umUserDomainBean);
        // The returned bean is the open-userinfo result; callers read the new userinfoCode from
        // its data object.
        return htmlJsonReBean;
    }



    /**
     * 增加/编辑 员工
     * 公司端
     *
     * @param orgEmployeeDomain EmployeeName       名称
     *                          EmployeeCode       编号
     */
    @RequestMapping(value = "saveEmployeePlusGS.json", name = "增加员工服务-公司端")
    @ResponseBody
    public HtmlJsonReBean saveEmployeePlusGS(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain) {
        // Company-side add or edit. The company comes from the session. The employee row is
        // written only when companyPositionCode is sent, and department and group links follow on
        // their own parameters.
        if (null == orgEmployeeDomain) {
            logger.error(CODE + ".saveEmployee", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        Map<String, Object> param = assemMapParam(request);
        String tenantCode = this.getTenantCode(request);
        UserSession userSession = this.getUserSession(request);
        // The session's userPcode is used as the company code and its company name as the short
        // name, replacing client values.
        orgEmployeeDomain.setCompanyCode(userSession.getUserPcode());
        orgEmployeeDomain.setCompanyShortname(userSession.getMerberCompname());
        /* 员工设定公司名，员工类型公司 */
        if (StringUtils.isNotBlank((String) param.get("companyPositionCode"))) {
            // The position must be a company position ("0") of this company, whose short code is
            // the company code. Otherwise the call returns an error.
            Map<String, Object> positionmap = new HashMap<>();
            positionmap.put("positionCode", param.get("companyPositionCode"));
            positionmap.put("positionType", "0");
            positionmap.put("companyCode", orgEmployeeDomain.getCompanyCode());
            positionmap.put("positionShortcode", orgEmployeeDomain.getCompanyCode());
            positionmap.put("tenantCode", tenantCode);
            List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
            if (null == pList || pList.size() <= 0) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "公司职位不存在");
            }
            OrgPositionReDomain orgPosition = pList.get(0);
            // Position fields are filled only when the client left both blank, so submitted values
            // take priority.
            if (StringUtils.isBlank(orgEmployeeDomain.getPositionName())
                    && StringUtils.isBlank(orgEmployeeDomain.getPositionCode())) {
                orgEmployeeDomain.setPositionName(orgPosition.getPositionName());
                orgEmployeeDomain.setPositionCode(orgPosition.getPositionCode());
            }
            orgEmployeeDomain.setTenantCode(this.getTenantCode(request));
            String userCode = orgEmployeeDomain.getUserCode();
            UmUserReDomainBean umUserReDomainBean = null;
            // No userCode: a user is created with the employee name as real name and the phone as
            // login. It is then read back by phone, tenant and the returned userPcode.
            if (StringUtils.isBlank(userCode)) {// 用户代码为空，创建用户
                HtmlJsonReBean htmlJsonReBean = this.saveUmuser(
                        orgEmployeeDomain.getEmployeeName(),
                        orgEmployeeDomain.getEmployeePhone(),
                        orgEmployeeDomain.getUserPwsswd(),
                        1,
                        orgEmployeeDomain.getTenantCode(),
                        null,
                        orgPosition.getRoleCode(),
                        orgEmployeeDomain.getCompanyCode(),
                        orgEmployeeDomain.getCompanyShortname()
                );
                if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                    return htmlJsonReBean;
                }
                Map<String, Object> map = new HashMap<>();
                map.put("userPhone", orgEmployeeDomain.getEmployeePhone());
                map.put("tenantCode", orgEmployeeDomain.getTenantCode());
                map.put("userPcode", String.valueOf(htmlJsonReBean.getDataObj()));
                List<UmUserReDomainBean> umUserReDomainBeans = userService.queryUserList(map);
                // An empty read-back returns a no-argument bean before any employee is saved.
                if (umUserReDomainBeans.size() == 0) {
                    return new HtmlJsonReBean();
                }
                umUserReDomainBean = umUserReDomainBeans.get(0);
                userCode = umUserReDomainBean.getUserCode();
                orgEmployeeDomain.setUserCode(userCode);
                orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
            } else {
                /*
                 * 若为用户编辑时调用保存员工服务时，同步更新角色
                 * 必须添加用户代码（这里不在进行判断）
                 */
                umUserReDomainBean = userService.getUserByUserCode(userCode, orgEmployeeDomain.getTenantCode());
                if (null == umUserReDomainBean) {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息异常");
                }
                // Both names refer to the same object, so the role and tenant set here are also
                // seen through umUserReDomainBean below.
                UmUserDomainBean umUserDomainBean = umUserReDomainBean;
                umUserDomainBean.setRoleCode(orgPosition.getRoleCode());
                umUserDomainBean.setTenantCode(tenantCode);
                HtmlJsonReBean htmlJsonReBean = userService.updateUser(umUserDomainBean);
                if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                    return htmlJsonReBean;
                }
            }
            // Whichever branch ran, the user's codes are copied onto the employee before the save.
            orgEmployeeDomain.setUserCode(umUserReDomainBean.getUserCode());
            orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
            HtmlJsonReBean employee = orgEmployeeService.saveEmployee(orgEmployeeDomain);
            // A failed employee save is returned unchanged, and no links are written.
            if (null == employee || !employee.isSuccess()) {
                return employee;
            }
        }
        //部门员工
        if (StringUtils.isNotBlank((String) param.get("departCode"))) {
            OrgDepartempDomain orgDepartempDomain = new OrgDepartempDomain();
            // The department must exist, and its stored code and name are used rather than the
            // request's.
            OrgDepartReDomain departByCode = orgDepartService.getDepartByCode(tenantCode, (String) param.get("departCode"));
            if (null == departByCode) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门不存在");
            }
            orgDepartempDomain.setDepartCode(departByCode.getDepartCode());
            orgDepartempDomain.setDepartName(departByCode.getDepartName());
            // A department link is saved only with a department position code. The position must
            // be of type "1" with the department code as its short code.
            if (StringUtils.isNotBlank((String) param.get("departPositionCode"))) {
                Map<String, Object> positionmap = new HashMap<>();
                positionmap.put("positionCode", param.get("departPositionCode"));
                positionmap.put("positionType", "1");
                positionmap.put("companyCode", orgEmployeeDomain.getCompanyCode());
                positionmap.put("positionShortcode", (String) param.get("departCode"));
                positionmap.put("tenantCode", tenantCode);
                List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
                if (null == pList || pList.size() <= 0) {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门职位不存在");
                }
                OrgPositionReDomain orgPosition = pList.get(0);
                // The employee's position fields may already hold the company position, so the
                // department position is applied only when neither was set.
                if (StringUtils.isBlank(orgEmployeeDomain.getPositionName())
                        && StringUtils.isBlank(orgEmployeeDomain.getPositionCode())) {
                    orgDepartempDomain.setPositionName(orgPosition.getPositionName());
                    orgDepartempDomain.setPositionCode(orgPosition.getPositionCode());
                }
                // employeeCode and userinfoCode are copied from the submitted domain as they stand
                // at this point.
                orgDepartempDomain.setCompanyCode(orgEmployeeDomain.getCompanyCode());
                orgDepartempDomain.setUserinfoCode(orgEmployeeDomain.getUserinfoCode());
                orgDepartempDomain.setEmployeeName(orgEmployeeDomain.getEmployeeName());
                orgDepartempDomain.setEmployeeCode(orgEmployeeDomain.getEmployeeCode());
                orgDepartempDomain.setTenantCode(tenantCode);
                HtmlJsonReBean htmlJsonReBean = orgDepartService.saveDepartemp(orgDepartempDomain);
                if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                    return htmlJsonReBean;
                }
            }
        }
        //分组员工
        if (StringUtils.isNotBlank((String) param.get("groupCode"))) {
            // Group links follow the same pattern. The group must exist, and the position must be
            // of type "2" with the group code as its short code.
            OrgGroupempDomain orgGroupempDomain = new OrgGroupempDomain();
            OrgGroupReDomain groupByCode = orgGroupService.getGroupByCode(tenantCode, (String) param.get("groupCode"));
            if (null == groupByCode) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "群组不存在");
            }
            orgGroupempDomain.setGroupCode(groupByCode.getGroupCode());
            orgGroupempDomain.setGroupName(groupByCode.getGroupName());
            // The group position code is read from the request parameter named orgGroupempDomain.
            if (StringUtils.isNotBlank((String) param.get("orgGroupempDomain"))) {
                Map<String, Object> positionmap = new HashMap<>();
                positionmap.put("positionCode", param.get("orgGroupempDomain"));
                positionmap.put("positionType", "2");
                positionmap.put("companyCode", orgEmployeeDomain.getCompanyCode());
                positionmap.put("positionShortcode", (String) param.get("groupCode"));
                positionmap.put("tenantCode", tenantCode);
                List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
                if (null == pList || pList.size() <= 0) {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "群组职位不存在");
                }
                OrgPositionReDomain orgPosition = pList.get(0);
                if (StringUtils.isBlank(orgEmployeeDomain.getPositionName())
                        && StringUtils.isBlank(orgEmployeeDomain.getPositionCode())) {
                    orgGroupempDomain.setPositionName(orgPosition.getPositionName());
                    orgGroupempDomain.setPositionCode(orgPosition.getPositionCode());
                }
                orgGroupempDomain.setCompanyCode(orgEmployeeDomain.getCompanyCode());
                orgGroupempDomain.setUserinfoCode(orgEmployeeDomain.getUserinfoCode());
                orgGroupempDomain.setEmployeeName(orgEmployeeDomain.getEmployeeName());
                orgGroupempDomain.setEmployeeCode(orgEmployeeDomain.getEmployeeCode());
                orgGroupempDomain.setTenantCode(tenantCode);
                HtmlJsonReBean htmlJsonReBean = orgGroupService.saveGroupemp(orgGroupempDomain);
                if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                    return htmlJsonReBean;
                }
            }
        }
        // Reached even when no position, department or group parameter was sent, in which case
        // nothing was saved.
        return new HtmlJsonReBean();
    }

    /**
     * 增加/编辑 员工
     *
     * @param orgEmployeeDomain EmployeeName       名称
     *                          EmployeeCode       编号
     */
    @RequestMapping(value = "saveEmployeePlusB.json", name = "增加员工服务")
    @ResponseBody
    public HtmlJsonReBean saveEmployeePlusB(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain) {
        // B-side add or edit. The submitted companyCode must be the company owned by the session
        // user, and the position is the tenant's cached default company position.
        if (null == orgEmployeeDomain) {
            logger.error(CODE + ".saveEmployee", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = this.getTenantCode(request);
        // 预设的公司职位名称，租户未配置时取默认租户的配置
        String positionName = SupDisUtil.getMap(keyvalue, tenantCode + "-company-positionOne");
        // With no per-tenant value, the key for the fixed tenant code 00000000 is tried.
        if (StringUtils.isBlank(positionName)) {
            positionName = SupDisUtil.getMap(keyvalue, "00000000-company-positionOne");
        }
        UserSession userSession = this.getUserSession(request);
        String sessionTenantCode = userSession.getTenantCode();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("tenantCode", sessionTenantCode);
        map1.put("userinfoCode", userSession.getUserPcode());
        // The company query uses the session's tenant, while the position and user steps below use
        // the request's tenant.
        SupQueryResult<OrgCompanyReDomain> orgQueryResult = orgCompanyService.queryCompanyPage(map1);
        if (null != orgQueryResult && !ListUtil.isEmpty(orgQueryResult.getList())) {
            String companyCode = orgQueryResult.getList().get(0).getCompanyCode();
            Map<String, Object> positionmap = new HashMap<>();
            positionmap.put("positionName", positionName);
            // Ownership check: a null companyCode or one that differs from the user's first
            // company is rejected.
            if (null == orgEmployeeDomain.getCompanyCode() || !orgEmployeeDomain.getCompanyCode().equals(companyCode)) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息异常");
            }
            positionmap.put("companyCode", orgEmployeeDomain.getCompanyCode());
            positionmap.put("tenantCode", tenantCode);
            List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
            if (null != pList && pList.size() > 0) {
                OrgPositionReDomain orgPosition = pList.get(0);
                // The default position fills the employee only when the client sent no position
                // name or code.
                if (StringUtils.isBlank(orgEmployeeDomain.getPositionName())
                        && StringUtils.isBlank(orgEmployeeDomain.getPositionCode())) {
                    orgEmployeeDomain.setPositionName(orgPosition.getPositionName());
                    orgEmployeeDomain.setPositionCode(orgPosition.getPositionCode());
                }
                orgEmployeeDomain.setTenantCode(this.getTenantCode(request));
                String userCode = orgEmployeeDomain.getUserCode();
                UmUserReDomainBean umUserReDomainBean = null;
                // A new user uses the phone as both login and real name. An existing user only has
                // its role and tenant updated, as in the company-side flow.
                if (StringUtils.isBlank(userCode)) {// 用户代码为空，创建用户
                    HtmlJsonReBean htmlJsonReBean = this.saveUmuser(
                            orgEmployeeDomain.getEmployeePhone(),
                            orgEmployeeDomain.getEmployeePhone(),
                            orgEmployeeDomain.getUserPwsswd(),
                            1,
                            orgEmployeeDomain.getTenantCode(),
                            null,
                            orgPosition.getRoleCode(),
                            orgEmployeeDomain.getCompanyCode(),
                            orgEmployeeDomain.getCompanyShortname()
                    );
                    if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                        return htmlJsonReBean;
                    }
                    Map<String, Object> map = new HashMap<>();
                    map.put("userPhone", orgEmployeeDomain.getEmployeePhone());
                    map.put("tenantCode", orgEmployeeDomain.getTenantCode());
                    map.put("userPcode", String.valueOf(htmlJsonReBean.getDataObj()));
                    List<UmUserReDomainBean> umUserReDomainBeans = userService.queryUserList(map);
                    // An empty read-back returns a no-argument bean before any employee is saved.
                    if (umUserReDomainBeans.size() == 0) {
                        return new HtmlJsonReBean();
                    }
                    umUserReDomainBean = umUserReDomainBeans.get(0);
                    userCode = umUserReDomainBean.getUserCode();
                    orgEmployeeDomain.setUserCode(userCode);
                    orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
                } else {
                    /*
                     * 若为用户编辑时调用保存员工服务时，同步更新角色
                     * 必须添加用户代码（这里不在进行判断）
                     */
                    umUserReDomainBean = userService.getUserByUserCode(userCode, orgEmployeeDomain.getTenantCode());
                    if (null == umUserReDomainBean) {
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息异常");
                    }
                    UmUserDomainBean umUserDomainBean = umUserReDomainBean;
                    umUserDomainBean.setRoleCode(orgPosition.getRoleCode());
                    umUserDomainBean.setTenantCode(tenantCode);
                    HtmlJsonReBean htmlJsonReBean = userService.updateUser(umUserDomainBean);
                    if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                        return htmlJsonReBean;
                    }
                }
                orgEmployeeDomain.setUserCode(umUserReDomainBean.getUserCode());
                orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
                HtmlJsonReBean employee = orgEmployeeService.saveEmployee(orgEmployeeDomain);
                if (null == employee || !employee.isSuccess()) {
                    return employee;
                }

                // A no-argument bean is returned on success instead of the employee save's own
                // result.
                return new HtmlJsonReBean();
            } else {
                // No position with the default name exists in the company.
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
            }
        } else {
            // The session user owns no company.
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该登录者无公司");
        }
    }

    

    
    

    
    /**
     * 录入员工
     **/
    @RequestMapping(value = "saveEmployeePlusBatch.json", name = "批量增加员工服务")
    @ResponseBody
    public HtmlJsonReBean saveEmployeePlusBatch(HttpServletRequest request, String orgEmployeeDomainStr) {
        // Imports employees from a JSON array. Each row is processed independently, and a row that
        // fails any step is added to the returned list while the loop continues.
        if (StringUtils.isBlank(orgEmployeeDomainStr)) {
            this.logger.error(CODE + ".saveEmployee", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        List<OrgEmployeeDomain> orgEmployeeDomainList = JsonUtil.buildNormalBinder().getJsonToList(orgEmployeeDomainStr, OrgEmployeeDomain.class);
        if (ListUtil.isEmpty(orgEmployeeDomainList)) {
            this.logger.error(CODE + ".saveEmployee", "param is nullStr" + orgEmployeeDomainStr);
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Both maps are reused across rows. Each row overwrites the same keys before every query.
        Map<String,Object> mapStr = new HashMap<String,Object>();
        Map<String,Object> mapEmp  = new HashMap<String,Object>();
		// The tenant from the request applies to every row.
		String tenantCode = this.getTenantCode(request);
		mapEmp.put("tenantCode", tenantCode);
	
   	    //查询失败集合
   	    List<OrgEmployeeDomain> orgEmployeeDomainListStr =new ArrayList<OrgEmployeeDomain>();


        for(OrgEmployeeDomain orgEmployeeDomain : orgEmployeeDomainList){


           mapEmp.put("employeePhone", orgEmployeeDomain.getEmployeePhone());

   	       // An employee with the same phone in the tenant makes the row count as failed; it is
   	       // not updated.
   	       SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomainSupQueryResult =  orgEmployeeService.queryEmployeePage(mapEmp);

   	       if(ListUtil.isNotEmpty(orgEmployeeReDomainSupQueryResult.getList())){
	  	           orgEmployeeDomainListStr.add(orgEmployeeDomain);
	   	    	   logger.error(CODE + ".saveEmployeePlusBatchGS===========9", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
	   	    	   continue;
   	       }else{
   	    	   
   	    		// The default position name is resolved per row from the cache, falling back to
   	    		// the 00000000 key.
   	    		String positionName =SupDisUtil.getMap(keyvalue, tenantCode+"-company-positionOne"); 
   	    		if(StringUtils.isBlank(positionName)) {
   	    			positionName =SupDisUtil.getMap(keyvalue, "00000000"+"-company-positionOne"); 
   	    		}

   	              mapStr.put("tenantCode", tenantCode);
   	              // The company is matched by name using the row's short name, and the first
   	              // match's code is assigned to the row.
   	              mapStr.put("companyName", orgEmployeeDomain.getCompanyShortname());
   	              SupQueryResult<OrgCompanyReDomain> orgCompanyReDomainSupQueryResult =orgCompanyService.queryCompanyPage(mapStr);
      	       if(ListUtil.isEmpty(orgCompanyReDomainSupQueryResult.getList())){
    	    	   orgEmployeeDomainListStr.add(orgEmployeeDomain);
    	    	   logger.error(CODE + ".saveEmployeePlusBatch=============2", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
    	    	   continue;
    	       }
    	       orgEmployeeDomain.setCompanyCode(orgCompanyReDomainSupQueryResult.getList().get(0).getCompanyCode());
    	       
    	       Map<String, Object> positionmap = new HashMap<String, Object>();
    	       positionmap.put("positionName", positionName);
    	       positionmap.put("companyCode", orgEmployeeDomain.getCompanyCode());
    	       positionmap.put("tenantCode", tenantCode);
    		   List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
    		    // A company without a position of that name fails the row.
    		    if (ListUtil.isEmpty(pList)) {
        	    	   orgEmployeeDomainListStr.add(orgEmployeeDomain);
        	    	   logger.error(CODE + ".saveEmployeePlusBatch==============3", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
        	    	   continue;
    		    }
    		    OrgPositionReDomain orgPosition =pList.get(0);
    			  
    		   // The default position applies only when the row has neither a position name nor a
    		   // code.
    		   if (StringUtils.isBlank(orgEmployeeDomain.getPositionName()) && StringUtils.isBlank(orgEmployeeDomain.getPositionCode()) ) {
    			   orgEmployeeDomain.setPositionName(orgPosition.getPositionName());
    			   orgEmployeeDomain.setPositionCode(orgPosition.getPositionCode());
    		   }

   	            orgEmployeeDomain.setTenantCode(tenantCode);
   	    	   //查询用户是否存在
   	    	    String userCode = orgEmployeeDomain.getUserCode();
	   	        // In this endpoint a cached default password replaces the row's password when
	   	        // present. A row left without any password fails.
	   	        String userPassword = SupDisUtil.getMap(keyvalue, tenantCode+"-default-password");
		   	    if(StringUtils.isNotBlank(userPassword)) {
		   	    	orgEmployeeDomain.setUserPwsswd(userPassword);
		   	    }
   	            String password =orgEmployeeDomain.getUserPwsswd();
   	            if(StringUtils.isBlank(password)) {
			        orgEmployeeDomainListStr.add(orgEmployeeDomain);
			        continue;
   	            }
		        UmUserReDomainBean umUserReDomainBean =null;
     	    	// No userCode: a user is created and read back by phone, tenant and the returned
     	    	// userPcode. A failed create or an empty read-back fails the row.
     	    	if(StringUtils.isBlank(userCode)){//新增
     	    		//保存用户信息
	 	    			HtmlJsonReBean htmlJsonReBean = saveUmuser(orgEmployeeDomain.getEmployeeName(),orgEmployeeDomain.getEmployeePhone(),
	 	    					password,1,orgEmployeeDomain.getTenantCode(), null,orgPosition.getRoleCode(), orgEmployeeDomain.getCompanyCode(),orgEmployeeDomain.getCompanyShortname());
	 	    			if(null==htmlJsonReBean||!htmlJsonReBean.isSuccess()){
	 	    				orgEmployeeDomainListStr.add(orgEmployeeDomain);
	 	    				continue;
	 	    			}
	 	    			Map<String, Object> map = new HashMap<String, Object>(); 
	 	    			map.put("userPhone", orgEmployeeDomain.getEmployeePhone());
	 	    			map.put("tenantCode", orgEmployeeDomain.getTenantCode());
	 	    			map.put("userPcode", String.valueOf(htmlJsonReBean.getDataObj()));
	 	    	        List<UmUserReDomainBean> umUserReDomainBeans = userService.queryUserList(map);
	 	    	        if(ListUtil.isEmpty(umUserReDomainBeans)) {
	 	    	    	   orgEmployeeDomainListStr.add(orgEmployeeDomain);
	                       logger.error(CODE + ".saveEmployeePlusBatch=================4>", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
	                       continue;
	 	    	        }
	 	    	        umUserReDomainBean=umUserReDomainBeans.get(0);
	 	    			userCode = umUserReDomainBean.getUserCode();
	 	    			orgEmployeeDomain.setUserCode(userCode);
	 	    			orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
	 	    	}else {
        	    	    // An existing userCode must resolve to a user, which then receives the
        	    	    // position's role code.
        	    	    umUserReDomainBean =userService.getUserByUserCode(userCode,orgEmployeeDomain.getTenantCode());
        	    	if(null==umUserReDomainBean){
	    	    		   orgEmployeeDomainListStr.add(orgEmployeeDomain);
                           logger.error(CODE + ".saveEmployeePlusBatch===============5", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
                           continue;
    	              }
    	              umUserReDomainBean.setRoleCode(orgPosition.getRoleCode());
    	              umUserReDomainBean.setTenantCode(tenantCode);
    	              HtmlJsonReBean    htmlJsonReBean = userService.updateUser(umUserReDomainBean);
    	              if(null==htmlJsonReBean||!htmlJsonReBean.isSuccess()){
                         orgEmployeeDomainListStr.add(orgEmployeeDomain);
                         logger.error(CODE + ".saveEmployeePlusBatch==============6", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
    	        	     continue;
	 	    		  }
                   }
   	    	// The resolved user's codes are copied onto the row just before the employee save.
   	    	orgEmployeeDomain.setUserCode(umUserReDomainBean.getUserCode());
   	    	orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
            //生成员工信息
            HtmlJsonReBean htmlJsonReBean = orgEmployeeService.saveEmployee(orgEmployeeDomain);
            if(null==htmlJsonReBean||!htmlJsonReBean.isSuccess()){
            	orgEmployeeDomainListStr.add(orgEmployeeDomain);
               logger.error(CODE + ".saveEmployeePlusBatch==============7", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
            }   	    	  	              
        }
    }
        // Wraps the failed rows. An empty list means every row was saved.
        return new HtmlJsonReBean(orgEmployeeDomainListStr);
    }
    
	    
    /**
     * 录入员工
     **/
    @RequestMapping(value = "saveEmployeePlusBatchGS.json", name = "批量增加员工服务-公司端")
    @ResponseBody
    public HtmlJsonReBean saveEmployeePlusBatchGS(HttpServletRequest request, String orgEmployeeDomainStr) {
        // Company-side batch import. It follows the same steps as saveEmployeePlusBatch, with two
        // differences: rows naming another company are rejected, and the row's own password takes
        // priority.
        if (StringUtils.isBlank(orgEmployeeDomainStr)) {
            this.logger.error(CODE + ".saveEmployee", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        List<OrgEmployeeDomain> orgEmployeeDomainList = JsonUtil.buildNormalBinder().getJsonToList(orgEmployeeDomainStr, OrgEmployeeDomain.class);
        if (ListUtil.isEmpty(orgEmployeeDomainList)) {
            this.logger.error(CODE + ".saveEmployee", "param is nullStr" + orgEmployeeDomainStr);
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        
        Map<String,Object> mapStr = new HashMap<String,Object>();
        Map<String,Object> mapEmp  = new HashMap<String,Object>();
		String tenantCode = this.getTenantCode(request);
		mapEmp.put("tenantCode", tenantCode);
	
   	    //查询失败集合
   	    List<OrgEmployeeDomain> orgEmployeeDomainListStr =new ArrayList<OrgEmployeeDomain>();


        for(OrgEmployeeDomain orgEmployeeDomain : orgEmployeeDomainList){		   	    
  	    
  	    	// When a session exists, a row whose short name differs from the session's company
  	    	// name fails. A row with a blank short name passes this check.
  	    	UserSession userSession =getUserSession(request);
	   	    if(null !=userSession) {
	   	    	if( StringUtils.isNotBlank(orgEmployeeDomain.getCompanyShortname())&&!orgEmployeeDomain.getCompanyShortname().equals(userSession.getMerberCompname())) {
	   	    		orgEmployeeDomainListStr.add(orgEmployeeDomain);
	   	    		logger.error(CODE + ".saveEmployeePlusBatchGS=============8", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
	   	    		continue;
	   	    	}
	   	    	
	   	    }
   	    
   	        mapEmp.put("employeePhone", orgEmployeeDomain.getEmployeePhone());
   	       SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomainSupQueryResult =  orgEmployeeService.queryEmployeePage(mapEmp);

   	       // An existing employee with the same phone fails the row.
   	       if(ListUtil.isNotEmpty(orgEmployeeReDomainSupQueryResult.getList())){
	  	           orgEmployeeDomainListStr.add(orgEmployeeDomain);
	   	    	   logger.error(CODE + ".saveEmployeePlusBatchGS===========9", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
	   	    	   continue;
   	       }else{
   	    	   
   	    		String positionName =SupDisUtil.getMap(keyvalue, tenantCode+"-company-positionOne"); 
   	    		if(StringUtils.isBlank(positionName)) {
   	    			positionName =SupDisUtil.getMap(keyvalue, "00000000"+"-company-positionOne"); 
   	    		}

   	              mapStr.put("tenantCode", tenantCode);
   	              mapStr.put("companyName", orgEmployeeDomain.getCompanyShortname());
   	              SupQueryResult<OrgCompanyReDomain> orgCompanyReDomainSupQueryResult =orgCompanyService.queryCompanyPage(mapStr);
      	       if(ListUtil.isEmpty(orgCompanyReDomainSupQueryResult.getList())){
    	    	   orgEmployeeDomainListStr.add(orgEmployeeDomain);
    	    	   logger.error(CODE + ".saveEmployeePlusBatchGS=============2", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
    	    	   continue;
    	       }
    	       orgEmployeeDomain.setCompanyCode(orgCompanyReDomainSupQueryResult.getList().get(0).getCompanyCode());
    	       
    	       Map<String, Object> positionmap = new HashMap<String, Object>();
    	       positionmap.put("positionName", positionName);
    	       positionmap.put("companyCode", orgEmployeeDomain.getCompanyCode());
    	       positionmap.put("tenantCode", tenantCode);
    		   List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
    		    if (ListUtil.isEmpty(pList)) {
        	    	   orgEmployeeDomainListStr.add(orgEmployeeDomain);
        	    	   logger.error(CODE + ".saveEmployeePlusBatchGS==============3", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
        	    	   continue;
    		    }
    		    OrgPositionReDomain orgPosition =pList.get(0);
    			  
    		   if (StringUtils.isBlank(orgEmployeeDomain.getPositionName()) && StringUtils.isBlank(orgEmployeeDomain.getPositionCode()) ) {
    			   orgEmployeeDomain.setPositionName(orgPosition.getPositionName());
    			   orgEmployeeDomain.setPositionCode(orgPosition.getPositionCode());
    		   }

   	            orgEmployeeDomain.setTenantCode(tenantCode);
   	    	   //查询用户是否存在
   	    	    String userCode = orgEmployeeDomain.getUserCode();
   	            // The row's password is used when given, and the cached tenant default only fills
   	            // a blank one. Neither present fails the row.
   	            String password =orgEmployeeDomain.getUserPwsswd();
   	            if(StringUtils.isBlank(password)) {
			        password = SupDisUtil.getMap(keyvalue, tenantCode+"-default-password");
			        if(StringUtils.isBlank(password)) {
			            orgEmployeeDomainListStr.add(orgEmployeeDomain);
			            continue;
			        }
   	            }
		        UmUserReDomainBean umUserReDomainBean =null;
     	    	// User creation or role update runs exactly as in the non-company batch.
     	    	if(StringUtils.isBlank(userCode)){//新增
     	    		//保存用户信息
	 	    			HtmlJsonReBean htmlJsonReBean = saveUmuser(orgEmployeeDomain.getEmployeeName(),orgEmployeeDomain.getEmployeePhone(),
	 	    					password,1,orgEmployeeDomain.getTenantCode(), null,orgPosition.getRoleCode(), orgEmployeeDomain.getCompanyCode(),orgEmployeeDomain.getCompanyShortname());
	 	    			if(null==htmlJsonReBean||!htmlJsonReBean.isSuccess()){
	 	    				orgEmployeeDomainListStr.add(orgEmployeeDomain);
	 	    				continue;
	 	    			}
	 	    			Map<String, Object> map = new HashMap<String, Object>(); 
	 	    			map.put("userPhone", orgEmployeeDomain.getEmployeePhone());
	 	    			map.put("tenantCode", orgEmployeeDomain.getTenantCode());
	 	    			map.put("userPcode", String.valueOf(htmlJsonReBean.getDataObj()));
	 	    	        List<UmUserReDomainBean> umUserReDomainBeans = userService.queryUserList(map);
	 	    	        if(ListUtil.isEmpty(umUserReDomainBeans)) {
	 	    	    	   orgEmployeeDomainListStr.add(orgEmployeeDomain);
	                       logger.error(CODE + ".saveEmployeePlusBatchGS=================4>", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
	                       continue;
	 	    	        }
	 	    	        umUserReDomainBean=umUserReDomainBeans.get(0);
	 	    			userCode = umUserReDomainBean.getUserCode();
	 	    			orgEmployeeDomain.setUserCode(userCode);
	 	    			orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
	 	    	}else {
        	    	    umUserReDomainBean =userService.getUserByUserCode(userCode,orgEmployeeDomain.getTenantCode());
        	    	if(null==umUserReDomainBean){
	    	    		   orgEmployeeDomainListStr.add(orgEmployeeDomain);
                           logger.error(CODE + ".saveEmployeePlusBatchGS===============5", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
                           continue;
    	              }
    	              umUserReDomainBean.setRoleCode(orgPosition.getRoleCode());
    	              umUserReDomainBean.setTenantCode(tenantCode);
    	              HtmlJsonReBean    htmlJsonReBean = userService.updateUser(umUserReDomainBean);
    	              if(null==htmlJsonReBean||!htmlJsonReBean.isSuccess()){
                         orgEmployeeDomainListStr.add(orgEmployeeDomain);
                         logger.error(CODE + ".saveEmployeePlusBatchGS==============6", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
    	        	     continue;
	 	    		  }
                   }
   	    	orgEmployeeDomain.setUserCode(umUserReDomainBean.getUserCode());
   	    	orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
            //生成员工信息
            HtmlJsonReBean htmlJsonReBean = orgEmployeeService.saveEmployee(orgEmployeeDomain);
            if(null==htmlJsonReBean||!htmlJsonReBean.isSuccess()){
            	orgEmployeeDomainListStr.add(orgEmployeeDomain);
               logger.error(CODE + ".saveEmployeePlusBatchGS==============7", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
            }   	    	  	              
        }
    }
        // Wraps the failed rows. An empty list means every row was saved.
        return new HtmlJsonReBean(orgEmployeeDomainListStr);
    }
 











    /**
     * 批量创建员工
     */
    @RequestMapping(value = "saveEmployeeBatchByUser.json", name = "批量增加员工服务")
    @ResponseBody
    public HtmlJsonReBean saveEmployeeBatchByUser(HttpServletRequest request, String orgEmployeeDomainStr) {
        // Imports rows into the session user's company. Existing employees with the same phone are
        // updated in place, and new ones get a user and an employee record.
        if (StringUtils.isBlank(orgEmployeeDomainStr)) {
            logger.error(CODE + ".saveEmployee", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        List<OrgEmployeeDomain> orgEmployeeDomainList = JsonUtil.buildNormalBinder().getJsonToList(orgEmployeeDomainStr, OrgEmployeeDomain.class);
        if (ListUtil.isEmpty(orgEmployeeDomainList)) {
            logger.error(CODE + ".saveEmployee", "param is nullStr" + orgEmployeeDomainStr);
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

        UserSession userSession = this.getUserSession(request);
        String tenantCode = this.getTenantCode(request);
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tenantCode", tenantCode);
        map.put("userinfoCode", userSession.getUserPcode());
        // The first row's short name, when present, narrows the company lookup. The one resolved
        // company then applies to all rows.
        String companyShortname = orgEmployeeDomainList.get(0).getCompanyShortname();
        if (StringUtils.isNotBlank(companyShortname)) {
            map.put("companyShortname", companyShortname);
        }


        SupQueryResult<OrgCompanyReDomain> orgCompanyResult = orgCompanyService.queryCompanyPage(map);
        if (null == orgCompanyResult || ListUtil.isEmpty(orgCompanyResult.getList())) {
            logger.error(CODE + ".saveEmployee", "param is nullStr" + orgEmployeeDomainStr);
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "公司信息不存在");
        }

        OrgCompanyReDomain orgCompanyReDomain = orgCompanyResult.getList().get(0);
        Map<String, Object> mapEmp = new HashMap<String, Object>();
        mapEmp.put("tenantCode", tenantCode);
        // The default position is resolved once, before the loop, and shared by every row.
        String positionName = SupDisUtil.getMap(keyvalue, tenantCode + "-company-positionOne");
        if (StringUtils.isBlank(positionName)) {
            positionName = SupDisUtil.getMap(keyvalue, "00000000-company-positionOne");
        }

        Map<String, Object> positionmap = new HashMap<String, Object>();
        positionmap.put("positionName", positionName);
        positionmap.put("companyCode", orgCompanyReDomain.getCompanyCode());
        positionmap.put("tenantCode", tenantCode);
        // No such position in the company stops the whole call with an error before any row is
        // processed.
        List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
        if (ListUtil.isEmpty(pList)) {
            logger.error(CODE + ".saveEmployee", "param is nullStr" + orgEmployeeDomainStr);
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "公司信息不存在");
        }
        OrgPositionReDomain orgPosition = pList.get(0);
        List<OrgEmployeeDomain> orgEmployeeDomainListStr = new ArrayList<OrgEmployeeDomain>();
        for (OrgEmployeeDomain orgEmployeeDomain : orgEmployeeDomainList) {
            mapEmp.put("employeePhone", orgEmployeeDomain.getEmployeePhone());
            SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomainSupQueryResult = orgEmployeeService.queryEmployeePage(mapEmp);
            // An existing employee by phone is updated with the row's name and phone and the
            // request tenant. Only a failed update puts the row in the failed list.
            if (ListUtil.isNotEmpty(orgEmployeeReDomainSupQueryResult.getList())) {
                OrgEmployeeReDomain orgEmployeeReDomainStr = orgEmployeeReDomainSupQueryResult.getList().get(0);
                orgEmployeeReDomainStr.setEmployeeId(orgEmployeeReDomainStr.getEmployeeId());
                orgEmployeeReDomainStr.setTenantCode(this.getTenantCode(request));
                orgEmployeeReDomainStr.setEmployeeName(orgEmployeeDomain.getEmployeeName());
                orgEmployeeReDomainStr.setEmployeePhone(orgEmployeeDomain.getEmployeePhone());
                HtmlJsonReBean htmlJsonReBean = orgEmployeeService.updateEmployee(orgEmployeeReDomainStr);
                if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                    logger.error(CODE + ".saveEmployeeBatchByUser.updateEmployee.htmlJsonReBean", JsonUtil.buildNormalBinder().toJson(htmlJsonReBean) + "|" + JsonUtil.buildNormalBinder().toJson(orgEmployeeReDomainStr));
                    orgEmployeeDomainListStr.add(orgEmployeeDomain);
                }
            } else {
                // New rows take the resolved company, and take the default position when they have
                // neither position name nor code.
                orgEmployeeDomain.setCompanyCode(orgCompanyReDomain.getCompanyCode());
                if (StringUtils.isBlank(orgEmployeeDomain.getPositionName()) && StringUtils.isBlank(orgEmployeeDomain.getPositionCode())) {
                    orgEmployeeDomain.setPositionName(orgPosition.getPositionName());
                    orgEmployeeDomain.setPositionCode(orgPosition.getPositionCode());
                }
                orgEmployeeDomain.setTenantCode(tenantCode);
                String userCode = orgEmployeeDomain.getUserCode();
                // The row's own password wins, with the cached tenant default as fallback. Without
                // either, the row fails.
                String password = orgEmployeeDomain.getUserPwsswd();
                if (StringUtils.isBlank(password)) {
                    password = SupDisUtil.getMap(keyvalue, tenantCode + "-default-password");
                    if (StringUtils.isBlank(password)) {
                        orgEmployeeDomainListStr.add(orgEmployeeDomain);
                        continue;
                    }
                }
                UmUserReDomainBean umUserReDomainBean = null;
                // No userCode: an existing user with this phone in the tenant is reused as is.
                // Only when none exists is a user created.
                if (StringUtils.isBlank(userCode)) {
                    Map<String, Object> usermap = new HashMap<String, Object>();
                    usermap.put("userPhone", orgEmployeeDomain.getEmployeePhone());
                    usermap.put("tenantCode", orgEmployeeDomain.getTenantCode());
                    List<UmUserReDomainBean> userResult = userService.queryUserList(usermap);
                    logger.error(CODE + ".saveEmployeeBatchByUser.userResult", JsonUtil.buildNormalBinder().toJson(userResult) + "|" + JsonUtil.buildNormalBinder().toJson(usermap));

                    if (ListUtil.isEmpty(userResult)) {
                        HtmlJsonReBean htmlJsonReBean = this.saveUmuser(orgEmployeeDomain.getEmployeeName(),
                                orgEmployeeDomain.getEmployeePhone(), password, 1, orgEmployeeDomain.getTenantCode(), null, orgPosition.getRoleCode(), orgEmployeeDomain.getCompanyCode(), orgEmployeeDomain.getCompanyShortname());
                        if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                            orgEmployeeDomainListStr.add(orgEmployeeDomain);
                            logger.error(CODE + ".saveEmployeeBatchByUser.saveUmuser.htmlJsonReBean", JsonUtil.buildNormalBinder().toJson(htmlJsonReBean) + "|" + JsonUtil.buildNormalBinder().toJson(orgEmployeeDomain));
                            continue;
                        }
                        // After creation the query is repeated with the new userPcode added, so it
                        // matches only the user just created.
                        usermap.put("userPcode", String.valueOf(htmlJsonReBean.getDataObj()));
                        userResult = userService.queryUserList(usermap);
                    }
                    // Also catches the re-query returning nothing after a successful create.
                    if (ListUtil.isEmpty(userResult)) {
                        orgEmployeeDomainListStr.add(orgEmployeeDomain);
                        logger.error(CODE + ".saveEmployeeBatchByUser.umUserReDomainBeans.usermap", JsonUtil.buildNormalBinder().toJson(usermap));
                        continue;
                    }
                    umUserReDomainBean = userResult.get(0);
                    userCode = umUserReDomainBean.getUserCode();
                    orgEmployeeDomain.setUserCode(userCode);
                    orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
                } else {
                    // A given userCode must resolve to a user, whose role is set to the position's
                    // role.
                    umUserReDomainBean = userService.getUserByUserCode(userCode, orgEmployeeDomain.getTenantCode());
                    if (null == umUserReDomainBean) {
                        orgEmployeeDomainListStr.add(orgEmployeeDomain);
                        logger.error(CODE + ".saveEmployeeBatchByUser.umUserReDomainBean.orgEmployeeDomain", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomain));
                        continue;
                    }
                    umUserReDomainBean.setRoleCode(orgPosition.getRoleCode());
                    umUserReDomainBean.setTenantCode(tenantCode);
                    HtmlJsonReBean htmlJsonReBean = userService.updateUser(umUserReDomainBean);
                    if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                        orgEmployeeDomainListStr.add(orgEmployeeDomain);
                        logger.error(CODE + ".saveEmployeeBatchByUser.updateUser.htmlJsonReBean", JsonUtil.buildNormalBinder().toJson(umUserReDomainBean));
                        continue;
                    }
                }
                orgEmployeeDomain.setUserCode(umUserReDomainBean.getUserCode());
                orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
                HtmlJsonReBean employee = orgEmployeeService.saveEmployee(orgEmployeeDomain);
                if (null == employee || !employee.isSuccess()) {
                    orgEmployeeDomainListStr.add(orgEmployeeDomain);
                    logger.error(CODE + ".saveEmployeeBatchByUser.saveEmployee.htmlJsonReBean", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomain));
                }
            }
        }
        // Wraps rows that failed either the update or the create path.
        return new HtmlJsonReBean(orgEmployeeDomainListStr);
    }

    /**
     * Assembles a user of type 1 with quality "buy". For a name N and phone P it stores login P,
     * real name N and company name N, then sends it through sendOpenUserinfo.
     */
    public HtmlJsonReBean saveUmuser(String userName, String userPhone, String userPwsswd, Integer userinfoType, String tenantCode, String userOpenid, String roleCode, String userinfoParentCode, String userinfoParentName) {
        UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
        umUserDomainBean.setTenantCode(tenantCode);
        umUserDomainBean.setUserName(userPhone);
        umUserDomainBean.setUserRelname(userName);
        umUserDomainBean.setUserinfoType(userinfoType);
        // The check runs after the assignment, so a null userinfoType becomes 1.
        if(null==umUserDomainBean.getUserinfoType()){
            umUserDomainBean.setUserinfoType(1);
        }
        umUserDomainBean.setUserType(1);
        if (StringUtils.isNotBlank(userPhone)) {
            umUserDomainBean.setUserPhone(userPhone);
        }
        umUserDomainBean.setUserPwsswd(userPwsswd);
        umUserDomainBean.setUserinfoCompname(userName);
        umUserDomainBean.setUserinfoQuality("buy");
        umUserDomainBean.setUserOpenid(userOpenid);
        umUserDomainBean.setRoleCode(roleCode);
        umUserDomainBean.setUserinfoParentCode(userinfoParentCode);
        umUserDomainBean.setUserinfoParentName(userinfoParentName);

        // Callers read the new userinfoCode from this result's data object.
        HtmlJsonReBean htmlJsonReBean = userService.sendOpenUserinfo(umUserDomainBean);
        // The big-data send's result is not checked.
        userBaseService.sendUserBigData(umUserDomainBean);
        return htmlJsonReBean;
    }


    @RequestMapping(value = "getEmployeePageByCode.json", name = "查询Code员工详情")
    @ResponseBody
    public OrgEmployeeReDomain getEmployeePageByCode(HttpServletRequest request, String employeeCode) {
        // Returns one employee with its first department link, user account, departments and
        // groups. Null is returned for a blank code or an unknown employee.
        if (StringUtils.isBlank(employeeCode)) {
            logger.error(CODE + ".getEmployeePageByCode", "employeeCode is null");
            return null;
        }

        String tenantCode = this.getTenantCode(request);
        OrgEmployeeReDomain employeeReDomain = orgEmployeeService.getEmployeeByCode(tenantCode, employeeCode);
        if (null == employeeReDomain) {
            logger.error(CODE + ".getEmployeePageByCode", "param is null");
            return null;
        }
        Map<String, Object> depteParam = new HashMap<String, Object>();
        // This link is matched by the employee's userinfoCode, while the department list below
        // uses employeeCode.
        depteParam.put("userinfoCode", employeeReDomain.getUserinfoCode());
        depteParam.put("tenantCode", employeeReDomain.getTenantCode());


        SupQueryResult<OrgDepartempReDomain> queryDepartempPage = orgDepartService.queryDepartempPage(depteParam);
        if (queryDepartempPage != null && ListUtil.isNotEmpty(queryDepartempPage.getList())) {
            OrgDepartempReDomain orgDepartempReDomain = queryDepartempPage.getList().get(0);
            employeeReDomain.setOrgDepartempDomain(orgDepartempReDomain);
        }

        UmUserReDomainBean umUserReDomainBean = userService.getUserByUserCode(employeeReDomain.getUserCode(), tenantCode);
        logger.error(CODE, "tenantCode:" + tenantCode + "-------------userCode" + employeeReDomain.getUserCode());
        if (null != umUserReDomainBean) {
            employeeReDomain.setUmUserReDomainBean(umUserReDomainBean);
        }

        // The same criteria map serves both the department-link and the group-link queries.
        Map<String, Object> employeemap = new HashMap<String, Object>();
        employeemap.put("employeeCode", employeeReDomain.getEmployeeCode());
        employeemap.put("tenantCode", tenantCode);
        List<OrgDepartempReDomain> departempList = orgDepartService.queryDepartempPage(employeemap).getList();
        // A null link list leaves departList unset, and an empty one sets an empty list.
        if (null != departempList) {
            Map<String, Object> departmap = new HashMap<String, Object>();
            List<OrgDepartReDomain> orgdepartList = new ArrayList<OrgDepartReDomain>();
            for (OrgDepartempReDomain OrgDepartempReDomain1 : departempList) {
                departmap.put("departCode", OrgDepartempReDomain1.getDepartCode());
                departmap.put("tenantCode", tenantCode);
                List<OrgDepartReDomain> departList = orgDepartService.queryDepartPage(departmap).getList();
                if (null != departList && departList.size() > 0) {
                    OrgDepartReDomain orgDepartReDomain = departList.get(0);
                    orgdepartList.add(orgDepartReDomain);
                } else {
                    // A link pointing at an absent department makes the whole call return null,
                    // unlike the list queries, which skip it.
                    logger.error(CODE + ".getEmployeePageByCode", "orgGroupReDomain is null");
                    return null;
                }
            }
            employeeReDomain.setDepartList(orgdepartList);
        }
        List<OrgGroupempReDomain> groupempList = orgGroupService.queryGroupempPage(employeemap).getList();
        if (null != groupempList) {
            Map<String, Object> groupmap = new HashMap<String, Object>();
            List<OrgGroupReDomain> orggroupeList = new ArrayList<OrgGroupReDomain>();
            for (OrgGroupempReDomain orgGroupempReDomain : groupempList) {
                groupmap.put("groupCode", orgGroupempReDomain.getGroupCode());
                groupmap.put("tenantCode", tenantCode);
                List<OrgGroupReDomain> groupList = orgGroupService.queryGroupPage(groupmap).getList();
                if (null != groupList && groupList.size() > 0) {
                    OrgGroupReDomain orgGroupReDomain = groupList.get(0);
                    orggroupeList.add(orgGroupReDomain);
                } else {
                    logger.error(CODE + ".getEmployeePageByCode", "orgGroupReDomain is null");
                    // A link pointing at an absent group also makes the whole call return null.
                    return null;
                }
            }
            employeeReDomain.setGroupList(orggroupeList);
        }
        return employeeReDomain;
    }


    @RequestMapping(value = "getEmployeePageByCodeForB.json", name = "B端查询Code员工详情")
    @ResponseBody
    public OrgEmployeeReDomain getEmployeePageByCodeForB(HttpServletRequest request, String employeeCode) {
        // B-side detail. It matches getEmployeePageByCode except that the first department link is
        // not attached.
        if (StringUtils.isBlank(employeeCode)) {
            logger.error(CODE + ".getEmployeePageByCode", "employeeCode is null");
            return null;
        }

        String tenantCode = this.getTenantCode(request);
        OrgEmployeeReDomain employeeReDomain = orgEmployeeService.getEmployeeByCode(tenantCode, employeeCode);
        if (null == employeeReDomain) {
            logger.error(CODE + ".getEmployeePageByCode", "param is null");
            return null;
        }
        UmUserReDomainBean umUserReDomainBean = userService.getUserByUserCode(employeeReDomain.getUserCode(), tenantCode);
        if (null != umUserReDomainBean) {
            employeeReDomain.setUmUserReDomainBean(umUserReDomainBean);
        }
        Map<String, Object> employeemap = new HashMap<String, Object>();
        employeemap.put("employeeCode", employeeReDomain.getEmployeeCode());
        employeemap.put("tenantCode", tenantCode);
        List<OrgDepartempReDomain> departempList = orgDepartService.queryDepartempPage(employeemap).getList();
        if (null != departempList) {
            Map<String, Object> departmap = new HashMap<String, Object>();
            List<OrgDepartReDomain> orgdepartList = new ArrayList<OrgDepartReDomain>();
            for (OrgDepartempReDomain OrgDepartempReDomain1 : departempList) {
                departmap.put("departCode", OrgDepartempReDomain1.getDepartCode());
                departmap.put("tenantCode", tenantCode);
                List<OrgDepartReDomain> departList = orgDepartService.queryDepartPage(departmap).getList();
                if (null != departList && departList.size() > 0) {
                    OrgDepartReDomain orgDepartReDomain = departList.get(0);
                    orgdepartList.add(orgDepartReDomain);
                } else {
                    logger.error(CODE + ".getEmployeePageByCode", "orgGroupReDomain is null");
                    return null;
                }
            }
            employeeReDomain.setDepartList(orgdepartList);
        }
        List<OrgGroupempReDomain> groupempList = orgGroupService.queryGroupempPage(employeemap).getList();
        if (null != groupempList) {
            Map<String, Object> groupmap = new HashMap<String, Object>();
            List<OrgGroupReDomain> orggroupeList = new ArrayList<OrgGroupReDomain>();
            for (OrgGroupempReDomain orgGroupempReDomain : groupempList) {
                groupmap.put("groupCode", orgGroupempReDomain.getGroupCode());
                groupmap.put("tenantCode", tenantCode);
                List<OrgGroupReDomain> groupList = orgGroupService.queryGroupPage(groupmap).getList();
                if (null != groupList && groupList.size() > 0) {
                    OrgGroupReDomain orgGroupReDomain = groupList.get(0);
                    orggroupeList.add(orgGroupReDomain);
                } else {
                    logger.error(CODE + ".getEmployeePageByCode", "orgGroupReDomain is null");
                    return null;
                }
            }
            employeeReDomain.setGroupList(orggroupeList);
        }
        return employeeReDomain;
    }

  

  @RequestMapping(value={"updateEmployee.json"}, name="更新员工服务")
  @ResponseBody
  public HtmlJsonReBean updateEmployee(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain)
  {
    // Propagates a name change before updating the employee: first its department links, then the
    // userinfo records, then the outer accounts, and finally the employee row.
    if (null == orgEmployeeDomain) {
      this.logger.error(CODE + ".updateEmployee", "param is null");
      return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
    }
      // The links are found with the submitted employeeCode and the submitted tenantCode, not the
      // request tenant.
      SupQueryResult<OrgDepartempReDomain> departempResult = this.orgDepartService.queryDepartempPage(getQueryMapParam("employeeCode,tenantCode",orgEmployeeDomain.getEmployeeCode(), orgEmployeeDomain.getTenantCode()));
      List<OrgDepartempReDomain> departempList = departempResult.getList();
      if (ListUtil.isNotEmpty(departempList)) {
          // One link object is reused. Every field is set again on each pass, so each update
          // carries that link's own code, id and department.
          OrgDepartempReDomain orgDepartempDomain = new OrgDepartempReDomain();
          for (OrgDepartempReDomain orgDepartemp : departempList) {
              orgDepartempDomain.setEmployeeName(orgEmployeeDomain.getEmployeeName());
              orgDepartempDomain.setPositionName(orgEmployeeDomain.getPositionName());
              orgDepartempDomain.setTenantCode(getTenantCode(request));
              orgDepartempDomain.setCompanyCode(orgEmployeeDomain.getCompanyCode());
              orgDepartempDomain.setEmployeeCode(orgEmployeeDomain.getEmployeeCode());
              orgDepartempDomain.setDepartempCode(orgDepartemp.getDepartempCode());
              orgDepartempDomain.setDepartempId(orgDepartemp.getDepartempId());
              orgDepartempDomain.setDepartCode(orgDepartemp.getDepartCode());
              this.orgDepartService.updateDepartemp(orgDepartempDomain);
          }
      }

      // The stored employee is needed for its id and userinfoCode. If it is absent the call
      // returns null, after the links above were already updated.
      OrgEmployeeReDomain employeeReDomain = this.orgEmployeeService.getEmployeeByCode(getTenantCode(request),orgEmployeeDomain.getEmployeeCode());
      if (null==employeeReDomain){
          this.logger.error(CODE + ".updateEmployee", "employeeReDomain is null");
          return null;
      }
      // The stored id and the request tenant replace submitted values, so the update targets the
      // row found by code.
      orgEmployeeDomain.setEmployeeId(employeeReDomain.getEmployeeId());
      orgEmployeeDomain.setTenantCode(getTenantCode(request));
      Map<String,Object> param=new HashMap<String, Object>();
      param.put("userinfoCode",employeeReDomain.getUserinfoCode());
      param.put("tenantCode",employeeReDomain.getTenantCode());
      // Each userinfo with the employee's userinfoCode takes the new name and phone.
      SupQueryResult<UmUserinfoReDomainBean> supQueryResult1 = userService.queryUserinfoPage(param);
      if (supQueryResult1 != null && ListUtil.isNotEmpty(supQueryResult1.getList())){
          for (UmUserinfoReDomainBean userinfoReDomainBean : supQueryResult1.getList()){
              userinfoReDomainBean.setUserinfoCompname(orgEmployeeDomain.getEmployeeName());
              userinfoReDomainBean.setUserinfoPhone(orgEmployeeDomain.getEmployeePhone());
              userService.updateUserinfoByUserinfoCode(userinfoReDomainBean);
          }

      }
      Map<String,Object> param2=new HashMap<String, Object>();
      param2.put("merchantCode",employeeReDomain.getUserinfoCode());
      param2.put("tenantCode",employeeReDomain.getTenantCode());
      // Outer accounts whose merchantCode is the employee's userinfoCode are renamed to the new
      // employee name.
      SupQueryResult<VdFaccountOuterDomain> supQueryResult=vdFaccountOuterService.queryFaccountOuterPageNew(param2);
      if (supQueryResult != null && ListUtil.isNotEmpty(supQueryResult.getList())){
          for (VdFaccountOuterDomain vdFaccountOuterDomain : supQueryResult.getList()){
              vdFaccountOuterDomain.setMerchantName(orgEmployeeDomain.getEmployeeName());
              vdFaccountOuterService.updateFaccountOuter(vdFaccountOuterDomain);
          }

      }
    return this.orgEmployeeService.updateEmployee(orgEmployeeDomain);
  }
  
  @RequestMapping(value={"updateEmployeeForB.json"}, name="B端更新员工服务")
  @ResponseBody
  public HtmlJsonReBean updateEmployeeForB(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain) {
    if (null == orgEmployeeDomain) {
      this.logger.error(CODE + ".updateEmployee", "param is null");
      return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
    }
    // Only the tenant is overridden. No links, userinfo or accounts are changed.
    orgEmployeeDomain.setTenantCode(getTenantCode(request));
    return this.orgEmployeeService.updateEmployee(orgEmployeeDomain);
  }
  
  @RequestMapping(value={"updateDepartempByCode.json"}, name="更新员工部门")
  @ResponseBody
  public HtmlJsonReBean updateEmployeeByDepartempCode(HttpServletRequest request, String params)
  {

    // Replaces the employee's department links; see updateDepartempByCommon.
    return updateDepartempByCommon(request, params);
  }
  
  @RequestMapping(value={"updateDepartempByCodeForB.json"}, name="B端更新员工部门")
  @ResponseBody
  public HtmlJsonReBean updateDepartempByCodeForB(HttpServletRequest request, String params)
  {

    return updateDepartempByCommon(request, params);
  }
  
  @RequestMapping(value={"updateGroupempByCode.json"}, name="更新员工群组")
  @ResponseBody
  public HtmlJsonReBean updateGroupempByCode(HttpServletRequest request, String params)
  {

    // Replaces the employee's group links; see updateGroupempByCommon.
    return updateGroupempByCommon(request, params);
  }
  
  @RequestMapping(value={"deleteEmployee.json"}, name="删除员工服务")
  @ResponseBody
  public HtmlJsonReBean deleteEmployee(Integer employeeId)
  {
    // Deletes in order: userinfo states, department links, group links, then the employee row. The
    // first failing link delete stops the call and returns its result.
    if (StringUtils.isBlank(employeeId)) {
      this.logger.error(CODE + ".deleteEmployee", "param is null");
      return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
    }
    OrgEmployeeReDomain employee = this.orgEmployeeService.getEmployee(employeeId);
      // The userinfo step runs only when the employee exists and has a userinfoCode and tenant.
      if (employee != null && StringUtils.isNotBlank(employee.getUserinfoCode())&& StringUtils.isNotBlank(employee.getTenantCode())){
          Map<String,Object> param=new HashMap<String, Object>();
          param.put("userinfoCode",employee.getUserinfoCode());
          param.put("tenantCode",employee.getTenantCode());
          SupQueryResult<UmUserinfoReDomainBean> supQueryResult1 = userService.queryUserinfoPage(param);
          if (supQueryResult1 != null && ListUtil.isNotEmpty(supQueryResult1.getList())){
              for (UmUserinfoReDomainBean userinfoReDomainBean : supQueryResult1.getList()){
                  // The id test passes for any id, since String.valueOf gives digits or the text
                  // "null".
                  if (StringUtils.isNotBlank(String.valueOf(userinfoReDomainBean.getUserinfoId()))&& StringUtils.isNotBlank(userinfoReDomainBean.getUserinfoCode())&& StringUtils.isNotBlank(userinfoReDomainBean.getTenantCode())){
                      // Waiter data is set to "-1", and the userinfo state is set with the values
                      // -1 and 0.
                      userService.updateWaiterDataState(userinfoReDomainBean.getUserinfoCode(),userinfoReDomainBean.getTenantCode(), "-1");
                      userService.updateUserinfoState(userinfoReDomainBean.getUserinfoId(),-1,0,null);
                  }

              }

          }
      }
    // An unknown id reaches this error only after the userinfo step above was skipped.
    if (null == employee) {
      this.logger.error(CODE + ".deleteEmployee", "employee is null");
      return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
    }
    // Links are matched by tenant, company and employee code together.
    HashMap<String, Object> map = new HashMap<>();
    map.put("tenantCode", employee.getTenantCode());
    map.put("companyCode", employee.getCompanyCode());
    map.put("employeeCode", employee.getEmployeeCode());
    SupQueryResult<OrgDepartempReDomain> orgDepartemp = this.orgDepartService.queryDepartempPage(map);
    if(null != orgDepartemp && ListUtil.isNotEmpty(orgDepartemp.getList()) && orgDepartemp.getList().size() > 0) {
      for (OrgDepartempReDomain departemp : orgDepartemp.getList()) {
        HtmlJsonReBean htmlJsonReBean = this.orgDepartService.deleteDepartemp(departemp.getDepartempId());
        if(null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
          this.logger.error(CODE + ".deleteEmployee.deleteDepartemp", JsonUtil.buildNormalBinder().toJson(orgDepartemp));
          return htmlJsonReBean;
        }
      }
    }
    SupQueryResult<OrgGroupempReDomain> orgGroupemp = this.orgGroupService.queryGroupempPage(map);
    if(null != orgGroupemp && ListUtil.isNotEmpty(orgGroupemp.getList()) && orgGroupemp.getList().size() > 0) {
      for (OrgGroupempReDomain groupemp : orgGroupemp.getList()) {
        HtmlJsonReBean htmlJsonReBean = this.orgGroupService.deleteGroupemp(groupemp.getGroupempId());
        if(null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
          this.logger.error(CODE + ".deleteEmployee.deleteGroupemp", JsonUtil.buildNormalBinder().toJson(orgGroupemp));
          return htmlJsonReBean;
        }
      }
    }
    // The employee row is deleted last, after all its links are gone.
    return this.orgEmployeeService.deleteEmployee(employeeId);
  }
  
  @RequestMapping(value={"deleteEmployeeForB.json"}, name="B端删除员工服务")
  @ResponseBody
  public HtmlJsonReBean deleteEmployeeForB(Integer employeeId)
  {
    if (StringUtils.isBlank(employeeId)) {
      this.logger.error(CODE + ".deleteEmployee", "param is null");
      return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
    }
    // Deletes only the employee row, with no cascade to links or userinfo.
    return this.orgEmployeeService.deleteEmployee(employeeId);
  }
  
  @RequestMapping(value={"queryEmployeePageByCompanyCode.json"}, name="根据公司Code查询员工服务分页列表")
  @ResponseBody
  public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByCompanyCode(HttpServletRequest request, String companyCode)
  {
    // Lists a given company's employees; a blank companyCode returns null.
    return queryCompanyEmployeeByCommon(request, companyCode);
  }
  
  @RequestMapping(value={"queryEmployeePageByCompanyCodeChange.json"}, name="根据userinfoCodeCode查询员工服务分页列表（改）")
  @ResponseBody
  public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByCompanyCodeChange(HttpServletRequest request, String userinfoCode)
  throws Exception {
    // Finds the company owned by the given userinfoCode, then lists its employees. It throws when
    // no company matches.
    String tenantCode = getTenantCode(request);
    Map<String, Object> map = assemMapParam(request);
    if (null != map) {
      map.put("order", true);
      map.put("fuzzy", true);
    }
    // The company query reuses the request's criteria map, so other request parameters also filter
    // the company lookup.
    map.put("userinfoCode", userinfoCode);
    map.put("tenantCode", tenantCode);
    SupQueryResult<OrgCompanyReDomain> supQueryResult = this.orgCompanyService.queryCompanyPage(map);
    if(null != supQueryResult && supQueryResult.getList().size() > 0) {
      OrgCompanyReDomain orgCompany = supQueryResult.getList().get(0);
      return queryCompanyEmployeeByCommon(request,orgCompany.getCompanyCode());
    }
    this.logger.error(CODE + ".getCompanyByuserinfoCode", "supQueryResultList is null");
		throw new Exception("用户公司不存在");
  }
  
  @RequestMapping(value={"queryEmployeePageByCompanyCodeForB.json"}, name="B端根据公司Code查询员工服务分页列表")
  @ResponseBody
  public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByCompanyCodeForB(HttpServletRequest request, String companyCode)
  {
    return queryCompanyEmployeeByCommon(request, companyCode);
  }
  
  @RequestMapping(value={"queryEmployeePageByLogin.json"}, name="根据当前登录者所在公司查询所有公司员工")
  @ResponseBody
  public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByLogin(HttpServletRequest request, HttpServletResponse response)
  {
    // Company code of the current login, from the base controller. A blank one returns null.
    String companyCode = getCompanyCodeByNow(request, response);
    if (StringUtils.isBlank(companyCode)) {
      this.logger.error(CODE + ".queryEmployeePageByLogin", "companyCode is null");
      return null;
    }
    return queryCompanyEmployeeByCommon(request, companyCode);
  }
  

  
  @RequestMapping(value={"updateEmployeeToCompany.json"}, name="更新公司员工服务")
  @ResponseBody
  public HtmlJsonReBean updateEmployeeToCompany(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain)
  {
    if (null == orgEmployeeDomain) {
      this.logger.error(CODE + ".updateEmployeeToCompany", "param is null");
      return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
    }
    // Plain update with the tenant taken from the request.
    orgEmployeeDomain.setTenantCode(getTenantCode(request));
    return this.orgEmployeeService.updateEmployee(orgEmployeeDomain);
  }
  
  @RequestMapping(value={"updateEmployeeToDepart.json"}, name="更新部门员工服务")
  @ResponseBody
  public HtmlJsonReBean updateEmployeeToDepart(HttpServletRequest request, OrgDepartempDomain orgDepartempDomain)
  {
    if (null == orgDepartempDomain) {
      this.logger.error(CODE + ".updateEmployeeToDepart", "param is null");
      return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
    }
    // Updates one department link with the tenant taken from the request.
    orgDepartempDomain.setTenantCode(getTenantCode(request));
    return this.orgDepartService.updateDepartemp(orgDepartempDomain);
  }
  
  @RequestMapping(value={"updateEmployeeToGroup.json"}, name="更新群组员工服务")
  @ResponseBody
  public HtmlJsonReBean updateEmployeeToGroup(HttpServletRequest request, OrgGroupempDomain orgGroupempDomain)
  {
    if (null == orgGroupempDomain) {
      this.logger.error(CODE + ".updateEmployeeToGroup", "param is null");
      return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
    }
    // Updates one group link with the tenant taken from the request.
    orgGroupempDomain.setTenantCode(getTenantCode(request));
    return this.orgGroupService.updateGroupemp(orgGroupempDomain);
  }
  
  @RequestMapping(value={"queryEmployeePageByKH.json"}, name="客户关系查询员工服务分页列表")
  @ResponseBody
  public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByKH(HttpServletRequest request, String companyCode)
  {
    return queryCompanyEmployeeByCommon(request, companyCode);
  }  

  @RequestMapping(value={"getEmployee.json"}, name="获取员工服务信息")
  @ResponseBody
  public OrgEmployeeReDomain getEmployee(Integer employeeId)
  {
    // Null for a blank id, otherwise the stored employee.
    if (StringUtils.isBlank(employeeId)) {
      this.logger.error(CODE + ".getEmployee", "param is null");
      return null;
    }
    return this.orgEmployeeService.getEmployee(employeeId);
  }
  
  @RequestMapping(value={"updateEmployeeState.json"}, name="更新员工服务状态")
  @ResponseBody
  public HtmlJsonReBean updateEmployeeState(String employeeId, Integer dataState, Integer oldDataState)
  {
    if (StringUtils.isBlank(employeeId)) {
      this.logger.error(CODE + ".updateEmployeeState", "param is null");
      return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
    }
    // Integer.valueOf throws NumberFormatException for a non-numeric id. The two states are passed
    // through unchecked.
    return this.orgEmployeeService.updateEmployeeState(Integer.valueOf(employeeId), dataState, oldDataState);
  }
  
  @RequestMapping(value={"queryEmployeeByUserCode.json"}, name="根据UserCode查找本公司员工和职位")
  @ResponseBody
  public SupQueryResult<OrgEmployeeReDomain> queryEmployeeByUserCode(HttpServletRequest request) {
    // Finds the session user's employee record, then lists employees of that record's company
    // using the request criteria.
    UserSession userSession = getUserSession(request);
    String userCode = userSession.getUserCode();
    String tenantCode = getTenantCode(request);
    Map<String, Object> usermap = new HashMap<>();
    usermap.put("userCode", userCode);
    usermap.put("tenantCode", tenantCode);
    List<OrgEmployeeReDomain> employeebyuser = this.orgEmployeeService.queryEmployeePage(usermap).getList();
    if(null != employeebyuser && employeebyuser.size() > 0) {
      OrgEmployeeReDomain orgEmployeeReDomain = employeebyuser.get(0);
      Map<String, Object> param = assemMapParam(request);
      if (null != param) {
        param.put("order", true);
        param.put("fuzzy", true);
        // The company of the user's first employee record scopes the list.
        param.put("companyCode",orgEmployeeReDomain.getCompanyCode());
        // A userCode request parameter is removed so it cannot narrow the company list to one
        // person.
        param.remove("userCode");
      }
      return this.orgEmployeeService.queryEmployeePage(param);
    }
    this.logger.error(CODE + ".queryEmployeeByUserCode", "employeebyuser is null");
    // The session user has no employee record.
    return null;
  }





    @RequestMapping(value = "saveEmployeeBeltCheck.json", name = "添加员工带校验")
    @ResponseBody
    public HtmlJsonReBean saveEmployeeBeltCheck(HttpServletRequest request, String userPhone,String employeeName,String positionCode, String positionName,String companyCode) {
        // All five inputs are required; any blank one returns an error.
        if (StringUtils.isBlank(userPhone) || StringUtils.isBlank(employeeName)|| StringUtils.isBlank(positionCode)|| StringUtils.isBlank(positionName)|| StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".saveEmployeeBeltCheck", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = getTenantCode(request);
        // 根据手机号查询用户
        Map<String, Object> usermap = new HashMap<String, Object>();
        usermap.put("userPhone", userPhone);
        usermap.put("tenantCode", tenantCode);
        // The user must already exist by phone in the tenant, and the first match is used.
        List<UmUserReDomainBean> userList = userService.queryUserPage(usermap).getList();
        if(null != userList && userList.size() > 0){
            UmUserReDomainBean umUserReDomainBean= userList.get(0);
            // 根据用户查询员工
            Map<String, Object> employeemap = new HashMap<String, Object>();
            employeemap.put("userCode", umUserReDomainBean.getUserCode());
            employeemap.put("tenantCode", tenantCode);
            List<OrgEmployeeReDomain> employee = orgEmployeeService.queryEmployeePage(employeemap).getList();
            // A user who already has an employee record anywhere in the tenant is refused.
            if(null != employee && employee.size() > 0){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该用户已存在其他组织");
            }
            // The employee is built only from the parameters and the user's codes. The user's
            // pcode becomes the employee's userinfoCode.
            OrgEmployeeDomain orgEmployeeDomain = new OrgEmployeeDomain();
            orgEmployeeDomain.setCompanyCode(companyCode);
            orgEmployeeDomain.setEmployeeName(employeeName);
            orgEmployeeDomain.setEmployeePhone(userPhone);
            orgEmployeeDomain.setPositionCode(positionCode);
            orgEmployeeDomain.setPositionName(positionName);
            orgEmployeeDomain.setUserCode(umUserReDomainBean.getUserCode());
            orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
            orgEmployeeDomain.setTenantCode(tenantCode);
            return orgEmployeeService.saveEmployee(orgEmployeeDomain);
        }else{
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "无此用户");
        }


    }

    //添加员工时同时添加操作员
    @RequestMapping(value = "saveEmployeeByUserByC.json", name = "添加员工时添加操作员")
    @ResponseBody
    public HtmlJsonReBean saveEmployeeByUserByC(HttpServletRequest request, String userPhone,String employeeName,String positionCode, String positionName,String companyCode)
    {
        // Creates a user and an employee together. The phone must not belong to an existing user
        // in the tenant.
        if (StringUtils.isBlank(userPhone) || StringUtils.isBlank(employeeName)|| StringUtils.isBlank(positionCode)|| StringUtils.isBlank(positionName)|| StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".saveEmployeeBeltCheck", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = getTenantCode(request);
        // 根据手机号查询用户
        Map<String, Object> usermap = new HashMap<String, Object>();
        usermap.put("userPhone", userPhone);
        usermap.put("tenantCode", tenantCode);
        List<UmUserReDomainBean> userList = userService.queryUserPage(usermap).getList();
        if (null != userList && userList.size() > 0)
        {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作员已存在");
        }
        // 创建用户
        UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
        umUserDomainBean.setUserPhone(userPhone);
        // The new user's pcode is the merchant code from the request, and it later becomes the
        // employee's userinfoCode.
        umUserDomainBean.setUserPcode(getMerchantCode(request));
        umUserDomainBean.setTenantCode(tenantCode);
        umUserDomainBean.setUserType(1);
        HtmlJsonReBean htmlJsonReBean = userService.saveUser(umUserDomainBean);
        if (null == htmlJsonReBean)
        {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加操作员失败");
        }
        // The save result must carry a non-blank data object, which is parsed as the created
        // user's JSON.
        if (null == htmlJsonReBean.getDataObj() || StringUtils.isBlank(htmlJsonReBean.getDataObj().toString()))
        {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加操作员失败");
        }
        Object result = htmlJsonReBean.getDataObj();
        // 用户信息
        UmUserDomainBean user = null;
        if (null != result)
        {
            user = JsonUtil.buildNonDefaultBinder().getJsonToObject(result.toString(), UmUserDomainBean.class);
        }

        // The parsed user must have a userCode; otherwise no employee is saved.
        String userCode = user.getUserCode();
        if (StringUtils.isBlank(userCode))
        {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "增加操作员失败");
        }
        OrgEmployeeDomain orgEmployeeDomain = new OrgEmployeeDomain();
        orgEmployeeDomain.setCompanyCode(companyCode);
        orgEmployeeDomain.setEmployeeName(employeeName);
        orgEmployeeDomain.setEmployeePhone(userPhone);
        orgEmployeeDomain.setPositionCode(positionCode);
        orgEmployeeDomain.setPositionName(positionName);
        orgEmployeeDomain.setUserCode(userCode);
        orgEmployeeDomain.setUserinfoCode(user.getUserPcode());
        orgEmployeeDomain.setTenantCode(tenantCode);
        return orgEmployeeService.saveEmployee(orgEmployeeDomain);

    }
    // 查询公司未分配部门员工
    @RequestMapping(value = "queryEmployeeUnassigned.json", name = "查询公司未分配部门员工")
    @ResponseBody
    public List<OrgEmployeeReDomain> queryEmployeeUnassigned(HttpServletRequest request, String userCode) {
        // Returns the employees of the given user's company who have no department link. With no
        // links in the company at all, every employee is returned.
        if (StringUtils.isBlank(userCode)) {
            logger.error(CODE + ".queryEmployeeUnassigned", "userCode is null");
            return null;
        }
        String tenantCode = getTenantCode(request);
        // 根据用户查询员工
        Map<String, Object> usermap = new HashMap<String, Object>();
        usermap.put("userCode", userCode);
        usermap.put("tenantCode", tenantCode);
        // The user's first employee record decides the company.
        List<OrgEmployeeReDomain> orgEmployee = orgEmployeeService.queryEmployeePage(usermap).getList();
        if(null != orgEmployee && orgEmployee.size() > 0){
            OrgEmployeeReDomain orgEmployeeReDomain= orgEmployee.get(0);
            // 根据公司code获取员工列表
            Map<String, Object> orgEmployeemap = new HashMap<String, Object>();
            orgEmployeemap.put("companyCode", orgEmployeeReDomain.getCompanyCode());
            orgEmployeemap.put("tenantCode", tenantCode);
            List<OrgEmployeeReDomain> orgEmployeeList = orgEmployeeService.queryEmployeePage(orgEmployeemap).getList();
            if(null != orgEmployeeList && orgEmployeeList.size() > 0){
                // 获取所有已经分配部门的员工
                Map<String, Object> departempmap = new HashMap<String, Object>();
                departempmap.put("companyCode", orgEmployeeReDomain.getCompanyCode());
                departempmap.put("tenantCode", tenantCode);
                List<OrgDepartempReDomain> departempList = orgDepartService.queryDepartempPage(departempmap).getList();
                // Used as a set of linked employee codes; key and value are the same code.
                Map<String, String> employeecodemap = new HashMap<String, String>();
                if(null != departempList && departempList.size() > 0) {
                    for (OrgDepartempReDomain orgDepartempReDomain : departempList) {
                        if (StringUtils.isNotBlank(orgDepartempReDomain.getEmployeeCode())) {
                            employeecodemap.put(orgDepartempReDomain.getEmployeeCode(), orgDepartempReDomain.getEmployeeCode());
                        }
                    }
                }
                // With links E1 among employees E1, E2 and E3, the result is E2 and E3.
                if(!employeecodemap.isEmpty()){
                    List<OrgEmployeeReDomain> employeeList = new ArrayList<OrgEmployeeReDomain>();
                    for(OrgEmployeeReDomain EmployeeReDomain : orgEmployeeList){
                        if (StringUtils.isNotBlank(employeecodemap.get(EmployeeReDomain.getEmployeeCode()))) {
                            continue;
                        }
                        employeeList.add(EmployeeReDomain);
                    }
                    return employeeList;
                }
            }else{
                logger.error(CODE + ".queryEmployeeUnassigned", "orgEmployeeList is null");
                return null;
            }
            // Reached when no link has an employee code, so the full company list is returned.
            return orgEmployeeList;
        }else{
            logger.error(CODE + ".queryEmployeeUnassigned", "orgEmployee is null");
            return null;
        }
    }

    // 查询DSR
    @RequestMapping(value = "queryDsrByPhone.json", name = " 未维护DSr电话本")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryDsrByPhone(HttpServletRequest request) {
        // Returns only a count. The total is the size of the enriched link list, and no rows are
        // included.
        SupQueryResult<OrgDepartempReDomain> queryDepartemp=queryDepartempInfo(request);
        logger.error(CODE+".queryDsrByPhone.EMPLOYEERESULT  IS ",(null == queryDepartemp || null == queryDepartemp.getList()) ? 0 : queryDepartemp.getList().size());
        // With no links the total is 0 rather than null.
        SupQueryResult result=new SupQueryResult();
        if(null != queryDepartemp && !ListUtil.isEmpty(queryDepartemp.getList())){
            result.setTotal(queryDepartemp.getList().size());
        }else{
            logger.error(".queryDsrByPhone EMPLOYEERESULT1 Is",JsonUtil.buildNormalBinder().toJson(null == queryDepartemp ? null : queryDepartemp.getList()));
            result.setTotal(0);
        }
        return result;
    }
    // 查询部门员工并补充员工及仓库信息
    public SupQueryResult<OrgDepartempReDomain> queryDepartempInfo(HttpServletRequest request) {
        // Not mapped to a URL. It returns the department links matching the request criteria and
        // the session's appmanageIcode, each filled with employee data and BIND warehouse
        // bindings.
        Map<String,Object> paramMap=assemMapParam(request);
        UserSession userSession=getUserSession(request);
        if(null == userSession){
            logger.error(CODE+"queryDepartempInfo.userSession.null");
            return null;
        }
        // The key is spelled appmangeIcode; the session value comes from getAppmanageIcode.
        paramMap.put("appmangeIcode",userSession.getAppmanageIcode());
        SupQueryResult<OrgDepartempReDomain> departempResult=orgDepartService.queryDepartempPage(paramMap);
        if(null != departempResult && !ListUtil.isEmpty(departempResult.getList())){
            // Raw maps are reused across links, and each pass overwrites the same keys.
            Map empMap=new HashMap();
            for(OrgDepartempReDomain orgDepartempReDomain:departempResult.getList()){
                empMap.put("employeeCode",orgDepartempReDomain.getEmployeeCode());
                empMap.put("tenantCode",orgDepartempReDomain.getTenantCode());
               SupQueryResult<OrgEmployeeReDomain> supQueryResult=orgEmployeeService.queryEmployeePage(empMap);
               if(null != supQueryResult && !ListUtil.isEmpty(supQueryResult.getList())){
                   OrgEmployeeReDomain orgEmployeeReDomain=supQueryResult.getList().get(0);
                   // The link's employeeCode is replaced by the employee's employeeOcode, so
                   // callers see the outer code in that field.
                   orgDepartempReDomain.setEmployeeCode(orgEmployeeReDomain.getEmployeeOcode());
                   orgDepartempReDomain.setEmployeeShortcode(orgEmployeeReDomain.getEmployeeShortcode());
                   orgDepartempReDomain.setEmployeeShortname(orgEmployeeReDomain.getEmployeeShortname());
                   Map userWhMap=new HashMap();
                   userWhMap.put("tenantCode",orgDepartempReDomain.getTenantCode());
                   userWhMap.put("departCode",orgDepartempReDomain.getDepartCode());
                   // Only bindings of type BIND for the link's department are attached.
                   userWhMap.put("userwhNumtype","BIND");
                   SupQueryResult<WhUserwhReDomain> whSupQueryResult=orgEmployeeService.queryWaUserWhInfo(userWhMap);
                   if(null != whSupQueryResult && !ListUtil.isEmpty(whSupQueryResult.getList())){
                       orgDepartempReDomain.setWhUserWhReDomainList(whSupQueryResult.getList());
                   }else{
                       logger.error(CODE+"queryDepartempInfo.whSupQueryResult.null",userWhMap.toString());
                   }
               }else{
                   logger.error(CODE+"queryDepartempInfo.supQueryResult.null",empMap.toString());
               }


            }
        }else{
            // No matching links returns null, as does a missing session.
            logger.error(CODE+"queryDepartempInfo.departempResult.null",paramMap.toString());
            return null;
        }

        return departempResult;
    }


    // 查询公司未分配部门员工
    @RequestMapping(value = "queryEmployeeUnassignedByC.json", name = "查询公司未分配部门员工")
    @ResponseBody
    public List<OrgEmployeeReDomain> queryEmployeeUnassignedByC(HttpServletRequest request)
    {
        // Like queryEmployeeUnassigned, but the user comes from the session, and employees with
        // position code 1200001 are also left out.
        UserSession userSession = getUserSession(request);
        String userCode = userSession.getUserCode();
        if (StringUtils.isBlank(userCode)) {
            logger.error(CODE + ".queryEmployeeUnassignedByC", "userCode is null");
            return null;
        }
        String tenantCode = getTenantCode(request);
        // 根据用户查询员工
        Map<String, Object> usermap = new HashMap<String, Object>();
        usermap.put("userCode", userCode);
        usermap.put("tenantCode", tenantCode);
        List<OrgEmployeeReDomain> orgEmployee = orgEmployeeService.queryEmployeePage(usermap).getList();
        if(null != orgEmployee && orgEmployee.size() > 0){
            OrgEmployeeReDomain orgEmployeeReDomain= orgEmployee.get(0);
            // 根据公司code获取员工列表
            Map<String, Object> orgEmployeemap = new HashMap<String, Object>();
            orgEmployeemap.put("companyCode", orgEmployeeReDomain.getCompanyCode());
            orgEmployeemap.put("tenantCode", tenantCode);
            List<OrgEmployeeReDomain> orgEmployeeList = orgEmployeeService.queryEmployeePage(orgEmployeemap).getList();
            if(null != orgEmployeeList && orgEmployeeList.size() > 0){
                // 获取所有已经分配部门的员工
                Map<String, Object> departempmap = new HashMap<String, Object>();
                departempmap.put("companyCode", orgEmployeeReDomain.getCompanyCode());
                departempmap.put("tenantCode", tenantCode);
                List<OrgDepartempReDomain> departempList = orgDepartService.queryDepartempPage(departempmap).getList();
                // Set of employee codes that have a department link.
                Map<String, String> employeecodemap = new HashMap<String, String>();
                if(null != departempList && departempList.size() > 0) {
                    for (OrgDepartempReDomain orgDepartempReDomain : departempList) {
                        if (StringUtils.isNotBlank(orgDepartempReDomain.getEmployeeCode())) {
                            employeecodemap.put(orgDepartempReDomain.getEmployeeCode(), orgDepartempReDomain.getEmployeeCode());
                        }
                    }
                }
                List<OrgEmployeeReDomain> employeeList = new ArrayList<OrgEmployeeReDomain>();
                for (OrgEmployeeReDomain EmployeeReDomain : orgEmployeeList) {
                    // Parsed as (linked) OR (position 1200001). An employee with position 1200001
                    // is skipped even when it has no link.
                    if ((!employeecodemap.isEmpty()) && StringUtils.isNotBlank(employeecodemap.get(EmployeeReDomain.getEmployeeCode())) || "1200001".equals(EmployeeReDomain.getPositionCode())) {
                        continue;
                    }
                    employeeList.add(EmployeeReDomain);
                }
                // Returns a new list, possibly empty, rather than the full company list.
                return employeeList;
            }else{
                logger.error(CODE + ".queryEmployeeUnassignedByC", "orgEmployeeList is null");
                return null;
            }
        }else{
            logger.error(CODE + ".queryEmployeeUnassignedByC", "orgEmployee is null");
            return null;
        }
    }


    // 根据公司Code分页查询员工
    @RequestMapping(value = "queryEmployeePageByCompanyCodeByLP.json", name = "根据公司Code查询员工服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByCompanyCodeByLP(HttpServletRequest request, String companyCode) {
        // Lists a given company's employees; a blank companyCode returns null.
        return queryCompanyEmployeeByCommon(request, companyCode);
    }



    // 员工添加操作员
    @RequestMapping(value = "saveEmployeeByUser.json", name = "增加员工时增加操作员")
    @ResponseBody
    public HtmlJsonReBean saveEmployeeByUser(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain) {
        // Creates a user and an employee. The company comes from the chosen position, and the
        // user's role is set from that position at the end.
        if (null==orgEmployeeDomain) {
            logger.error(CODE + ".saveEmployeeByUser", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = getTenantCode(request);
        // The merchant code becomes both the new user's pcode and the employee's userinfoCode.
        String userPcode = getMerchantCode(request);

        // 根据手机号查询用户
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("userPhone", orgEmployeeDomain.getEmployeePhone());
        map.put("tenantCode", tenantCode);
        List<UmUserReDomainBean> userList = userService.queryUserPage(map).getList();
        // An existing user with this phone in the tenant stops the add.
        if(null != userList && userList.size() > 0){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
        }

        // 创建用户
        UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
        umUserDomainBean.setUserName(orgEmployeeDomain.getEmployeePhone());
        umUserDomainBean.setUserPhone(orgEmployeeDomain.getEmployeePhone());
        umUserDomainBean.setUserPwsswd(orgEmployeeDomain.getUserPwsswd());
        umUserDomainBean.setUserType(1);
        umUserDomainBean.setUserPcode(userPcode);
        umUserDomainBean.setTenantCode(tenantCode);
        HtmlJsonReBean htmlJsonReBean = userService.saveUser(umUserDomainBean);
        // A missing result or blank data object means the user was not created.
        if (null == htmlJsonReBean || null == htmlJsonReBean.getDataObj() || StringUtils.isBlank(htmlJsonReBean.getDataObj().toString())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
        }
        Object result = htmlJsonReBean.getDataObj();
        // 用户信息
        UmUserDomainBean user  = JsonUtil.buildNonDefaultBinder().getJsonToObject(result.toString(), UmUserDomainBean.class);
        String userCode = user.getUserCode();
        if (StringUtils.isBlank(userCode)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
        }
        // 查询职位信息
        OrgPositionReDomain orgPositionReDomain = orgPositionService.getPositionByCode(tenantCode, orgEmployeeDomain.getPositionCode());
        // The position is checked only after the user has been saved. An unknown position code
        // returns an error at this point.
        if(null == orgPositionReDomain){
            logger.error(CODE + ".orgPositionReDomain", "没有职位");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
        }
        orgEmployeeDomain.setUserCode(userCode);
        orgEmployeeDomain.setUserinfoCode(userPcode);
        // The employee's company and position come from the stored position, replacing submitted
        // values.
        orgEmployeeDomain.setCompanyCode(orgPositionReDomain.getCompanyCode());
        orgEmployeeDomain.setPositionCode(orgPositionReDomain.getPositionCode());
        orgEmployeeDomain.setPositionName(orgPositionReDomain.getPositionName());
        orgEmployeeDomain.setTenantCode(tenantCode);
        // 员工信息
        HtmlJsonReBean employee =  orgEmployeeService.saveEmployee(orgEmployeeDomain);
        if(null == employee){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
        }
        // Only a sysRecode of "success" continues.
        if(!employee.getSysRecode().equals("success")){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
        }
        // 根据用户查询用户
        Map<String, Object> usermap = new HashMap<String, Object>();
        usermap.put("userCode", userCode);
        usermap.put("tenantCode", tenantCode);
        List<UmUserReDomainBean> userlist = userService.queryUserPage(usermap).getList();
        if(null != userlist && userlist.size() > 0){
            UmUserReDomainBean umUserBean = userlist.get(0);
             //设置拥有角色
            UmUserReDomainBean userBean=new UmUserReDomainBean();
            // A fresh bean carries only the user id, role, pcode and tenant to the update.
            userBean.setUserId(umUserBean.getUserId());
            userBean.setRoleCode(orgPositionReDomain.getRoleCode());
            userBean.setUserPcode(umUserBean.getUserPcode());
            userBean.setTenantCode(tenantCode);
            return userService.updateUser(userBean);
        }else{
            logger.error(CODE + ".saveEmployeeByUser", "userlist is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
    }








    @RequestMapping(value = "queryCompanyEmployeeByPC.json", name = "PC查询公司员工服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryCompanyEmployeeByPC(HttpServletRequest request) {
        // The session's companyCode scopes the list, and a blank one returns null.
        UserSession userSession = this.getUserSession(request);
        String companyCode = userSession.getCompanyCode();
        return queryCompanyEmployeeByCommon(request, companyCode);
    }
    @RequestMapping(value = "updateDepartempByPC.json", name = "PC更新员工部门")
    @ResponseBody
    public HtmlJsonReBean updateDepartempByPC(HttpServletRequest request, String params) {
        // Replaces the employee's department links; see updateDepartempByCommon.
        return updateDepartempByCommon(request, params);
    }

    @RequestMapping(value = "updateGroupempByPC.json", name = "PC更新员工群组")
    @ResponseBody
    public HtmlJsonReBean updateGroupempByPC(HttpServletRequest request, String params) {
        // Replaces the employee's group links; see updateGroupempByCommon.
        return updateGroupempByCommon(request, params);
    }
    private SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByCommon(HttpServletRequest request, Map<String, Object> param) {
        // Runs the query first, then picks one of three shapes: export (first link and first group
        // per employee), raw (notDepartFlag present), or enriched with departments and warehouse
        // bindings.
        SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomainSupQueryResult = orgEmployeeService.queryEmployeePage(param);
        // Boolean.valueOf ignores case, so "TRUE" turns export on, while "yes" or an absent value
        // leaves it off.
        String exportFlag = (null != param && null != param.get("exportFlag")) ? (String) param.get("exportFlag") : "false";
        Boolean flag = Boolean.valueOf(exportFlag);
        if(flag){
            if (null != orgEmployeeReDomainSupQueryResult && ListUtil.isNotEmpty(orgEmployeeReDomainSupQueryResult.getList())){
                // The map is reused, and employeeCode is overwritten for each employee.
                Map<String,Object> map = new HashMap<>();
                map.put("tenantCode",this.getTenantCode(request));
                for (OrgEmployeeReDomain employee : orgEmployeeReDomainSupQueryResult.getList()){
                    map.put("employeeCode",employee.getEmployeeCode());
                    SupQueryResult<OrgDepartempReDomain> orgDepartempReDomain = orgDepartService.queryDepartempPage(map);
                    if (null != orgDepartempReDomain && ListUtil.isNotEmpty(orgDepartempReDomain.getList())){
                        employee.setOrgDepartempDomain(orgDepartempReDomain.getList().get(0));
                    }
                    SupQueryResult<OrgGroupempReDomain> orgGroupempReDomain = orgGroupService.queryGroupempPage(map);
                    if (null != orgGroupempReDomain && ListUtil.isNotEmpty(orgGroupempReDomain.getList())){
                        employee.setOrgGroupempDomain(orgGroupempReDomain.getList().get(0));
                    }
                }
            }
            return orgEmployeeReDomainSupQueryResult;
        }
        // The key's presence alone skips enrichment, whatever its value.
        if(param.containsKey("notDepartFlag")){
            return orgEmployeeReDomainSupQueryResult;
        }
        List<OrgEmployeeReDomain> list = orgEmployeeReDomainSupQueryResult.getList();
        Map departMap = new HashMap<>();
        Map whUserWhMap = new HashMap<>();
        for (OrgEmployeeReDomain o : list){
            departMap.put("employeeCode", o.getEmployeeCode());
            departMap.put("tenantCode", o.getTenantCode());
            SupQueryResult<OrgDepartempReDomain> orgDepartempReDomainSupQueryResult = orgDepartService.queryDepartempPage(departMap);
            // Employees without links are left unchanged.
            if (ListUtil.isNotEmpty(orgDepartempReDomainSupQueryResult.getList())) {
                List<OrgDepartempReDomain> departempList=orgDepartempReDomainSupQueryResult.getList();
                if(null!= departempList){
                    Map<String,Object> departmap=new HashMap<>();
                    List<OrgDepartReDomain> orgdepartList=new ArrayList<>();
                    for (OrgDepartempReDomain OrgDepartempReDomain1:departempList){
                        departmap.put("departCode",OrgDepartempReDomain1.getDepartCode());
                        departmap.put("tenantCode",o.getTenantCode());
                        // Each link resolves to its department by code. A link with no department
                        // is logged and skipped, so the list can be shorter than the links.
                        List<OrgDepartReDomain> departList = orgDepartService.queryDepartPage(departmap).getList();
                        if(null!= departList&&departList.size()>0){
                            OrgDepartReDomain orgDepartReDomain=departList.get(0);
                            orgdepartList.add(orgDepartReDomain);
                        }else{
                            logger.error(CODE + ".getEmployeePageByCode", "orgGroupReDomain is null");
                            continue;
                        }
                    }
                    o.setDepartList(orgdepartList);
                }

                // Warehouse bindings come from the first link's department only.
                whUserWhMap.put("departCode",departempList.get(0).getDepartCode());
                whUserWhMap.put("userCode",o.getUserCode());
                List<WhUserwhReDomain> whUserWhReDomains = orgEmployeeService.queryWaUserWhInfo(whUserWhMap).getList();
                if (ListUtil.isNotEmpty(whUserWhReDomains)){
                    o.setWhUserWhList(whUserWhReDomains);
                }
            }
        }
        return orgEmployeeReDomainSupQueryResult;
    }

    private SupQueryResult<OrgEmployeeReDomain> queryCompanyEmployeeByCommon(HttpServletRequest request, String companyCode) {
        // Returns a page of one company's employees without enrichment. A blank company code
        // returns null.
        if (StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".queryCompanyEmployeeByCommon", "companyCode is null");
            return null;
        }
        Map<String, Object> param = this.assemMapParam(request);
        // The argument replaces any companyCode sent in the request.
        param.put("companyCode", companyCode);
        /** 分页条件显示控制 */
        param.put("order", true);
        param.put("fuzzy", true);
        return this.orgEmployeeService.queryEmployeePage(param);
    }

    private HtmlJsonReBean updateDepartempByCommon(HttpServletRequest request, String params){
        if (StringUtils.isBlank(params)) {
            logger.error(CODE+".params", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
        }
        // Replaces an employee's department links with the ones in the JSON. Every new link gets
        // the tenant's default department position, and the user's role follows that position.
        OrgEmployeeDomain orgEmployeeDomain = JsonUtil.buildNormalBinder().getJsonToObject(params, OrgEmployeeDomain.class);
        String tenantCode =this.getTenantCode(request);
        //查询默认的员工岗位名称
        Map<String,Object> ddmap=new HashMap<>();
        // The default position name for type "department" is looked up, falling back to tenant
        // 00000000 when the tenant has none.
        ddmap.put("flagSettingScope","default");
        ddmap.put("flagSettingType","department");
        ddmap.put("tenantCode",tenantCode);
        List<DdFalgSettingReDomain> ddList = ddFalgSettingService.queryFalgSettingPage(ddmap).getList();
        if(null==ddList||ddList.size()<=0){
            ddmap.put("tenantCode","00000000");
            ddList = ddFalgSettingService.queryFalgSettingPage(ddmap).getList();
        }
        if(null!= ddList&&ddList.size()>0){
            String positionName =ddList.get(0).getFlagSettingInfo();
            //根据岗位名称，查询岗位表，
            Map<String,Object> positionmap=new HashMap<>();
            positionmap.put("positionName",positionName);
            positionmap.put("companyCode",orgEmployeeDomain.getCompanyCode());
            positionmap.put("tenantCode",tenantCode);
            // The position must exist by name in the employee's company.
            List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
            if(null!= pList&&pList.size()>0){
                OrgPositionReDomain orgPosition=pList.get(0);
                List<OrgDepartDomain> departList = orgEmployeeDomain.getOrgdepartList();
                // The whole submitted list is checked before anything is deleted, so a null list
                // or null entry leaves the existing links untouched.
                if(null==departList){
                    logger.error(CODE + ".updateEmployeeByDepartempCode", "departList is null");
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
                }
                List<OrgDepartempDomain> orgdepartList=new ArrayList<>();
                for (OrgDepartDomain orgDepartDomain:departList){
                    if(null==orgDepartDomain){
                        logger.error(CODE + ".updateEmployeeByDepartempCode", "orgDepartDomain is null");
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
                    }
                    OrgDepartempDomain orgDepartempDomain=new OrgDepartempDomain();
                    orgDepartempDomain.setDepartCode(orgDepartDomain.getDepartCode());
                    orgDepartempDomain.setCompanyCode(orgEmployeeDomain.getCompanyCode());
                    orgDepartempDomain.setEmployeeCode(orgEmployeeDomain.getEmployeeCode());
                    orgDepartempDomain.setEmployeeName(orgEmployeeDomain.getEmployeeName());
                    orgDepartempDomain.setPositionCode(orgPosition.getPositionCode());
                    orgDepartempDomain.setPositionName(orgPosition.getPositionName());
                    orgDepartempDomain.setUserinfoCode(orgEmployeeDomain.getUserinfoCode());
                    orgDepartempDomain.setAppmanageIcode(orgEmployeeDomain.getAppmanageIcode());
                    orgDepartempDomain.setTenantCode(tenantCode);
                    orgdepartList.add(orgDepartempDomain);
                }
                //根据员工Code查询员工部门中间表，并删除
                Map<String,Object> departempmap=new HashMap<>();
                // Current links are found by employee code and removed by code before the new
                // batch is saved. An empty submitted list therefore ends with no links.
                departempmap.put("employeeCode",orgEmployeeDomain.getEmployeeCode());
                departempmap.put("tenantCode",tenantCode);
                List<OrgDepartempReDomain> departempList = orgDepartService.queryDepartempPage(departempmap).getList();
                if(null!= departempList){
                    for (OrgDepartempReDomain departempReDomain:departempList){
                        orgDepartService.deleteDepartempByCode(tenantCode,departempReDomain.getDepartempCode());
                    }
                }
//                  保存员工和部门中间表
                HtmlJsonReBean departemp = orgDepartService.saveDepartempBatch(orgdepartList);
                // Only a "success" sysRecode moves on to the role update.
                if (null != departemp && departemp.getSysRecode().equals("success")) {
                    //查询用户，关联更新用户的角色
                    UmUserReDomainBean user = userService.getUserByUserCode(orgEmployeeDomain.getUserCode(), tenantCode);
                    if (null == user) {
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
                    }
                    // A fresh bean carries only the user id, role, pcode and tenant, so the role
                    // becomes the department position's role.
                    UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
                    umUserDomainBean.setUserId(user.getUserId());
                    umUserDomainBean.setRoleCode(orgPosition.getRoleCode());
                    umUserDomainBean.setUserPcode(user.getUserPcode());
                    umUserDomainBean.setTenantCode(tenantCode);
                    return userService.updateUser(umUserDomainBean);
                } else {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
                }
            }else{
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
            }
        }else{
            logger.error(CODE + ".updateDepartempByCode", "ddList is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
    }

    private HtmlJsonReBean updateGroupempByCommon(HttpServletRequest request, String params){
        if (StringUtils.isBlank(params)) {
            logger.error(CODE+".params", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
        }

        // Replaces an employee's group links using the same steps, with setting type "group", the
        // orggroupList and the group services.
        OrgEmployeeDomain orgEmployeeDomain= JsonUtil.buildNormalBinder().getJsonToObject(params,OrgEmployeeDomain.class);
        String tenantCode =this.getTenantCode(request);
        //查询默认的员工岗位名称
        Map<String,Object> ddmap=new HashMap<>();
        ddmap.put("flagSettingScope","default");
        ddmap.put("flagSettingType","group");
        ddmap.put("tenantCode",tenantCode);
        List<DdFalgSettingReDomain> ddList = ddFalgSettingService.queryFalgSettingPage(ddmap).getList();
        if(null==ddList||ddList.size()<=0){
            ddmap.put("tenantCode","00000000");
            ddList = ddFalgSettingService.queryFalgSettingPage(ddmap).getList();
        }
        if(null!= ddList&&ddList.size()>0){
            String positionName =ddList.get(0).getFlagSettingInfo();
            Map<String,Object> positionmap=new HashMap<>();
            positionmap.put("positionName",positionName);
            positionmap.put("companyCode",orgEmployeeDomain.getCompanyCode());
            positionmap.put("tenantCode",tenantCode);
            List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
            if(null!= pList&&pList.size()>0){
                OrgPositionReDomain orgPosition=pList.get(0);
                // The list is validated fully before existing group links are deleted.
                List<OrgGroupDomain> groupList = orgEmployeeDomain.getOrggroupList();
                if(null==groupList){
                    logger.error(CODE + ".updateGroupempByCode", "groupList is null");
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
                }
                List<OrgGroupempDomain> orggroupempList=new ArrayList<>();
                for (OrgGroupDomain orgGroupDomain:groupList){
                    if(null==orgGroupDomain){
                        logger.error(CODE + ".updateGroupempByCode", "orgGroupDomain is null");
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
                    }
                    OrgGroupempDomain orgGroupempDomain=new OrgGroupempDomain();
                    orgGroupempDomain.setEmployeeCode(orgEmployeeDomain.getEmployeeCode());
                    orgGroupempDomain.setEmployeeName(orgEmployeeDomain.getEmployeeName());
                    orgGroupempDomain.setGroupCode(orgGroupDomain.getGroupCode());
                    orgGroupempDomain.setCompanyCode(orgEmployeeDomain.getCompanyCode());
                    orgGroupempDomain.setPositionCode(orgPosition.getPositionCode());
                    orgGroupempDomain.setPositionName(orgPosition.getPositionName());
                    orgGroupempDomain.setAppmanageIcode(orgEmployeeDomain.getAppmanageIcode());
                    orgGroupempDomain.setUserinfoCode(orgEmployeeDomain.getUserinfoCode());
                    orgGroupempDomain.setTenantCode(tenantCode);
                    orggroupempList.add(orgGroupempDomain);
                }
                // Existing group links are removed by code before the new batch is saved.
                Map<String,Object> groupempmap=new HashMap<>();
                groupempmap.put("employeeCode",orgEmployeeDomain.getEmployeeCode());
                groupempmap.put("tenantCode",tenantCode);
                List<OrgGroupempReDomain> groupempList = orgGroupService.queryGroupempPage(groupempmap).getList();
                if(null!= groupempList){
                    for (OrgGroupempReDomain orgGroupempReDomain:groupempList){
                        orgGroupService.deleteGroupempByCode(tenantCode,orgGroupempReDomain.getGroupempCode());
                    }
                }
                //                  保存员工和群组中间表
                HtmlJsonReBean groupemp = orgGroupService.saveGroupempBatch(orggroupempList);
                // The comparison is written with the literal first, so a null sysRecode is handled
                // as failure rather than throwing.
                if (null != groupemp && "success".equals(groupemp.getSysRecode())) {
                    //查询用户，关联更新用户的角色
                    UmUserReDomainBean user = userService.getUserByUserCode(orgEmployeeDomain.getUserCode(), tenantCode);
                    if (null == user) {
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
                    }
                    UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
                    umUserDomainBean.setUserId(user.getUserId());
                    umUserDomainBean.setRoleCode(orgPosition.getRoleCode());
                    umUserDomainBean.setUserPcode(user.getUserPcode());
                    umUserDomainBean.setTenantCode(tenantCode);
                    return userService.updateUser(umUserDomainBean);
                } else {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
                }
            }else{
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
            }
        }else{
            logger.error(CODE + ".updateGroupempByCode", "ddList is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }

    }

    /**
     *
     * 方法用途: 小B端根据公司Code查询员工服务分页列表<br>
     *
     * @param request
     * @param companyCode
     * @return
     */
    @RequestMapping(value = "queryEmployeePageByCompanyCodeForSmallB.json", name = "小B端根据公司Code查询员工服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByCompanyCodeForSmallB(HttpServletRequest request, String companyCode) {
        // Lists a given company's employees; a blank companyCode returns null.
        return queryCompanyEmployeeByCommon(request, companyCode);
    }

    @RequestMapping(value = "queryEmployeeLoadCache.json", name = "员工")
    @ResponseBody
    public HtmlJsonReBean queryEmployeeLoadCache() {
        // Passes straight through to the service with no parameters.
        return orgEmployeeService.queryEmployeeLoadCache();
    }


    /**
     *
     * 方法用途: 查询员工分页列表通过用户Code<br>
     * @param request
     * @param userinfoCode
     * @return
     */
    @RequestMapping(value = "queryEmployeePageForUserinfoCode.json", name = "查询员工分页列表通过用户code")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageForUserinfoCode(HttpServletRequest request, String userinfoCode) {
        // Goes from a userinfo to its parent, from the parent to the company it owns, and from
        // there to that company's employees. Null is returned if any step finds nothing.
        if(StringUtils.isBlank(userinfoCode)){
            return null;
        }
        String tenantCode = this.getTenantCode(request);
        UmUserinfoReDomainBean userinfoByCode = userService.getUserinfoByCode(userinfoCode, tenantCode);
        if(null==userinfoByCode||StringUtils.isBlank(userinfoByCode.getUserinfoParentCode())){
            return null;
        }
        Map<String, Object> param = this.assemMapParam(request);
        if(null != param){
            param.put("order", true);
            param.put("fuzzy", true);
        }
        Map<String,Object> map=new HashMap<>();
        map.put("tenantCode",tenantCode);
        map.put("userinfoCode",userinfoByCode.getUserinfoParentCode());
        SupQueryResult<OrgCompanyReDomain> companyResult = this.orgCompanyService.queryCompanyPage(map);
        if(null==companyResult||ListUtil.isEmpty(companyResult.getList())){
            return null;
        }
        // The request criteria are kept, and only the company code is set server-side.
        param.put("companyCode",companyResult.getList().get(0).getCompanyCode());
        return this.orgEmployeeService.queryEmployeePage(param);
    }

    /**
     * <p>方法用途: 添加部门员工的接口。</p>
     *
     * @param request
     * @param paramStr
     * @return
     */
    @RequestMapping(value = "updateEmployees.json", name = "添加部门员工")
    @ResponseBody
    public HtmlJsonReBean updateEmployees(HttpServletRequest request, String paramStr) {
        // Updates several employees from JSON. Company and tenant come from each stored record, so
        // a row cannot move an employee elsewhere.
        if (StringUtils.isEmpty(paramStr)) {
            logger.error(CODE+".saveGroupemps", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        List<OrgEmployeeDomain> orgEmployeeDomainList = null;
        orgEmployeeDomainList = JsonUtil.buildNonDefaultBinder().getJsonToList(paramStr, OrgEmployeeDomain.class);
        if (orgEmployeeDomainList == null || ListUtil.isEmpty(orgEmployeeDomainList)) {
            logger.error(CODE+".updateEmployees", JsonUtil.buildNormalBinder().toJson(paramStr));
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "orgEmployeeDomainList is null");
        }

        HtmlJsonReBean htmlJsonReBean = new HtmlJsonReBean();
        // Stops at the first unknown id. If the second of three rows is unknown, the first is
        // already updated and an error is returned.
        for (OrgEmployeeDomain orgEmployeeDomain : orgEmployeeDomainList){
            OrgEmployeeReDomain employee = this.orgEmployeeService.getEmployee(orgEmployeeDomain.getEmployeeId());
            if (null != employee){
                orgEmployeeDomain.setCompanyCode(employee.getCompanyCode());
                orgEmployeeDomain.setTenantCode(employee.getTenantCode());
                htmlJsonReBean = orgEmployeeService.updateEmployee(orgEmployeeDomain);

            }else {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工不存在");
            }
        }
        // Returns the last update's result, or a no-argument bean if no update ran.
        return htmlJsonReBean;
    }


    @RequestMapping(value = "saveEmployeeDeptPlus.json", name = "增加员工部门服务")
    @ResponseBody
    public HtmlJsonReBean saveEmployeeDeptPlus(HttpServletRequest request, String paramStr) {
        // Saves an employee, finds it again by its outer code, then saves the submitted department
        // links under the found employee code.
        if (StringUtils.isEmpty(paramStr)) {
            this.logger.error(CODE + ".updateSendgoodsByMemberCode", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        OrgEmployeeDomain orgEmployeeDomain = JsonUtil.buildNormalBinder().getJsonToObject(paramStr, OrgEmployeeDomain.class);
        String tenantCode = getTenantCode(request);
        // The tenant from the request replaces the submitted one for the employee and for every
        // link.
        orgEmployeeDomain.setTenantCode(tenantCode);
        HtmlJsonReBean employee = this.orgEmployeeService.saveEmployee(orgEmployeeDomain);
        if (null != employee && employee.isSuccess()) {
            Map<String, Object> map = new HashMap<>();
            map.put("employeeOcode", orgEmployeeDomain.getEmployeeOcode());
            map.put("tenantCode", tenantCode);
            // The read-back matches employeeOcode and tenant, and the first row's employeeCode is
            // used.
            SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomain = this.orgEmployeeService.queryEmployeePage(map);
            if (null == orgEmployeeReDomain || ListUtil.isEmpty(orgEmployeeReDomain.getList())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工不存在");
            }
            List<OrgEmployeeReDomain> employeeReDomain = orgEmployeeReDomain.getList();
            List<OrgDepartempDomain> orgdepartempList = orgEmployeeDomain.getOrgdepartempList();

            String employeeCode = employeeReDomain.get(0).getEmployeeCode();
            // A null link list returns an error after the employee was already saved.
            if (null == orgdepartempList) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "orgdepartempList 为空");
            }
            for (OrgDepartempDomain orgDepartempDomain : orgdepartempList) {
                orgDepartempDomain.setEmployeeCode(employeeCode);
                orgDepartempDomain.setTenantCode(tenantCode);
            }
            if (orgEmployeeReDomain != null) {
                // The batch result is not checked, and a no-argument bean is returned.
                this.orgDepartService.saveDepartempBatch(orgdepartempList);
            }
            return new HtmlJsonReBean();
        }
        // A failed employee save is returned unchanged.
        return employee;
    }

    @RequestMapping(value = "updateEmployeeToDeparts.json", name = "更新部门员工服务")
    @ResponseBody
    public HtmlJsonReBean updateEmployeeToDeparts(HttpServletRequest request, String paramStr) {
        // Updates an employee, replaces its department links, then sets the user's role from the
        // position. A positionCode is required.
        OrgEmployeeDomain orgEmployeeDomain = JsonUtil.buildNormalBinder().getJsonToObject(paramStr, OrgEmployeeDomain.class);
        if (null == orgEmployeeDomain) {
            this.logger.error(CODE + ".updateEmployeeToDepart", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        if (StringUtils.isBlank(orgEmployeeDomain.getPositionCode())) {
            this.logger.error(CODE + ".updateEmployeeToDepart", "positionCode is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "职位代码为空");
        }

        HtmlJsonReBean htmlJsonReBean = new HtmlJsonReBean();
        String tenantCode = getTenantCode(request);
        orgEmployeeDomain.setTenantCode(tenantCode);
        Map<String, Object> map = new HashMap<>();
        map.put("employeeCode", orgEmployeeDomain.getEmployeeCode());
        map.put("tenantCode", tenantCode);
        // Only a sysRecode of "error" is treated as failure here, and other codes continue.
        htmlJsonReBean = this.orgEmployeeService.updateEmployee(orgEmployeeDomain);
        if ("error".equals(htmlJsonReBean.getSysRecode())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "修改员工失败！！");
        }
        // Current links are deleted by id before the new ones are saved.
        SupQueryResult<OrgDepartempReDomain> orgDepartempReDomain = this.orgDepartService.queryDepartempPage(map);
        List<OrgDepartempReDomain> orgDepartempReDomains = orgDepartempReDomain.getList();
        if (ListUtil.isNotEmpty(orgDepartempReDomains)) {
            for (OrgDepartempReDomain orgdept : orgDepartempReDomains) {
                this.orgDepartService.deleteDepartemp(orgdept.getDepartempId());
            }
        }
        // Reloaded after the update, so the new links take the stored user, position and userinfo
        // codes.
        OrgEmployeeReDomain orgEmployeeReDomain = this.orgEmployeeService.getEmployeeByCode(tenantCode, orgEmployeeDomain.getEmployeeCode());

        if (ListUtil.isNotEmpty(orgEmployeeDomain.getOrgdepartempList())) {
            for (OrgDepartempDomain empDepart : orgEmployeeDomain.getOrgdepartempList()) {
                empDepart.setTenantCode(getTenantCode(request));
                empDepart.setOrgUsercode(orgEmployeeReDomain.getUserCode());
                empDepart.setPositionCode(orgEmployeeReDomain.getPositionCode());
                empDepart.setPositionName(orgEmployeeReDomain.getPositionName());
                empDepart.setUserinfoCode(orgEmployeeReDomain.getUserinfoCode());
            }
            htmlJsonReBean = this.orgDepartService.saveDepartempBatch(orgEmployeeDomain.getOrgdepartempList());
            if ("error".equals(htmlJsonReBean.getSysRecode())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加员工部门失败！！");
            }
        }

        this.logger.error("orgEmployeeReDomain+++" + JsonUtil.buildNormalBinder().toJson(orgEmployeeReDomain));
        if (StringUtils.isNotBlank(orgEmployeeDomain.getPositionCode())) {
            // The user's role is set from the submitted position. An absent user or position
            // returns an error after the links were already saved.
            OrgPositionReDomain orgPositionReDomain = this.orgPositionService.getPositionByCode(tenantCode, orgEmployeeDomain.getPositionCode());
            UmUserReDomainBean userByUserCode = this.userService.getUserByUserCode(orgEmployeeReDomain.getUserCode(), tenantCode);
            this.logger.error("orgPositionReDomain+++" + JsonUtil.buildNormalBinder().toJson(orgPositionReDomain));
            this.logger.error("userByUserCode+++" + JsonUtil.buildNormalBinder().toJson(userByUserCode));
            if (null == userByUserCode) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户不存在！！");
            }
            if (null == orgPositionReDomain) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "职位不存在！！");
            }
            userByUserCode.setRoleCode(orgPositionReDomain.getRoleCode());
            htmlJsonReBean = this.userService.updateUser(userByUserCode);
            if ("error".equals(htmlJsonReBean.getSysRecode())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "修改用户role失败！！");
            }
        }

        return new HtmlJsonReBean();
    }

    @RequestMapping(value = "saveEmployeePlusStr.json", name = "增加员工服务")
    @ResponseBody
    public HtmlJsonReBean saveEmployeePlusStr(HttpServletRequest request, String orgEmployeeDomainStr) {
        // The request's criteria map is reused as a probe map. One key is put, queried and removed
        // at a time, so other request parameters also apply to each probe.
        Map<String, Object> param = assemMapParam(request);
        if (StringUtils.isBlank(orgEmployeeDomainStr)) {
            this.logger.error(CODE + ".saveEmployeePlusStr", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        OrgEmployeeDomain orgEmployeeDomain = JsonUtil.buildNormalBinder().getJsonToObject(orgEmployeeDomainStr, OrgEmployeeDomain.class);
        if (null == orgEmployeeDomain) {
            this.logger.error(CODE + ".saveEmployeePlusStr", "orgEmployeeDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // Department links, company code, position code and phone are all required before any
        // lookup.
        if (ListUtil.isEmpty(orgEmployeeDomain.getOrgdepartempList())) {
            this.logger.error(CODE + ".saveEmployeePlusStr", "orgdepartempList is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        if (StringUtils.isBlank(orgEmployeeDomain.getCompanyCode())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "companyCode为空");
        }

        if (StringUtils.isBlank(orgEmployeeDomain.getPositionCode())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "positionCode为空");
        }

        if (StringUtils.isBlank(orgEmployeeDomain.getEmployeePhone())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工域账号为空");
        }
        param.put("employeePhone", orgEmployeeDomain.getEmployeePhone());
        // An employee with this phone under the request criteria blocks the add.
        SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomainSupQueryResult = this.orgEmployeeService.queryEmployeePage(param);
        if (null != orgEmployeeReDomainSupQueryResult && ListUtil.isNotEmpty(orgEmployeeReDomainSupQueryResult.getList())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工域账号重复");
        }

        param.remove("employeePhone");
        param.put("positionCode", orgEmployeeDomain.getPositionCode());
        // The position must exist for the given code under the request criteria, and its role
        // becomes the new user's role.
        List<OrgPositionReDomain> pList = this.orgPositionService.queryPositionPage(param).getList();
        if (ListUtil.isEmpty(pList)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败为空");
        }
        UserSession userSession = getUserSession(request);
        // The session's userPcode becomes the new user's pcode and the employee's userinfoCode.
        String pCode = userSession.getUserPcode();

        orgEmployeeDomain.setTenantCode(getTenantCode(request));
        // A user is created only when no userCode is given. Either way the submitted links are
        // saved at the end.
        if (StringUtils.isBlank(orgEmployeeDomain.getUserCode())) {
            UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
            umUserDomainBean.setCompanyCode(orgEmployeeDomain.getCompanyCode());
            umUserDomainBean.setTenantCode(orgEmployeeDomain.getTenantCode());
            umUserDomainBean.setUserEmial(orgEmployeeDomain.getEmployeeEmail());
            umUserDomainBean.setUserinfoType(1);
            umUserDomainBean.setRoleCode(pList.get(0).getRoleCode());
            umUserDomainBean.setUserPwsswd(orgEmployeeDomain.getUserPwsswd());
            umUserDomainBean.setUserPhone(orgEmployeeDomain.getEmployeePhone());
            umUserDomainBean.setUserRelname(orgEmployeeDomain.getEmployeeName());
            umUserDomainBean.setUserPcode(pCode);
            param.remove("positionCode");
            // The phone and then the email must not match an existing user.
            param.put("userPhone", orgEmployeeDomain.getEmployeePhone());
            SupQueryResult<UmUserReDomainBean> userByPhoneResult = this.userService.queryUserPage(param);
            if (null != userByPhoneResult && ListUtil.isNotEmpty(userByPhoneResult.getList())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工域账号重复!!!");
            }
            param.remove("userPhone");
            param.put("userEmial", orgEmployeeDomain.getEmployeeEmail());
            SupQueryResult<UmUserReDomainBean> userByEmailResult = this.userService.queryUserPage(param);
            if (null != userByEmailResult && ListUtil.isNotEmpty(userByEmailResult.getList())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工邮箱重复!!!");
            }
            HtmlJsonReBean htmlJsonReBean = saveUmuserStr(umUserDomainBean);
            if (null == htmlJsonReBean || null == htmlJsonReBean.getDataObj() || StringUtils.isBlank(htmlJsonReBean.getDataObj().toString())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
            }
            Object result = htmlJsonReBean.getDataObj();
            // The save result's data object is the created user's JSON, parsed here for its
            // userCode.
            UmUserDomainBean user = JsonUtil.buildNonDefaultBinder().getJsonToObject(result.toString(), UmUserDomainBean.class);
            String userCode = user.getUserCode();
            if (StringUtils.isBlank(userCode)) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
            }
            orgEmployeeDomain.setUserCode(userCode);
            orgEmployeeDomain.setUserinfoCode(umUserDomainBean.getUserPcode());
            HtmlJsonReBean employee = this.orgEmployeeService.saveEmployee(orgEmployeeDomain);
            if (null == employee || !employee.isSuccess()) {
                return employee;
            }
            // The new employee is read back by the user's tenant and userCode, and its
            // employeeCode is stored on the user.
            List<OrgEmployeeReDomain> list = this.orgEmployeeService.queryEmployeePage(getQueryMapParam("tenantCode,userCode", user.getTenantCode(), user.getUserCode())).getList();
            if (ListUtil.isEmpty(list)) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "OrgEmployeeReDomain list null");
            }
            UmUserReDomainBean userByUser = this.userService.getUserByUserCode(user.getUserCode(), user.getTenantCode());
            if (null == userByUser) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userByUser list null");
            }
            OrgEmployeeReDomain orgEmployeeReDomain = list.get(0);
            userByUser.setEmployeeCode(orgEmployeeReDomain.getEmployeeCode());
            this.userService.updateUser(userByUser);
            List<OrgDepartReDomain> orgDepartReDomains = new ArrayList<>();
            // Each submitted link is filled with the new employee's codes and position before the
            // batch save.
            for (OrgDepartempDomain departempDomain : orgEmployeeDomain.getOrgdepartempList()) {
                departempDomain.setEmployeeCode(orgEmployeeReDomain.getEmployeeCode());
                departempDomain.setTenantCode(getTenantCode(request));
                departempDomain.setOrgUsercode(user.getUserCode());
                departempDomain.setPositionCode(orgEmployeeReDomain.getPositionCode());
                departempDomain.setPositionName(orgEmployeeReDomain.getPositionName());
                departempDomain.setUserinfoCode(orgEmployeeReDomain.getUserinfoCode());
                // A department code that resolves to nothing skips only the rest of this pass; the
                // link stays in the list and is saved below.
                if (StringUtils.isNotBlank(departempDomain.getDepartCode())) {
                    OrgDepartReDomain depart = this.orgDepartService.getDepartByCode(getTenantCode(request), departempDomain.getDepartCode());
                    if (depart == null) {
                        continue;
                    }
                    orgDepartReDomains.add(depart);
                }
            }
        }
        // With a given userCode, the links are saved as submitted, without the enrichment above.
        this.orgDepartService.saveDepartempBatch(orgEmployeeDomain.getOrgdepartempList());
        return new HtmlJsonReBean();
    }


    /**
     * Sets defaults on the caller's bean (types 1, quality "plat") and saves it through saveUser.
     * The big-data send's result is not checked.
     */
    public HtmlJsonReBean saveUmuserStr(UmUserDomainBean umUserDomainBean) {
        if (null == umUserDomainBean.getUserinfoType()) {
            umUserDomainBean.setUserinfoType(1);
        }
        umUserDomainBean.setUserType(1);
        umUserDomainBean.setUserinfoQuality("plat");
        HtmlJsonReBean htmlJsonReBean = this.userService.saveUser(umUserDomainBean);
        this.userBaseService.sendUserBigData(umUserDomainBean);
        return htmlJsonReBean;
    }
}
