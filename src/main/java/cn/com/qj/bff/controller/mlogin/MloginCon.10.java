package cn.com.qj.bff.controller.mlogin;

import cn.com.qj.bff.core.auth.UserInfo;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.dd.DdFalgSettingReDomain;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.interceptor.service.BaseInterUtil;
import cn.com.qj.bff.service.dd.DdFalgSettingService;
import cn.com.qj.bff.service.os.OsOAuthLoginService;
import cn.com.qj.bff.service.um.UserBaseService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.RandomUtils;
import com.yqbsoft.laser.service.tool.util.StringUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/web/ml/mlogin")
public class MloginCon extends SpringmvcController {
	private static String CODE = "ml.mlogin.con";

	@Autowired
	private OsOAuthLoginService osOAuthLoginService;
	@Autowired
	private UserService userService;
	@Autowired
	private UserBaseService userBaseService;

	
	@Autowired
	private DdFalgSettingService ddFalgSettingService;

	/**
	* 带权限登录
	* @param request
	* @param response
	* @return
	*/
	@RequestMapping(value = "loginInByPermission.json")
	@ResponseBody
	public HtmlJsonReBean loginInByPermission(HttpServletRequest request, HttpServletResponse response, String loginName, String passwd, String code, String redirectURL) {

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.TEXT_PLAIN);
		if (StringUtils.isBlank(loginName) || StringUtils.isBlank(passwd)) {
			logger.info(CODE + ".loginInByPermission", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
		}

		// 判断用户信息状态是否为未认证，如果是则不允许登录
		String tenantCode = getTenantCode(request);
		Map<String, Object> map = new HashMap<>();
		map.put("userName", loginName);
		map.put("tenantCode", tenantCode);
		SupQueryResult<UmUserReDomainBean> umUserResult = userService.queryUserPage(map);
		if (ListUtil.isNotEmpty(umUserResult.getList())) {
			UmUserinfoReDomainBean userinfoByCode = userService.getUserinfoByCode(umUserResult.getList().get(0).getUserPcode(), tenantCode);
			if(0 != userinfoByCode.getDataState().intValue()){
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"未认证！");
			}
		}
		map.remove("userName");  // 再按手机号校验一次
		map.put("userinfoPhone", loginName);
		SupQueryResult<UmUserinfoReDomainBean> umUserinfoResult = userService.queryUserinfoPage(map);
		if (ListUtil.isNotEmpty(umUserinfoResult.getList())) {
			UmUserinfoReDomainBean userinfoByCode = umUserinfoResult.getList().get(0);
			if(0 != userinfoByCode.getDataState().intValue()){
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"未认证！");
			}
		}
		
		
		
			
		HtmlJsonReBean htmlJsonReBean = login(request, response, loginName, passwd,code,redirectURL);
		return htmlJsonReBean;
	}
	
	
	// 经销商添加销售代表
	@RequestMapping(value = "updateUserDealerByEmployee.json", name = "经销商添加销售代表")
	@ResponseBody
	public HtmlJsonReBean updateUserDealerByEmployee(HttpServletRequest request, HttpServletResponse response, String userinfoJosn, String userinfoConPhone) {
		if (StringUtils.isBlank(userinfoJosn) || StringUtils.isBlank(userinfoConPhone)) {
			logger.error(CODE + ".updateUserDealerByEmployee", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
		}
		UmUserinfoDomainBean umUserDomainBean = (UmUserinfoDomainBean)JsonUtil.buildNormalBinder().getJsonToObject(userinfoJosn, UmUserinfoDomainBean.class);
		if(null == umUserDomainBean || StringUtils.isBlank(umUserDomainBean.getUserinfoCode()) || StringUtils.isBlank(umUserDomainBean.getEmployeeCode())){
			logger.error(CODE + ".updateUserDealerByEmployee.umUserDomainBean", JsonUtil.buildNormalBinder().toJson(userinfoJosn));
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
		}
		if(!umUserDomainBean.getUserinfoCode().equals(getUserSession(request).getUserPcode())){
			logger.error(CODE + ".updateUserDealerByEmployee.UserinfoCode");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数异常");
		}
		String tenantCode = getTenantCode(request);
		String randomcode = RandomUtils.generateRandom(6,2);
		SupDisUtil.set(userinfoConPhone+"-"+tenantCode, randomcode);
		
			UmUserinfoReDomainBean userinfo = userService.getUserinfoByCode(umUserDomainBean.getUserinfoCode(), tenantCode);
			if(null == userinfo){
				logger.error(CODE + ".updateUserDealerByEmployee.userinfo",umUserDomainBean.getUserinfoCode());
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数错误");
			}
			if(4 != userinfo.getDataState().intValue()){
				logger.error(CODE + ".updateUserDealerByEmployee.userinfo.datastate", JsonUtil.buildNormalBinder().toJson(userinfo));
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "状态错误");
			}
			// 只取传入的员工编码与名称，其余用库中数据
			userinfo.setTenantCode(tenantCode);
			userinfo.setEmployeeCode(umUserDomainBean.getEmployeeCode());
			userinfo.setEmployeeName(umUserDomainBean.getEmployeeName());
			if(ListUtil.isEmpty(userinfo.getUmUserinfoQuaDomainList())) {
				userinfo.setUmUserinfoQuaDomainList(new ArrayList<>());
			}
			if(ListUtil.isNotEmpty(umUserDomainBean.getUmUserinfoQuaDomainList())) {
				userinfo.getUmUserinfoQuaDomainList().addAll(umUserDomainBean.getUmUserinfoQuaDomainList());
			}
			HtmlJsonReBean htmlJsonReBean = userService.updateUserinfo(userinfo);
			if(null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
				logger.error(CODE + ".updateUserDealerByEmployee.htmlJsonReBean", JsonUtil.buildNormalBinder().toJson(htmlJsonReBean));
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "更新失败");
			}
			HtmlJsonReBean htmlJsonReBean1 = userService.updateUserinfoState(userinfo.getUserinfoId(), 0, 4, null);
			if(null == htmlJsonReBean1 || !htmlJsonReBean1.isSuccess()) {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
			}
			htmlJsonReBean = login(request, response, getUserSession(request).getUserName(), null, null, "");
		
		
			Map<String, Object> remap = new HashMap<>();
			remap.put("register", "false");
			remap.put("redirectURL", "");
			remap.put("userOpenid", "");
			remap.put("access_token", "");
			remap.put("userPhone", getUserSession(request).getUserPhone());
			remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
	
		return new HtmlJsonReBean(remap);

	}

	// PC 端登录
	@RequestMapping(value = "loginInPc.json")
	@ResponseBody
	public HtmlJsonReBean loginInPc(HttpServletRequest request, HttpServletResponse response, String loginName, String passwd, String code, String redirectURL) {

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.TEXT_PLAIN);
		if (StringUtils.isBlank(loginName) || StringUtils.isBlank(passwd)) {
			logger.error(CODE + ".loginIn", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
		}
		HtmlJsonReBean htmlJsonReBean = loginpc(request, response, loginName, passwd, code, redirectURL);
		return htmlJsonReBean;
	}

	private HtmlJsonReBean loginpc(HttpServletRequest request, HttpServletResponse response, String loginName, String passwd, String code, String redirectURL) {
		if (StringUtils.isBlank(loginName)) {
			logger.error(CODE + ".loginIn", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
		}
		String tenantCode = getTenantCode(request);
		String oauthEnvCode = getOauthEnvCode(request);
		String proappCode = getProappCode(request);
		String tginfoCode = getTginfoCode(request);
		UserSession userSession = osOAuthLoginService.validateLoginMap(loginName, passwd, oauthEnvCode, proappCode, tginfoCode, tenantCode, null);
		if (null != userSession && userSession.isFlag()) {
			setUserSession(request, response, userSession);
			if (StringUtils.isBlank(redirectURL)) {
				redirectURL = userSession.getLoginIndexUrl();
			}
			// 替换跳转地址中的占位符
			if (StringUtils.isNotBlank(redirectURL) && redirectURL.indexOf("${") >= 0) {
				redirectURL = redirectURL.replace("${tenantCode}", tenantCode);
				redirectURL = redirectURL.replace("${proappCode}", proappCode);
				redirectURL = redirectURL.replace("${oauthEnvCode}", oauthEnvCode);
				redirectURL = redirectURL.replace("${userinfoCode}", userSession.getUserPcode());
				userSession.setLoginIndexUrl(redirectURL);
			}
			if (null != userSession.getTwoUserSessionBean()) {
				setOrgUsercode(request, response, userSession.getTwoUserSessionBean().getUserCode());
				setCompanyCodeByNow(request, response, userSession.getTwoUserSessionBean().getCompanyCode());
			}
			userService.updateUserDatetime(userSession.getUserCode(), tenantCode);
			UserInfo userInfo = getUserInfo(request);
			UserSession userSession2 = BaseInterUtil.getSession(request);
			SupQueryResult<UmUserinfoReDomainBean> umUser = userService.queryUserinfoPage(getQueryMapParam("userinfoCode", userSession2.getUserPcode()));
			if (null != umUser && ListUtil.isNotEmpty(umUser.getList())) {
				UmUserinfoReDomainBean umUserinfoReDomainBean = umUser.getList().get(0);
				// 资质类型为1时带上汇率设置
				if ("1".equals(umUserinfoReDomainBean.getQualityQtypeCode())) {
					Map ddmap = new HashMap<>();
					ddmap.put("flagSettingCode", "exchangerate");
					SupQueryResult<DdFalgSettingReDomain> ddFalgSettingReDomainSupQueryResult = ddFalgSettingService.queryFalgSettingPage(ddmap);
					DdFalgSettingReDomain ddFalgSettingReDomain = ddFalgSettingReDomainSupQueryResult.getList().get(0);
					userInfo.setUserinfoQuality(ddFalgSettingReDomain.getFlagSettingPro());
					userInfo.setUserinfoType(umUserinfoReDomainBean.getQualityQtypeCode());
				}
			}
			return new HtmlJsonReBean(userInfo);
		}
		logger.error(CODE + ".loginIn.userSession", userSession.isFlag() + "-" + userSession.getUserCode());
		sendLoginLog(request, loginName, tenantCode, proappCode);
		return new HtmlJsonReBean(CODE + ".loginIn.no", userSession.getMsg());
	}

	// OCE 登录
	@RequestMapping(value = "loginInByOce.json", method = RequestMethod.POST)
	@ResponseBody
	public HtmlJsonReBean loginInByOce(HttpServletRequest request, HttpServletResponse response, String loginName, String passwd, String code, String redirectURL) {

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.TEXT_PLAIN);
		if (StringUtils.isBlank(loginName) || StringUtils.isBlank(passwd)) {
			logger.error(CODE + ".loginInByCode", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
		}
		if (StringUtils.isNotBlank(code) && StringUtils.isNotBlank(loginName) && !"qianjiang".equals(code)) {
			Map<String, Object> result_code = userBaseService.checkExecuteRandomValidity("2", loginName, code, getProappCode(request), getTenantCode(request), false);
			if (!(Boolean) result_code.get("flag")) {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, result_code.get("message").toString());
			}
		}
		HtmlJsonReBean htmlJsonReBean = login(request, response, loginName, passwd,code,redirectURL);
		return htmlJsonReBean;
	}
	@RequestMapping(value = "checklicense.json", name = "checklicense")
	@ResponseBody
	public HtmlJsonReBean checklicense(HttpServletRequest request, HttpServletResponse response) {
		String checklicense = checklicense(request);
		return new HtmlJsonReBean(checklicense);
	}
}
