package cn.com.qj.bff.controller.mlogin;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.cm.CmFchannelConfigReDomain;
import cn.com.qj.bff.domain.os.OsOAuthEnvconfigReDomain;
import cn.com.qj.bff.domain.os.WeChartOpenIDBean;
import cn.com.qj.bff.domain.um.UmBigDataLoginDomain;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserRegBean;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.domain.um.UmUserlogininfoDomainBean;
import cn.com.qj.bff.service.cm.CmFchannelConfigService;
import cn.com.qj.bff.service.os.OsOAuthEnvconfigService;
import cn.com.qj.bff.service.os.OsOAuthLoginService;
import cn.com.qj.bff.service.os.OsOAuthThirdLogin;
import cn.com.qj.bff.service.rd.RdRandomListService;
import cn.com.qj.bff.service.um.UserBaseService;
import cn.com.qj.bff.service.um.UserLogininfoService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;
import com.yqbsoft.laser.service.tool.util.VerifyImgUtils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/web/ml/mlogin")
public class MloginCon extends SpringmvcController {
	private static String CODE = "ml.mlogin.con";

	@Autowired
	private RdRandomListService rdRandomListService;
	@Autowired
	private OsOAuthLoginService osOAuthLoginService;
	@Autowired
	private UserLogininfoService userLogininfoService;
	@Autowired
	private UserService userService;

	@Autowired
	private OsOAuthThirdLogin osOAuthThirdLogin;
	@Autowired
	private OsOAuthEnvconfigService osOAuthEnvconfigService;
	@Autowired
	private CmFchannelConfigService cmFchannelConfigService;
	@Autowired
	private UserBaseService userBaseService;

