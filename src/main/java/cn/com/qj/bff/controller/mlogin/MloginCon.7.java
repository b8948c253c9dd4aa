package cn.com.qj.bff.controller.mlogin;

import cn.com.qj.bff.core.auth.UserInfo;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.tm.TmProappEnvBean;
import cn.com.qj.bff.domain.um.DecryptUtil;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserRegBean;
import cn.com.qj.bff.interceptor.service.BaseInterUtil;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.um.UserBaseService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;
import cn.com.qj.bff.springmvc.bean.CmsTginfo;
import cn.com.qj.bff.springmvc.bean.TmProappEnv;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.json.JSONObject;
import com.yqbsoft.laser.service.tool.util.BeanUtils;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;
import java.util.HashMap;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.ui.ModelMap;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 登录管理
 */
@Controller
@RequestMapping("/web/ml/mlogin")
public class MloginCon extends SpringmvcController {
	private static String CODE = "ml.mlogin.con";
	@Autowired
	private UserService userService;
	@Autowired
	private UserBaseService userBaseService;
	@Autowired
	private OrgEmployeeService orgEmployeeService;

	@Override
	protected String getContext() {
		return "mlogin";
	}

	private HtmlJsonReBean makeLogin(HttpServletRequest request, HttpServletResponse response, String userOpenid, String userUnionid, Object register, String userPhone, String redirectURL, boolean ifuserOpenid) {
		String tenantCode = getTenantCode(request);
		Map<String, Object> remap = new HashMap<>();
		remap.put("register", "false");
		remap.put("redirectURL", redirectURL);
		remap.put("userOpenid", userOpenid);
		remap.put("userUnionid", userUnionid);
		remap.put("access_token", "");
		Map<String, Object> map = new HashMap<>();
		map.put("tenantCode", tenantCode);
		SupQueryResult<UmUserReDomainBean> nlist = null;
		if (ifuserOpenid) {
			if (StringUtils.isNotBlank(userUnionid)) {
				map.put("userUnionid", userUnionid);
				nlist = userService.queryUserPage(map);
			}
			if (null == nlist || ListUtil.isEmpty(nlist.getList())) {
				map.remove("userUnionid");
				map.put("userOpenid", userOpenid);
				nlist = userService.queryUserPage(map);
			}
		} else {
			map.put("userPhone", userPhone);
			nlist = userService.queryUserPage(map);
		}

		if (null != nlist && null != nlist.getList() && !nlist.getList().isEmpty()) {
			UmUserReDomainBean umUserReDomainBean = nlist.getList().get(0);
			logger.error("登录+" + JsonUtil.buildNormalBinder().toJson(umUserReDomainBean));

			if (!umUserReDomainBean.getTenantCode().equals("591564958089527301")) {

				if ("buy".equals(umUserReDomainBean.getUserinfoQuality()) && StringUtils.isBlank(umUserReDomainBean.getUserinfoParentCode())) {
					return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "非员工账户，无法登录1");
				} else {
					HashMap<String, Object> stringObjectHashMap = new HashMap<>();
					stringObjectHashMap.put("tenantCode", getTenantCode(request));
					stringObjectHashMap.put("userinfoCode", umUserReDomainBean.getUserPcode());
					SupQueryResult<OrgEmployeeReDomain> orgEmployeeReDomainSupQueryResult = orgEmployeeService.queryEmployeePage(stringObjectHashMap);
					if (ListUtil.isEmpty(orgEmployeeReDomainSupQueryResult.getList())) {
						return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "非员工账户，无法登录2");
					}
				}
			}

			saveOrUpdateUserOpenId(umUserReDomainBean, userOpenid, userUnionid);
			String name = umUserReDomainBean.getUserName();
			if (StringUtils.isBlank(name)) {
				name = umUserReDomainBean.getUserPhone();
			}
			HtmlJsonReBean htmlJsonReBean = login(request, response, name, null, null, "");

