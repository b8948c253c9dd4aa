package cn.com.qj.bff.controller.mlogin;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgDepartempReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoapplyQuaDomain;
import cn.com.qj.bff.service.cd.CdCardpService;
import cn.com.qj.bff.service.cd.CdCardpUserService;
import cn.com.qj.bff.service.cd.CdCardplistService;
import cn.com.qj.bff.service.cm.CmFchannelConfigService;
import cn.com.qj.bff.service.dd.DdFalgSettingService;
import cn.com.qj.bff.service.gt.GtGiftRelService;
import cn.com.qj.bff.service.gt.GtGiftService;
import cn.com.qj.bff.service.gt.GtGiftUserService;
import cn.com.qj.bff.service.gt.GtGiftUserrelService;
import cn.com.qj.bff.service.hl.DataUserInfoService;
import cn.com.qj.bff.service.org.OrgCompanyService;
import cn.com.qj.bff.service.org.OrgDepartService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.os.OsOAuthEnvconfigService;
import cn.com.qj.bff.service.os.OsOAuthLoginService;
import cn.com.qj.bff.service.os.OsOAuthThirdLogin;
import cn.com.qj.bff.service.rd.RdRandomListService;
import cn.com.qj.bff.service.sh.ShShsettlUserService;
import cn.com.qj.bff.service.ul.UlLevelClearService;
import cn.com.qj.bff.service.ul.UlLevelUllistService;
import cn.com.qj.bff.service.um.UmUserinfoQuaService;
import cn.com.qj.bff.service.um.UmUserinfoapplyQuaService;
import cn.com.qj.bff.service.um.UserBaseService;
import cn.com.qj.bff.service.um.UserLogininfoService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.service.vd.VdFaccountOuterService;
import cn.com.qj.bff.springmvc.SpringmvcController;
import cn.com.qj.bff.thread.SaveSynXfStuCallableImpl;