	@RequestMapping(value = "loginMicroMessenger.json", name = "微信登录")
	@ResponseBody
	public HtmlJsonReBean loginMicroMessenger(HttpServletRequest request, HttpServletResponse response,
			String redirectURL) {
		String authcode = "";
		if (StringUtils.isNotBlank(request.getParameter("state")) && request.getParameter("state").equals("wx")) {
			authcode = request.getParameter("code");
		} else {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "code is null");
		}
		WeChartOpenIDBean weChartOpenIDBean = getMicroMessenger(request, authcode,false);
		return loginOther(weChartOpenIDBean, request, response, redirectURL);
	}

	public HtmlJsonReBean loginOther(WeChartOpenIDBean weChartOpenIDBean, HttpServletRequest request,
			HttpServletResponse response, String redirectURL) {
		if (null == weChartOpenIDBean) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "weChartOpenIDBean is null");
		}
		if (StringUtils.isBlank(weChartOpenIDBean.getOpenid())) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "weChartOpenIDBean.Openid is null");
		}
		String tenantCode = getTenantCode(request);
		Map<String, Object> map = new HashMap<String, Object>();
		map.put("tenantCode", tenantCode);
		map.put("userOpenid", weChartOpenIDBean.getOpenid());
		SupQueryResult<UmUserReDomainBean> nlist = userService.queryUserPage(map);
		
		
		Map<String, String> remap = new HashMap<String, String>();
		remap.put("register", "false");
		remap.put("redirectURL", redirectURL);
		remap.put("userOpenid", weChartOpenIDBean.getOpenid());
		remap.put("access_token", weChartOpenIDBean.getAccess_token());
		if (null != nlist && null != nlist.getList() && !nlist.getList().isEmpty()) {

			String name =(String) nlist.getList().get(0).getUserName();
			if(StringUtils.isBlank(name)) {
				name = nlist.getList().get(0).getUserPhone();
			}
			HtmlJsonReBean htmlJsonReBean= login(request, response, name, null, null, redirectURL);
			if(null!=htmlJsonReBean&&htmlJsonReBean.isSuccess()) {
				remap.put("userPhone", nlist.getList().get(0).getUserPhone());
				remap.put("userInfo",JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
				return new HtmlJsonReBean(remap);
			}else {
				return htmlJsonReBean;
			}
	
		}
		if ("1".equals(weChartOpenIDBean.getRegister())) {
			UmUserRegBean umUserRegBean = new UmUserRegBean();
			umUserRegBean.setUserName(weChartOpenIDBean.getOpenid());
			umUserRegBean.setUserinfoType(1);
			umUserRegBean.setUserOpenid(weChartOpenIDBean.getOpenid());
			umUserRegBean.setTenantCode(tenantCode);
			HtmlJsonReBean htmlJsonReBean = userBaseService.saveUmuser(umUserRegBean);
			if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
				return htmlJsonReBean;
			}
			nlist = userService.queryUserPage(map);
			if (null != nlist && null != nlist.getList() && !nlist.getList().isEmpty()) {
				htmlJsonReBean = login(request, response, nlist.getList().get(0).getUserName(), null, null, redirectURL);
				if(null!=htmlJsonReBean&&htmlJsonReBean.isSuccess()) {
					remap.put("userPhone", nlist.getList().get(0).getUserPhone());
					remap.put("userInfo",JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
					return new HtmlJsonReBean(remap);
				}else {
					return htmlJsonReBean;
				}
			}else {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "nlist is null");
			}
			
		}else {
			remap.put("register", "true");
			return new HtmlJsonReBean(remap);		
		}
		
		
		
	}

	@RequestMapping(value = "loginVerificationCode.json", name = "手机验证码登录")
	@ResponseBody
	public HtmlJsonReBean loginVerificationCode(HttpServletRequest request, HttpServletResponse response,
			String userPhone, String code) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.TEXT_PLAIN);
		if (StringUtils.isBlank(userPhone) || StringUtils.isBlank(code)) {

			logger.error(CODE + ".loginVerificationCode", "param is null");

			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
		}
		String tenantCode = this.getTenantCode(request);
		String proappCode = this.getProappCode(request);
		Map<String, Object> result_code = userBaseService.checkExecuteRandomValidity("0", userPhone, code, proappCode,
				tenantCode, false);
		if (!(boolean) result_code.get("flag")) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, result_code.get("message").toString());
		}

		HtmlJsonReBean htmlJsonReBean = login(request, response, userPhone, "", code, null);
		if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
			return htmlJsonReBean;
		} else {

			this.sendLoginLog(request, userPhone, tenantCode, proappCode);
			String msg = String.valueOf(htmlJsonReBean.getDataObj());
			return new HtmlJsonReBean(CODE + ".loginIn.no", msg);

		}
	}

	@RequestMapping(value = "getSecretKeyCodeByconfigType.json", name = "获取地图秘钥")
	@ResponseBody
	public HtmlJsonReBean getSecretKeyCodeByconfigType(HttpServletRequest request, String oauthEnvconfigType) {
		String tenantCode = this.getTenantCode(request);
		String oauthEnvCode = this.getOauthEnvCode(request);
		String proappCode = this.getProappCode(request);
		logger.info("======tenantCode :  " + tenantCode + "  ; oauthEnvCode : " + oauthEnvCode + "  ; proappCode : "
				+ proappCode + " ; ======");
		List<OsOAuthEnvconfigReDomain> nlist = osOAuthEnvconfigService.queryOAuthEnvconfigByEnvCode(tenantCode,
				oauthEnvCode, proappCode);
		if (null != nlist && !nlist.isEmpty()) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (OsOAuthEnvconfigReDomain osOAuthEnvconfigReDomain : nlist) {
				map.put(osOAuthEnvconfigReDomain.getOauthEnvconfigType(),
						osOAuthEnvconfigReDomain.getOauthEnvconfigValue());

			}
			return new HtmlJsonReBean(map.get(oauthEnvconfigType));
		}
		logger.error(CODE + ".getOAuthEnvconfig.nlist", tenantCode + "-" + oauthEnvCode + "-" + proappCode);

		return null;
	}
	private Map<String, Object> getOAuthEnvconfig(HttpServletRequest request) {
		String tenantCode = this.getTenantCode(request);
		String oauthEnvCode = this.getOauthEnvCode(request);
		String proappCode = this.getProappCode(request);
		List<OsOAuthEnvconfigReDomain> nlist = osOAuthEnvconfigService.queryOAuthEnvconfigByEnvCode(tenantCode,
				oauthEnvCode, proappCode);
		if (null != nlist && !nlist.isEmpty()) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (OsOAuthEnvconfigReDomain osOAuthEnvconfigReDomain : nlist) {
				map.put(osOAuthEnvconfigReDomain.getOauthEnvconfigType(),
						osOAuthEnvconfigReDomain.getOauthEnvconfigValue());

			}
			// 只记录配置项名称，不记录配置值（含密钥）
			logger.info(CODE + ".getOAuthEnvconfig.map",
					tenantCode + "-" + oauthEnvCode + "-" + proappCode + ":" + map.keySet().toString());
			return map;
		}
		logger.error(CODE + ".getOAuthEnvconfig.nlist", tenantCode + "-" + oauthEnvCode + "-" + proappCode);

		return null;
	}

	
	private  Map<String, Object> getCmFchannelConfig(HttpServletRequest request) {

		String tenantCode = this.getTenantCode(request);
		String oauthEnvCode = this.getOauthEnvCode(request);
		String proappCode = this.getProappCode(request);

		List<CmFchannelConfigReDomain> cmFchannelConfigList = cmFchannelConfigService
				.queryFchannelConfigList(tenantCode, oauthEnvCode, proappCode);
		if (null != cmFchannelConfigList && !cmFchannelConfigList.isEmpty()) {
			Map<String, Object> map = new HashMap<String, Object>();
			for (CmFchannelConfigReDomain cmFchannelConfigReDomain : cmFchannelConfigList) {
				map.put(cmFchannelConfigReDomain.getFchannelConfigKey(),
						cmFchannelConfigReDomain.getFchannelConfigValue());
			}
			return map;
		}
		logger.error(CODE + ".getCmFchannelConfig.nlist", tenantCode + "-" + oauthEnvCode + "-" + proappCode);
		return null;
	}

	
	private WeChartOpenIDBean getMicroMessenger(HttpServletRequest request, String authcode,boolean isMiniProgram) {
		WeChartOpenIDBean weChartOpenIDBean = null;
		Map<String, Object> map = getOAuthEnvconfig(request);
		if (null == map || map.isEmpty()) {

			return null;
		}
		String appid = (String) map.get("appid");
		String secret = (String) map.get("secret");
		String grant_type = (String) map.get("grant_type");
		String register= (String) map.get("register");
		String tenantCode = this.getTenantCode(request);

		HtmlJsonReBean htmlJsonReBean;
		if (isMiniProgram) {
			htmlJsonReBean = osOAuthThirdLogin.miniProgramLogin(appid, secret, authcode, grant_type, tenantCode);
		} else {
			htmlJsonReBean = osOAuthThirdLogin.microMessengerLogin(appid, secret, authcode, grant_type, tenantCode);
		}
		if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
			String json = (String) htmlJsonReBean.getDataObj();
			if (StringUtils.isBlank(json)) {
				logger.error(CODE + ".getMicroMessenger.json",
						appid + "-" + authcode + "-" + grant_type + "-" + tenantCode);
				return null;
			}
			logger.info(CODE + ".getMicroMessenger.weChartOpenIDBean",
					json + "=" + appid + "-" + authcode + "-" + grant_type + "-" + tenantCode);
			weChartOpenIDBean = (WeChartOpenIDBean) JsonUtil.buildNormalBinder().getJsonToObject(json,
					WeChartOpenIDBean.class);
			if(null!=weChartOpenIDBean) {
				weChartOpenIDBean.setRegister(register);
				if (StringUtils.isNotBlank(weChartOpenIDBean.getOpenid())) {
					// 按openid缓存微信授权信息
					SupDisUtil.setVer("wechart-" + weChartOpenIDBean.getOpenid(),
							JsonUtil.buildNormalBinder().toJson(weChartOpenIDBean));
				} else {
					logger.info(CODE + ".getMicroMessenger.Openid",
							json + "=" + appid + "-" + authcode + "-" + grant_type + "-" + tenantCode);
				}
			}
			

		} else {
			logger.error(CODE + ".getMicroMessenger.htmlJsonReBean", htmlJsonReBean.getDataObj());
		}
		return weChartOpenIDBean;
	}

	@RequestMapping(value = "loginOrgUsercode.json", name = "切换用户")
	@ResponseBody
	public HtmlJsonReBean loginOrgUsercode(HttpServletRequest request, HttpServletResponse response,
			String orgUsercode) {
		UserSession userSession = this.getUserSession(request);
		if (null == userSession) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userSession is null");
		}
		if (orgUsercode.equals(userSession.getUserCode())) {
			this.setOrgUsercode(request, response, orgUsercode);
			this.setCompanyCodeByNow(request, response, userSession.getCompanyCode());

		} else if (null != userSession.getUserMap().get(orgUsercode)) {
			this.setOrgUsercode(request, response, orgUsercode);
			this.setCompanyCodeByNow(request, response, userSession.getUserSession(orgUsercode).getCompanyCode());
			this.setUserSession(request, response, userSession.getUserSession(orgUsercode));
		} else if (orgUsercode.equals(userSession.getOneUserSessionBean().getUserCode())) {
			this.setOrgUsercode(request, response, orgUsercode);
			this.setCompanyCodeByNow(request, response, userSession.getOneUserSessionBean().getCompanyCode());
			this.setUserSession(request, response, userSession.getOneUserSessionBean());
		} else {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userSession is null");
		}
		return new HtmlJsonReBean();
	}
	/* 根据大屏信息登录用户 */

	@RequestMapping(value = "loginInByBigData.json")
	@ResponseBody
	public HtmlJsonReBean loginInByBigData(HttpServletRequest request, HttpServletResponse response,
			UmBigDataLoginDomain umBigDataLoginDomain) {

		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.TEXT_PLAIN);

		if (StringUtils.isBlank(umBigDataLoginDomain.getLoginName())
				|| StringUtils.isBlank(umBigDataLoginDomain.getPasswd())) {

			logger.error(CODE + ".loginIn", "param is null");

			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
		}
		String tenantCode = this.getTenantCode(request);
		String oauthEnvCode = this.getOauthEnvCode(request);
		String proappCode = this.getProappCode(request);
		UserSession userSession = osOAuthLoginService.validateLogin(umBigDataLoginDomain.getLoginName(),
				umBigDataLoginDomain.getPasswd(), oauthEnvCode, proappCode, tenantCode);
		if (null != userSession && userSession.isFlag()) {
			umBigDataLoginDomain.setLoginIp(this.getClientIp(request));
			umBigDataLoginDomain.setUserCode(userSession.getUserCode());
			umBigDataLoginDomain.setTenantCode(tenantCode);
			umBigDataLoginDomain.setProappCode(proappCode);
			umBigDataLoginDomain.setPaasLabel("userLogin");
			umBigDataLoginDomain.setUserName(userSession.getUserName());
			Map<String, Object> map = new HashMap<String, Object>();
			map.put("topic", "paas_user_behavior");
			map.put("bigdata", JsonUtil.buildNormalBinder().toJson(umBigDataLoginDomain));
			userService.sendBigDataForUser(map);
			this.setUserSession(request, response, userSession);
			String redirectURL = umBigDataLoginDomain.getRedirectURL();
			if (StringUtils.isBlank(redirectURL))
				redirectURL = userSession.getLoginIndexUrl();

			return new HtmlJsonReBean(redirectURL);
		} else {
			this.sendLoginLog(request, umBigDataLoginDomain.getLoginName(), tenantCode, proappCode);

			return new HtmlJsonReBean(CODE + ".loginIn.no", userSession.getMsg());

		}
	}

	private void sendLoginLog(HttpServletRequest request, String loginName, String tenantCode, String proappCode) {
		UmUserlogininfoDomainBean umUserlogininfoDomainBean = new UmUserlogininfoDomainBean();
		umUserlogininfoDomainBean.setAppmanageIcode(proappCode);
		umUserlogininfoDomainBean.setLoginIp(this.getClientIp(request));
		umUserlogininfoDomainBean.setTenantCode(tenantCode);
		umUserlogininfoDomainBean.setUserCode(loginName);
		umUserlogininfoDomainBean.setUserName(loginName);
		try {
			userLogininfoService.saveUserlogininfo(umUserlogininfoDomainBean);
		} catch (Exception e) {
		}

	}

	@RequestMapping({ "loginOut.json" })
	@ResponseBody
	public HtmlJsonReBean loginOut(HttpServletRequest request, HttpServletResponse response) {
		String token = this.getToken(request);
		String tenantCode = this.getTenantCode(request);
		String proappCode = this.getProappCode(request);
		String oauthEnvCode = this.getOauthEnvCode(request);
		String tginfoCode = this.getTginfoCode(request);
		osOAuthLoginService.LoginOutMap(token, oauthEnvCode, proappCode, tginfoCode, tenantCode, null);
		logger.info(CODE + ".loginOut.end", this.getUserSession(request).getUserCode() + "-" + tenantCode + " login out");

		this.setUserSession(request, response, null);
		return new HtmlJsonReBean();
	}

	@RequestMapping({ "getVerCode.img" })
	@ResponseBody
	public void getVerCode(HttpServletRequest request, HttpServletResponse response, String userPhone) {
		String tenantCode = this.getTenantCode(request);
		String verCode = "";
		String proappCode = this.getProappCode(request);
		if (StringUtils.isBlank(userPhone))
			userPhone = request.getRemoteAddr();
		Map<String, Object> result = rdRandomListService.createRandom("2", userPhone, proappCode, tenantCode);
		if ((boolean) result.get("flag")) {
			response.setHeader("Content-Type", "image/jpeg");
			response.setDateHeader("Expires", -1);
			response.setHeader("Cache-Control", "no-cache");
			response.setHeader("Pragma", "no-cache");
			verCode = (String) result.get("message");

			BufferedImage bufferedImage = new VerifyImgUtils(verCode).getBuffImg();
			try {

				ImageIO.write(bufferedImage, "jpg", response.getOutputStream());
			} catch (IOException e) {
				logger.error(CODE + ".getVerCode.write", e);
			}
		} else {
			logger.info(CODE + ".getVerCode.err", "验证码已失效，请重新获取 ");
		}

	}

	/*
	 * 判断用户在默认租户下是否已开通
	 */
	@RequestMapping("checkUserTenant.json")
	@ResponseBody
	public HtmlJsonReBean checkUserTenant(HttpServletRequest request, HttpServletResponse response, String userPhone) {

		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userPhone", userPhone);
		param.put("tenantCode", "00000000");
		UmUserReDomainBean umUserReDomainBean = userService.getUserByNameOrPhone(param);
		if (null == umUserReDomainBean) {
			return new HtmlJsonReBean("error", "用户暂无数据");
		}
		UmUserinfoReDomainBean umUserinfoReDomain = userService
				.getUserinfoByCode(umUserReDomainBean.getUserPcode(), "00000000");
		if (null == umUserinfoReDomain) {
			return new HtmlJsonReBean("error", "用户暂无数据");
		}
		if (0 == umUserinfoReDomain.getDataState().intValue()) {
			return new HtmlJsonReBean("租户开通成功");
		} else {
			return new HtmlJsonReBean("error", "租户开通失败");
		}

	}

}