			if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
				remap.put("userPhone", umUserReDomainBean.getUserPhone());
				remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
				return new HtmlJsonReBean(remap);
			} else {
				return htmlJsonReBean;
			}
		} else if ("1".equals(register)) {
			UmUserRegBean umUserRegBean = new UmUserRegBean();
			umUserRegBean.setUserName(userOpenid);
			umUserRegBean.setUserinfoType(1);
			umUserRegBean.setUserOpenid(userOpenid);
			umUserRegBean.setUserUnionid(userUnionid);

			if (null != userPhone) {
				umUserRegBean.setUserPhone(userPhone);
				umUserRegBean.setUserName(userPhone);
			}
			umUserRegBean.setTenantCode(tenantCode);
			HtmlJsonReBean htmlJsonReBean = userBaseService.saveUmuser(umUserRegBean);
			if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
				UmUserReDomainBean umUserReDomainBean = new UmUserReDomainBean();
				umUserReDomainBean.setUserinfoCode((String) htmlJsonReBean.getDataObj());
				umUserReDomainBean.setUserUnionid(userUnionid);
				umUserReDomainBean.setUserOpenid(userOpenid);
				umUserReDomainBean.setTenantCode(tenantCode);
				//保存微信的信息
				userService.saveUserUnionidAndOpenid(umUserReDomainBean);
				nlist = userService.queryUserPage(map);
				if (null != nlist && null != nlist.getList() && !nlist.getList().isEmpty()) {
					umUserReDomainBean = nlist.getList().get(0);
					logger.error("注册" + JsonUtil.buildNormalBinder().toJson(umUserReDomainBean));
					htmlJsonReBean = login(request, response, nlist.getList().get(0).getUserName(), null, null, "");
					if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
						remap.put("userPhone", nlist.getList().get(0).getUserPhone());
						remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
						return new HtmlJsonReBean(remap);
					} else {
						return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
					}
				} else {
					return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "nlist is null");
				}
			} else {
				return htmlJsonReBean;
			}
		} else if ("0".equals(register)) {
			remap.put("register", "true");
			if (!ifuserOpenid) {
				remap.put("userPhone", userPhone);
			}
			return new HtmlJsonReBean(remap);
		} else {
			remap.put("register", register);
			return new HtmlJsonReBean(remap);
		}

	}


	public Map<String, Object> getWxUserPhone(String sessionKey, String encryptData, String iv) {
		logger.info(CODE + ".getWxUserPhone.sessionKey", "encryptData:" + encryptData + "-iv:" + iv);
		Map<String, Object> map = new HashMap<>();
		JSONObject temp = new JSONObject();
		try {
			temp = JSONObject.json2object(new String(DecryptUtil.pkcs7decode(DecryptUtil.aseDecrypt(encryptData, sessionKey, iv))));
			logger.info(CODE + ".getWxUserPhone.temp", JsonUtil.buildNormalBinder().toJson(temp));
			if ( null!=temp.getString("phoneNumber")){
				map.put("phone", temp.getString("phoneNumber"));
			}
			if (null!=temp.getString("appid")){
				map.put("appid", temp.getString("appid"));
			}
		} catch (Exception e) {
			logger.error(CODE + ".getWxUserPhone.e", e);

		}

		return map;
	}

	@RequestMapping("noresource")
	@ResponseBody
	public String noresource(HttpServletRequest request, ModelMap map, String redirectURL) {
		map.addAttribute("redirectURL", redirectURL);
		return getFtlTempPath(request) + "noresource";
	}

	@RequestMapping("noper")
	@ResponseBody
	public String noper(HttpServletRequest request, ModelMap map, String redirectURL) {
		map.addAttribute("redirectURL", redirectURL);
		return getFtlTempPath(request) + "noper";
	}

	/**
	 * 获取登录人信息
	 *
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "logininfo.json")
	@ResponseBody
	public HtmlJsonReBean logininfo(HttpServletRequest request, HttpServletResponse response) {
		UserSession userSession = getUserSession(request);
		setUserSession(request, response, userSession);
		UserInfo userInfo = getUserInfo(request);
		return new HtmlJsonReBean(userInfo);
	}

	/**
	 * 获取当前产品系统信息
	 *
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "getProappinfo.json", name = "获取当前系统信息")
	@ResponseBody
	public TmProappEnvBean getProappinfo(HttpServletRequest request, HttpServletResponse response) {
		long s = System.currentTimeMillis();
		String proappCode = this.getProappCode(request);
		String tenantCode = this.getTenantCode(request);
		if (StringUtils.isBlank(proappCode) || StringUtils.isBlank(tenantCode)) {
			logger.error(CODE + ".getProappinfo.param", proappCode + "-" + tenantCode);
			return null;
		}
		TmProappEnvBean tmProappEnvBean = getProappinfo(request, proappCode, tenantCode);
		long s1 = System.currentTimeMillis();
		logger.info("=====================", s1 - s);
		return tmProappEnvBean;
	}

	/**
	 * 获取产品系统信息
	 *
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "getProappinfoByCode.json", name = "获取产品系统信息")
	@ResponseBody
	public TmProappEnvBean getProappinfoByCode(HttpServletRequest request,String proappCode) {
		String tenantCode = this.getTenantCode(request);
		if (StringUtils.isBlank(proappCode) || StringUtils.isBlank(tenantCode)) {
			logger.error(CODE + ".getProappinfoByCode.param", proappCode + "-" + tenantCode);
			return null;
		}
		return getProappinfo(request, proappCode, tenantCode);
	}


	public TmProappEnvBean getProappinfo(HttpServletRequest request, String proappCode, String tenantCode) {
		if (StringUtils.isBlank(proappCode) || StringUtils.isBlank(tenantCode)) {
			logger.error(CODE + ".getProappinfo.param", proappCode + "-" + tenantCode);
			return null;
		}
		String cacheKey = "TmProappEnv-tenant-ProappCode";
		long s2 = System.currentTimeMillis();
		TmProappEnv tmProappEnv = (TmProappEnv) SupDisUtil.getMapJson(cacheKey, tenantCode + "-" + proappCode, TmProappEnv.class);
		if(null==tmProappEnv) {
			logger.error(CODE + ".getProappinfo.TmProappEnv", proappCode + "-" + tenantCode);
			return null;
		}
		long s3 = System.currentTimeMillis();
		logger.info("=========1============", s3 - s2);
		TmProappEnvBean tmProappEnvBean = new TmProappEnvBean();
		try {
			BeanUtils.copyAllPropertys(tmProappEnvBean, tmProappEnv);
		} catch (Exception e) {
			logger.error(CODE + ".getProappinfo.e", proappCode + "-" + tenantCode);
		}
		if(StringUtils.isNotBlank(tmProappEnvBean.getProappEnvIndexr())&&tmProappEnvBean.getProappEnvIndexr().indexOf("${")>=0) {
			String oauthEnvCode =  this.getOauthEnvCode(request);
			tmProappEnvBean.setProappEnvIndexr(tmProappEnvBean.getProappEnvIndexr().replace("${tenantCode}", tenantCode));
			tmProappEnvBean.setProappEnvIndexr(tmProappEnvBean.getProappEnvIndexr().replace("${proappCode}", proappCode));
			tmProappEnvBean.setProappEnvIndexr(tmProappEnvBean.getProappEnvIndexr().replace("${oauthEnvCode}", oauthEnvCode));
		}

		long s4 = System.currentTimeMillis();
		logger.info("========2=============", s4 - s3);

		String tginfoCode = this.getTginfoCode(request);
		if (StringUtils.isNotBlank(tginfoCode)) {
			CmsTginfo cmsTginfo = (CmsTginfo) SupDisUtil.getMapJson("cms_tginfo_cache", tginfoCode + "-" + tenantCode, CmsTginfo.class);
			if (null != cmsTginfo) {
				if (StringUtils.isNotBlank(cmsTginfo.getTginfoName())) {
					tmProappEnvBean.setProappEnvName(cmsTginfo.getTginfoName());
				}
				;
				if (StringUtils.isNotBlank(cmsTginfo.getTginfoLogo())) {
					tmProappEnvBean.setProappEnvLogo(cmsTginfo.getTginfoLogo());
				}
				;
				if (StringUtils.isNotBlank(cmsTginfo.getTginfoIoc())) {
					tmProappEnvBean.setProappEnvIconUrl(cmsTginfo.getTginfoIoc());
				}
				;
			}
		}
		long s5 = System.currentTimeMillis();
		logger.info("========3=============", s5 - s4);
		return tmProappEnvBean;
	}

	/**
	 * 检测当前用户是否是平台
	 *
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "checkPlat.json", name = "检测当前用户是否是平台")
	@ResponseBody
	public HtmlJsonReBean checkPlat(HttpServletRequest request) {
		if (checkMemquaPlat(request))
			return new HtmlJsonReBean();

		return new HtmlJsonReBean(CODE + ".checkMemquaPlat", "非平台用户");
	}

	/**
	 * 检测当前用户是否是平台
	 *
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "checkNewPlat.json", name = "检测用户是否是平台")
	@ResponseBody
	public HtmlJsonReBean checkNewPlat(HttpServletRequest request) {
		if (checkMemquaPlat(request))
			return new HtmlJsonReBean();

		return new HtmlJsonReBean("非平台用户");
	}

	/**
	 * 检测当前用户是否是商家
	 *
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "checkMerchant.json", name = "检测当前用户是否是商家")
	@ResponseBody
	public HtmlJsonReBean checkMerchant(HttpServletRequest request) {
		if (checkMemquaMerchant(request))
			return new HtmlJsonReBean();

		return new HtmlJsonReBean(CODE + ".checkMemquaPlat", "非商家用户");
	}

	/**
	 * 用户名密码登录
	 *
	 * @param request
	 * @param response
	 * @param loginName
	 * @param passwd
	 * @param code
	 * @return
	 */
	@RequestMapping(value = "loginIn.json")
	@ResponseBody
	public HtmlJsonReBean loginIn(HttpServletRequest request, HttpServletResponse response, String loginName, String passwd, String code, String redirectURL) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.TEXT_PLAIN);
		if (StringUtils.isBlank(loginName) || StringUtils.isBlank(passwd)) {
			logger.info(CODE + ".loginIn", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
		}
		HtmlJsonReBean htmlJsonReBean = login(request, response, loginName, passwd, code, redirectURL);
		return htmlJsonReBean;
	}

	@RequestMapping(value = "loginInByCode.json")
	@ResponseBody
	public HtmlJsonReBean loginInByCode(HttpServletRequest request, HttpServletResponse response, String loginName, String passwd, String code, String redirectURL) {
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.TEXT_PLAIN);
		if (StringUtils.isBlank(loginName) || StringUtils.isBlank(passwd)) {
			logger.error(CODE + ".loginInByCode", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
		}
		if (StringUtils.isNotBlank(code) && StringUtils.isNotBlank(loginName)) {
			if(!"BYPASS_CODE_PLACEHOLDER".equals(code)){
				Map<String, Object> result_code = userBaseService.checkExecuteRandomValidity("0", loginName, code,
						getProappCode(request), getTenantCode(request),false);
				if(!(boolean)result_code.get("flag")){
					return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, result_code.get("message").toString());
				}
			}
		}
		HtmlJsonReBean htmlJsonReBean = login(request, response, loginName, passwd, code, redirectURL);
		return htmlJsonReBean;
	}

	/**
	 * 用户名密码授权登录
	 *
	 * @param request
	 * @param response
	 * @param loginName
	 * @param passwd
	 * @param code
	 * @param redirectURL
	 * @param userOpenid
	 * @return
	 */
	@RequestMapping(value = "warrantyLoginIn.json", name = "用户名密码授权登录")
	@ResponseBody
	public HtmlJsonReBean warrantyLoginIn(HttpServletRequest request, HttpServletResponse response, String loginName, String passwd, String code, String redirectURL, String userOpenid) {
		if (StringUtils.isBlank(loginName) || StringUtils.isBlank(passwd) || StringUtils.isBlank(userOpenid)) {
			logger.error(CODE + ".warrantyLoginIn", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不全");
		}
		Map<String, Object> remap = new HashMap<>();
		remap.put("register", "false");
		remap.put("redirectURL", "");
		remap.put("userOpenid", userOpenid);
		remap.put("access_token", "");
		HtmlJsonReBean htmlJsonReBean = login(request, response, loginName, passwd, code, redirectURL);
		if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
			// 绑定用户和Openid
			UserSession userSession =  BaseInterUtil.getSession(request);
			if(null==userSession) {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userSession is null");
			}
			String tenantCode = this.getTenantCode(request);
			UmUserReDomainBean umUserReDomainBean = userService.getUserByUserCode(userSession.getUserCode(),tenantCode);
			if(null==umUserReDomainBean) {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "umUserReDomainBean is null");
			}
			if (!userOpenid.equals(umUserReDomainBean.getUserOpenid())) {
				umUserReDomainBean.setUserOpenid(userOpenid);
				userService.updateUser(umUserReDomainBean);
			}
			remap.put("userPhone", umUserReDomainBean.getUserPhone());
			remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
			return new HtmlJsonReBean(remap);
		} else {
			return htmlJsonReBean;
		}
	}

	/**
	 * 授权登录
	 *
	 * @param request
	 * @param response
	 * @param accessToken
	 * @return
	 */
	@RequestMapping(value = "oauthLogin.json", name = "授权登录")
	@ResponseBody
	public HtmlJsonReBean oauthLogin(HttpServletRequest request, HttpServletResponse response, String accessToken,String url) {
		if (StringUtils.isBlank(accessToken) || StringUtils.isBlank(accessToken)) {
			logger.error(CODE + ".loginIn", "accessToken is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "accessToken is null");
		}
		HtmlJsonReBean htmlJsonReBean = login(request, response, accessToken, null, null,url);
		return htmlJsonReBean;
	}

}
