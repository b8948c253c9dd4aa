package cn.com.qj.bff.controller.org;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgDepartReDomain;
import cn.com.qj.bff.domain.org.OrgDepartempDomain;
import cn.com.qj.bff.domain.org.OrgDepartempReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.org.OrgPositionReDomain;
import cn.com.qj.bff.domain.um.UmUserDomainBean;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.service.org.OrgDepartService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.org.OrgPositionService;
import cn.com.qj.bff.service.um.UserBaseService;
import cn.com.qj.bff.service.um.UserService;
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
    private UserService userService;
    @Autowired
    private OrgDepartService orgDepartService;
    @Autowired
    private OrgPositionService orgPositionService;
    @Autowired
    private UserBaseService userBaseService;

    @RequestMapping(value = "saveEmployeeDeptPlus.json", name = "增加员工部门服务")
    @ResponseBody
    public HtmlJsonReBean saveEmployeeDeptPlus(HttpServletRequest request, String paramStr) {
        if (StringUtils.isEmpty(paramStr)) {
            this.logger.error(CODE + ".updateSendgoodsByMemberCode", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        OrgEmployeeDomain orgEmployeeDomain = (OrgEmployeeDomain) JsonUtil.buildNormalBinder().getJsonToObject(paramStr, OrgEmployeeDomain.class);
        String tenantCode = getTenantCode(request);
        orgEmployeeDomain.setTenantCode(tenantCode);
        HtmlJsonReBean employee = this.orgEmployeeService.saveEmployee(orgEmployeeDomain);
        if (null != employee && employee.isSuccess()) {
            Map<String, Object> map = new HashMap<>();
            map.put("employeeOcode", orgEmployeeDomain.getEmployeeOcode());
            SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomain = this.orgEmployeeService.queryEmployeePage(map);
            List<OrgEmployeeReDomain> employeeReDomain = orgEmployeeReDomain.getList();
            List<OrgDepartempDomain> orgdepartempList = orgEmployeeDomain.getOrgdepartempList();

            String employeeCode = employeeReDomain.get(0).getEmployeeCode();
            if (null == orgdepartempList) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "orgdepartempList 为空");
            }
            for (OrgDepartempDomain orgDepartempDomain : orgdepartempList) {
                orgDepartempDomain.setEmployeeCode(employeeCode);
                orgDepartempDomain.setTenantCode(tenantCode);
            }
            if (orgEmployeeReDomain != null) {
                this.orgDepartService.saveDepartempBatch(orgdepartempList);
            }
            return new HtmlJsonReBean();
        }
        return employee;
    }

    @RequestMapping(value = "updateEmployeeToDeparts.json", name = "更新部门员工服务")
    @ResponseBody
    public HtmlJsonReBean updateEmployeeToDeparts(HttpServletRequest request, String paramStr) {
        OrgEmployeeDomain orgEmployeeDomain = (OrgEmployeeDomain) JsonUtil.buildNormalBinder().getJsonToObject(paramStr, OrgEmployeeDomain.class);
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
        htmlJsonReBean = this.orgEmployeeService.updateEmployee(orgEmployeeDomain);
        if ("error".equals(htmlJsonReBean.getSysRecode())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "修改员工失败！！");
        }
        SupQueryResult<OrgDepartempReDomain> orgDepartempReDomain = this.orgDepartService.queryDepartempPage(map);
        List<OrgDepartempReDomain> orgDepartempReDomains = orgDepartempReDomain.getList();
        if (ListUtil.isNotEmpty(orgDepartempReDomains)) {
            for (OrgDepartempReDomain orgdept : orgDepartempReDomains) {
                this.orgDepartService.deleteDepartemp(orgdept.getDepartempId());
            }
        }
        OrgEmployeeReDomain orgEmployeeReDomain = this.orgEmployeeService.getEmployeeByCode(tenantCode, orgEmployeeDomain.getEmployeeCode());

        if (ListUtil.isNotEmpty(orgEmployeeDomain.getOrgdepartempList())) {
            for (OrgDepartempDomain empDepart : orgEmployeeDomain.getOrgdepartempList()) {
                empDepart.setTenantCode(getTenantCode(request));
                empDepart.setOrgUsercode(orgEmployeeReDomain.getUserCode());
                empDepart.setPositionCode(orgEmployeeReDomain.getPositionCode());
                empDepart.setPositionName(orgEmployeeReDomain.getPositionName());
                empDepart.setUserinfoCode(orgEmployeeReDomain.getEmployeeEmail());
            }
            htmlJsonReBean = this.orgDepartService.saveDepartempBatch(orgEmployeeDomain.getOrgdepartempList());
            if ("error".equals(htmlJsonReBean.getSysRecode())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加员工部门失败！！");
            }
        }

        this.logger.error("orgEmployeeReDomain+++" + JsonUtil.buildNormalBinder().toJson(orgEmployeeReDomain));
        if (StringUtils.isNotBlank(orgEmployeeDomain.getPositionCode())) {
            OrgPositionReDomain orgPositionReDomain = this.orgPositionService.getPositionByCode(tenantCode, orgEmployeeDomain.getPositionCode());
            UmUserReDomainBean userByUserCode = this.userService.getUserByUserCode(orgEmployeeReDomain.getUserCode(), tenantCode);
            this.logger.error("orgPositionReDomain+++" + JsonUtil.buildNormalBinder().toJson(orgPositionReDomain));
            this.logger.error("userByUserCode+++" + JsonUtil.buildNormalBinder().toJson(userByUserCode));
            if (null == userByUserCode) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户不存在！！");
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
        Map<String, Object> param = assemMapParam(request);
        if (StringUtils.isBlank(orgEmployeeDomainStr)) {
            this.logger.error(CODE + ".saveEmployeePlusStr", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        OrgEmployeeDomain orgEmployeeDomain = (OrgEmployeeDomain) JsonUtil.buildNormalBinder().getJsonToObject(orgEmployeeDomainStr, OrgEmployeeDomain.class);
        if (null == orgEmployeeDomain) {
            this.logger.error(CODE + ".saveEmployeePlusStr", "orgEmployeeDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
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
        SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomainSupQuer = this.orgEmployeeService.queryEmployeePage(param);
        if (null != orgEmployeeReDomainSupQuer && ListUtil.isNotEmpty(orgEmployeeReDomainSupQuer.getList())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工域账号重复");
        }

        param.remove("employeePhone");
        param.put("positionCode", orgEmployeeDomain.getPositionCode());
        List<OrgPositionReDomain> pList = this.orgPositionService.queryPositionPage(param).getList();
        if (ListUtil.isEmpty(pList)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败为空");
        }
        UserSession userSession = getUserSession(request);
        String pCode = userSession.getUserPcode();

        orgEmployeeDomain.setTenantCode(getTenantCode(request));
        if (StringUtils.isBlank(orgEmployeeDomain.getUserCode())) {
            UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
            umUserDomainBean.setCompanyCode(orgEmployeeDomain.getCompanyCode());
            umUserDomainBean.setTenantCode(orgEmployeeDomain.getTenantCode());
            umUserDomainBean.setUserEmial(orgEmployeeDomain.getEmployeeEmail());
            umUserDomainBean.setUserinfoType(Integer.valueOf(1));
            umUserDomainBean.setRoleCode(pList.get(0).getRoleCode());
            umUserDomainBean.setUserPwsswd(orgEmployeeDomain.getUserPwsswd());
            umUserDomainBean.setUserPhone(orgEmployeeDomain.getEmployeePhone());
            umUserDomainBean.setUserRelname(orgEmployeeDomain.getEmployeeName());
            umUserDomainBean.setUserPcode(pCode);
            param.remove("positionCode");
            param.put("userPhone", orgEmployeeDomain.getEmployeePhone());
            SupQueryResult<UmUserReDomainBean> userinfoReDomainBeanSupQueryResult = this.userService.queryUserPage(param);
            if (null != userinfoReDomainBeanSupQueryResult && ListUtil.isNotEmpty(userinfoReDomainBeanSupQueryResult.getList())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工域账号重复!!!");
            }
            param.remove("userPhone");
            param.put("userEmial", orgEmployeeDomain.getEmployeeEmail());
            SupQueryResult<UmUserReDomainBean> userinfoReDomainBeanSupQuery = this.userService.queryUserPage(param);
            if (null != userinfoReDomainBeanSupQuery && ListUtil.isNotEmpty(userinfoReDomainBeanSupQuery.getList())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工邮箱重复!!!");
            }
            HtmlJsonReBean htmlJsonReBean = saveUmuserStr(umUserDomainBean);
            if (null == htmlJsonReBean || StringUtils.isBlank(htmlJsonReBean.getDataObj().toString())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
            }
            Object result = htmlJsonReBean.getDataObj();
            UmUserDomainBean user = (UmUserDomainBean) JsonUtil.buildNonDefaultBinder().getJsonToObject(result.toString(), UmUserDomainBean.class);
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
            for (OrgDepartempDomain departempDomain : orgEmployeeDomain.getOrgdepartempList()) {
                departempDomain.setEmployeeCode(orgEmployeeReDomain.getEmployeeCode());
                departempDomain.setTenantCode(getTenantCode(request));
                departempDomain.setOrgUsercode(user.getUserCode());
                departempDomain.setPositionCode(orgEmployeeReDomain.getPositionCode());
                departempDomain.setPositionName(orgEmployeeReDomain.getPositionName());
                departempDomain.setUserinfoCode(orgEmployeeReDomain.getEmployeeEmail());
                if (StringUtils.isNotBlank(departempDomain.getDepartCode())) {
                    OrgDepartReDomain depart = this.orgDepartService.getDepartByCode(getTenantCode(request), departempDomain.getDepartCode());
                    if (depart == null) {
                        continue;
                    }
                    orgDepartReDomains.add(depart);
                }
            }
        }
        this.orgDepartService.saveDepartempBatch(orgEmployeeDomain.getOrgdepartempList());
        return new HtmlJsonReBean();
    }


    public HtmlJsonReBean saveUmuserStr(UmUserDomainBean umUserDomainBean) {
        if (null == umUserDomainBean.getUserinfoType()) {
            umUserDomainBean.setUserinfoType(Integer.valueOf(1));
        }
        umUserDomainBean.setUserType(Integer.valueOf(1));
        umUserDomainBean.setUserinfoQuality("plat");
        HtmlJsonReBean htmlJsonReBean = this.userService.saveUser(umUserDomainBean);
        this.userBaseService.sendUserBigData(umUserDomainBean);
        return htmlJsonReBean;
    }
}
