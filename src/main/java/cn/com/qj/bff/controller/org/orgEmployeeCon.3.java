package cn.com.qj.bff.controller.org;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;
import cn.com.qj.bff.domain.org.OrgDepartReDomain;
import cn.com.qj.bff.domain.org.OrgDepartempDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.org.OrgGroupReDomain;
import cn.com.qj.bff.domain.org.OrgGroupempDomain;
import cn.com.qj.bff.domain.org.OrgPositionReDomain;
import cn.com.qj.bff.domain.um.UmUserDomainBean;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.service.org.OrgCompanyService;
import cn.com.qj.bff.service.org.OrgDepartService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.org.OrgGroupService;
import cn.com.qj.bff.service.org.OrgPositionService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/*
 * Employee endpoints: create or update the user account and then attach the
 * employee to a company, department or group position.
 */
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

    String keyvalue = "DdFalgSetting-key";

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
        if (null == orgEmployeeDomain) {
            logger.error(CODE + ".saveEmployee", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        Map<String, Object> param = assemMapParam(request);
        String tenantCode = this.getTenantCode(request);
        UserSession userSession = this.getUserSession(request);
        orgEmployeeDomain.setCompanyCode(userSession.getUserPcode());
        orgEmployeeDomain.setCompanyShortname(userSession.getMerberCompname());
        /* 员工设定公司名，员工类型公司 */
        if (StringUtils.isNotBlank((String) param.get("companyPositionCode"))) {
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
            if (StringUtils.isBlank(orgEmployeeDomain.getPositionName())
                    && StringUtils.isBlank(orgEmployeeDomain.getPositionCode())) {
                orgEmployeeDomain.setPositionName(orgPosition.getPositionName());
                orgEmployeeDomain.setPositionCode(orgPosition.getPositionCode());
            }
            orgEmployeeDomain.setTenantCode(this.getTenantCode(request));
            String userCode = orgEmployeeDomain.getUserCode();
            UmUserReDomainBean umUserReDomainBean = null;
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
        }
        //部门员工
        if (StringUtils.isNotBlank((String) param.get("departCode"))) {
            OrgDepartempDomain orgDepartempDomain = new OrgDepartempDomain();
            OrgDepartReDomain departCode = orgDepartService.getDepartByCode(tenantCode, (String) param.get("departCode"));
            if (null == departCode) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门不存在");
            }
            orgDepartempDomain.setDepartCode(departCode.getDepartCode());
            orgDepartempDomain.setDepartName(departCode.getDepartName());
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
                if (StringUtils.isBlank(orgEmployeeDomain.getPositionName())
                        && StringUtils.isBlank(orgEmployeeDomain.getPositionCode())) {
                    orgDepartempDomain.setPositionName(orgPosition.getPositionName());
                    orgDepartempDomain.setPositionCode(orgPosition.getPositionCode());
                }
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
            OrgGroupempDomain orgGroupempDomain = new OrgGroupempDomain();
            OrgGroupReDomain groupByCode = orgGroupService.getGroupByCode(tenantCode, (String) param.get("groupCode"));
            if (null == groupByCode) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "群组不存在");
            }
            orgGroupempDomain.setGroupCode(groupByCode.getGroupCode());
            orgGroupempDomain.setGroupName(groupByCode.getGroupName());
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
        if (null == orgEmployeeDomain) {
            logger.error(CODE + ".saveEmployee", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = this.getTenantCode(request);
        // 预设的公司职位名称，租户未配置时取默认租户的配置
        String positionName = SupDisUtil.getMap(keyvalue, tenantCode + "-company-positionOne");
        if (StringUtils.isBlank(positionName)) {
            positionName = SupDisUtil.getMap(keyvalue, "00000000-company-positionOne");
        }
        UserSession userSession = this.getUserSession(request);
        String tenantCode1 = userSession.getTenantCode();
        Map<String, Object> map1 = new HashMap<>();
        map1.put("tenantCode", tenantCode1);
        map1.put("userinfoCode", userSession.getUserPcode());
        SupQueryResult<OrgCompanyReDomain> orgQueryResult = orgCompanyService.queryCompanyPage(map1);
        if (null != orgQueryResult && !ListUtil.isEmpty(orgQueryResult.getList())) {
            String companyCode = orgQueryResult.getList().get(0).getCompanyCode();
            Map<String, Object> positionmap = new HashMap<>();
            positionmap.put("positionName", positionName);
            if (null == orgEmployeeDomain.getCompanyCode() || !orgEmployeeDomain.getCompanyCode().equals(companyCode)) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息异常");
            }
            positionmap.put("companyCode", orgEmployeeDomain.getCompanyCode());
            positionmap.put("tenantCode", tenantCode);
            List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
            if (null != pList && pList.size() > 0) {
                OrgPositionReDomain orgPosition = pList.get(0);
                if (StringUtils.isBlank(orgEmployeeDomain.getPositionName())
                        && StringUtils.isBlank(orgEmployeeDomain.getPositionCode())) {
                    orgEmployeeDomain.setPositionName(orgPosition.getPositionName());
                    orgEmployeeDomain.setPositionCode(orgPosition.getPositionCode());
                }
                orgEmployeeDomain.setTenantCode(this.getTenantCode(request));
                String userCode = orgEmployeeDomain.getUserCode();
                UmUserReDomainBean umUserReDomainBean = null;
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

                return new HtmlJsonReBean();
            } else {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
            }
        } else {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该登录者无公司");
        }
    }
}
