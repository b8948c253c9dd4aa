package cn.com.qj.bff.controller.mlogin;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.cd.CdCardplistReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserRegBean;
import cn.com.qj.bff.domain.um.UmUserinfoQuaDomain;
import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.service.cd.CdCardplistService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.os.OsOAuthThirdLogin;
import cn.com.qj.bff.service.um.UmUserinfoQuaService;
import cn.com.qj.bff.service.um.UserBaseService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.MapUtil;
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
@RequestMapping("/web/ml/mlogin")
public class MloginCon extends SpringmvcController {
	private static String CODE = "ml.mlogin.con";
	
	@Autowired
	private UserService userService;
	
	@Autowired
	private UmUserinfoQuaService umUserinfoQuaService;
	
	@Autowired
	private OsOAuthThirdLogin osOAuthThirdLogin;
	@Autowired
	private UserBaseService userBaseService;
	
	@Autowired
	private CdCardplistService cdCardplistService;
	
	@Autowired
	private OrgEmployeeService orgEmployeeService;

	@RequestMapping(value = "loginByUserCode.json", name = "多用户选择登录")
	@ResponseBody
	public HtmlJsonReBean loginByUserCode(HttpServletRequest request, HttpServletResponse response, String userInfoCode, String userinfoConPhone, String code, String userOpenid, String userUnionid,String userinfoQuaListJson) throws Exception {
		String tenantCode = this.getTenantCode(request);
		if(StringUtils.isBlank(userInfoCode)||StringUtils.isBlank(userinfoConPhone)||StringUtils.isBlank(code)){
			logger.error(CODE + ".loginToActivate", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不全");
		}
		Map<String, Object> remap = new HashMap<>();
		remap.put("register", "false");
		remap.put("redirectURL", "");
		remap.put("userOpenid", "");
		remap.put("access_token", "");
		remap.put("agreement", true);
		HtmlJsonReBean htmlJsonReBean = new HtmlJsonReBean(remap);
		Map<String, Object> map = new HashMap<>();
		map.put("tenantCode", tenantCode);
		map.put("userPcode", userInfoCode);
		SupQueryResult<UmUserReDomainBean> nlist = this.userService.queryUserPage(map);
		if (null != nlist && !ListUtil.isEmpty(nlist.getList())) {
			UmUserReDomainBean user = nlist.getList().get(0);
			if (null == user) {
				this.logger.error(CODE  + ".user", JsonUtil.buildNormalBinder().toJson(nlist));
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,
						"登录失败");
			}
			//================协议集成，判断集成 begin
			boolean uagreement=this.getUserXieyi(userInfoCode, tenantCode, request,userinfoQuaListJson);
			if(!uagreement){
				UmUserinfoReDomainBean userinfoByCode = this.userService.getUserinfoByCode(userInfoCode, tenantCode);
				if (null == userinfoByCode) {
					this.logger.error(CODE + ".user", JsonUtil.buildNormalBinder().toJson(nlist));
					return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"登录失败");
				}else{
					if (0 == userinfoByCode.getDataState().intValue()) {
						remap.put("agreement", false);
						return new HtmlJsonReBean(remap);
					}
				}
				
			}
			//================end

			String key = userinfoConPhone + "-" + tenantCode;
			String ranCode = SupDisUtil.getRemot(key);
			SupDisUtil.del(key);
			if(!code.equals(ranCode)) {
				this.logger.error(CODE + ".loginByUserCode", key);
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,
						"验证码失效");
			}
			
			this.saveOrUpdateUserOpenId(user, userOpenid, userUnionid);
			