import com.alibaba.fastjson.JSON;
import com.yqbsoft.laser.service.suppercore.SupperApiException;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.core.JsonReBean;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.codec.Base64;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.MapUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 小程序登陆控制层<br/>
 *
 */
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
	private UmUserinfoapplyQuaService umUserinfoapplyQuaService;
	@Autowired
	private UmUserinfoQuaService umUserinfoQuaService;
	@Autowired
	private OsOAuthThirdLogin osOAuthThirdLogin;
	@Autowired
	private OsOAuthEnvconfigService osOAuthEnvconfigService;

	@Autowired
	private CmFchannelConfigService cmFchannelConfigService;

	@Autowired
	private UserBaseService userBaseService;
	@Autowired
	private DdFalgSettingService ddFalgSettingService;
	@Autowired
	private CdCardplistService cdCardplistService;
	@Autowired
	private OrgCompanyService orgCompanyService;
	@Autowired
	private CdCardpService cdCardpService;
	@Autowired
	private GtGiftService gtGiftService;
	@Autowired
	private GtGiftUserrelService gtGiftUserrelService;
	@Autowired
	private CdCardpUserService cdCardpUserService;
	@Autowired
	private GtGiftUserService gtGiftUserService;
	@Autowired
	private GtGiftRelService gtGiftRelService;
	@Autowired
	private OrgEmployeeService orgEmployeeService;
	@Autowired
	private OrgDepartService orgDepartService;
	@Autowired
	private UlLevelClearService ulLevelClearService;
	@Autowired
	private UlLevelUllistService ulLevelUllistService;

	@Autowired
	private VdFaccountOuterService vdFaccountOuterService;
	@Autowired
	private DataUserInfoService dataUserInfoService;
	// 最多同时执行的任务数量
	private static final ExecutorService executorService = Executors.newFixedThreadPool(100);

	@RequestMapping(value = { "getEmployeeAccountList.json" }, name = "查询员工加入的公司")
    @ResponseBody
    public HtmlJsonReBean getEmployeeAccountList(final HttpServletRequest request, final String phone, final String userOpenid) {
        if (StringUtils.isBlank(phone) || StringUtils.isBlank(userOpenid)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
        }
        final String tenantCode = getTenantCode(request);
        Future synXfFuture;
        Set<String> userInfoSet = new HashSet<>();
        final StringBuffer userinfoCodes = new StringBuffer();
        List<Map<String, Object>> userLoginList = new ArrayList<>();
        //multi-thread
        List<Future<Set<String>>> futures = new ArrayList<>();
        synXfFuture = executorService.submit(new SaveSynXfStuCallableImpl(phone,userOpenid,tenantCode,logger,userService,userBaseService,orgEmployeeService,orgCompanyService,orgDepartService,dataUserInfoService));
        futures.add(executorService.submit(new Callable<Set<String>>() {
            @Override
            public Set<String> call() throws Exception {
                Set<String> userSet = new HashSet<>();
                Map<String, Object> userMap = new HashMap<>();
                userMap.put("tenantCode", tenantCode);
                userMap.put("userinfoPhone", phone);
                userMap.put("fuzzy", false);
                SupQueryResult<UmUserinfoReDomainBean> userPage = userService.queryUserinfoPage(userMap);
                if (userPage != null && ListUtil.isNotEmpty(userPage.getList())) {
                    for (UmUserinfoReDomainBean umUserinfoReDomainBean : userPage.getList()) {
                        if (!StringUtils.isBlank(umUserinfoReDomainBean.getUserinfoParentCode())) {
                            if (!StringUtils.isBlank(umUserinfoReDomainBean.getUserinfoParentName())) {
                                if ("0".equals(umUserinfoReDomainBean.getUserinfoCert1No()) || "2".equals(umUserinfoReDomainBean.getUserinfoCert1No())) {
                                    userSet.add(umUserinfoReDomainBean.getUserinfoCode());
                                }
                            }
                        }
                    }
                }
                return userSet;
            }
        }));
        futures.add(synXfFuture);
        for (Future<Set<String>> future : futures) {
            try {
                Set<String> userSerResult = future.get();
                if (userSerResult == null || userSerResult.size() == 0) continue;
                userInfoSet.addAll(userSerResult);
            } catch (Exception e) {
                e.printStackTrace();
                throw new SupperApiException("授权登录失败请重试");
            }
        }
        makeUserinfoCodeMsg(userinfoCodes, userInfoSet);
        logger.error(CODE + ".getEmployeeAccountList.makeUserinfoCodeMsg.userinfoCodes", userinfoCodes.toString());
        logger.error(CODE + ".getEmployeeAccountList.makeUserinfoCodeMsg.userInfoSet", JSON.toJSONString(userInfoSet));
        if (StringUtils.isBlank(userinfoCodes.toString())) {
            HtmlJsonReBean jsonReBean = new HtmlJsonReBean("error");
            jsonReBean.setMsg("登录员工账号不存在或已被停用！");
            jsonReBean.setDataObj(999);
            return jsonReBean;
        }

        Map<String, Object> userAmountMap = null;

        Map<String, OrgDepartempReDomain> orgDept = null;
        Future<SupQueryResult<OrgEmployeeReDomain>> orgResultFuture = executorService.submit(new Callable<SupQueryResult<OrgEmployeeReDomain>>() {
            @Override
            public SupQueryResult<OrgEmployeeReDomain> call() throws Exception {
                Map<String, Object> orgParam = new HashMap<>();
                orgParam.put("userinfoCode", userinfoCodes.toString());
                orgParam.put("tenantCode", tenantCode);
                return orgEmployeeService.queryEmployeePage(orgParam);
            }
        });
        Future<Map<String, OrgDepartempReDomain>> orgDeptResultFuture = executorService.submit(new Callable<Map<String, OrgDepartempReDomain>>() {
            @Override
            public Map<String, OrgDepartempReDomain> call() throws Exception {
                Map<String, Object> orgParam = new HashMap<>();
                Map<String, OrgDepartempReDomain> resParam = new HashMap<>();
                orgParam.put("userinfoCode", userinfoCodes.toString());
                orgParam.put("tenantCode", tenantCode);
                SupQueryResult<OrgDepartempReDomain> queryDepartempPage = orgDepartService.queryDepartempPage(orgParam);
                if (queryDepartempPage != null && ListUtil.isNotEmpty(queryDepartempPage.getList())) {
                    for (OrgDepartempReDomain orgDepartempReDomain : queryDepartempPage.getList()) {
                        resParam.put(orgDepartempReDomain.getUserinfoCode(), orgDepartempReDomain);
                    }
                }
                return resParam;
            }
        });

        try {
            orgDept = orgDeptResultFuture.get();
            SupQueryResult<OrgEmployeeReDomain> reDomainSupQueryResult = orgResultFuture.get();
            logger.error(CODE + ".orgResultFuture", JsonUtil.buildNormalBinder().toJson(reDomainSupQueryResult));
            if (reDomainSupQueryResult != null && ListUtil.isNotEmpty(reDomainSupQueryResult.getList())) {
                for (OrgEmployeeReDomain orgEmployeeReDomain : reDomainSupQueryResult.getList()) {
                    Map<String, Object> userItemMap = new HashMap<>();
                    userItemMap.put("userCode", orgEmployeeReDomain.getUserCode());
                    userItemMap.put("employeeName", orgEmployeeReDomain.getEmployeeName());
                    userItemMap.put("employeeCode", orgEmployeeReDomain.getEmployeeCode());
                    userItemMap.put("userinfoPhone", orgEmployeeReDomain.getEmployeePhone());
                    userItemMap.put("companyShortname", orgEmployeeReDomain.getCompanyShortname());
                    userItemMap.put("userType", Integer.valueOf(orgEmployeeReDomain.getEmployeeType()));
                    userItemMap.put("dataState", orgEmployeeReDomain.getDataState());
                    userItemMap.put("createDate", orgEmployeeReDomain.getGmtCreate());
                    userItemMap.put("userOuterFlag", orgEmployeeReDomain.getEmployeeOcode());
                    if (orgDept.containsKey(orgEmployeeReDomain.getUserinfoCode())) {
                        OrgDepartempReDomain orgDepartempReDomain = orgDept.get(orgEmployeeReDomain.getUserinfoCode());
                        if (orgDepartempReDomain != null) {
                            userItemMap.put("departName", orgDepartempReDomain.getDepartName());
                            userItemMap.put("positionName", orgDepartempReDomain.getPositionName());
                            userItemMap.put("positionChildrenName", orgEmployeeReDomain.getPositionName());
                        }
                    }
                    if (MapUtil.isNotEmpty(userAmountMap)) {
                        userItemMap.put("userAmount", userAmountMap.containsKey(orgEmployeeReDomain.getUserinfoCode()) ? userAmountMap.get(orgEmployeeReDomain.getUserinfoCode()).toString() : new BigDecimal("0"));
                    }
                    userItemMap.put("stuDentNo", orgEmployeeReDomain.getEmployeeTel());
                    userLoginList.add(userItemMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        if (userLoginList.size() == 0) {
            HtmlJsonReBean jsonReBean = new HtmlJsonReBean("error");
            jsonReBean.setMsg("无可登录站点");
            jsonReBean.setDataObj(999);
            return jsonReBean;
        }
        return new HtmlJsonReBean(userLoginListSort(userLoginList));
    }

	/**
	 * 虚拟卡号授权登录
	 * 
	 * @param request
	 * @param response
	 * @param loginName
	 *            卡号
	 * @param passwd
	 *            卡密
	 * @param js_code
	 *            微信授权code
	 * @param encryptedData
	 * @param iv
	 * @param userPhoneFlag
	 *            是否需要获取并校验手机号
	 */
	@RequestMapping("loginVirtualPhone.json")
	@ResponseBody
	public HtmlJsonReBean loginVirtualPhone(HttpServletRequest request, HttpServletResponse response, String loginName, String passwd, String js_code, String encryptedData, String iv, String userPhoneFlag) {
		if (StringUtils.isBlank(userPhoneFlag)) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userPhoneFlag is null");
		}
		Boolean flag = Boolean.valueOf(userPhoneFlag);
		if (flag) {
			if (StringUtils.isBlank(loginName) || StringUtils.isBlank(passwd) || StringUtils.isBlank(js_code) || StringUtils.isBlank(encryptedData) || StringUtils.isBlank(iv)) {
				logger.error(CODE + ".loginVirtualPhone.param", loginName + "," + (StringUtils.isBlank(passwd) ? passwd : "******") + "," + js_code + "," + encryptedData + "," + iv);
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
			}
		} else {
			if (StringUtils.isBlank(loginName) || StringUtils.isBlank(passwd) || StringUtils.isBlank(js_code)) {
				logger.error(CODE + ".loginVirtualPhone.param", loginName + "," + (StringUtils.isBlank(passwd) ? passwd : "******") + "," + js_code);
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
			}
		}

		// 校验登录名
		HtmlJsonReBean jsonReBean = checkLoginName(request, loginName);
		if (jsonReBean.isSuccess()) {
			if (StringUtils.isBlank(loginName) || StringUtils.isBlank(passwd) || StringUtils.isBlank(js_code) || StringUtils.isBlank(encryptedData) || StringUtils.isBlank(iv)) {
				logger.error(CODE + ".loginVirtualPhone.param", loginName + "," + (StringUtils.isBlank(passwd) ? passwd : "******") + "," + js_code + "," + encryptedData + "," + iv);
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败,请重新登录！");
			}
		}

		Map<String, Object> parMap = getPhone(request, response, js_code, encryptedData, iv, null, null, null, flag);
		logger.error(CODE + ".loginVirtualPhone.parMap", JsonUtil.buildNormalBinder().toJson(parMap));
		String errorNumber = SupDisUtil.getRemot(USER_ERRORLOGIN + loginName);
		if (StringUtils.isNotBlank(errorNumber)) {
			if (Integer.parseInt(errorNumber) > 5) {
				return new HtmlJsonReBean(JsonReBean.ERRORCODE, "多次登录失败，请稍后再试");
			}
		}
		if (Boolean.valueOf(parMap.get("error").toString())) {
			return new HtmlJsonReBean(JsonReBean.ERRORCODE, "获取登录信息异常");
		}
		// 获取当前用户的openid
		getUserOpenIdCom(request, response);
		if (parMap.get("openid") != null && (parMap.get("phone") != null || !flag)) {
			String openid = parMap.get("openid").toString();
			String phone = parMap.get("phone") == null ? "" : parMap.get("phone").toString();
			UmUserReDomainBean userByName = userService.getUserByName(loginName, getTenantCode(request));
			if (null == userByName || !loginName.equals(userByName.getUserName())) {
				return new HtmlJsonReBean(JsonReBean.ERRORCODE, "用户信息异常");
			}
			//查询当前用户是否为公司员工
			Map<String, Object> empMap = new HashMap<>();
			empMap.put("userCode", userByName.getUserCode());
			empMap.put("fuzzy", false);
			SupQueryResult<OrgEmployeeReDomain> queryEmployeePage = orgEmployeeService.queryEmployeePage(empMap);
			if(queryEmployeePage == null || !ListUtil.isNotEmpty(queryEmployeePage.getList())){
			    return new HtmlJsonReBean(JsonReBean.ERRORCODE, "当前登录账号不是公司员工,登录失败！");
            }
            OrgEmployeeReDomain orgEmployeeReDomain = queryEmployeePage.getList().get(0);

			if(!"1".equals(orgEmployeeReDomain.getEmployeeType())){
                logger.error(CODE + ".loginVirtualPhone.orgEmployeeReDomain", JsonUtil.buildNormalBinder().toJson(orgEmployeeReDomain));
                return new HtmlJsonReBean(JsonReBean.ERRORCODE, "手机号类型不支持卡号登录！");
            }
			UmUserinfoReDomainBean userinfoByCode = userService.getUserinfoByCode(userByName.getUserPcode(), getTenantCode(request));
			if (StringUtils.isNotBlank(userinfoByCode.getUserinfoCert2No())) {
				if (!phone.equals(userinfoByCode.getUserinfoCert2No())) {
					if (!phone.equals(userinfoByCode.getUserinfoCert2No())) {// 检查是否已绑定手机号码
						logger.error(CODE + ".loginVirtualPhone.phone", phone + "-" + userinfoByCode.getUserinfoCert2No());
						// 该卡号已被绑定
						String msg = "该卡号已被绑定,请拨打客服电话 400-000-0000 联系处理";
						return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, msg);
					}
				}
			}
			passwd = new String(Base64.decodeBase64(passwd));
			if (StringUtils.isBlank(passwd)) {
				return new HtmlJsonReBean("error", "卡号卡密不匹配");
			}

			long startTime = System.currentTimeMillis();
			HtmlJsonReBean htmlJsonReBean = login(request, response, loginName, passwd, null, null);
			long endTime = System.currentTimeMillis();
			logger.info("登录阶段时间：" + (endTime - startTime) + "ms");
			if (htmlJsonReBean.isSuccess()) {
				if (StringUtils.isBlank(userByName.getUserOpenid())) {
					userByName.setUserOpenid(openid);
					HtmlJsonReBean htmlJson = userService.updateUser(userByName);
					if (htmlJson == null || !htmlJson.isSuccess()) {
						return htmlJson;
					}
				}
				String proappCode = getProappCode(request);
				if (!Arrays.asList(new String[]{"031", "034"}).contains(proappCode)) {// 031、034 以外的应用直接绑定手机号
					if (StringUtils.isBlank(userinfoByCode.getUserinfoCert2No()) && "1".equals(userinfoByCode.getUserinfoCertNo())) {
						if (StringUtils.isBlank(phone)) {
							logger.error(CODE + ".loginVirtualPhone.phone is null", JSON.toJSONString(userinfoByCode));
							return new HtmlJsonReBean("error", "登录信息获取失败,请重新登录");
						}
						UmUserinfoapplyQuaDomain umUserinfoapplyQuaDomain = new UmUserinfoapplyQuaDomain();
						umUserinfoapplyQuaDomain.setUserinfoCode(userinfoByCode.getUserinfoCode());
						umUserinfoapplyQuaDomain.setUserinfoapplyQuaKey("bindPhone");
						umUserinfoapplyQuaDomain.setUserinfoapplyQuaVaule(phone);
						umUserinfoapplyQuaDomain.setTenantCode(getTenantCode(request));
						umUserinfoapplyQuaService.saveApplyquas(Arrays.asList(umUserinfoapplyQuaDomain));
											
						userinfoByCode.setUserinfoCert2No(phone);
						userService.updateUserinfo(userinfoByCode);
					}
					userByName.setUserOpenid(openid);
					userByName.setUserPwsswd(null);
					logger.error(CODE + ".loginVirtualPhone.userByName", JsonUtil.buildNormalBinder().toJson(userByName));
					userService.updateUserByCode(userByName);
				}
				
			}
			if (!htmlJsonReBean.isSuccess()) {
				int parseInt = 1;
				if (StringUtils.isNotBlank(errorNumber)) {
					parseInt = Integer.parseInt(errorNumber);
					parseInt = parseInt + 1;
					SupDisUtil.set(USER_ERRORLOGIN + loginName, String.valueOf(parseInt), 300);
				} else {
					SupDisUtil.set(USER_ERRORLOGIN + loginName, String.valueOf(parseInt), 300);
				}
			}
			return htmlJsonReBean;
		} else {
			logger.error(CODE + "loginVirtualPhone", js_code);
			return new HtmlJsonReBean(JsonReBean.ERRORCODE, "openid获取失败");
		}
	}


    public static final String USER_ERRORLOGIN="user_errorlogin";
    @Autowired
    private ShShsettlUserService shShsettlUserService;
	
}
