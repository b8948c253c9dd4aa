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

@Controller
@RequestMapping(value = "/web/org/employee", name = "员工服务")
public class orgEmployeeCon extends SpringmvcController {
    private static String CODE = "org.employee.con";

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

    @Autowired
    private DdFalgSettingService ddFalgSettingService;
    @Autowired
    private UserBaseService userBaseService;
    @Autowired
    private UmUserinfoQuaService umUserinfoQuaService;
    @Autowired
    private VdFaccountOuterService vdFaccountOuterService;

    @Override
    protected String getContext() {
        return "employee";
    }

    @RequestMapping(value = "queryEmployeePage.json", name = "查询员工服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryEmployeePage(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("employeePhoneNot", "true");
        }
        return queryEmployeePageByCommon(request, param);
    }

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
            param.put("companyCode", userSession.getUserPcode());
        }
        if (null != param.get("departCode")) {
            SupQueryResult<OrgDepartempReDomain> orgDepartempReDomainSupQuery = orgDepartService.queryDepartempPage(param);
            if (null == orgDepartempReDomainSupQuery || ListUtil.isEmpty(orgDepartempReDomainSupQuery.getList())) {
                return null;
            }
            StringBuilder employeeCodeStr = new StringBuilder();
            for (OrgDepartempReDomain orgDepartemp : orgDepartempReDomainSupQuery.getList()) {
                employeeCodeStr.append(orgDepartemp.getEmployeeCode() + ",");
            }
            String str = employeeCodeStr.substring(0, employeeCodeStr.length() - 1);
            if (StringUtils.isNotBlank(str)) {
                param.put("employeeCode", str);
            }
        }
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
        logger.error(CODE + ".queryEmployeePageByCompany PARAM IS ", map);

        SupQueryResult<OrgEmployeeReDomain> result1 = orgEmployeeService.queryEmployeePage(map);
        if (result1 == null || ListUtil.isEmpty(result1.getList())) {
            logger.error(CODE + ".queryEmployeePageByCompany", "result1 is null");
            return null;
        }
        logger.error(CODE + ".queryEmployeePageByCompany RESULT1 IS", JsonUtil.buildNormalBinder().toJson(result1));
        Map<String,Object> departMap = new HashMap<String, Object>();
        Map<String,Object> whUserWhMap = new HashMap<>();
        List<OrgEmployeeReDomain> list1 = result1.getList();
        for (OrgEmployeeReDomain o2 : list1) {
            departMap.put("employeeCode", o2.getEmployeeCode());
            departMap.put("tenantCode", o2.getTenantCode());
            SupQueryResult<OrgDepartempReDomain> orgDepartempReDomainSupQueryResult = orgDepartService.queryDepartempPage(departMap);

            if (orgDepartempReDomainSupQueryResult == null || ListUtil.isEmpty(orgDepartempReDomainSupQueryResult.getList())) {
                logger.error(CODE + ".queryEmployeePageByCompany.orgDepartempReDomainSupQueryResult IS null",departMap);
            }

            //查员工部门信息
            if (ListUtil.isNotEmpty(orgDepartempReDomainSupQueryResult.getList())) {
                List<OrgDepartempReDomain> departempList = orgDepartempReDomainSupQueryResult.getList();
                if(null != departempList){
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
                            return null;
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
        if (StringUtils.isBlank(code) || StringUtils.isBlank(employeePhone)) {
            logger.error(CODE + ".loginToActivate", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不全");
        }
        UserSession userSession = getUserSession(request);
        if (!employeePhone.equals(userSession.getUserPhone())){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "手机号错误");
        }
        // 验证码校验
        if (StringUtils.isNotBlank(code) && StringUtils.isNotBlank(employeePhone)) {//验证短信随机码
            Map<String, Object> result_code = userBaseService.checkExecuteRandomValidity("0", employeePhone, code, getProappCode(request), getTenantCode(request), false);
            boolean flag = (Boolean) result_code.get("flag");
            if (!flag) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, result_code.get("message").toString());
            }
        }
        OrgEmployeeReDomain employee = orgEmployeeService.getEmployee(employeeId);
        if(null == employee){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该雇员不存在");

        }
        return orgEmployeeService.deleteEmployee(employeeId);
    }

    @RequestMapping(value = "queryCompanyEmployeeByApp.json", name = "小程序查询公司员工服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryCompanyEmployeeByApp(HttpServletRequest request) {
        //获取userspi
        UserSession userSession = getUserSession(request);
        //获取租户编号
        String tenantCode = userSession.getTenantCode();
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
        SupQueryResult<OrgCompanyReDomain> orgQueryResult = orgCompanyService.queryCompanyPage(map);
        if (null == orgQueryResult || ListUtil.isEmpty(orgQueryResult.getList())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该登录者无公司");
        }
        String companyCode = orgQueryResult.getList().get(0).getCompanyCode();
        SupQueryResult<UmUserinfoReDomainBean> result = null;
        UmUserinfoReDomainBean umUserinfoReDomainBean =null;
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
        orgEmployeeDomain.setCompanyCode(companyCode);
        orgEmployeeDomain.setTenantCode(tenantCode);
        HtmlJsonReBean htmlJsonReBean = orgEmployeeService.saveEmployee(orgEmployeeDomain);
        if (null != umUserinfoReDomainBean && htmlJsonReBean.isSuccess()) {
            if (umUserinfoReDomainBean.getUserinfoQuality().contains("emp")) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该用户已经是员工");
            }
            String qualityRole = userBaseService.getQualityCode(tenantCode, "emp");
            umUserinfoReDomainBean.setUserinfoQuality(umUserinfoReDomainBean.getUserinfoQuality() + ",emp");
            umUserinfoReDomainBean.setRoleCode(umUserinfoReDomainBean.getUserinfoSort() + "," + qualityRole);
            umUserinfoReDomainBean.setCompanyCode(companyCode);
            umUserinfoReDomainBean.setUserinfoParentCode(userSession.getUserPcode());
            umUserinfoReDomainBean.setUserinfoParentName(userSession.getMerberCompname());
            umUserinfoReDomainBean.setEmployeeCode((String) htmlJsonReBean.getDataObj());
            userService.updateUserinfo(umUserinfoReDomainBean);
        }
        return htmlJsonReBean;
    }
    @RequestMapping(value = "saveEmployee.json", name = "增加员工服务")
    @ResponseBody
    public HtmlJsonReBean saveEmployee(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain) {
        if (null == orgEmployeeDomain) {
            logger.error(CODE + ".saveEmployee", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = getTenantCode(request);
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
                orgEmployeeDomain.setTenantCode(getTenantCode(request));
                // 用户编码为空时往用户表和用户前端表增加记录
                if (null == orgEmployeeDomain.getUserCode()) {
                    saveUmuser(orgEmployeeDomain.getEmployeePhone(), orgEmployeeDomain.getEmployeePhone(),
                            orgEmployeeDomain.getUserPwsswd(), 1, tenantCode, null, orgPosition.getRoleCode(), orgEmployeeDomain.getCompanyCode(), orgEmployeeDomain.getCompanyShortname());
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("userPhone", orgEmployeeDomain.getEmployeePhone());
                    List<UmUserReDomainBean> umUserReDomainBeans = userService.queryUserList(map);
                    orgEmployeeDomain.setUserCode(umUserReDomainBeans.get(0).getUserCode());
                    orgEmployeeDomain.setUserinfoCode(umUserReDomainBeans.get(0).getUserPcode());
                }
                return orgEmployeeService.saveEmployee(orgEmployeeDomain);
            } else {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
            }
        } else {
            logger.error(CODE + ".saveFacilitator", "OrgPositionReDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
    }

    String keyvalue = "DdFalgSetting-key";
}
