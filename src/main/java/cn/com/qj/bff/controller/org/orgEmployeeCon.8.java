package cn.com.qj.bff.controller.org;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.dd.DdFalgSettingReDomain;
import cn.com.qj.bff.domain.org.OrgDepartDomain;
import cn.com.qj.bff.domain.org.OrgDepartReDomain;
import cn.com.qj.bff.domain.org.OrgDepartempDomain;
import cn.com.qj.bff.domain.org.OrgDepartempReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.org.OrgGroupDomain;
import cn.com.qj.bff.domain.org.OrgGroupempDomain;
import cn.com.qj.bff.domain.org.OrgGroupempReDomain;
import cn.com.qj.bff.domain.org.OrgPositionReDomain;
import cn.com.qj.bff.domain.um.UmUserDomainBean;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.domain.wh.WhUserwhReDomain;
import cn.com.qj.bff.service.dd.DdFalgSettingService;
import cn.com.qj.bff.service.org.OrgDepartService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.org.OrgGroupService;
import cn.com.qj.bff.service.org.OrgPositionService;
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

/**
 * 员工
 */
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
    private OrgGroupService orgGroupService;

    @Autowired
    private OrgPositionService orgPositionService;

    @Autowired
    private DdFalgSettingService ddFalgSettingService;

    @RequestMapping(value = "queryCompanyEmployeeByPC.json", name = "PC查询公司员工服务分页列表")
    @ResponseBody
    public SupQueryResult<OrgEmployeeReDomain> queryCompanyEmployeeByPC(HttpServletRequest request) {
        UserSession userSession = this.getUserSession(request);
        String companyCode = userSession.getCompanyCode();
        return queryCompanyEmployeeByCommon(request, companyCode);
    }
    @RequestMapping(value = "updateDepartempByPC.json", name = "PC更新员工部门")
    @ResponseBody
    public HtmlJsonReBean updateDepartempByPC(HttpServletRequest request, String params) {
        return updateDepartempByCommon(request, params);
    }

    @RequestMapping(value = "updateGroupempByPC.json", name = "PC更新员工群组")
    @ResponseBody
    public HtmlJsonReBean updateGroupempByPC(HttpServletRequest request, String params) {
        return updateGroupempByCommon(request, params);
    }
    private SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByCommon(HttpServletRequest request, Map<String, Object> param) {
        SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomainSupQueryResult = orgEmployeeService.queryEmployeePage(param);
        String exportFlag = (null != param && null != param.get("exportFlag")) ? (String) param.get("exportFlag") : "false";
        Boolean flag = Boolean.valueOf(exportFlag);
        if(flag){
            if (null != orgEmployeeReDomainSupQueryResult && ListUtil.isNotEmpty(orgEmployeeReDomainSupQueryResult.getList())){
                Map<String,Object> map = new HashMap<>();
                map.put("tenantcode",this.getTenantCode(request));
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
            if (ListUtil.isNotEmpty(orgDepartempReDomainSupQueryResult.getList())) {
                List<OrgDepartempReDomain> departempList=orgDepartempReDomainSupQueryResult.getList();
                if(null!= departempList){
                    Map<String,Object> departmap=new HashMap<>();
                    List<OrgDepartReDomain> orgdepartList=new ArrayList<>();
                    for (OrgDepartempReDomain OrgDepartempReDomain1:departempList){
                        departmap.put("departCode",OrgDepartempReDomain1.getDepartCode());
                        departmap.put("tenantCode",o.getTenantCode());
                        List<OrgDepartReDomain> departList = orgDepartService.queryDepartPage(departmap).getList();
                        if(null!= departList&&departList.size()>0){
                            OrgDepartReDomain orgDepartReDomain=departList.get(0);
                            orgdepartList.add(orgDepartReDomain);
                        }else{
                            logger.error(CODE + ".getEmployeePageByCode", "orgGroupReDomain is null");
                            return null;
                        }
                    }
                    o.setDepartList(orgdepartList);
                }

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
        if (StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".queryCompanyEmployeeByCommon", "companyCode is null");
            return null;
        }
        Map<String, Object> param = this.assemMapParam(request);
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
        OrgEmployeeDomain orgEmployeeDomain = ((OrgEmployeeDomain) JsonUtil.buildNormalBinder().getJsonToObject(params, OrgEmployeeDomain.class));
        String tenantCode =this.getTenantCode(request);
        //根据员工Code查询员工部门中间表，并删除
        Map<String,Object> departempmap=new HashMap<>();
        departempmap.put("employeeCode",orgEmployeeDomain.getEmployeeCode());
        departempmap.put("tenantCode",tenantCode);
        List<OrgDepartempReDomain> departempList = orgDepartService.queryDepartempPage(departempmap).getList();
        if(null!= departempList){
            for (OrgDepartempReDomain departempReDomain:departempList){
                orgDepartService.deleteDepartempByCode(tenantCode,departempReDomain.getDepartempCode());
            }
        }
        //查询默认的员工岗位名称
        Map<String,Object> ddmap=new HashMap<>();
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
            List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
            if(null!= pList&&pList.size()>0){
                OrgPositionReDomain orgPosition=pList.get(0);
                List<OrgDepartDomain> departList = orgEmployeeDomain.getOrgdepartList();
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
//                  保存员工和部门中间表
                HtmlJsonReBean departemp = orgDepartService.saveDepartempBatch(orgdepartList);
                if (null != departemp && departemp.getSysRecode().equals("success")) {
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
            logger.error(CODE + ".updateDepartempByCode", "ddList is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
    }

    private HtmlJsonReBean updateGroupempByCommon(HttpServletRequest request, String params){
        if (StringUtils.isBlank(params)) {
            logger.error(CODE+".params", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
        }

        OrgEmployeeDomain orgEmployeeDomain= ((OrgEmployeeDomain)JsonUtil.buildNormalBinder().getJsonToObject(params,OrgEmployeeDomain.class));
        String tenantCode =this.getTenantCode(request);
        Map<String,Object> groupempmap=new HashMap<>();
        groupempmap.put("employeeCode",orgEmployeeDomain.getEmployeeCode());
        groupempmap.put("tenantCode",tenantCode);
        List<OrgGroupempReDomain> groupempList = orgGroupService.queryGroupempPage(groupempmap).getList();
        if(null!= groupempList){
            for (OrgGroupempReDomain orgGroupempReDomain:groupempList){
                orgGroupService.deleteGroupempByCode(tenantCode,orgGroupempReDomain.getGroupempCode());
            }
        }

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
                List<OrgGroupDomain> groupList = orgEmployeeDomain.getOrggroupList();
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
                //                  保存员工和群组中间表
                HtmlJsonReBean groupemp = orgGroupService.saveGroupempBatch(orggroupempList);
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
        return queryCompanyEmployeeByCommon(request, companyCode);
    }

    @RequestMapping(value = "queryEmployeeLoadCache.json", name = "员工")
    @ResponseBody
    public HtmlJsonReBean queryEmployeeLoadCache() {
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
        return htmlJsonReBean;
    }

}
