package cn.com.qj.bff.controller.org;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;
import cn.com.qj.bff.domain.org.OrgDepartempDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.org.OrgPositionReDomain;
import cn.com.qj.bff.domain.um.UmUserDomainBean;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.service.org.OrgCompanyService;
import cn.com.qj.bff.service.org.OrgDepartService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.um.UserBaseService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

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
    private UserBaseService userBaseService;
    //员工新增
	@RequestMapping(value = "saveEmployeePlus.json", name = "增加员工服务")
	@ResponseBody
	public HtmlJsonReBean saveEmployeePlus(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain) {
		if (null == orgEmployeeDomain) {
			this.logger.error(CODE + ".saveEmployee", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
		}
		orgEmployeeDomain.setEmployeeType("0");
		orgEmployeeDomain.setEmployeeOcode("0");
		Map<String, Object> param = assemMapParam(request);
		String tenantCode = getTenantCode(request);
        if (StringUtils.isNotBlank(orgEmployeeDomain.getEmployeeTel())){
            Map<String, Object> orgMap = new HashMap<>();
            orgMap.put("companyCode", orgEmployeeDomain.getCompanyCode());
            orgMap.put("employeeTel", orgEmployeeDomain.getEmployeeTel());
            orgMap.put("employeePhone", orgEmployeeDomain.getEmployeePhone());
            orgMap.put("tenantCode", tenantCode);
            orgMap.put("fuzzy",false);
            SupQueryResult<OrgEmployeeReDomain> supQueryResult = orgEmployeeService.queryEmployeePage(orgMap);
            if (supQueryResult != null && ListUtil.isNotEmpty(supQueryResult.getList())){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, orgEmployeeDomain.getCompanyShortname()+"下该学籍号已存在："+orgEmployeeDomain.getEmployeeTel());
            }
        }
        OrgPositionReDomain orgPosition=new OrgPositionReDomain();
        //查询公司信息
        OrgCompanyReDomain companyByCode= orgCompanyService.getCompanyByCode(tenantCode,orgEmployeeDomain.getCompanyCode());
        if(null==companyByCode){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "公司不存在");
        }
        String parentCode=companyByCode.getUserinfoCode();
		if(StringUtils.isNotBlank((String)param.get("companyPositionCode"))){
            orgEmployeeDomain.setPositionName(orgEmployeeDomain.getPositionName());
            orgEmployeeDomain.setPositionCode(orgEmployeeDomain.getCompanyPositionCode());
		}else {
            orgEmployeeDomain.setPositionName(orgEmployeeDomain.getPositionName());
		}
        //获取员工默认密码
        String password=SupDisUtil.getMap("DdFalgSetting-key",tenantCode+"-"+"default-password");
        if(StringUtils.isNotBlank(password)){
            orgEmployeeDomain.setUserPwsswd(password);
        }
		orgEmployeeDomain.setTenantCode(this.getTenantCode(request));
        UmUserReDomainBean userByUserPhone=null;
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
            String userinfoCode=htmlJsonReBean.getDataObj().toString();
            userinfo=userService.getUserinfoByCode(userinfoCode,tenantCode);
            userinfo.setUserinfoCert1No(orgEmployeeDomain.getEmployeeType());
            userinfo.setUserinfoCompname(orgEmployeeDomain.getEmployeeName());
            userService.updateUserinfo(userinfo);
            Map<String,Object> map=new HashMap<>();
            map.put("tenantCode",orgEmployeeDomain.getTenantCode());
            map.put("userPcode", String.valueOf(htmlJsonReBean.getDataObj()));
            List<UmUserReDomainBean> umUserReDomainBeans = userService.queryUserList(map);
            if(umUserReDomainBeans.size()==0){
                return new HtmlJsonReBean();
            }
            umUserReDomainBean=umUserReDomainBeans.get(0);
            orgEmployeeDomain.setUserCode(umUserReDomainBean.getUserCode());
            orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
        }else {
            UmUserinfoReDomainBean userinfoByCode = userService.getUserinfoByCode(userByUserPhone.getUserPcode(),orgEmployeeDomain.getTenantCode());
            if(null==userinfoByCode){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户不存在");
            }
            userinfoByCode.setRoleCode(orgPosition.getRoleCode());
            userinfoByCode.setTenantCode(tenantCode);
            userinfoByCode.setUserinfoParentCode(companyByCode.getCompanyCode());
            userinfoByCode.setUserinfoParentName(companyByCode.getCompanyName());
            HtmlJsonReBean htmlJsonReBean = userService.updateUserinfo(userinfoByCode);
            if(null==htmlJsonReBean||!htmlJsonReBean.isSuccess()){
                return htmlJsonReBean;
            }
            if (StringUtils.isNotBlank(String.valueOf(userinfoByCode.getUserinfoId()))
                    && StringUtils.isNotBlank(userByUserPhone.getUserPcode())
                    && StringUtils.isNotBlank(userByUserPhone.getTenantCode())) {
                Map<String,Object> companyMap = new HashMap<>(2);
                companyMap.put("userinfoParentCode", companyByCode.getCompanyCode());
                companyMap.put("userinfoParentName",companyByCode.getCompanyName());
                userService.updateWaiterDataState(userByUserPhone.getUserPcode(), userByUserPhone.getTenantCode(), "0");
                userService.updateUserinfoState(userinfoByCode.getUserinfoId(),0,null,companyMap);
                Map<String, Object> userMap=new HashMap<>();
                userMap.put("userPcode",userinfoByCode.getUserinfoCode());
                userMap.put("fuzzy", false);
                userMap.put("tenantCode", getTenantCode(request));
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
        orgEmployeeDomain.setEmployeeType("0");
        HtmlJsonReBean employee = orgEmployeeService.saveEmployee(orgEmployeeDomain);
        if(null==employee||!employee.isSuccess()){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工新增失败");
        }
		if(umUserReDomainBean!=null){
            umUserReDomainBean.setUserName(String.valueOf(employee.getDataObj()));
            umUserReDomainBean.setUserRelname(orgEmployeeDomain.getEmployeePhone());
            userService.updateUser(umUserReDomainBean);
        }
        String companyStr = SupDisUtil.getMap("OrgEmployee-userinfoCode", orgEmployeeDomain.getUserinfoCode()+"-"+orgEmployeeDomain.getTenantCode());
        logger.error(CODE + ".saveEmployeePlus.OrgEmployee-userinfoCode3333", companyStr);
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
		return new HtmlJsonReBean();
	}
	private synchronized String getLockUUID(){
        return  UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }
    public HtmlJsonReBean saveUserCodeUmuser(String userName,String userPhone,String userPwsswd,Integer userinfoType,
                                              String tenantCode,String userOpenid,String roleCode, String userinfoParentCode, String userinfoParentName,
                                              String empName){
        UmUserDomainBean umUserDomainBean=new UmUserDomainBean();
        umUserDomainBean.setTenantCode(tenantCode);
        umUserDomainBean.setUserName(userName);
        umUserDomainBean.setUserRelname(userName);
        umUserDomainBean.setUserinfoType(userinfoType);
        if (null == umUserDomainBean.getUserinfoType()) {
            umUserDomainBean.setUserinfoType(1);
        }
        umUserDomainBean.setUserType(1);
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
        return htmlJsonReBean;
    }

}