			htmlJsonReBean = this.login(request, response, user.getUserName(), null, null, "");
			if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
				return htmlJsonReBean;
			}
			remap.put("userPhone", user.getUserPhone());
			remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(this.getUserInfo(request)));
			return new HtmlJsonReBean(remap);
		} else {
			this.logger.error(CODE + ".nlist", map.toString());
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,
					"登录失败");
		}
	}
	/**
	 * 判断用户是否已同意当前版本协议，未同意时保存前端提交的协议
	 * @throws Exception 参数错误或协议保存失败
	 */
	private boolean getUserXieyi(String userInfoCode,String tenantCode,HttpServletRequest request,String userinfoQuaListJson)throws Exception{
		boolean back=true;
		if (!StringUtils.isBlank(userInfoCode) && !StringUtils.isBlank(tenantCode)) {
			String proappCode=getProappCode(request);
			String userinfoQuaKey = getUrl(tenantCode, "userinfoQuaKey"+proappCode, "userinfoQuaKey"+proappCode);
			if (StringUtils.isBlank(userinfoQuaKey)) {
				this.logger.error(CODE + ".getUserXieyi.userinfoQuaKey", userinfoQuaKey);
				return true;
			} else {
				Map<String, Object> map = new HashMap<>();
				map.put("userinfoCode", userInfoCode);
				map.put("tenantCode", tenantCode);
				map.put("userinfoQuaKey", userinfoQuaKey);
				List<UmUserinfoQuaReDomain> umUserinfoQuaReDomains = this.userService.queryUserinfoQuaList(map);
				if (ListUtil.isEmpty(umUserinfoQuaReDomains)&&StringUtils.isBlank(userinfoQuaListJson)) {
					this.logger.error(CODE + ".getUserXieyi.umUserinfoQuaReDomains", JsonUtil.buildNormalBinder().toJson(umUserinfoQuaReDomains));
					this.logger.error(CODE + ".getUserXieyi.userinfoQuaListJson", JsonUtil.buildNormalBinder().toJson(userinfoQuaListJson));
					return false;
				}else if(ListUtil.isEmpty(umUserinfoQuaReDomains)&&StringUtils.isNotBlank(userinfoQuaListJson)){
					List<UmUserinfoQuaDomain> umUserinfoQuaDomainList = JsonUtil.buildNormalBinder().getJsonToList(userinfoQuaListJson, UmUserinfoQuaDomain.class);
					if (ListUtil.isEmpty(umUserinfoQuaDomainList)) {
						this.logger.error(CODE + ".getUserXieyi.userinfoQuaListJson", JsonUtil.buildNormalBinder().toJson(userinfoQuaListJson));
						throw new Exception("userinfoQuaListJson 参数错误！");
					}
					boolean state=false;
					for (UmUserinfoQuaDomain umUserinfoQua : umUserinfoQuaDomainList) {
						umUserinfoQua.setUserinfoCode(userInfoCode);
						umUserinfoQua.setTenantCode(tenantCode);
						if(StringUtils.isBlank(umUserinfoQua.getUserinfoQuaKey())){
							this.logger.error(CODE + ".getUserXieyi.userinfoQuaListJson", JsonUtil.buildNormalBinder().toJson(userinfoQuaListJson));
							throw new Exception("userinfoQuaListJson.userinfoQuaKey 参数错误！");
						}
						if(userinfoQuaKey.equals(umUserinfoQua.getUserinfoQuaKey())){
							state=true;
						}
					}
					if(!state){
						return false;
					}
					HtmlJsonReBean htmlJsonReBean = umUserinfoQuaService.saveUserinfoQuaBatch(umUserinfoQuaDomainList);
					if(null==htmlJsonReBean||!htmlJsonReBean.isSuccess()){
						this.logger.error(CODE + ".getUserXieyi.htmlJsonReBean", JsonUtil.buildNormalBinder().toJson(htmlJsonReBean));
						throw new Exception("操作失败！");
					}
				}
			}
		}else{
			logger.error(CODE + ".getUserXieyi", userInfoCode+"-"+tenantCode);
			throw new Exception("参数错误！");
		}
		return back;
	}
	
	private String getUrl(String tenantCode, String flagSettingType, String flagSettingCode) {
		if (StringUtils.isBlank(tenantCode) || StringUtils.isBlank(flagSettingType) || StringUtils.isBlank(flagSettingCode))
		      return null;
		    String field = tenantCode.concat("-").concat(flagSettingType).concat("-").concat(flagSettingCode);
		    return (String)SupDisUtil.getMap("DdFalgSetting-key", field);
	}
	
	
	@RequestMapping(value = "getUserOpenId.json", name = "获取UserOpenId")
	@ResponseBody
	public HtmlJsonReBean getUserOpenId(HttpServletRequest request, HttpServletResponse response, String redirectURL) {

		Map<String, Object> jsonToMap = getUserOpenIdCom(request, response);
		String userOpenid = "";
		String userUnionid = "";
		if (MapUtil.isNotEmpty(jsonToMap)) {
			if ((boolean) jsonToMap.get("success")) {
				if (StringUtils.isNotBlank((String) jsonToMap.get("openid"))) {
					userOpenid = (String) jsonToMap.get("openid");
				}

				if (StringUtils.isNotBlank((String) jsonToMap.get("unionid"))) {
					userUnionid = (String) jsonToMap.get("unionid");
				}

				Map<String, Object> remap = new HashMap<>();
				remap.put("userOpenid", userOpenid);
				remap.put("userUnionid", userUnionid);
				return new HtmlJsonReBean(remap);

			} else {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取失败");
			}
		} else {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取失败");
		}

	}

	private Map<String, Object> getUserOpenIdCom(HttpServletRequest request, HttpServletResponse response) {
		Map<String, Object> objectMap = this.assemMapParam(request);
		if (StringUtils.isBlank((String) objectMap.get("fchannelCode"))) {
			objectMap.put("fchannelCode", this.getOauthEnvCode(request));
		}

		objectMap.put("proappCode", this.getProappCode(request));
		String json = this.osOAuthThirdLogin.warrantyLogin(objectMap);
		this.logger.info(CODE + ".getUserOpenIdCom.Json", JsonUtil.buildNormalBinder().toJson(json));
		Map<String, Object> jsonToMap = JsonUtil.buildNormalBinder().getJsonToMap(json, String.class, Object.class);
		return jsonToMap;
	}

	@RequestMapping(value = "warrantyLogin.json", name = "授权登录")
	@ResponseBody
	public HtmlJsonReBean warrantyLogin(HttpServletRequest request, HttpServletResponse response, String redirectURL,
			String userCode, String openid) {
		Map<String, Object> jsonToMap = this.getUserOpenIdCom(request, response);
		String userOpenid = "";
		String userUnionid = "";
		if (!"097".equals(this.getProappCode(request))) {
			if (!MapUtil.isNotEmpty(jsonToMap) || !(boolean) jsonToMap.get("success")) {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败");
			}

			if (StringUtils.isNotBlank((String) jsonToMap.get("openid"))) {
				userOpenid = (String) jsonToMap.get("openid");
			}

			if (StringUtils.isNotBlank((String) jsonToMap.get("unionid"))) {
				userUnionid = (String) jsonToMap.get("unionid");
			}
		}

		Boolean loginType = true;
		if ("097".equals(this.getProappCode(request))) {
			loginType = false;
			userOpenid = openid;
		}

		return this.makeUserCodeLogin(request, response, userOpenid, userUnionid, jsonToMap.get("register"),
				userCode, redirectURL, loginType.booleanValue());
	}

	private HtmlJsonReBean makeUserCodeLogin(HttpServletRequest request, HttpServletResponse response,
			String userOpenid, String userUnionid, Object register, String userPhone, String redirectURL,
			boolean ifuserOpenid) {
		String tenantCode = this.getTenantCode(request);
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
				nlist = this.userService.queryUserPage(map);
			}

			if (null == nlist || ListUtil.isEmpty(nlist.getList())) {
				map.remove("userUnionid");
				map.put("userOpenid", userOpenid);
				nlist = this.userService.queryUserPage(map);
			}
		} else {
			map.put("userCode", userPhone);
			nlist = this.userService.queryUserPage(map);
			if (nlist != null && ListUtil.isNotEmpty(nlist.getList()) && nlist.getList().size() > 1) {
				return new HtmlJsonReBean("error", "登录信息异常,登录失败");
			}
		}

		if (null != nlist && null != nlist.getList() && !nlist.getList().isEmpty()) {
			UmUserReDomainBean umUserReDomainBean = nlist.getList().get(0);
			if(!"02333".equals(this.getProappCode(request))) {
				Map<String, Object> param=new HashMap<String, Object>();
				param.put("userCode",userPhone );
				param.put("tenantCode",tenantCode );
				param.put("fuzzy",false);
				SupQueryResult<OrgEmployeeReDomain> queryResult = orgEmployeeService.queryEmployeePage(param);
				if ( null==queryResult ||ListUtil.isEmpty(queryResult.getList()) ) {
					return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "不是员工，不能登录");
				}
			}
			UmUserinfoReDomainBean thisUserinfo=null;
			Map<String, Object> param=new HashMap<String, Object>();
			param.put("userinfoPhone",umUserReDomainBean.getUserPhone());
			param.put("tenantCode",this.getTenantCode(request));
		    SupQueryResult<UmUserinfoReDomainBean> queryResult = userService.queryUserinfoPage(param);

		    // 同一手机号有多个用户信息时，全部置为0，只将当前用户的置为1
		    if(queryResult != null && ListUtil.isNotEmpty(queryResult.getList()) && queryResult.getList().size() > 1) {
		    	for(UmUserinfoReDomainBean umUserinfoReDomainBean : queryResult.getList()) {
		    		umUserinfoReDomainBean.setUserCode("0");
		    		userService.updateUserinfo(umUserinfoReDomainBean);
		    		if(umUserReDomainBean.getUserPcode().equals(umUserinfoReDomainBean.getUserinfoCode())) {
		    			thisUserinfo=umUserinfoReDomainBean;
		    		}
		    	}
		    	thisUserinfo.setUserCode("1");
		    	userService.updateUserinfo(thisUserinfo);
		    }

			this.saveOrUpdateUserOpenId(umUserReDomainBean, userOpenid, userUnionid);
			String name = umUserReDomainBean.getUserName();
			if (StringUtils.isBlank(name)) {
				name = umUserReDomainBean.getUserPhone();
			}

			HtmlJsonReBean htmlJsonReBean = this.login(request, response, name, null, null, "");
			if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
				remap.put("userPhone", umUserReDomainBean.getUserPhone());
				remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(this.getUserInfo(request)));
				remap.put("employeeName", umUserReDomainBean.getUserRelname());
				return new HtmlJsonReBean(remap);
			}

			return htmlJsonReBean;
		} else {
			if ("1".equals(register)) {
				UmUserRegBean umUserRegBean = new UmUserRegBean();
				umUserRegBean.setUserName(userOpenid);
				umUserRegBean.setUserinfoType(Integer.valueOf(1));
				umUserRegBean.setUserOpenid(userOpenid);
				umUserRegBean.setUserUnionid(userUnionid);
				if (null != userPhone) {
					umUserRegBean.setUserPhone(userPhone);
					umUserRegBean.setUserName(userPhone);
				}

				umUserRegBean.setTenantCode(tenantCode);
				HtmlJsonReBean htmlJsonReBean = this.userBaseService.saveUmuser(umUserRegBean);
				if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
					UmUserReDomainBean umUserReDomainBean = new UmUserReDomainBean();
					umUserReDomainBean.setUserinfoCode((String) htmlJsonReBean.getDataObj());
					umUserReDomainBean.setUserUnionid(userUnionid);
					umUserReDomainBean.setUserOpenid(userOpenid);
					umUserReDomainBean.setTenantCode(tenantCode);
					this.userService.saveUserUnionidAndOpenid(umUserReDomainBean);
					if (htmlJsonReBean.getDataObj() != null
							&& StringUtils.isNotBlank(htmlJsonReBean.getDataObj().toString())) {
						UmUserinfoReDomainBean userinfoByCode = this.userService.getUserinfoByCode(
								htmlJsonReBean.getDataObj().toString(), this.getTenantCode(request));
						if (userinfoByCode != null) {
							userinfoByCode.setUserinfoCert1No("0");
							this.userService.updateUserinfo(userinfoByCode);
						}
					}

					nlist = this.userService.queryUserPage(map);
					if (null != nlist && null != nlist.getList() && !nlist.getList().isEmpty()) {
						htmlJsonReBean = this.login(request, response, nlist.getList().get(0).getUserName(), null, null,
								"");
						if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
							remap.put("userPhone", nlist.getList().get(0).getUserPhone());
							remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(this.getUserInfo(request)));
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
	}

	@RequestMapping("checkLoginName.json")
	@ResponseBody
	public HtmlJsonReBean checkLoginName(HttpServletRequest request, String loginName) {
		List<CdCardplistReDomain> cdCardplistReDomainArr = this.cdCardplistService
				.queryCardplistPage(this.getQueryMapParam("cardpNumber,tenantCode", loginName, this.getTenantCode(request)))
				.getList();
		if (cdCardplistReDomainArr == null || cdCardplistReDomainArr.size() == 0) {
			UmUserReDomainBean userByName = this.userService.getUserByName(loginName, this.getTenantCode(request));
			if (userByName == null) {
				this.logger.error(CODE + ".checkLoginName.userByName.error", loginName);
				return new HtmlJsonReBean("error", "登录用户不存在!");
			}

			UmUserinfoReDomainBean userinfoByCode = this.userService.getUserinfoByCode(userByName.getUserPcode(),
					this.getTenantCode(request));
			if (userinfoByCode == null || (!"1".equals(userinfoByCode.getUserinfoCertNo())
					&& !"3".equals(userinfoByCode.getUserinfoCertNo()))) {
				this.logger.error(CODE + ".checkLoginName.end", loginName);
				return new HtmlJsonReBean("error", "无需获取手机号");
			}
		}

		this.logger.error(CODE + ".checkLoginName.success", loginName);
		return new HtmlJsonReBean();
	}

	@RequestMapping(value = "warrantyLoginCardFx.json", name = "授权登录")
	@ResponseBody
	public HtmlJsonReBean warrantyLoginCard(HttpServletRequest request, HttpServletResponse response,
			String redirectURL) {
		Map<String, Object> jsonToMap = this.getUserOpenIdCom(request, response);
		String userOpenid = "";
		String userUnionid = "";
		if (MapUtil.isNotEmpty(jsonToMap) && (boolean) jsonToMap.get("success")) {
			if (StringUtils.isNotBlank((String) jsonToMap.get("openid"))) {
				userOpenid = (String) jsonToMap.get("openid");
			}

			if (StringUtils.isNotBlank((String) jsonToMap.get("unionid"))) {
				userUnionid = (String) jsonToMap.get("unionid");
			}

			return this.makeLoginCardFx(request, response, userOpenid, userUnionid, jsonToMap.get("register"), null,
					redirectURL, true);
		} else {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败");
		}
	}

}
