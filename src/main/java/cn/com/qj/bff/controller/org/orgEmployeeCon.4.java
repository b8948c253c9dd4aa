package cn.com.qj.bff.controller.org;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.org.OrgPositionReDomain;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.service.org.OrgCompanyService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.org.OrgPositionService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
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
 *  * 员工服务接口
 * 
 */
@Controller
@RequestMapping(value= "/web/org/employee", name = "员工服务")
public class orgEmployeeCon extends SpringmvcController {
    private static String CODE = "org.employee.con";

    @Autowired
    private OrgEmployeeService orgEmployeeService;
    
    @Autowired
    private OrgCompanyService orgCompanyService;

    @Autowired
    private UserService userService;
    
    
    @Autowired
    private OrgPositionService orgPositionService;

    
    /**
     * 录入员工
     **/
    @RequestMapping(value = "saveEmployeePlusBatch.json", name = "批量增加员工服务")
    @ResponseBody
    public HtmlJsonReBean saveEmployeePlusBatch(HttpServletRequest request, String orgEmployeeDomainStr) {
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


           mapEmp.put("employeePhone", orgEmployeeDomain.getEmployeePhone());

   	       SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomainSupQueryResult =  orgEmployeeService.queryEmployeePage(mapEmp);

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
    	    	   logger.error(CODE + ".saveEmployeePlusBatch=============2", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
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
        	    	   logger.error(CODE + ".saveEmployeePlusBatch==============3", JsonUtil.buildNormalBinder().toJson(orgEmployeeDomainListStr));
        	    	   continue;
    		    }
    		    OrgPositionReDomain orgPosition =pList.get(0);
    			  
    		   if (StringUtils.isNotBlank(orgEmployeeDomain.getPositionName()) && StringUtils.isNotBlank(orgEmployeeDomain.getPositionCode()) ) {
    			   orgEmployeeDomain.setPositionName(orgPosition.getPositionName());
    			   orgEmployeeDomain.setPositionCode(orgPosition.getPositionCode());
    		   }

   	            orgEmployeeDomain.setTenantCode(tenantCode);
   	    	   //查询用户是否存在
   	    	    String userCode = orgEmployeeDomain.getUserCode();
	   	        String userPassword = SupDisUtil.getMap("DdFalgSetting-key", tenantCode+"-default-password");
		   	    if(StringUtils.isNotBlank(userPassword)) {
		   	    	orgEmployeeDomain.setUserPwsswd(userPassword);
		   	    }
   	            String password =orgEmployeeDomain.getUserPwsswd();
   	            if(StringUtils.isBlank(password)) {
			        password = "Yx123456";
   	            }
		        UmUserReDomainBean umUserReDomainBean =null;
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
        return new HtmlJsonReBean(orgEmployeeDomainListStr);
    }
    String keyvalue = "DdFalgSetting-key";
    
	    
    /**
     * 录入员工
     **/
    @RequestMapping(value = "saveEmployeePlusBatchGS.json", name = "批量增加员工服务-公司端")
    @ResponseBody
    public HtmlJsonReBean saveEmployeePlusBatchGS(HttpServletRequest request, String orgEmployeeDomainStr) {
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
    			  
    		   if (StringUtils.isNotBlank(orgEmployeeDomain.getPositionName()) && StringUtils.isNotBlank(orgEmployeeDomain.getPositionCode()) ) {
    			   orgEmployeeDomain.setPositionName(orgPosition.getPositionName());
    			   orgEmployeeDomain.setPositionCode(orgPosition.getPositionCode());
    		   }

   	            orgEmployeeDomain.setTenantCode(tenantCode);
   	    	   //查询用户是否存在
   	    	    String userCode = orgEmployeeDomain.getUserCode();
   	            String password =orgEmployeeDomain.getUserPwsswd();
   	            if(StringUtils.isBlank(password)) {
			        password = "123456";
   	            }
		        UmUserReDomainBean umUserReDomainBean =null;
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
        return new HtmlJsonReBean(orgEmployeeDomainListStr);
    }
 
}
