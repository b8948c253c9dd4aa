package cn.com.qj.bff.controller.org;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;
import cn.com.qj.bff.domain.org.OrgDepartempDomain;
import cn.com.qj.bff.domain.org.OrgDepartempReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.org.OrgGroupempDomain;
import cn.com.qj.bff.domain.org.OrgGroupempReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.domain.vd.VdFaccountOuterDomain;
import cn.com.qj.bff.service.org.OrgCompanyService;
import cn.com.qj.bff.service.org.OrgDepartService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.org.OrgGroupService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.service.vd.VdFaccountOuterService;
import cn.com.qj.bff.springmvc.SpringmvcController;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value = {"/web/org/employee"}, name = "员工服务")
public class orgEmployeeCon
  extends SpringmvcController
{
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
  private VdFaccountOuterService vdFaccountOuterService;
  

  @RequestMapping(value={"updateEmployee.json"}, name="更新员工服务")
  @ResponseBody
  public HtmlJsonReBean updateEmployee(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain)
  {
    if (null == orgEmployeeDomain) {
      this.logger.error(CODE + ".updateEmployee", "param is null");
      return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
    }
      SupQueryResult<OrgDepartempReDomain> orgDepartem = this.orgDepartService.queryDepartempPage(getQueryMapParam("employeeCode,tenantCode",orgEmployeeDomain.getEmployeeCode(), orgEmployeeDomain.getTenantCode()));
      List<OrgDepartempReDomain> orgDepartems = orgDepartem.getList();
      if (ListUtil.isNotEmpty(orgDepartems)) {
          OrgDepartempReDomain orgDepartempDomain = new OrgDepartempReDomain();
          for (OrgDepartempReDomain orgDepartemp : orgDepartems) {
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

      OrgEmployeeReDomain employeeReDomain = this.orgEmployeeService.getEmployeeByCode(getTenantCode(request),orgEmployeeDomain.getEmployeeCode());
      if (null==employeeReDomain){
          this.logger.error(CODE + ".updateEmployee", "employeeReDomain is null");
          return null;
      }
      orgEmployeeDomain.setEmployeeId(employeeReDomain.getEmployeeId());
      orgEmployeeDomain.setTenantCode(getTenantCode(request));
      Map<String,Object> param=new HashMap<String, Object>();
      param.put("userinfoCode",employeeReDomain.getUserinfoCode());
      param.put("tenantCode",employeeReDomain.getTenantCode());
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
    orgEmployeeDomain.setTenantCode(getTenantCode(request));
    return this.orgEmployeeService.updateEmployee(orgEmployeeDomain);
  }
  
  @RequestMapping(value={"updateDepartempByCode.json"}, name="更新员工部门")
  @ResponseBody
  public HtmlJsonReBean updateEmployeeByDepartempCode(HttpServletRequest request, String params)
  {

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

    return updateGroupempByCommon(request, params);
  }
  
  @RequestMapping(value={"deleteEmployee.json"}, name="删除员工服务")
  @ResponseBody
  public HtmlJsonReBean deleteEmployee(Integer employeeId)
  {
    if (StringUtils.isBlank(employeeId)) {
      this.logger.error(CODE + ".deleteEmployee", "param is null");
      return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
    }
    OrgEmployeeReDomain employee = this.orgEmployeeService.getEmployee(employeeId);
      if (employee != null && StringUtils.isNotBlank(employee.getUserinfoCode())&& StringUtils.isNotBlank(employee.getTenantCode())){
          Map<String,Object> param=new HashMap<String, Object>();
          param.put("userinfoCode",employee.getUserinfoCode());
          param.put("tenantCode",employee.getTenantCode());
          SupQueryResult<UmUserinfoReDomainBean> supQueryResult1 = userService.queryUserinfoPage(param);
          if (supQueryResult1 != null && ListUtil.isNotEmpty(supQueryResult1.getList())){
              for (UmUserinfoReDomainBean userinfoReDomainBean : supQueryResult1.getList()){
                  if (StringUtils.isNotBlank(String.valueOf(userinfoReDomainBean.getUserinfoId()))&& StringUtils.isNotBlank(userinfoReDomainBean.getUserinfoCode())&& StringUtils.isNotBlank(userinfoReDomainBean.getTenantCode())){
                      userService.updateWaiterDataState(userinfoReDomainBean.getUserinfoCode(),userinfoReDomainBean.getTenantCode(), "-1");
                      userService.updateUserinfoState(userinfoReDomainBean.getUserinfoId(),-1,0,null);
                  }

              }

          }
      }
    if (null == employee) {
      this.logger.error(CODE + ".deleteEmployee", "employee is null");
      return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
    }
    HashMap<String, Object> map = new HashMap<>();
    map.put("tenantCode", employee.getTenantCode());
    map.put("companyCode", employee.getCompanyCode());
    map.put("employeeCode", employee.getEmployeeCode());
    SupQueryResult<OrgDepartempReDomain> orgDepartemp = this.orgDepartService.queryDepartempPage(map);
    if(null != orgDepartemp && ListUtil.isNotEmpty(orgDepartemp.getList()) && orgDepartemp.getList().size() > 0) {
      HtmlJsonReBean htmlJsonReBean = this.orgDepartService.deleteDepartemp(((OrgDepartempReDomain)orgDepartemp.getList().get(0)).getDepartempId());
      if(null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
        this.logger.error(CODE + ".deleteEmployee.deleteDepartemp", JsonUtil.buildNormalBinder().toJson(orgDepartemp));
        return htmlJsonReBean;
      }
    }
    SupQueryResult<OrgGroupempReDomain> orgGroupemp = this.orgGroupService.queryGroupempPage(map);
    if(null != orgGroupemp && ListUtil.isNotEmpty(orgGroupemp.getList()) && orgGroupemp.getList().size() > 0) {
      HtmlJsonReBean htmlJsonReBean = this.orgGroupService.deleteGroupemp(((OrgGroupempReDomain)orgGroupemp.getList().get(0)).getGroupempId());
      if(null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
        this.logger.error(CODE + ".deleteEmployee.deleteGroupemp", JsonUtil.buildNormalBinder().toJson(orgGroupemp));
        return htmlJsonReBean;
      }
    }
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
    return this.orgEmployeeService.deleteEmployee(employeeId);
  }
  
  @RequestMapping(value={"queryEmployeePageByCompanyCode.json"}, name="根据公司Code查询员工服务分页列表")
  @ResponseBody
  public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByCompanyCode(HttpServletRequest request, String companyCode)
  {
    return queryCompanyEmployeeByCommon(request, companyCode);
  }
  
  @RequestMapping(value={"queryEmployeePageByCompanyCodeChange.json"}, name="根据userinfoCodeCode查询员工服务分页列表（改）")
  @ResponseBody
  public SupQueryResult<OrgEmployeeReDomain> queryEmployeePageByCompanyCodeChange(HttpServletRequest request, String userinfoCode)
  throws Exception {
    String tenantCode = getTenantCode(request);
    Map<String, Object> map = assemMapParam(request);
    if (null != map) {
      map.put("order", Boolean.valueOf(true));
      map.put("fuzzy", Boolean.valueOf(true));
    }
    map.put("userinfoCode", userinfoCode);
    map.put("tenantCode", tenantCode);
    SupQueryResult<OrgCompanyReDomain> supQueryResult = this.orgCompanyService.queryCompanyPage(map);
    if(null != supQueryResult && supQueryResult.getList().size() > 0) {
      OrgCompanyReDomain orgCompany = (OrgCompanyReDomain)supQueryResult.getList().get(0);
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
    return this.orgEmployeeService.updateEmployeeState(Integer.valueOf(employeeId), dataState, oldDataState);
  }
  
  @RequestMapping(value={"queryEmployeeByUserCode.json"}, name="根据UserCode查找本公司员工和职位")
  @ResponseBody
  public SupQueryResult<OrgEmployeeReDomain> queryEmployeeByUserCode(HttpServletRequest request) {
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
        param.put("order", Boolean.valueOf(true));
        param.put("fuzzy", Boolean.valueOf(true));
        param.put("companyCode",orgEmployeeReDomain.getCompanyCode());
        param.remove("userCode");
      }
      return this.orgEmployeeService.queryEmployeePage(param);
    }
    this.logger.error(CODE + ".queryEmployeeByUserCode", "employeebyuser is null");
    return null;
  }
}
