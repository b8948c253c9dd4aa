/*
 * Serves the login endpoints under /web/ml/mlogin for mini-program and web clients: card-number
 * and voucher login, password and verification-code login, openid/unionid login and registration,
 * employee account lists, gift-card claiming, QR-code generation, app info, captcha images and
 * logout. Nearly every successful path ends in the private login method, which validates through
 * osOAuthLoginService.validateLoginMap, stores the session with setUserSession, and lets callers
 * wrap getUserInfo into their response map. Phone-based flows first exchange a js_code through
 * osOAuthThirdLogin.warrantyLogin for an openid and session_key, and only then decrypt the phone
 * with getWxUserPhone. State shared between requests lives in the SupDisUtil cache: failed-login
 * counters, one-time codes keyed "phone-tenant", site records and flag settings. A static pool of
 * 100 threads runs the parallel lookups of getEmployeeAccountList.
 */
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
import cn.com.qj.bff.core.enums.ResultCode;
import cn.com.qj.bff.domain.pm.UserBean;
import cn.com.qj.bff.domain.vd.VdFaccountInfo;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.domain.cd.CdCardpReDomain;
import cn.com.qj.bff.domain.cd.CdCardpUserDomain;
import cn.com.qj.bff.domain.cd.CdCardpUserReDomain;
import cn.com.qj.bff.domain.cd.CdCardplistReDomain;
import cn.com.qj.bff.domain.gt.GtGiftReDomain;
import cn.com.qj.bff.domain.gt.GtGiftRelReDomain;
import cn.com.qj.bff.domain.gt.GtGiftUserDomain;
import cn.com.qj.bff.domain.gt.GtGiftUserrelDomain;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;
import cn.com.qj.bff.springmvc.bean.CmsTginfo;
import cn.com.qj.bff.domain.gt.GtGiftUserReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.ul.UlLevelClearDomain;
import cn.com.qj.bff.domain.ul.UlLevelUllistReDomain;
import cn.com.qj.bff.domain.um.UmUserRegBean;
import com.yqbsoft.laser.service.tool.util.RandomUtils;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import cn.com.qj.bff.domain.um.UmUserinfoQuaDomain;
import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.core.auth.UserInfo;
import cn.com.qj.bff.domain.tm.TmProappEnvBean;
import cn.com.qj.bff.domain.um.DecryptUtil;
import cn.com.qj.bff.interceptor.service.BaseInterUtil;
import cn.com.qj.bff.springmvc.bean.TmProappEnv;
import com.yqbsoft.laser.service.tool.json.JSONObject;
import com.yqbsoft.laser.service.tool.util.BeanUtils;
import org.springframework.ui.ModelMap;
import cn.com.qj.bff.domain.os.WeChartOpenIDBean;
import cn.com.qj.bff.domain.sh.ShShsettlUserReDomain;
import cn.com.qj.bff.domain.cm.CmFchannelConfigReDomain;
import cn.com.qj.bff.domain.os.OsOAuthEnvconfigReDomain;
import cn.com.qj.bff.domain.um.UmBigDataLoginDomain;
import cn.com.qj.bff.domain.um.UmUserlogininfoDomainBean;
import com.yqbsoft.laser.service.tool.util.VerifyImgUtils;
import java.awt.image.BufferedImage;
import java.io.IOException;
import javax.imageio.ImageIO;
import cn.com.qj.bff.domain.dd.DdFalgSettingReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoDomainBean;
import org.springframework.web.bind.annotation.RequestMethod;

/**
 * 小程序登陆控制层<br/>
 *
 */
@Controller
@RequestMapping("/web/ml/mlogin")
public class MloginCon extends SpringmvcController {
	/**
	 * Prefix for every log key written by this class, so entries can be traced back to the method
	 * that wrote them, e.g. "ml.mlogin.con.loginVirtualPhone.param".
	 */
	private static String CODE = "ml.mlogin.con";

	/**
	 * Only getVerCode uses this service, to create the image verification code it draws.
	 */
	@Autowired
	private RdRandomListService rdRandomListService;
	/**
	 * Validates credentials for login, loginpc and loginInByBigData, and ends the session in
	 * loginOut.
	 */
	@Autowired
    private OsOAuthLoginService osOAuthLoginService;
	/**
	 * Backs the Am-member flows (getUserAm, userAmBinding, insertAmuser, getAmopenid) and the
	 * failed-login records written by sendLoginLog.
	 */
	@Autowired
	private UserLogininfoService userLogininfoService;
	/**
	 * Main user store: lookups by name, phone, openid, unionid or codes, plus the updates that
	 * bind openids and phones.
	 */
	@Autowired
	private UserService userService;
	@Autowired
	private UmUserinfoapplyQuaService umUserinfoapplyQuaService;
	@Autowired
	private UmUserinfoQuaService umUserinfoQuaService;
	/**
	 * Exchanges js_code values for openid and session_key, fetches access tokens and tickets, and
	 * builds mini-program QR codes.
	 */
	@Autowired
	private OsOAuthThirdLogin osOAuthThirdLogin;
	/**
	 * Read by getOAuthEnvconfig and getSecretKeyCodeByconfigType to turn env config rows into a
	 * type-to-value map.
	 */
	@Autowired
	private OsOAuthEnvconfigService osOAuthEnvconfigService;

	@Autowired
	private CmFchannelConfigService cmFchannelConfigService;

	/**
	 * Registers users through saveUmuser and checks SMS or image codes through
	 * checkExecuteRandomValidity.
	 */
	@Autowired
	private UserBaseService userBaseService;
	@Autowired
	private DdFalgSettingService ddFalgSettingService;
	/**
	 * Card-list lookups by number and password, and the state update that marks a claimed card as
	 * redeemed.
	 */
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

	/**
	 * Lists the company employee accounts tied to a phone. Two tasks run in parallel to collect
	 * userinfo codes; their union is joined into a comma list, which then drives two further
	 * parallel queries (employees and department rows). One map per employee row is built, and the
	 * list is sorted by userLoginListSort. An empty code list or an empty employee list both
	 * return an error whose dataObj is 999, which the client can test for.
	 */
	@RequestMapping(value = { "getEmployeeAccountList.json" }, name = "查询员工加入的公司")
    @ResponseBody
    public HtmlJsonReBean getEmployeeAccountList(final HttpServletRequest request, final String phone, final String userOpenid) {
        // Both values are required; the check happens before any task is queued, so a bad request
        // never uses a pool thread.
        if (StringUtils.isBlank(phone) || StringUtils.isBlank(userOpenid)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
        }
        final String tenantCode = getTenantCode(request);
        // Left raw so it can join the futures list; its get() result is read as a Set<String> like
        // the inline task's.
        Future synXfFuture;
        Set<String> userInfoSet = new HashSet<>();
        // Declared final so the callables queued later can read it; they are queued only after
        // makeUserinfoCodeMsg has filled it, so they always see the complete list.
        final StringBuffer userinfoCodes = new StringBuffer();
        List<Map<String, Object>> userLoginList = new ArrayList<>();
        //multi-thread
        List<Future<Set<String>>> futures = new ArrayList<>();
        // Queued first so it runs alongside the phone query below; both futures are awaited in the
        // loop that follows.
        synXfFuture = executorService.submit(new SaveSynXfStuCallableImpl(phone,userOpenid,tenantCode,logger,userService,userBaseService,orgEmployeeService,orgCompanyService,orgDepartService,dataUserInfoService));
        futures.add(executorService.submit(new Callable<Set<String>>() {
            @Override
            public Set<String> call() throws Exception {
                // Runs on a pool thread; it only reads the captured final values, so it shares no
                // mutable state with the request thread.
                Set<String> userSet = new HashSet<>();
                Map<String, Object> userMap = new HashMap<>();
                userMap.put("tenantCode", tenantCode);
                userMap.put("userinfoPhone", phone);
                // Passed alongside the phone so the service matches the phone as given rather than
                // as a partial value.
                userMap.put("fuzzy", false);
                SupQueryResult<UmUserinfoReDomainBean> userPage = userService.queryUserinfoPage(userMap);
                if (userPage != null && ListUtil.isNotEmpty(userPage.getList())) {
                    for (UmUserinfoReDomainBean umUserinfoReDomainBean : userPage.getList()) {
                        // A userinfo code counts only when its parent code and parent name are
                        // both non-blank and userinfoCert1No is "0" or "2"; makeUserCodeLogin sets
                        // "0" on accounts it registers, so those pass this filter.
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
        // Waits on each task in submission order. A null or empty result is skipped; any failure,
        // including interruption, is turned into SupperApiException, so one failed task aborts the
        // whole request.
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
        // Turns the merged set into a comma list, e.g. {"A","B"} gives "A,B"; HashSet iteration
        // order decides the order of codes.
        makeUserinfoCodeMsg(userinfoCodes, userInfoSet);
        logger.error(CODE + ".getEmployeeAccountList.makeUserinfoCodeMsg.userinfoCodes", userinfoCodes.toString());
        logger.error(CODE + ".getEmployeeAccountList.makeUserinfoCodeMsg.userInfoSet", JSON.toJSONString(userInfoSet));
        // No qualifying userinfo code from either task means no employee account to show.
        if (StringUtils.isBlank(userinfoCodes.toString())) {
            HtmlJsonReBean jsonReBean = new HtmlJsonReBean("error");
            jsonReBean.setMsg("登录员工账号不存在或已被停用！");
            jsonReBean.setDataObj(999);
            return jsonReBean;
        }

        Map<String, Object> userAmountMap = null;

        Map<String, OrgDepartempReDomain> orgDept = null;
        // Employees are queried with the whole comma list as userinfoCode, so one call covers
        // every code found above.
        Future<SupQueryResult<OrgEmployeeReDomain>> orgResultFuture = executorService.submit(new Callable<SupQueryResult<OrgEmployeeReDomain>>() {
            @Override
            public SupQueryResult<OrgEmployeeReDomain> call() throws Exception {
                Map<String, Object> orgParam = new HashMap<>();
                orgParam.put("userinfoCode", userinfoCodes.toString());
                orgParam.put("tenantCode", tenantCode);
                return orgEmployeeService.queryEmployeePage(orgParam);
            }
        });
        // Builds userinfoCode to department row; if two rows share a userinfoCode, the later one
        // in the list wins.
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

        // The department map is awaited before the employee page because every employee row below
        // looks up its department in it.
        try {
            orgDept = orgDeptResultFuture.get();
            SupQueryResult<OrgEmployeeReDomain> reDomainSupQueryResult = orgResultFuture.get();
            logger.error(CODE + ".orgResultFuture", JsonUtil.buildNormalBinder().toJson(reDomainSupQueryResult));
            if (reDomainSupQueryResult != null && ListUtil.isNotEmpty(reDomainSupQueryResult.getList())) {
                for (OrgEmployeeReDomain orgEmployeeReDomain : reDomainSupQueryResult.getList()) {
                    // One entry per employee row; the keys here are the contract with the client
                    // page and with userLoginListSort, which reads dataState and createDate.
                    Map<String, Object> userItemMap = new HashMap<>();
                    userItemMap.put("userCode", orgEmployeeReDomain.getUserCode());
                    userItemMap.put("employeeName", orgEmployeeReDomain.getEmployeeName());
                    userItemMap.put("employeeCode", orgEmployeeReDomain.getEmployeeCode());
                    userItemMap.put("userinfoPhone", orgEmployeeReDomain.getEmployeePhone());
                    userItemMap.put("companyShortname", orgEmployeeReDomain.getCompanyShortname());
                    // employeeType must be a numeric string; anything else throws, which the catch
                    // below rethrows as RuntimeException and so fails the request.
                    userItemMap.put("userType", Integer.valueOf(orgEmployeeReDomain.getEmployeeType()));
                    userItemMap.put("dataState", orgEmployeeReDomain.getDataState());
                    userItemMap.put("createDate", orgEmployeeReDomain.getGmtCreate());
                    userItemMap.put("userOuterFlag", orgEmployeeReDomain.getEmployeeOcode());
                    // departName and positionName come from the department row, while
                    // positionChildrenName comes from the employee row itself.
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
                    // The employee's tel field is returned under the key stuDentNo.
                    userItemMap.put("stuDentNo", orgEmployeeReDomain.getEmployeeTel());
                    userLoginList.add(userItemMap);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            throw new RuntimeException(e);
        }
        // Codes were found but no employee rows matched them.
        if (userLoginList.size() == 0) {
            HtmlJsonReBean jsonReBean = new HtmlJsonReBean("error");
            jsonReBean.setMsg("无可登录站点");
            jsonReBean.setDataObj(999);
            return jsonReBean;
        }
        // The client receives the list ordered by dataState, then newest createDate first.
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
		// Card-number login from the mini program. userPhoneFlag decides whether the WeChat phone
		// must be decrypted and checked. Order: parameter checks, checkLoginName, phone
		// decryption, failed-attempt limit, user and employee checks, bound-phone match, Base64
		// decode of the password, login, then binding of openid and phone; a failed login raises
		// the attempt counter.
		if (StringUtils.isBlank(userPhoneFlag)) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userPhoneFlag is null");
		}
		// Boolean.valueOf gives true only for "true" in any letter case; any other text, such as
		// "1", means no phone is required.
		Boolean flag = Boolean.valueOf(userPhoneFlag);
		// With the phone required, all five values must be present; otherwise only card number,
		// password and js_code are. The log masks a non-blank password and writes a blank one as
		// it is.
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
		// When checkLoginName succeeds (the name is a card number, or the user's userinfoCertNo is
		// "1" or "3"), the phone decryption values become mandatory even if userPhoneFlag is
		// false.
		if (jsonReBean.isSuccess()) {
			if (StringUtils.isBlank(loginName) || StringUtils.isBlank(passwd) || StringUtils.isBlank(js_code) || StringUtils.isBlank(encryptedData) || StringUtils.isBlank(iv)) {
				logger.error(CODE + ".loginVirtualPhone.param", loginName + "," + (StringUtils.isBlank(passwd) ? passwd : "******") + "," + js_code + "," + encryptedData + "," + iv);
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败,请重新登录！");
			}
		}

		// getPhone always puts "error" as "true" or "false", so the lookup of that key below
		// always finds a value.
		Map<String, Object> parMap = getPhone(request, response, js_code, encryptedData, iv, null, null, null, flag);
		logger.error(CODE + ".loginVirtualPhone.parMap", JsonUtil.buildNormalBinder().toJson(parMap));
		// Attempts are counted under USER_ERRORLOGIN plus the card number. A stored value above 5
		// blocks login before the password is checked: "5" still lets one more try through, and
		// after that failure the value becomes 6 and later tries are refused until the entry
		// expires.
		String errorNumber = SupDisUtil.getRemot(USER_ERRORLOGIN + loginName);
		if (StringUtils.isNotBlank(errorNumber)) {
			if (Integer.parseInt(errorNumber) > 5) {
				return new HtmlJsonReBean(JsonReBean.ERRORCODE, "多次登录失败，请稍后再试");
			}
		}
		// Any failure in the js_code exchange or in the phone decryption ends here.
		if (Boolean.valueOf(parMap.get("error").toString())) {
			return new HtmlJsonReBean(JsonReBean.ERRORCODE, "获取登录信息异常");
		}
		// 获取当前用户的openid
		getUserOpenIdCom(request, response);
		// Continues only with an openid, and with a phone too when userPhoneFlag was true.
		if (parMap.get("openid") != null && (parMap.get("phone") != null || !flag)) {
			String openid = parMap.get("openid").toString();
			String phone = parMap.get("phone") == null ? "" : parMap.get("phone").toString();
			UmUserReDomainBean userByName = userService.getUserByName(loginName, getTenantCode(request));
			// getUserByName must return a user whose name matches the card number exactly.
			if (null == userByName || !loginName.equals(userByName.getUserName())) {
				return new HtmlJsonReBean(JsonReBean.ERRORCODE, "用户信息异常");
			}
			//查询当前用户是否为公司员工
			Map<String, Object> empMap = new HashMap<>();
			empMap.put("userCode", userByName.getUserCode());
			empMap.put("fuzzy", false);
			// Only a user with an employee record may log in by card; the first employee row
			// decides the type.
			SupQueryResult<OrgEmployeeReDomain> queryEmployeePage = orgEmployeeService.queryEmployeePage(empMap);
			if(queryEmployeePage == null || !ListUtil.isNotEmpty(queryEmployeePage.getList())){
			    return new HtmlJsonReBean(JsonReBean.ERRORCODE, "当前登录账号不是公司员工,登录失败！");
            }
            OrgEmployeeReDomain orgEmployeeReDomain = queryEmployeePage.getList().get(0);

			// Only employeeType "1" may log in by card number.
			if(!"1".equals(orgEmployeeReDomain.getEmployeeType())){
                logger.error(CODE + ".loginVirtualPhone.orgEmployeeReDomain", JsonUtil.buildNormalBinder().toJson(orgEmployeeReDomain));
                return new HtmlJsonReBean(JsonReBean.ERRORCODE, "手机号类型不支持卡号登录！");
            }
			// userinfoCert2No holds the phone already bound to this card. A different phone, or an
			// empty phone when none was requested, is refused.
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
			// The client sends the password Base64-encoded; the decoded bytes become a string in
			// the platform default charset, and an empty result is refused.
			passwd = new String(Base64.decodeBase64(passwd));
			if (StringUtils.isBlank(passwd)) {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡号卡密不匹配");
			}

			long startTime = System.currentTimeMillis();
			// The decoded password is checked by the common login method; the elapsed time is only
			// logged.
			HtmlJsonReBean htmlJsonReBean = login(request, response, loginName, passwd, null, null);
			long endTime = System.currentTimeMillis();
			logger.info("登录阶段时间：" + (endTime - startTime) + "ms");
			if (htmlJsonReBean.isSuccess()) {
				// The openid is stored right away only if the user had none, so an existing
				// binding is not replaced at this step.
				if (StringUtils.isBlank(userByName.getUserOpenid())) {
					userByName.setUserOpenid(openid);
					HtmlJsonReBean htmlJson = userService.updateUser(userByName);
					if (htmlJson == null || !htmlJson.isSuccess()) {
						return htmlJson;
					}
				}
				String proappCode = getProappCode(request);
				// For apps other than 031 and 034: a user with no bound phone and userinfoCertNo
				// "1" gets a "bindPhone" apply record and the phone in userinfoCert2No. After that
				// every user here gets the current openid, with the password field cleared on the
				// bean before updateUserByCode.
				if (!Arrays.asList(new String[]{"031", "034"}).contains(proappCode)) {// 031、034 以外的应用直接绑定手机号
					if (StringUtils.isBlank(userinfoByCode.getUserinfoCert2No()) && "1".equals(userinfoByCode.getUserinfoCertNo())) {
						// This path needs a phone to bind; with userPhoneFlag false none was
						// decrypted, so the request fails here.
						if (StringUtils.isBlank(phone)) {
							logger.error(CODE + ".loginVirtualPhone.phone is null", JSON.toJSONString(userinfoByCode));
							return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录信息获取失败,请重新登录");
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
			// Each failed login raises the counter with a 300 lifetime argument: no value stored
			// gives 1, "3" gives 4.
			if (!htmlJsonReBean.isSuccess()) {
				int errorCount = 1;
				if (StringUtils.isNotBlank(errorNumber)) {
					errorCount = Integer.parseInt(errorNumber);
					errorCount = errorCount + 1;
					SupDisUtil.set(USER_ERRORLOGIN + loginName, String.valueOf(errorCount), 300);
				} else {
					SupDisUtil.set(USER_ERRORLOGIN + loginName, String.valueOf(errorCount), 300);
				}
			}
			return htmlJsonReBean;
		} else {
			logger.error(CODE + "loginVirtualPhone", js_code);
			return new HtmlJsonReBean(JsonReBean.ERRORCODE, "openid获取失败");
		}
	}


    /**
     * Key prefix of the failed-login counter read and written by loginVirtualPhone.
     */
    public static final String USER_ERRORLOGIN="user_errorlogin";
    @Autowired
    private ShShsettlUserService shShsettlUserService;
	







    /**
     * Lists a user's "bindPhone" apply records, newest order first. When cardpNumber is given it
     * is resolved to the owning userinfo code through an exact user-name match; if no user
     * matches, an empty success response is returned instead of an unfiltered list.
     */
    @RequestMapping(value = "queryUserinfoQuaLoginBindPhone.json", name = "查询卡卷用户历史绑定记录")
    @ResponseBody
    public HtmlJsonReBean queryUserinfoQuaLoginBindPhone(HttpServletRequest request) {
        Map<String, Object> parMap = assemMapParam(request);
        if (null != parMap) {
            // Forces an exact match on the "bindPhone" key and drops any client-sent bindPhone
            // value, so only phone-binding records come back.
            parMap.put("order", true);
            parMap.put("fuzzy", false);
            parMap.remove("bindPhone");
            parMap.put("userinfoapplyQuaKey", "bindPhone");
        }

        String userinfoCode = null;


        // The card number is treated as a user name: the query param is swapped to userName and
        // the unrelated qualityName filter is dropped.
        if (parMap.get("cardpNumber") != null) {
            String userName = parMap.get("cardpNumber").toString();
            parMap.remove("qualityName");
            parMap.remove("cardpNumber");
            parMap.put("userName", userName);
            SupQueryResult<UmUserReDomainBean> userPage = userService.queryUserPage(parMap);
            if (userPage != null) {
                // The page may hold fuzzy matches, so names are compared exactly; if several
                // match, the last one decides userinfoCode.
                for (UmUserReDomainBean umUserReDomainBean : userPage.getList()) {
                    if (umUserReDomainBean.getUserName().equals(userName)) {
                        userinfoCode = umUserReDomainBean.getUserPcode();
                    }
                }
            }

            if (StringUtils.isBlank(userinfoCode)) {
                return new HtmlJsonReBean();
            }


            // The apply-record query filters on userinfoCode, so the userName used for the user
            // lookup is removed first.
            parMap.remove("userName");
            parMap.put("userinfoCode", userinfoCode);
            parMap.put("userinfoapplyQuaKey", "bindPhone");

        }


        return new HtmlJsonReBean(userService.queryUserinfoapplyQuaPage(parMap));
    }

    /**
     * Exchanges js_code for openid and session_key and, when flag is true, decrypts the phone. The
     * returned map always carries "error" as "true" or "false"; on success it also holds "openid",
     * and with flag "phone". Blank decryption inputs fail only when flag is true.
     */
    public Map<String, Object> getPhone(HttpServletRequest request, HttpServletResponse response, String code, String encryptedData, String iv, String userOpenid, String userUnionid, String register, boolean flag) {
        Map<String, Object> objectMap = new HashMap<String, Object>();
        if (flag) {
            if (StringUtils.isBlank(encryptedData) || StringUtils.isBlank(iv) || StringUtils.isBlank(code)) {
                logger.error(CODE + ".savephone", "param is null");
                objectMap.put("error", "true");
                return objectMap;
            }
        }
        String oauthEnvCode = getOauthEnvCode(request);
        objectMap.put("tenantCode", getTenantCode(request));
        objectMap.put("fchannelCode", oauthEnvCode);
        objectMap.put("proappCode", getProappCode(request));
        objectMap.put("js_code", code);
        String json = osOAuthThirdLogin.warrantyLogin(objectMap);
        // The same map carried the request values; clearing it leaves only result keys in what is
        // returned.
        objectMap.clear();

        logger.error("savephone" + json);
        Map<String, Object> jsonToMap = JsonUtil.buildNormalBinder().getJsonToMap(json, String.class, Object.class);
        String session_key = "";
        // Success needs "success" true and a non-blank session_key; "success" must be present as a
        // Boolean, otherwise the cast throws.
        if (MapUtil.isNotEmpty(jsonToMap) && (boolean) jsonToMap.get("success") && StringUtils.isNotBlank((String) jsonToMap.get("session_key"))) {
            session_key = (String) jsonToMap.get("session_key");
            if (flag) {
                Map<String, Object> wxUserPhone = getWxUserPhone(session_key, encryptedData, iv);
                // A missing phone after decryption is reported as an error and the inputs are
                // logged.
                if (!MapUtil.isEmpty(wxUserPhone) && null != wxUserPhone.get("phone")) {
                    objectMap.put("openid", jsonToMap.get("openid"));
                    objectMap.put("phone", wxUserPhone.get("phone"));
                    objectMap.put("error", "false");
                    return objectMap;
                } else {
                    logger.error("json:" + json);
                    logger.error("encryptData:" + encryptedData + "iv:" + iv);
                    objectMap.put("error", "true");
                    return objectMap;
                }

            } else {
                objectMap.put("openid", jsonToMap.get("openid"));
                objectMap.put("error", "false");
                return objectMap;
            }
        } else {
            logger.error(CODE + ".warrantyLogin" + json);
            objectMap.put("error", "true");
            return objectMap;
        }
    }

    /**
     * Sorts the list in place and returns the same list: higher dataState first, then newer
     * createDate. Each entry must hold a non-null Integer dataState and a non-null Date
     * createDate, or the comparison throws. Example: states 1 and 0 give the state-1 entry first;
     * two state-0 entries are ordered newest first.
     */
    public static List<Map<String, Object>> userLoginListSort(List<Map<String, Object>> userLoginList) {
        Collections.sort(userLoginList, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                Integer stateA = (Integer) a.get("dataState");
                Integer stateB = (Integer) b.get("dataState");
                if (!stateA.equals(stateB)) {
                    return stateB.compareTo(stateA);
                }
                Date dateA = (Date) a.get("createDate");
                Date dateB = (Date) b.get("createDate");
                return dateB.compareTo(dateA);
            }
        });
        return userLoginList;
    }

    /**
     * Appends each code with a comma before every one except when the buffer is still blank, so an
     * empty buffer and {"A","B"} give "A,B"; an empty set leaves the buffer unchanged.
     */
    private void makeUserinfoCodeMsg(StringBuffer userinfoCodes, Set<String> userSet) {
        if (userSet.size() != 0) {
            for (String userinfoCode : userSet) {
                if (StringUtils.isNotBlank(userinfoCodes.toString())) {
                    userinfoCodes.append(",");
                }
                userinfoCodes.append(userinfoCode);
            }
        }
    }


    /**
     * Queries fund accounts of type "01" for one or more comma-separated merchant codes, sized to
     * return them on one page: "m1,m2,m3" asks for page 1 with 3 rows. An empty result is logged
     * and still returned, so callers must check the list themselves.
     */
    public SupQueryResult<VdFaccountInfo> queryFaccountOuterPage(String merchantCode, String tenantCode) {
        Map<String, Object> param = new HashMap<String, Object>();

        if (null != param) {
            param.put("page", 1);
            param.put("rows", merchantCode.split(",").length);
            param.put("order", false);
            param.put("fuzzy", true);
            param.put("fundType", "01");
            param.put("tenantCode", tenantCode);
            param.put("merchantCode", merchantCode);
            param.put("org", true);
        }
        makeDefPage(param);
        logger.error(CODE + "queryFaccountOuterPage.param", JsonUtil.buildNormalBinder().toJson(param));
        SupQueryResult<VdFaccountInfo> result = vdFaccountOuterService.queryFaccountOuterPage(param);
        if (result == null || ListUtil.isEmpty(result.getList())) {
            logger.error(CODE + "result is null");
            return result;
        }
        logger.error(CODE + ".queryFaccountOuterPage", result.getList().size());
        return result;
    }

    /**
     * Am-member login. The openid (required) and unionid (optional) come from the js_code
     * exchange, and getUserAm returns a JSON result code. On the success code the member is bound
     * when not yet bound, then logged in with the openid as login name; any other code returns a
     * register prompt carrying the openid and unionid.
     */
    @RequestMapping(value = "loginInByAm.json", name = "登录(Am)")
    @ResponseBody
    public HtmlJsonReBean loginInByAm(HttpServletRequest request, HttpServletResponse response) {
        String userOpenid = "";
        String userUnionid = "";
        Map<String, Object> jsonToMap = getUserOpenIdCom(request, response);

        // "success" must be present as a Boolean or the cast throws; a missing openid fails the
        // login.
        if (MapUtil.isNotEmpty(jsonToMap) && (boolean) jsonToMap.get("success")) {
            if (StringUtils.isNotBlank((String) jsonToMap.get("openid"))) {
                userOpenid = (String) jsonToMap.get("openid");
            } else {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败");
            }
            if (StringUtils.isNotBlank((String) jsonToMap.get("unionid"))) {
                userUnionid = (String) jsonToMap.get("unionid");
            }

            String tenantCode = getTenantCode(request);

            HtmlJsonReBean userAm = userLogininfoService.getUserAm(userUnionid, userOpenid, tenantCode);
            logger.info(CODE + ".loginInByAm.userAm", JsonUtil.buildNormalBinder().toJson(userAm));
            if (null == userAm || !userAm.isSuccess() || null == userAm.getDataObj()) {

                logger.error(CODE + ".loginInByAm.userAm", JsonUtil.buildNormalBinder().toJson(userAm));
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败");
            }
            // The service result is a JSON string; it must parse to a map holding "resultCode".
            String amUser = String.valueOf(userAm.getDataObj());
            Map<String, Object> userAmMap = JsonUtil.buildNonEmptyBinder().getJsonToMap(amUser, String.class, Object.class);
            if (MapUtil.isEmpty(userAmMap) || null == userAmMap.get("resultCode")) {
                logger.error(CODE + ".loginInByAm.userAmMap", JsonUtil.buildNormalBinder().toJson(amUser));
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败");
            }
            String resultCode = String.valueOf(userAmMap.get("resultCode"));
            if (resultCode.equals(ResultCode.success.getCode())) {
                // "object" must hold a Boolean "isBind" and a "memberId"; binding is only
                // attempted when isBind is false.
                Map<String, Object> object = (Map<String, Object>) userAmMap.get("object");
                boolean flag = (boolean) object.get("isBind");
                String memberId = String.valueOf(object.get("memberId"));
                HtmlJsonReBean bindingResult = userAmBinding(memberId, flag, userOpenid, userUnionid, tenantCode);
                if (null != bindingResult && !bindingResult.isSuccess()) {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败");
                }
                // 正常登陆
                logger.info(CODE + ".warrantyLogins验证");
                // The openid is the login name here, with no password, so validateLoginMap must
                // accept an openid login.
                HtmlJsonReBean htmlJsonReBean = login(request, response, userOpenid, null, null, "");
                logger.info(CODE + ".warrantyLogins1" + JsonUtil.buildNormalBinder().toJson(htmlJsonReBean));
                if (null != htmlJsonReBean && !htmlJsonReBean.isSuccess()) {
                    logger.error(CODE + ".userAmregister", "授权登录失败");
                    return htmlJsonReBean;
                }
                return htmlJsonReBean;
            } else {
                return userAmregister(userOpenid, userUnionid);
            }


        } else {
            logger.error(CODE + ".loginInByAm.jsonToMap", JsonUtil.buildNormalBinder().toJson(jsonToMap));
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败");
        }


    }

    /**
     * Turns a successful getAmopenid result (JSON in dataObj) into a UserBean; any failure returns
     * null.
     */
    private UserBean getAmopenid(String openid, String tenantCode, String appmanageIcode) {
        HtmlJsonReBean amopenid = userLogininfoService.getAmopenid(openid, tenantCode, appmanageIcode);
        if (null != amopenid && amopenid.isSuccess()) {
            String userBeans = String.valueOf(amopenid.getDataObj());
            UserBean userbean = JsonUtil.buildNormalBinder().getJsonToObject(userBeans, UserBean.class);
            return userbean;
        }
        return null;
    }

    /**
     * Binds only when a memberId is present and flag says not yet bound. The bind counts as
     * successful only when the service result's dataObj equals the success result code; in every
     * other case, including when no bind is needed, an empty success bean is returned.
     */
    private HtmlJsonReBean userAmBinding(String memberId, Boolean flag, String userOpenid, String userUnionid, String tenantCode) {
        if (StringUtils.isNotBlank(memberId) && !flag) {
            HtmlJsonReBean htmlJsonReBean = userLogininfoService.userAmBinding(userUnionid, userOpenid, tenantCode, memberId);
            if (null != htmlJsonReBean && htmlJsonReBean.isSuccess() && String.valueOf(htmlJsonReBean.getDataObj()).equals(ResultCode.success.getCode())) {
                return new HtmlJsonReBean();
            } else {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败");
            }
        }
        return new HtmlJsonReBean();
    }

    /**
     * Success response with register "true" plus the openid and unionid, so the client can go on
     * to savephoneAm.
     */
    private HtmlJsonReBean userAmregister(String userOpenid, String userUnionid) {
        Map<String, Object> remap = new HashMap<>();
        remap.put("register", "true");
        remap.put("userOpenid", userOpenid);
        remap.put("userUnionid", userUnionid);
        logger.info(CODE + ".userAmregister", JsonUtil.buildNormalBinder().toJson(remap));
        return new HtmlJsonReBean(remap);
    }

    /**
     * Am phone registration: exchanges code for session_key and decrypts the phone. If any
     * userinfo already has that phone, it logs in with the phone as login name; otherwise it
     * creates the Am user through insertAmuser and then logs in with the openid.
     */
    @RequestMapping(value = "savephoneAm.json", name = "am授权获取手机号码")
    @ResponseBody
    public HtmlJsonReBean savephoneAm(HttpServletRequest request, HttpServletResponse response, String code, String encryptedData,
                                      String iv, String userOpenid, String userUnionid, String register) {
        if (StringUtils.isBlank(encryptedData) || StringUtils.isBlank(iv) || StringUtils.isBlank(code)) {
            logger.error(CODE + ".savephone", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不全");
        }
        Map<String, Object> objectMap = new HashMap<String, Object>();
        String oauthEnvCode = getOauthEnvCode(request);
        objectMap.put("tenantCode", getTenantCode(request));
        objectMap.put("fchannelCode", oauthEnvCode);
        objectMap.put("proappCode", getProappCode(request));
        objectMap.put("js_code", code);
        String json = osOAuthThirdLogin.warrantyLogin(objectMap);
        Map<String, Object> jsonToMap = JsonUtil.buildNormalBinder().getJsonToMap(json, String.class, Object.class);
        String session_key = "";
        if (MapUtil.isNotEmpty(jsonToMap) && (boolean) jsonToMap.get("success") && StringUtils.isNotBlank((String) jsonToMap.get("session_key"))) {
            session_key = (String) jsonToMap.get("session_key");
            Map<String, Object> wxUserPhone = getWxUserPhone(session_key, encryptedData, iv);
            if (!MapUtil.isEmpty(wxUserPhone) && null != wxUserPhone.get("phone")) {
                String tenantCode = getTenantCode(request);
                String phone = String.valueOf(wxUserPhone.get("phone"));
                Map<String, Object> map = new HashMap<>();
                map.put("tenantCode", getTenantCode(request));
                map.put("userinfoPhone", phone);
                // Any userinfo record with this phone in the tenant counts as an existing account.
                List<UmUserinfoReDomainBean> userinfoReDomainBeans = userService.queryUserinfoList(map);
                if (null != userinfoReDomainBeans && ListUtil.isNotEmpty(userinfoReDomainBeans)) {
                    // The phone itself is the login name, with no password.
                    return login(request, response, phone, null, null, null);
                }
                HtmlJsonReBean htmlJsonReBean = userLogininfoService.insertAmuser(userUnionid, userOpenid, tenantCode, phone);
                logger.info(CODE + ".warrantyLogins" + JsonUtil.buildNormalBinder().toJson(htmlJsonReBean));
                if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取失败");
                }
                // 正常登陆
                HtmlJsonReBean htmlJsonReBeans = login(request, response, userOpenid, null, null, "");
                if (null != htmlJsonReBeans && !htmlJsonReBeans.isSuccess()) {
                    logger.error(CODE + ".userAmregister", JsonUtil.buildNormalBinder().toJson(htmlJsonReBeans));
                    return htmlJsonReBeans;
                }
                return htmlJsonReBeans;
            } else {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "未获取到手机号");
            }
        } else {
            logger.info(CODE + ".warrantyLogin" + json);
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取失败");
        }

    }


    /**
     * Card login; both values must be non-blank before makeLoginByCard runs.
     */
    @RequestMapping(value = "warrantyLoginByCard.json", name = "卡券登录")
    @ResponseBody
    public HtmlJsonReBean warrantyLoginByCard(HttpServletRequest request, HttpServletResponse response, String cardNumber, String cardPassword) {
        if (StringUtils.isBlank(cardNumber)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡号为空!");
        }
        if (StringUtils.isBlank(cardPassword)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡密为空!");
        }
        return makeLoginByCard(request, response, cardNumber, cardPassword);
    }


    /**
     * Claims a gift card while logged in; all four values are required, and giftCode must match
     * the gift of the card.
     */
    @RequestMapping(value = "warrantyLoginByCardFX.json", name = "卡券登录领取")
    @ResponseBody
    public HtmlJsonReBean warrantyLoginByCardFX(HttpServletRequest request, HttpServletResponse response, String cardNumber, String cardPassword, String userPhone, String giftCode) {
        if (StringUtils.isBlank(cardNumber)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡号为空!");
        }
        if (StringUtils.isBlank(cardPassword)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡密为空!");
        }
        if (StringUtils.isBlank(userPhone)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空!");
        }
        if (StringUtils.isBlank(giftCode)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空!");
        }
        return makeLoginByCardFX(request, response, cardNumber, cardPassword, userPhone, giftCode);
    }






    
    /**
     * 通过 序列 方式领取礼包
     * @param request
     * @param response
     * @param cardNumber
     * @param cardPassword
     * @return
     */
    private HtmlJsonReBean makeLoginByCardFX(HttpServletRequest request, HttpServletResponse response,
                                                          String cardNumber, String cardPassword,String userPhone,String giftCode){

        // Claim order: card lookup and password match, already-claimed check, gift match and
        // state, batch and card state, claim window, issuing-company resolution, user and employee
        // checks, then the writes. Every check returns before anything is saved, so a refused
        // claim leaves no record.
        logger.error(CODE + ".warrantyLoginByCardFX", "开始校验信息");
        // The caller already rejects blank values; this still guards direct calls with null.
        if (null == cardNumber || null == cardPassword) {
            logger.error(CODE + ".checkCard", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡号、卡密为空");
        }
        
        String tenantCode = getTenantCode(request);
        // The claim is recorded against the session user and compared with its phone, so an
        // anonymous request is refused.
        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".userSession", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "未登录");
        }
        logger.error(CODE + ".userSession", JsonUtil.buildNormalBinder().toJson(userSession));
        //通过卡号、卡密查询数据是否存在
        List<CdCardplistReDomain> cdCardplistReDomainArr = cdCardplistService.queryCardplistPage(getQueryMapParam("cardpNumber,cardpRak", cardNumber, cardPassword)).getList();
        if (null == cdCardplistReDomainArr || cdCardplistReDomainArr.size() == 0) {
            logger.error(CODE + ".checkCard", "cdCardplistReDomainArr is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请输入正确的卡号卡密");
        }
        logger.error(CODE + ".warrantyLoginByCardFX", "11111111");
        //校验卡密是否匹配
        CdCardplistReDomain cdCardplistReDomain = null;
        // The password is compared again exactly; if several rows match, the last one is used.
        for(CdCardplistReDomain cdCardplist:cdCardplistReDomainArr){
            if (cardPassword.equals(cdCardplist.getCardpRak())) {
                cdCardplistReDomain = cdCardplist;
            }
        }
        if (null == cdCardplistReDomain) {
            logger.error(CODE + ".checkCard== ", cardNumber);
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请输入正确的卡号卡密");
        }
        //查询数据库中的批次用户信息，如果有信息，说明已经领取
        SupQueryResult<CdCardpUserReDomain> cardpUserPage = cdCardpUserService.queryCardpUserPage(getQueryMapParam("tenantCode,cardplistCode", cdCardplistReDomain.getTenantCode(),cdCardplistReDomain.getCardplistCode()));
        if(null != cardpUserPage && ListUtil.isNotEmpty(cardpUserPage.getList())){
            CdCardpUserReDomain cdCardpUserReDomain = cardpUserPage.getList().get(0);
            if(userSession.getUserPhone().equals(cdCardpUserReDomain.getCardpPhone())){
                logger.error(CODE + ".checkCard== ", cardNumber);
                return new HtmlJsonReBean("-2", "该卡券已被您绑定");
            }else{
                logger.error(CODE + ".checkCard== ", cardNumber);
                return new HtmlJsonReBean(JsonReBean.ERRORCODE, "该卡券已被其他用户绑定");
            }
        }
        
        String giftNo = cdCardplistReDomain.getGiftNo();
        Map<String, Object> map = new HashMap<>();
        map.put("tenantCode", getTenantCode(request));
        map.put("giftNo", giftNo);
        // The gift is found by the card's giftNo; its giftCode must equal the code from the
        // scanned QR, so a card cannot be redeemed through another gift's code.
        SupQueryResult<GtGiftReDomain> gtGiftReDomainSupQueryResult = gtGiftService.queryGiftPage(map);
        if(ListUtil.isEmpty(gtGiftReDomainSupQueryResult.getList())){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "礼包信息异常!");
        }
        GtGiftReDomain gtGiftReDomain = gtGiftReDomainSupQueryResult.getList().get(0);

        if(!giftCode.equals(gtGiftReDomain.getGiftCode())){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "当前二维码无法兑换该卡券，请扫描正确的二维码!");
        }

        // Only a gift whose dataState is 0 can be claimed.
        if(0 != gtGiftReDomain.getDataState()){
            logger.error(CODE + ".checkDataState== ", gtGiftReDomain.getDataState());
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "礼包已停用");
        }
        
        
        //检查批次的状态是否是可用的
        CdCardpReDomain cardpByCode = cdCardpService.getCardpByCode(cdCardplistReDomain.getTenantCode(), cdCardplistReDomain.getCardpCode());
        // The batch must exist and have cardpUrl5 equal to "0" to count as enabled.
        if(null == cardpByCode){
            logger.error(CODE + ".checkCard", cdCardplistReDomain.getTenantCode() +"------"+ cdCardplistReDomain.getCardpCode());
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该批次卡券信息异常");
        }
        if (!"0".equals(cardpByCode.getCardpUrl5())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该批次卡券已停用");
        }
        // The order matters because the ranges overlap: cancelState 5 gets the batch message, 0
        // the inactive one, 3 or 4 the disabled one, 2 the voided one, and only 1 passes. After
        // that come validState 3 (expired), stateType 3 (redeemed) and the time window.
        if(cdCardplistReDomain.getCancelState().intValue() > 4){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该批次卡券已停用");
        }
        //检查卡券是否可用，如未激活，作废，过期，则不能领取
        if (cdCardplistReDomain.getCancelState().intValue() == 0) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券未激活");
        }
        if (cdCardplistReDomain.getCancelState().intValue() > 2) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券已停用");
        }
        if (cdCardplistReDomain.getValidState().intValue() == 3) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "您输入的卡券已过期");
        }
        if (cdCardplistReDomain.getCancelState().intValue() == 2) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "您输入的卡券已作废");
        }
        if (cdCardplistReDomain.getStateType().intValue() == 3) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "你输入的卡券已兑换");
        }
        // Claims are allowed only between cardpStart and cardpEnd, compared in milliseconds
        // against the current time.
        if (cdCardplistReDomain.getCardpStart().getTime() > new Date().getTime()) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "未到卡券领取时间");
        }
        if (cdCardplistReDomain.getCardpEnd().getTime() < new Date().getTime()){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券领取时间已过");
        }
        logger.error(CODE + ".warrantyLoginByCardFX", "222222222");
        String cardpOpcode = cdCardplistReDomain.getCardpOpcode();
        // cardpOpcode names the issuing company; "-1" is handled as a platform card, the same as
        // in makeLoginByCard.
        if(StringUtils.isBlank(cardpOpcode)){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券公司信息异常");
        }

        // The gift-user record is built here from the session and card, but only saved after all
        // remaining checks pass.
        GtGiftUserDomain gtGiftUserDomain = makeGiftUser(request, gtGiftReDomain,cdCardplistReDomain);
        logger.error(CODE + ".warrantyLoginByCardFX", "333333333");
        //检查批次的礼包中商品信息
        HashMap<String, Object> giftReParam = new HashMap<>();
        giftReParam.put("tenantCode", getTenantCode(request));
        giftReParam.put("giftCode", gtGiftReDomain.getGiftCode());
        // The gift's goods rows become the user's gift rows later, so an empty gift is refused.
        SupQueryResult<GtGiftRelReDomain> gtGiftRelReDomainSupQueryResult = gtGiftRelService.queryGiftRelPage(giftReParam);
        if(ListUtil.isEmpty(gtGiftRelReDomainSupQueryResult.getList())){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "礼包商品为空");
        }

        CdCardpUserDomain cdCardpUserDomain = makeCardUser(request,cdCardplistReDomain);
        //检查用户信息是否存在
        Map<String, Object> mapUser = new HashMap<>();
        mapUser.put("tenantCode", tenantCode);
        SupQueryResult<UmUserReDomainBean> nlist = null;
        logger.error(CODE + ".warrantyLoginByCardFX", "4444444444");
        String parentCode = "";
        String parentName = "";
        // A platform card takes its parent from the site cached under "tginfoCode-tenantCode" in
        // cms_tginfo_cache; a company card takes the company code. Unlike makeLoginByCard this
        // uses the company code, because it is compared below with the employee's companyCode.
        if("-1".equals(cardpOpcode)){
            String tginfoCode = getTginfoCode(request);
            if(StringUtils.isBlank(tginfoCode)){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取站点code失败,请联系管理员");
            }

            if(StringUtils.isNotBlank(tginfoCode)) {
                CmsTginfo cmsTginfo = SupDisUtil.getMapJson("cms_tginfo_cache", tginfoCode + "-" + tenantCode, CmsTginfo.class);
                if (null == cmsTginfo || StringUtils.isBlank(cmsTginfo.getMemberCode())) {
                    logger.error(CODE + ".makeLoginByCard.cmsTginfo-1 is error", JsonUtil.buildNormalBinder().toJson(cmsTginfo));
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取站点信息异常,请联系管理员!");
                }
                parentCode = cmsTginfo.getMemberCode();
                parentName = cmsTginfo.getMemberName();
            }
        }else{
            OrgCompanyReDomain companyByCode = orgCompanyService.getCompanyByCode(tenantCode, cardpOpcode);
            if (null == companyByCode || StringUtils.isBlank(companyByCode.getCompanyCode())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券公司信息异常,请联系管理员!");
            }
            parentCode = companyByCode.getCompanyCode();
            parentName = companyByCode.getCompanyName();
        }
        logger.error(CODE + ".warrantyLoginByCardFX", "5555555555");
        if (StringUtils.isBlank(parentCode)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户公司信息错误,请联系管理员");
        }

        logger.error(CODE + ".warrantyLoginByCardFX---卡券校验完成", JsonUtil.buildNormalBinder().toJson(cdCardplistReDomain));
        // The claiming user is looked up by a user name equal to the session phone.
        mapUser.put("userName", userSession.getUserPhone());
        nlist = userService.queryUserPage(mapUser);
        if(ListUtil.isEmpty(nlist.getList())){
            logger.error(CODE + ".mapUser--", JsonUtil.buildNormalBinder().toJson(mapUser));
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "找不到用户信息");
        }
        //用户必须是员工，且卡券非手动添加时，校验用户所在公司是否和卡券公司一致
        UmUserReDomainBean umUserReDomainBean = nlist.getList().get(0);
        // The user must be an employee; for company cards the first employee row's company must
        // equal the issuing company, while platform cards skip this match.
        SupQueryResult<OrgEmployeeReDomain> employeePage = orgEmployeeService.queryEmployeePage(getQueryMapParam("userinfoCode,tenantCode", umUserReDomainBean.getUserPcode(), tenantCode));
        if(ListUtil.isEmpty(employeePage.getList())){
            logger.error(CODE + ".warrantyLoginByCardFX","不是员工-" + umUserReDomainBean.getUserPcode());
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "找不到员工信息");
        }else {
            logger.error(CODE + ".warrantyLoginByCardFX---是员工",JsonUtil.buildNormalBinder().toJson(employeePage));
            if (!"-1".equals(cardpOpcode) && ListUtil.isNotEmpty(employeePage.getList())) {
                if (!parentCode.equals(employeePage.getList().get(0).getCompanyCode())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "您所在的公司无法领取该卡券");
                }
            }
        }
        // Starts as a failure, so a failed or empty gift-user save returns it; its dataObj is
        // still replaced with the save result below.
        HtmlJsonReBean htmlJsonReBean1 = new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券领取失败");
        HtmlJsonReBean htmlJsonReBean = gtGiftUserService.saveGiftUser(gtGiftUserDomain);
        // Write order: the gift user first, because its returned code links the goods rows; then
        // the card-user record, which makes later claims hit the already-claimed check; then the
        // card's stateType set to 3, the value the redeemed check refuses.
        if (htmlJsonReBean.isSuccess() && !"".equals(htmlJsonReBean.getDataObj().toString())){
            gtGiftUserrelService.saveGiftUserrelBatch(makeGiftUserRel(gtGiftRelReDomainSupQueryResult.getList(), htmlJsonReBean.getDataObj().toString(), userSession));
            cdCardpUserService.saveCardpUser(cdCardpUserDomain);
            htmlJsonReBean1 = cdCardplistService.updateCardplistStateType(cdCardplistReDomain.getCardplistId(),
                    3, cdCardplistReDomain.getStateType());
            if(!htmlJsonReBean1.isSuccess()){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券领取失败");
            }
        }
        // A successful response carries the new gift-user code as dataObj.
        htmlJsonReBean1.setDataObj(htmlJsonReBean.getDataObj());
        logger.error(CODE + ".warrantyLoginByCardFX---领取成功",JsonUtil.buildNormalBinder().toJson(htmlJsonReBean1));
        return htmlJsonReBean1;
    }

    /**
     * 礼包用户基础数据
     * @param gtGiftRelReDomains
     * @return
     */
    private List<GtGiftUserrelDomain> makeGiftUserRel(List<GtGiftRelReDomain> gtGiftRelReDomains, String giftUserCode,UserSession userSession){
        // One row per gift goods row, copying goods, SKU, price, weight and count, tied to the new
        // gift-user code and to the session member; giftUserrelNum is set to null.
        List<GtGiftUserrelDomain> gtGiftUserrelDomains = new ArrayList<>();
        GtGiftUserrelDomain gtGiftUserrelDomain = null;
        for(GtGiftRelReDomain gtGiftRelReDomain : gtGiftRelReDomains){
            gtGiftUserrelDomain = new GtGiftUserrelDomain();
            gtGiftUserrelDomain.setGiftUserCode(giftUserCode);
            gtGiftUserrelDomain.setGiftCode(gtGiftRelReDomain.getGiftCode());
            gtGiftUserrelDomain.setGoodsCode(gtGiftRelReDomain.getGoodsCode());
            gtGiftUserrelDomain.setGoodsName(gtGiftRelReDomain.getGoodsName());
            gtGiftUserrelDomain.setSkuCode(gtGiftRelReDomain.getSkuCode());
            gtGiftUserrelDomain.setSkuName(gtGiftRelReDomain.getSkuName());
            gtGiftUserrelDomain.setSkuNo(gtGiftRelReDomain.getSkuNo());
            gtGiftUserrelDomain.setSkuShowno(gtGiftRelReDomain.getSkuShowno());
            gtGiftUserrelDomain.setDataPic(gtGiftRelReDomain.getDataPic());
            gtGiftUserrelDomain.setPricesetNprice(gtGiftRelReDomain.getPricesetNprice());
            gtGiftUserrelDomain.setPricesetMakeprice(gtGiftRelReDomain.getPricesetMakeprice());
            gtGiftUserrelDomain.setPricesetBaseprice(gtGiftRelReDomain.getPricesetBaseprice());
            gtGiftUserrelDomain.setGoodsWeight(gtGiftRelReDomain.getGoodsWeight());
            gtGiftUserrelDomain.setGoodsNum(gtGiftRelReDomain.getGoodsNum());
            gtGiftUserrelDomain.setMemberBcode(userSession.getUserPcode());
            gtGiftUserrelDomain.setMemberBname(userSession.getMerberCompname());
            gtGiftUserrelDomain.setTenantCode(gtGiftRelReDomain.getTenantCode());
            gtGiftUserrelDomain.setGiftUserrelNum(null);
            gtGiftUserrelDomains.add(gtGiftUserrelDomain);
        }
        return gtGiftUserrelDomains;
    }

    /**
     * 卡券用户基础数据
     * @param cdCardplistReDomain
     * @return
     */
    public CdCardpUserDomain makeCardUser(HttpServletRequest request,CdCardplistReDomain cdCardplistReDomain){
        // Reads the session again, so a session must exist; the session's userPcode fills both
        // memberCode and userCode.
        CdCardpUserDomain cdCardpUserDomain = new CdCardpUserDomain();
        UserSession userSession = getUserSession(request);

        cdCardpUserDomain.setCardpCode(cdCardplistReDomain.getCardpCode());
        cdCardpUserDomain.setCardpName(cdCardplistReDomain.getCardpName());
        cdCardpUserDomain.setMemberCode(userSession.getUserPcode());
        cdCardpUserDomain.setCardpStart(cdCardplistReDomain.getCardpStart());
        cdCardpUserDomain.setCardpEnd(cdCardplistReDomain.getCardpEnd());
		cdCardpUserDomain.setUserCode(userSession.getUserPcode());
        cdCardpUserDomain.setUserName(userSession.getUserName());
        cdCardpUserDomain.setTenantCode(cdCardplistReDomain.getTenantCode());
        cdCardpUserDomain.setCardplistCode(cdCardplistReDomain.getCardplistCode());
        cdCardpUserDomain.setCardpPhone(userSession.getUserPhone());
        cdCardpUserDomain.setMemberName(userSession.getMerberCompname());
        return cdCardpUserDomain;
    }




    /**
     * giftUserType is fixed to "0", so giftUserOcode2 always receives the card-list code, linking
     * the gift back to the card. One unit is granted, valid between the card's start and end
     * dates, with validState and dataState 0.
     */
    public GtGiftUserDomain makeGiftUser(HttpServletRequest request,GtGiftReDomain gtGiftReDomain,CdCardplistReDomain cdCardplistReDomain ){
        UserSession userSession = getUserSession(request);
        GtGiftUserReDomain gtGiftUserDomain =  new GtGiftUserReDomain();
        gtGiftUserDomain.setGiftCode(gtGiftReDomain.getGiftCode());
        gtGiftUserDomain.setGiftName(gtGiftReDomain.getGiftName());
        gtGiftUserDomain.setGiftUserType("0");
        if ("0".equals(gtGiftUserDomain.getGiftUserType())){
            gtGiftUserDomain.setGiftUserOcode2(cdCardplistReDomain.getCardplistCode());
        }
        gtGiftUserDomain.setGiftCtype(gtGiftReDomain.getGiftCtype());
        gtGiftUserDomain.setGiftChange(gtGiftReDomain.getGiftChange());
        gtGiftUserDomain.setGiftCnum(gtGiftReDomain.getGiftCnum());
        gtGiftUserDomain.setGiftUrl(gtGiftReDomain.getGiftUrl());
        gtGiftUserDomain.setMemberCode(userSession.getUserPcode());
        gtGiftUserDomain.setMemberName(userSession.getUserName());
        gtGiftUserDomain.setMemberCcode(gtGiftReDomain.getMemberCode());
        gtGiftUserDomain.setMemberCname(gtGiftReDomain.getMemberName());
        gtGiftUserDomain.setGoodsOneweight(gtGiftReDomain.getGoodsOneweight());
        gtGiftUserDomain.setGiftUserWeight(gtGiftReDomain.getGoodsWeight());
        gtGiftUserDomain.setGiftUserNum(new BigDecimal(1));
        gtGiftUserDomain.setGiftUserStart(cdCardplistReDomain.getCardpStart());
        gtGiftUserDomain.setGiftUserEnd(cdCardplistReDomain.getCardpEnd());
        gtGiftUserDomain.setMemberBcode(userSession.getUserPcode());
        gtGiftUserDomain.setMemberBname(userSession.getUserName());
        gtGiftUserDomain.setEmployeeName(userSession.getUserName());
        gtGiftUserDomain.setEmployeeCode(userSession.getUserPcode());
        gtGiftUserDomain.setGiftUserPhone(userSession.getUserPhone());
        gtGiftUserDomain.setValidState(0);
        gtGiftUserDomain.setDataState(0);
        gtGiftUserDomain.setTenantCode(gtGiftReDomain.getTenantCode());
        return gtGiftUserDomain;
    }

    /**
     * Card login that creates the account on first use. The card is found by number and cardpPass,
     * and its issuer gives the parent company. A card with no user yet becomes a user named after
     * the card number, with the card password, plus an employee record in that company, and is
     * then logged in; a card that already has a user is just logged in with the card number and
     * password.
     */
    private HtmlJsonReBean makeLoginByCard( HttpServletRequest request, HttpServletResponse response, String cardNumber, String cardPassword) {
        String tenantCode = getTenantCode(request);
        Map<String,Object> remap = new HashMap<String, Object>();
        remap.put("register", "false");//注册
        remap.put("access_token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("tenantCode", tenantCode);
        SupQueryResult<UmUserReDomainBean> nlist = null;

        // The first matching row decides the issuer; an empty result is reported as wrong number,
        // wrong password or unknown card.
        List<CdCardplistReDomain> cdCardplistReDomainArr = cdCardplistService.queryCardplistPage(getQueryMapParam("cardpNumber,cardpPass", cardNumber, cardPassword)).getList();
        if(null==cdCardplistReDomainArr||cdCardplistReDomainArr.size()==0){
            logger.error(CODE+".checkCard", "cdCardplistReDomainArr is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡号或卡密不正确，或此卡不存在");
        }
        CdCardplistReDomain cdCardplistReDomain = cdCardplistReDomainArr.get(0);
        String cardpOpcode = cdCardplistReDomain.getCardpOpcode();
        String parentCode="";
        String parentName="";
        if ("-1".equals(cardpOpcode)){//平台卡，
            String tginfoCode = getTginfoCode(request);
            if(StringUtils.isBlank(tginfoCode)){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取站点code失败,请联系管理员");
            }
            if (StringUtils.isNotBlank(tginfoCode)){
                // The site is read from cms_tginfo_cache under "tginfoCode-tenantCode"; its
                // memberCode becomes the parent.
                CmsTginfo cmsTginfo = SupDisUtil.getMapJson("cms_tginfo_cache",tginfoCode+"-"+tenantCode,CmsTginfo.class);
                if (null==cmsTginfo||StringUtils.isBlank(cmsTginfo.getMemberCode())){
                    logger.error(CODE+".makeLoginByCard.cmsTginfo-1 is error",JsonUtil.buildNormalBinder().toJson(cmsTginfo));
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取站点信息异常,请联系管理员!");
                }
                parentCode = cmsTginfo.getMemberCode();
                parentName = cmsTginfo.getMemberName();
            }
        }else {
            // For a company card the parent is the company's userinfoCode, not its company code.
            OrgCompanyReDomain companyByCode = orgCompanyService.getCompanyByCode(tenantCode, cardpOpcode);
            if(null==companyByCode||StringUtils.isBlank(companyByCode.getUserinfoCode())){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券公司信息异常,请联系管理员!");
            }
            parentCode = companyByCode.getUserinfoCode();
            parentName = companyByCode.getCompanyName();
            String oauthEnvCode = getOauthEnvCode(request);
            // Outside the "wechatmini" env the request's site must belong to the same member as
            // the issuing company; with a blank env or "wechatmini" the check is skipped.
            if (StringUtils.isNotBlank(oauthEnvCode)&&!"wechatmini".equals(oauthEnvCode)){//兼容非小程序
                String tginfoCode = getTginfoCode(request);
                if(!StringUtils.isNotBlank(tginfoCode)){
                    logger.error(CODE+".makeLoginByCard.tginfoCode is null");
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券信息异常,请联系管理员!");
                }
                CmsTginfo cmsTginfo  = SupDisUtil.getMapJson("cms_tginfo_cache",tginfoCode+"-"+tenantCode,CmsTginfo.class);
                if (null==cmsTginfo || StringUtils.isBlank(cmsTginfo.getMemberCode())||!parentCode.equals(cmsTginfo.getMemberCode())){
                    logger.error(CODE+".makeLoginByCard.cmsTginfo is error",JsonUtil.buildNormalBinder().toJson(cmsTginfo));
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券信息异常,请联系管理员!");
                }
            }
        }
        if (StringUtils.isBlank(parentCode)){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户公司信息错误,请联系管理员");
        }

        // The card number is the user name, so this lookup decides between first use and later
        // logins.
        map.put("userName",cardNumber);
        nlist = userService.queryUserPage(map);
        if(null==nlist||null==nlist.getList() || nlist.getList().isEmpty()){
            // New account: name and password from the card, userinfoType 1, and the parent code in
            // memo.
            UmUserRegBean umUserRegBean =new UmUserRegBean();
            umUserRegBean.setUserName(cardNumber);
            umUserRegBean.setUserPwsswd(cardPassword);
            umUserRegBean.setUserinfoType(1);
            umUserRegBean.setTenantCode(tenantCode);
            umUserRegBean.setMemo(parentCode);
            HtmlJsonReBean htmlJsonReBean = userBaseService.saveUmuser(umUserRegBean);
            if (null==htmlJsonReBean ||!htmlJsonReBean.isSuccess()){
                return htmlJsonReBean;
            }
        }else {
            UmUserReDomainBean umUserReDomainBean = nlist.getList().get( 0 );
            // Existing account: the card number and password are checked by login; on success the
            // response holds register "false", the user name and the user info JSON.
            HtmlJsonReBean htmlJsonReBean = login(request, response,cardNumber, cardPassword, null, "");
            if (null!=htmlJsonReBean && htmlJsonReBean.isSuccess()){
                remap.put("userName",umUserReDomainBean.getUserName());
                remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
                return   new HtmlJsonReBean(remap);
            }
            return htmlJsonReBean;
        }
        // The user is queried again after saving to get the userPcode the employee record needs.
        nlist = userService.queryUserPage(map);
        if (null==nlist||null==nlist.getList() || nlist.getList().isEmpty()){
            return  new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "nlist is null");
        }
        // The employee record ties the new user to the card's company, named after the card
        // number, before the first login.
        OrgEmployeeDomain orgEmployeeDomain = new OrgEmployeeDomain();
        orgEmployeeDomain.setCompanyCode(parentCode);
        orgEmployeeDomain.setCompanyShortname(parentName);
        orgEmployeeDomain.setEmployeeName(cardNumber);
        orgEmployeeDomain.setUserinfoCode(nlist.getList().get( 0 ).getUserPcode());
        orgEmployeeDomain.setTenantCode(tenantCode);
        HtmlJsonReBean htmlJsonReBean = orgEmployeeService.saveEmployee(orgEmployeeDomain);
        if (!htmlJsonReBean.isSuccess()){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"员工新增失败");
        }
        htmlJsonReBean = login(request, response, cardNumber, cardPassword, null, "");
        if (null!=htmlJsonReBean && htmlJsonReBean.isSuccess()){
            remap.put("userName",nlist.getList().get( 0 ).getUserName());
            remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
            return   new HtmlJsonReBean(remap);
        }
        return   new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
    }

    
	
	 /**
     * 快速登录
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "quickLoginIn.json", name="快速登录")
    @ResponseBody
    public HtmlJsonReBean quickLoginIn(HttpServletRequest request, HttpServletResponse response) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_PLAIN);
            // Creates an anonymous account and logs straight into it.
            HtmlJsonReBean htmlJsonReBean =  saveUserAndLoginIn(request, response);
            return htmlJsonReBean;
    }

    /**
     * Registers a user with only type and tenant; the save result's dataObj is read as the new
     * userPcode and used to find the user, whose userCode then logs in with no password. Any
     * missing step returns an error bean with message "null".
     */
    private HtmlJsonReBean saveUserAndLoginIn(HttpServletRequest request, HttpServletResponse response) {
        String tenantCode = getTenantCode(request);
        UmUserRegBean umUserRegBean =new UmUserRegBean();
        umUserRegBean.setUserinfoType(1);
        umUserRegBean.setTenantCode( tenantCode);
        HtmlJsonReBean htmlJsonReBean = userBaseService.saveUmuser(umUserRegBean);
        if (null==htmlJsonReBean ||!htmlJsonReBean.isSuccess()){
            return htmlJsonReBean;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("userPcode", htmlJsonReBean.getDataObj().toString());
        map.put("tenantCode", tenantCode);
        SupQueryResult<UmUserReDomainBean> nlist = userService.queryUserPage(map);
        if(null!=nlist && null!=nlist.getList() && nlist.getList().size()>0){
            htmlJsonReBean = login(request, response,
                    nlist.getList().get(0).getUserCode(), null,
                    null, "");
            if (null!=htmlJsonReBean && htmlJsonReBean.isSuccess()){
                return htmlJsonReBean;
            }
        }
        return  new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
    }

    /***
     * 登录或激活
     * @param request
     * @param response
     * @param code
     * @param userinfoConPhone
     * @param userOpenid      微信openid
     * @param userUnionid
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "loginOrChoice.json", name="登录或者多用户选择")
    @ResponseBody
    public HtmlJsonReBean loginToActivate(HttpServletRequest request, HttpServletResponse response, String code, String userinfoConPhone, String userOpenid, String userUnionid) throws Exception{
        // Login by phone and SMS code. The code is checked first (type "0"); no user with that
        // phone returns a default map, so the client can decide what to do. Several users sharing
        // the phone get a list plus a one-time code for loginByUserCode. A single user gets the
        // openid bound, is logged in, and is checked for agreement acceptance.
        if(StringUtils.isBlank(code)||StringUtils.isBlank(userinfoConPhone)){
            logger.error(CODE + ".loginToActivate", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不全");
        }
        if (StringUtils.isNotBlank(code)&&StringUtils.isNotBlank(userinfoConPhone)) {
            // Verifies the code with type "0" for the current app and tenant; the result must hold
            // a Boolean "flag" and a "message".
            Map<String, Object> result_code=userBaseService.checkExecuteRandomValidity("0",userinfoConPhone, code, getProappCode(request), getTenantCode(request),false);
            if (!(Boolean) result_code.get("flag")) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,result_code.get("message").toString());
            }
        }
        Map<String,Object> map = new HashMap<>();
        String tenantCode = getTenantCode(request);
        map.put("userPhone",userinfoConPhone);
        map.put("tenantCode", tenantCode);
        SupQueryResult<UmUserReDomainBean> userList = userService.queryUserPage(map);
        // Default answer: not a registration, no redirect, agreement accepted; later steps change
        // these keys.
        Map<String,Object> remap = new HashMap<String, Object>();
        remap.put("register", "false");//注册
        remap.put("redirectURL", "");//返回的地址
        remap.put("userOpenid", "");
        remap.put("access_token", "");
        remap.put("agreement", true);
        HtmlJsonReBean htmlJsonReBean = new HtmlJsonReBean(remap);
        if(null==userList || ListUtil.isEmpty(userList.getList())){
            return htmlJsonReBean;
        }
        UmUserReDomainBean umUserReDomainBean = userList.getList().get(0);
        SupQueryResult<UmUserReDomainBean> nlist=null;
        map = new HashMap<>();
        map.put("userTel",userinfoConPhone);
        map.put("tenantCode", tenantCode);
        map.put("isPage", "false");
        nlist = userService.queryUserPage(map);
        // More than one userinfo with this phone as userTel: the client gets the list and a new
        // one-time code under "phone-tenant", which loginByUserCode compares before logging in the
        // chosen user.
        if (null!=nlist && ListUtil.isNotEmpty(nlist.getList())  && nlist.getList().size()>1){
            remap.put("userList",JsonUtil.buildNormalBinder().toJson(nlist.getList()));
            remap.put("code", getRandomcode(userinfoConPhone, tenantCode));
            return htmlJsonReBean;
        }
        // The first user found by phone is bound to the given openid and unionid before logging
        // in.
        saveOrUpdateUserOpenId(umUserReDomainBean,userOpenid,userUnionid);
        htmlJsonReBean = login(request, response, umUserReDomainBean.getUserName(),
                null, null, "");
        if (null==htmlJsonReBean ||!htmlJsonReBean.isSuccess()){
            return htmlJsonReBean;
        }

        // Runs after login succeeded: when the required agreement is missing, agreement becomes
        // false and a one-time code is added so the client can send the agreement through
        // loginByUserCode.
        if (!getUserXieyi(umUserReDomainBean.getUserPcode(), tenantCode, request, null)){
            remap.put("agreement", false);
            remap.put("code", getRandomcode(userinfoConPhone, tenantCode));
        }
        remap.put("userPhone", umUserReDomainBean.getUserPhone());
        remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
        remap.put("userinfoParentCode", umUserReDomainBean.getUserinfoParentCode());
        return  new HtmlJsonReBean(remap);
    }

    /**
     * Stores a new code from RandomUtils.generateRandom(6, 2) under "phone-tenant", e.g. "p1-t1",
     * deleting any earlier one first, so only the latest code matches.
     */
    private String getRandomcode(String userinfoConPhone, String tenantCode) {
        String randomcode = RandomUtils.generateRandom(6,2);
        String key =userinfoConPhone+"-"+tenantCode;
        if (null!=SupDisUtil.get(key)){
            SupDisUtil.del(key);
        }
        SupDisUtil.set(key, randomcode);
        return randomcode;
    }

    /**
     * Updates the user only when the stored openid or unionid is blank or differs from the given
     * one; a given null or blank that differs also counts as a change and is written. After a
     * successful update it saves the ids again and, if the member has no BindingWX level records
     * yet, sends one level-clear event.
     */
    private void saveOrUpdateUserOpenId(UmUserReDomainBean umUserReDomainBean, String userOpenid, String userUnionid) {
        boolean updateuser= false ;
        if (StringUtils.isBlank(umUserReDomainBean.getUserOpenid()) ||
                !umUserReDomainBean.getUserOpenid().equals(userOpenid)){
            umUserReDomainBean.setUserOpenid(userOpenid);
            updateuser = true;
        }
        if (StringUtils.isBlank(umUserReDomainBean.getUserUnionid()) ||
                !umUserReDomainBean.getUserUnionid().equals(userUnionid)){
            umUserReDomainBean.setUserUnionid(userUnionid);
            updateuser = true;
        }
        if (updateuser){
            HtmlJsonReBean user = userService.updateUser(umUserReDomainBean);
            if (null!=user && user.isSuccess()){
                // The update result's dataObj is used as the userinfo code for
                // saveUserUnionidAndOpenid.
                umUserReDomainBean.setUserinfoCode((String) user.getDataObj());
                userService.saveUserUnionidAndOpenid(umUserReDomainBean);
                UmUserinfoReDomainBean userinfoByCode = userService.getUserinfoByCode
                        (umUserReDomainBean.getUserPcode(), umUserReDomainBean.getTenantCode());
                if (null!=userinfoByCode){
                    Map<String,Object> map =new HashMap<String,Object>();
                    map.put("memberCode",umUserReDomainBean.getUserPcode());
                    map.put("tenantCode",umUserReDomainBean.getTenantCode());
                    map.put("levelRuleApi","BindingWX");
                    map.put("levelUserqua",umUserReDomainBean.getUserinfoQuality());
                    SupQueryResult<UlLevelUllistReDomain> ulLevelUllistReDomainSupQueryResult =  ulLevelUllistService.queryUlLevelUllistPage(map);
                    // The level event goes out only when no BindingWX record exists for this
                    // member and quality, so it is sent once and not on every openid change.
                    if(ListUtil.isEmpty(ulLevelUllistReDomainSupQueryResult.getList())){
                        UlLevelClearDomain ulLevelClearDomain=new UlLevelClearDomain();
                        ulLevelClearDomain.setMemberCode(userinfoByCode.getUserinfoCode());
                        ulLevelClearDomain.setMemberName(userinfoByCode.getUserinfoCompname());
                        ulLevelClearDomain.setLevelRuleApi("BindingWX");
                        ulLevelClearDomain.setTenantCode(umUserReDomainBean.getTenantCode());
                        ulLevelClearDomain.setLevelClearDirection("0");
                        ulLevelClearDomain.setLevelListExcode(userinfoByCode.getUserinfoParentCode()); //等级变化公司编码  员工等级就填公司或者上级员工编码
                        ulLevelClearDomain.setLevelListExname(userinfoByCode.getUserinfoParentName());
                        ulLevelClearDomain.setMemberMcode(null);
                        // Each event gets a fresh UUID as opcode and the userinfo code as opmark.
                        ulLevelClearDomain.setLevelClearOpcode(createUUIDString());
                        ulLevelClearDomain.setLevelClearOpmark(userinfoByCode.getUserinfoCode());
                        ulLevelClearDomain.setLevelClearNum(null);
                        ulLevelClearDomain.setLevelType("0");
                        ulLevelClearDomain.setLevelUserqua(umUserReDomainBean.getUserinfoQuality());
                        ulLevelClearService.sendLevelClearCompleted(ulLevelClearDomain);
                    }
                }
            }
        }
    }

	
	
	
	
	

	/**
	 * Logs in one user chosen from the list loginOrChoice.json returned. The user must exist by
	 * userPcode with the given phone, and code must equal the one-time code cached under
	 * "phone-tenant". A wrong code deletes the cached one, so the client must start again. A
	 * missing agreement on a userinfo with dataState 0 returns agreement false and keeps the code;
	 * otherwise the code is deleted, the openid bound and the user logged in.
	 */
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
			if (null == user || !userinfoConPhone.equals(user.getUserPhone())) {
				this.logger.error(CODE  + ".user", JsonUtil.buildNormalBinder().toJson(nlist));
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,
						"登录失败");
			}
			String key = userinfoConPhone + "-" + tenantCode;
			String ranCode = SupDisUtil.getRemot(key);
			if(!code.equals(ranCode)) {
				SupDisUtil.del(key);
				this.logger.error(CODE + ".loginByUserCode", key);
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,
						"验证码失效");
			}
			//================协议集成，判断集成 begin
			boolean uagreement=this.getUserXieyi(userInfoCode, tenantCode, request,userinfoQuaListJson);
			if(!uagreement){
				UmUserinfoReDomainBean userinfoByCode = this.userService.getUserinfoByCode(userInfoCode, tenantCode);
				if (null == userinfoByCode) {
					this.logger.error(CODE + ".user", JsonUtil.buildNormalBinder().toJson(nlist));
					return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"登录失败");
				}else{
					// Only dataState 0 blocks login for a missing agreement; any other state logs
					// in anyway.
					if (0 == userinfoByCode.getDataState().intValue()) {
						remap.put("agreement", false);
						return new HtmlJsonReBean(remap);
					}
				}
				
			}
			//================end

			SupDisUtil.del(key);
			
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
		// Returns true when this app needs no agreement (no flag setting for "userinfoQuaKey" plus
		// proappCode) or when the user already has a record with that key. With no record and no
		// JSON it returns false. With JSON it stamps user and tenant on each entry, throws on any
		// blank key, returns false if none carries the required key (nothing saved), and otherwise
		// saves all entries and returns true. Example: required "k1" and entries "k0","k1" saves
		// both. Blank user or tenant throws.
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
	
	/**
	 * Reads one flag setting from the "DdFalgSetting-key" cache map under "tenant-type-code", e.g.
	 * "t1-userinfoQuaKey031-userinfoQuaKey031"; any blank part returns null without a cache call.
	 */
	private String getUrl(String tenantCode, String flagSettingType, String flagSettingCode) {
		if (StringUtils.isBlank(tenantCode) || StringUtils.isBlank(flagSettingType) || StringUtils.isBlank(flagSettingCode))
		      return null;
		    String field = tenantCode.concat("-").concat(flagSettingType).concat("-").concat(flagSettingCode);
		    return SupDisUtil.getMap("DdFalgSetting-key", field);
	}
	
	
	/**
	 * Returns the openid and unionid from the js_code exchange without logging in; blank values
	 * come back as empty strings.
	 */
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

	/**
	 * Forwards every request parameter to warrantyLogin, adding fchannelCode from the env when the
	 * client sent none and always setting proappCode. The JSON answer is returned as a map, which
	 * callers read for "success", "openid", "unionid", "register" and "session_key".
	 */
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

	/**
	 * Openid login. For app 097 the openid is required and the client's userCode is matched
	 * together with it; for every other app the user is found by unionid, then openid. register
	 * from the exchange decides what happens when no user is found.
	 */
	@RequestMapping(value = "warrantyLogin.json", name = "授权登录")
	@ResponseBody
	public HtmlJsonReBean warrantyLogin(HttpServletRequest request, HttpServletResponse response, String redirectURL,
			String userCode, String openid) {
		Map<String, Object> jsonToMap = this.getUserOpenIdCom(request, response);
		String userOpenid = "";
		String userUnionid = "";
		if (!MapUtil.isNotEmpty(jsonToMap) || !(boolean) jsonToMap.get("success")) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败");
		}
		// For other apps a blank openid or unionid stays an empty string instead of null.
		if (!"097".equals(this.getProappCode(request))) {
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
			userOpenid = (String) jsonToMap.get("openid");
			if (StringUtils.isBlank(userOpenid)) {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败");
			}
		}

		return this.makeUserCodeLogin(request, response, userOpenid, userUnionid, jsonToMap.get("register"),
				userCode, redirectURL, loginType.booleanValue());
	}

	/**
	 * Finds the user, checks employee status, marks this userinfo as the current one for its
	 * phone, binds the openid and logs in. With no user found, register "1" creates one, "0" asks
	 * the client to register, and any other value is echoed back.
	 */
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
		// Openid mode tries the unionid first and falls back to the openid when there is no
		// unionid or no match.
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
			// Code mode (app 097) matches userCode and openid together and refuses more than one
			// match.
			map.put("userCode", userPhone);
			map.put("userOpenid", userOpenid);
			nlist = this.userService.queryUserPage(map);
			if (nlist != null && ListUtil.isNotEmpty(nlist.getList()) && nlist.getList().size() > 1) {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录信息异常,登录失败");
			}
		}

		if (null != nlist && null != nlist.getList() && !nlist.getList().isEmpty()) {
			UmUserReDomainBean umUserReDomainBean = nlist.getList().get(0);
			// Every app except 02333 requires an employee record for the user's userCode.
			if(!"02333".equals(this.getProappCode(request))) {
				Map<String, Object> param=new HashMap<String, Object>();
				param.put("userCode",umUserReDomainBean.getUserCode() );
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
			// The user name is the login name, with the phone as fallback when the name is blank.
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
			// A new user is named after the openid, or after the phone when one is given.
			// userinfoCert1No "0" is set on the new userinfo, which lets getEmployeeAccountList's
			// filter accept it.
			if ("1".equals(register)) {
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

					// map still holds the lookup criteria (openid, or userCode plus openid), so
					// the new user is found by them.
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

	/**
	 * Success when loginName is a card number in this tenant. Otherwise the user must exist and
	 * have userinfoCertNo "1" or "3"; any other value means no phone is needed. loginVirtualPhone
	 * relies on this to decide whether phone data is required.
	 */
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
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录用户不存在!");
			}

			UmUserinfoReDomainBean userinfoByCode = this.userService.getUserinfoByCode(userByName.getUserPcode(),
					this.getTenantCode(request));
			if (userinfoByCode == null || (!"1".equals(userinfoByCode.getUserinfoCertNo())
					&& !"3".equals(userinfoByCode.getUserinfoCertNo()))) {
				this.logger.error(CODE + ".checkLoginName.end", loginName);
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "无需获取手机号");
			}
		}

		this.logger.error(CODE + ".checkLoginName.success", loginName);
		return new HtmlJsonReBean();
	}

	/**
	 * Openid variant of the phone flow: the exchange result feeds makeLoginCardFx in openid mode
	 * with no phone.
	 */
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




    /**
     *  通过openid/unionid或手机号查询用户并登录，未查到时按register处理
     * @param userOpenid  查询用户使用的userOpenid
     * @param userUnionid  不为空是查询userUnionid,为空或者没查询到查userOpenid
     * @param register 用户注册类型（0--不自动注册 1--只注册用户 2--注册用户并加入默认公司）
     * @param userPhone 用户电话号码
     */
    private HtmlJsonReBean makeLoginCardFx(HttpServletRequest request, HttpServletResponse response, String userOpenid, String userUnionid, Object register, String userPhone, String redirectURL, boolean ifuserOpenid) {
        // Like makeLogin, but register "2" also creates an employee in a configured default
        // company, and registered users get userinfoSort "1".
        String tenantCode = getTenantCode(request);
        Map<String, Object> remap = new HashMap<String, Object>();
        remap.put("register", "false");
        remap.put("redirectURL", redirectURL);
        remap.put("userOpenid", userOpenid);
        remap.put("userUnionid", userUnionid);
        remap.put("access_token", "");
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tenantCode", tenantCode);
        SupQueryResult<UmUserReDomainBean> nlist = null;

        // Openid mode tries the unionid first and then the openid; phone mode matches userPhone.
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
            // Users of this one tenant code skip the employee checks.
            if (umUserReDomainBean.getTenantCode().equals("591564958089527301")) {
                //该租户登录不进行员工判断
            } else {
                // Quality "buy" with no parent code is refused outright; any other user needs an
                // employee record for its userinfo code.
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
            // Runs only after the employee check passed, so a refused user's openid is never
            // changed.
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
        } else {
            // Registers a user named after the phone with no password and userinfoSort "1", saves
            // the ids, finds it again through map and logs in.
            if ("1".equals(register)) {
                UmUserRegBean umUserRegBean = new UmUserRegBean();
                umUserRegBean.setUserName(userPhone);
                umUserRegBean.setUserinfoType(1);
                umUserRegBean.setUserOpenid(userOpenid);
                umUserRegBean.setUserUnionid(userUnionid);
                if (null != userPhone) {
                    umUserRegBean.setUserPhone(userPhone);
                    umUserRegBean.setUserName(userPhone);
                }
                umUserRegBean.setTenantCode(tenantCode);
                umUserRegBean.setUserinfoSort("1");
                HtmlJsonReBean htmlJsonReBean = userBaseService.saveUmuser(umUserRegBean);
                if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
                    UmUserReDomainBean umUserReDomainBean = new UmUserReDomainBean();
                    umUserReDomainBean.setUserinfoCode((String) htmlJsonReBean.getDataObj());
                    umUserReDomainBean.setUserUnionid(userUnionid);
                    umUserReDomainBean.setUserOpenid(userOpenid);
                    umUserReDomainBean.setTenantCode(tenantCode);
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
                        }
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
                    }

                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "nlist is null");
                }
                return htmlJsonReBean;
            } else if ("2".equals(register)) {
                UmUserRegBean umUserRegBean = new UmUserRegBean();
                umUserRegBean.setUserName(userPhone);
                String userPassword = SupDisUtil.getMap("DdFalgSetting-key", tenantCode + "-default-userPassword");
                if (StringUtils.isBlank(userPassword)) {
                    userPassword = SupDisUtil.getMap("DdFalgSetting-key", 
                    "00000000-default-userPassword");
                    if (StringUtils.isBlank(userPassword)) {
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, 
                        "请联系管理员配置默认密码");
                    }
                }
                umUserRegBean.setUserPwsswd(userPassword);
                umUserRegBean.setUserinfoType(1);
                umUserRegBean.setUserOpenid(userOpenid);
                umUserRegBean.setUserUnionid(userUnionid);
                String companyCode = SupDisUtil.getMap("DdFalgSetting-key", 
                tenantCode + "-default-companyCode");

                if (StringUtils.isBlank(companyCode)) {
                    companyCode = SupDisUtil.getMap("DdFalgSetting-key", 
                    "00000000-default-companyCode");
                    if (StringUtils.isBlank(companyCode)) {
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, 
                        "请联系管理员配置默认公司");
                    }
                }
                OrgCompanyReDomain companyByCode = orgCompanyService.getCompanyByCode(tenantCode,
                        companyCode);
                if (null==companyByCode) {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,
                            "默认公司不存在");
                }
                umUserRegBean.setMemo(companyCode);
                if (null != userPhone) {
                    umUserRegBean.setUserPhone(userPhone);
                    umUserRegBean.setUserName(userPhone);
                }
                umUserRegBean.setTenantCode(tenantCode);
                umUserRegBean.setUserinfoSort("1");
                HtmlJsonReBean htmlJsonReBean = userBaseService.saveUmuser(umUserRegBean);
                if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
                    UmUserReDomainBean umUserReDomainBean = new UmUserReDomainBean();
                    umUserReDomainBean.setUserinfoCode((String) htmlJsonReBean.getDataObj());
                    umUserReDomainBean.setUserUnionid(userUnionid);
                    umUserReDomainBean.setUserOpenid(userOpenid);
                    umUserReDomainBean.setTenantCode(tenantCode);
                    userService.saveUserUnionidAndOpenid(umUserReDomainBean);

                    nlist = userService.queryUserPage(map);
                    if (null != nlist && null != nlist.getList() && !nlist.getList().isEmpty()) {
                        umUserReDomainBean = nlist.getList().get(0);
                        logger.error("注册" + JsonUtil.buildNormalBinder().toJson(umUserReDomainBean));
                        // The employee record joins the new user to the default company under its
                        // phone, before the first login.
                        OrgEmployeeDomain orgEmployeeDomain=new OrgEmployeeDomain();
                        orgEmployeeDomain.setCompanyCode(companyCode);
                        orgEmployeeDomain.setCompanyShortname(companyByCode.getCompanyName());
                        orgEmployeeDomain.setEmployeeName(userPhone);
                        orgEmployeeDomain.setEmployeePhone(userPhone);
                        orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
                        orgEmployeeDomain.setUserCode(umUserReDomainBean.getUserCode());
                        orgEmployeeDomain.setTenantCode(tenantCode);
                        HtmlJsonReBean saveEmployeeResult = orgEmployeeService.saveEmployee(orgEmployeeDomain);
                        if (!saveEmployeeResult.isSuccess()) {
                            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,
                                    "员工新增失败");
                        }
                        // Logs in with the default password, since the account was just created
                        // with it.
                        htmlJsonReBean = login(request, response, nlist.getList().get(0).getUserName(), userPassword, null, "");
                        if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
                            remap.put("userPhone", nlist.getList().get(0).getUserPhone());
                            remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
                            return new HtmlJsonReBean(remap);
                        }
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
                    }

                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "nlist is null");
                }
                return htmlJsonReBean;
            } else if ("0".equals(register)) {
                remap.put("register", "true");
                if (!ifuserOpenid) {
                    remap.put("userPhone", userPhone);
                }
                return new HtmlJsonReBean(remap);
            }
            remap.put("register", register);
            return new HtmlJsonReBean(remap);
        }
    }
    /**
     * 获取手机号
     */
    @RequestMapping(value = "savephoneFX.json", name = "获取手机号")
    @ResponseBody
    public HtmlJsonReBean savephoneFX(HttpServletRequest request, HttpServletResponse response, String code, String encryptedData, String iv,
                                      String userOpenid, String userUnionid, String register) {
        // Same exchange and decryption as savephone, but it always registers missing users with a
        // default company through makeLoginCardFx in phone mode.
        if (StringUtils.isBlank(encryptedData) || StringUtils.isBlank(iv) || StringUtils.isBlank(code)) {
            logger.error(CODE + ".savephone", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不全");

        }
        Map<String, Object> objectMap = new HashMap<>();
        String oauthEnvCode = getOauthEnvCode(request);
        objectMap.put("tenantCode", getTenantCode(request));
        objectMap.put("fchannelCode", oauthEnvCode);
        objectMap.put("proappCode", getProappCode(request));
        objectMap.put("js_code", code);
        String json = osOAuthThirdLogin.warrantyLogin(objectMap);
        Map<String, Object> jsonToMap = JsonUtil.buildNormalBinder().getJsonToMap(json, String.class, Object.class);
        String session_key = "";
        if (!MapUtil.isNotEmpty(jsonToMap) || !(Boolean) jsonToMap.get("success") || !StringUtils.isNotBlank((String) jsonToMap.get("session_key"))) {
            logger.error(CODE + ".warrantyLogin" + json);
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取失败");

        }
        session_key = (String) jsonToMap.get("session_key");
        Map<String, Object> wxUserPhone = getWxUserPhone(session_key, encryptedData, iv);
        if (MapUtil.isEmpty(wxUserPhone) || null == wxUserPhone.get("phone")) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "未获取到手机号");
        }
        // When the decrypted payload carries "appid", that value replaces userOpenid and is stored
        // as the openid from here on.
        if(null!=wxUserPhone.get("appid")){
            userOpenid= (String) wxUserPhone.get("appid");
        }
        // register is set to "2", so an unknown phone is registered and joined to the default
        // company.
        register = "2";
        if(StringUtils.isBlank(register)){
            register = (String) jsonToMap.get("register");
        }
        return makeLoginCardFx(request, response, userOpenid, userUnionid, register, (String) wxUserPhone.get("phone"), "", false);
    }

    @RequestMapping(value = "savephone.json", name = "获取手机号")
    @ResponseBody
    public HtmlJsonReBean savephone(HttpServletRequest request, HttpServletResponse response, String code, String encryptedData, String iv,
                                    String userOpenid, String userUnionid, String register) {
        // Exchanges code for session_key, decrypts the phone, and logs in or registers by phone
        // through makeLogin. register falls back to the exchange's value when the client sent
        // none.
        if (StringUtils.isBlank(encryptedData) || StringUtils.isBlank(iv) || StringUtils.isBlank(code)) {
            logger.error(CODE + ".savephone", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不全");

        }
        Map<String, Object> objectMap = new HashMap<>();
        String oauthEnvCode = getOauthEnvCode(request);
        objectMap.put("tenantCode", getTenantCode(request));
        objectMap.put("fchannelCode", oauthEnvCode);
        objectMap.put("proappCode", getProappCode(request));
        objectMap.put("js_code", code);
        String json = osOAuthThirdLogin.warrantyLogin(objectMap);
        Map<String, Object> jsonToMap = JsonUtil.buildNormalBinder().getJsonToMap(json, String.class, Object.class);
        String session_key = "";
        if (!MapUtil.isNotEmpty(jsonToMap) || !(Boolean) jsonToMap.get("success") || !StringUtils.isNotBlank((String) jsonToMap.get("session_key"))) {
            logger.error(CODE + ".warrantyLogin" + json);
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取失败");

        }
        session_key = (String) jsonToMap.get("session_key");
        Map<String, Object> wxUserPhone = getWxUserPhone(session_key, encryptedData, iv);
        if (MapUtil.isEmpty(wxUserPhone) || null == wxUserPhone.get("phone")) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "未获取到手机号");
        }
        if(null!=wxUserPhone.get("appid")){
            userOpenid= (String) wxUserPhone.get("appid");
        }
        if(StringUtils.isBlank(register)){
            register = (String) jsonToMap.get("register");
        }
        // App 097 only gets the phone (as user info JSON) and the openid back; no login happens
        // here.
        if("097".equals(getProappCode(request))){
            Map<String, Object> objMap = new HashMap<>();
            Map<String, Object> phoneMap = new HashMap<>();
            phoneMap.put("userPhone",wxUserPhone.get("phone"));
            objMap.put("userInfo", JsonUtil.buildNormalBinder().toJson(phoneMap));
            objMap.put("userOpenid", jsonToMap.get("openid"));
            HtmlJsonReBean htmlJsonReBean=new HtmlJsonReBean();
            htmlJsonReBean.setDataObj(objMap);
            return htmlJsonReBean;
        }

        return makeLogin(request, response, userOpenid, userUnionid, register, (String) wxUserPhone.get("phone"), "", false);
    }

	/**
	 * Context name of this controller, "mlogin".
	 */
	@Override
	protected String getContext() {
		return "mlogin";
	}

	/**
	 * Shared login for savephone: finds the user by unionid/openid or by phone, checks employee
	 * status outside the exempt tenant, binds the openid and logs in. With no user, register "1"
	 * registers one, "0" asks the client to register, and any other value is echoed.
	 */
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

			// Users of this one tenant code skip the employee checks.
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
			// New users are named after the openid, or after the phone when one is known, and have
			// no password.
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
				// The new user is found again with the same criteria used for the lookup above.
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


	/**
	 * Decrypts encryptData with sessionKey and iv through DecryptUtil.aseDecrypt and pkcs7decode
	 * and reads the JSON; "phone" and "appid" are set only when present. Any failure is logged and
	 * an empty or partial map is returned, which callers treat as no phone.
	 */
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
		// With @ResponseBody the returned text, the template path plus "noresource", is itself the
		// response body.
		map.addAttribute("redirectURL", redirectURL);
		return getFtlTempPath(request) + "noresource";
	}

	@RequestMapping("noper")
	@ResponseBody
	public String noper(HttpServletRequest request, ModelMap map, String redirectURL) {
		// Same as noresource, with "noper" appended to the template path.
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
		// Stores the current session again before reading the user info returned to the client.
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
		// Returns null instead of an error bean when app or tenant is blank; the time taken is
		// only logged.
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
		// Same as getProappinfo, but for an app code chosen by the client.
		String tenantCode = this.getTenantCode(request);
		if (StringUtils.isBlank(proappCode) || StringUtils.isBlank(tenantCode)) {
			logger.error(CODE + ".getProappinfoByCode.param", proappCode + "-" + tenantCode);
			return null;
		}
		return getProappinfo(request, proappCode, tenantCode);
	}


	/**
	 * Reads the app env from the "TmProappEnv-tenant-ProappCode" cache under "tenant-proapp" and
	 * copies it into the response bean; a copy failure is only logged, leaving a partly filled
	 * bean. Placeholders in proappEnvIndexr are filled, e.g. "/${tenantCode}/home" with t1 gives
	 * "/t1/home". A site found in cms_tginfo_cache overrides name, logo and icon where its values
	 * are non-blank.
	 */
	public TmProappEnvBean getProappinfo(HttpServletRequest request, String proappCode, String tenantCode) {
		if (StringUtils.isBlank(proappCode) || StringUtils.isBlank(tenantCode)) {
			logger.error(CODE + ".getProappinfo.param", proappCode + "-" + tenantCode);
			return null;
		}
		String cacheKey = "TmProappEnv-tenant-ProappCode";
		long s2 = System.currentTimeMillis();
		TmProappEnv tmProappEnv = SupDisUtil.getMapJson(cacheKey, tenantCode + "-" + proappCode, TmProappEnv.class);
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
			CmsTginfo cmsTginfo = SupDisUtil.getMapJson("cms_tginfo_cache", tginfoCode + "-" + tenantCode, CmsTginfo.class);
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
		// Success when checkMemquaPlat accepts the session; otherwise an error bean with a
		// class-specific code.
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
		// Same check as checkPlat; only the failure response differs, built from the message
		// alone.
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
		// Success when checkMemquaMerchant accepts the session.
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
		// Name and password are required; there is no verification-code check in this variant.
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
		// The code is optional; when given it must pass the type "0" check against the login name
		// before the password is checked.
		if (StringUtils.isNotBlank(code) && StringUtils.isNotBlank(loginName)) {
			Map<String, Object> result_code = userBaseService.checkExecuteRandomValidity("0", loginName, code,
					getProappCode(request), getTenantCode(request),false);
			if(!(boolean)result_code.get("flag")){
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, result_code.get("message").toString());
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
		// Password login that also binds the openid: after login the session user is loaded by
		// userCode and its openid replaced when it differs.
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
		// The access token is used as the login name with no password, so validateLoginMap must
		// accept a token in that place.
		if (StringUtils.isBlank(accessToken) || StringUtils.isBlank(accessToken)) {
			logger.error(CODE + ".loginIn", "accessToken is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "accessToken is null");
		}
		HtmlJsonReBean htmlJsonReBean = login(request, response, accessToken, null, null,url);
		return htmlJsonReBean;
	}

    // 日志前缀

    @ResponseBody
    @RequestMapping(value = "loginOauthMicroMessenger.json", name = "微信登录+三方授权")
    public HtmlJsonReBean loginOauthMicroMessenger(HttpServletRequest request, HttpServletResponse response, String accessToken, String url) {
        String code = "";
        // Only state "wx" is handled. The code is exchanged as a web (not mini-program) login to
        // get an openid, the access token logs in, and the openid is then bound to the session
        // user when it differs.
        if (StringUtils.isNotBlank(request.getParameter("state")) && request.getParameter("state").equals("wx")) {
            // 通过code编码获取到用户信息(包括OpenId)
            code = request.getParameter("code");
            WeChartOpenIDBean weChartOpenIDBean = getMicroMessenger(request, code, false);
            if (null == weChartOpenIDBean) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "weChartOpenIDBean is null");
            if (StringUtils.isBlank(weChartOpenIDBean.getOpenid())) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "weChartOpenIDBean.Openid is null");
            HtmlJsonReBean htmlJsonReBean = login(request, response, accessToken, null, null, url);
            if (null != htmlJsonReBean && htmlJsonReBean.isSuccess() ) {
                UserSession userSession = BaseInterUtil.getSession(request);
                if (null == userSession ) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userSession is null");
                String tenantCode = getTenantCode(request);
                // 会员逻辑
                UmUserReDomainBean umUserReDomainBean = userService.getUserByUserCode(userSession.getUserCode(), tenantCode);
                if (null == umUserReDomainBean) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "umUserReDomainBean is null");
                if (!weChartOpenIDBean.getOpenid().equals(umUserReDomainBean.getUserOpenid())) {
                    umUserReDomainBean.setUserOpenid(weChartOpenIDBean.getOpenid());
                    userService.updateUser(umUserReDomainBean);
                }
                return htmlJsonReBean;
            } else {
                //登录失败返回错误信息
                return htmlJsonReBean;
            }
        }
        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "code is null");
    }

    /**
     * Common login used by almost every endpoint. On success it stores the session, takes the
     * session's index URL when no redirect was given, fills placeholders (e.g.
     * "/${proappCode}/u/${userinfoCode}" becomes "/031/u/U1"), selects the second user's org and
     * company when there is one, updates the login time and returns the user info. On failure it
     * records a failed-login log and returns the session's message.
     */
    private HtmlJsonReBean login(HttpServletRequest request, HttpServletResponse response, String loginName, String passwd, String code, String redirectURL) {
        if (StringUtils.isBlank(loginName)) {
            logger.error(CODE + ".loginIn", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
        }
        String tenantCode = getTenantCode(request);
        String oauthEnvCode = getOauthEnvCode(request);
        String proappCode = getProappCode(request);
        String tginfoCode = getTginfoCode(request);
        // passwd may be null or empty for code, openid and token logins; validateLoginMap decides
        // how each is checked.
        UserSession userSession = osOAuthLoginService.validateLoginMap(loginName, passwd, oauthEnvCode, proappCode, tginfoCode, tenantCode, null);
        if (null != userSession && userSession.isFlag()) {
            setUserSession(request, response, userSession);
            if (StringUtils.isBlank(redirectURL)) redirectURL = userSession.getLoginIndexUrl();
            if (StringUtils.isNotBlank(redirectURL) && redirectURL.indexOf("${") >= 0) {
                redirectURL = redirectURL.replace("${tenantCode}", tenantCode);
                redirectURL = redirectURL.replace("${proappCode}", proappCode);
                redirectURL = redirectURL.replace("${oauthEnvCode}", oauthEnvCode);
                redirectURL = redirectURL.replace("${userinfoCode}", userSession.getUserPcode());
                userSession.setLoginIndexUrl(redirectURL);
            }
            // When the login yields a second user session, its user and company become the current
            // org user and company.
            if (null != userSession.getTwoUserSessionBean()) {
                setOrgUsercode(request, response, userSession.getTwoUserSessionBean().getUserCode());
                setCompanyCodeByNow(request, response, userSession.getTwoUserSessionBean().getCompanyCode());
            }
            userService.updateUserDatetime(userSession.getUserCode(), tenantCode);
            return new HtmlJsonReBean(getUserInfo(request));
        } else {
            // A null session gives an error without writing a login log; only a rejected session
            // is logged.
            if (null == userSession) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userSession is null");
            }
            logger.error(CODE + ".loginIn.userSession", userSession.isFlag() + "-" + userSession.getUserCode());
            //记录登录日志
            sendLoginLog(request, loginName, tenantCode, proappCode);
            return new HtmlJsonReBean(CODE + ".loginIn.no", userSession.getMsg());
        }
    }

    /**
     * 微信分享签名
     *
     * @param request
     * @param access_token
     * @param url
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "microMessengerSign.json", name = "微信分享签名")
    public HtmlJsonReBean microMessengerSign(HttpServletRequest request, HttpServletResponse response, String access_token, String url) {
        // Builds a JS share signature: appid and secret from the env config, a "jsapi" ticket
        // fetched with the session's openid, and WeChatSignUtil.sign over ticket and url, with the
        // appid added to the result. A session with an openid is required.
        Map<String, Object> appmap = getOAuthEnvconfig(request);
        if (null == appmap || appmap.isEmpty()) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "code is null");
        if (StringUtils.isBlank(url)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "url is null");
        UserSession userSession = getUserSession(request);
        if (null == userSession) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userSession is null");
        if (StringUtils.isBlank(userSession.getOpenId())) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "OpenId is null");
        HtmlJsonReBean htmlJsonReBean = osOAuthThirdLogin.microMessengerGetticket((String) appmap.get("appid"), "jsapi",
                userSession.getOpenId(), (String) appmap.get("secret"), getTenantCode(request));
        if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
            logger.error(CODE + ".microMessengerSign.microMessengerLogin",htmlJsonReBean.getDataObj());
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "htmlJsonReBean is null");
        }
        if (null == htmlJsonReBean.getDataObj()) {
            logger.error(CODE + ".microMessengerSign.microMessengerLogin");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "DataObj is null");
        }
        // The ticket service returns JSON text in dataObj; it must contain a non-blank "ticket".
        Map<String, Object> remap = JsonUtil.buildNormalBinder().getJsonToMap((String) htmlJsonReBean.getDataObj(), String.class, Object.class);
        if (null == remap || remap.isEmpty()) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "remap is null");
        String ticket = (String) remap.get("ticket");
        if (StringUtils.isBlank(ticket)) {
            logger.error(CODE + ".microMessengerSign.ticket", htmlJsonReBean.getDataObj());
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "ticket is null");
        }
        Map<String, String> map = WeChatSignUtil.sign(ticket, url);
        if (null != map)
            map.put("appid", (String) appmap.get("appid"));
        return new HtmlJsonReBean(map);
    }

    /**
     * 获取三方登录信息
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "thirdLoginInfo.json", name = "三方登录")
    public HtmlJsonReBean thirdLoginInfo(HttpServletRequest request, HttpServletResponse response, String redirectURL) {
        // Returns the channel config map for this tenant, env and app; none configured gives an
        // error.
        Map<String, Object> map = getCmFchannelConfig(request);
        if (null == map || map.isEmpty()) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "code is null");
        return new HtmlJsonReBean(map);
    }

    /**
     * 小程序登录
     *
     * @param request
     * @param response
     * @param redirectURL
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "loginMiniProgram.json", name = "小程序登录")
    public HtmlJsonReBean loginMiniProgram(HttpServletRequest request, HttpServletResponse response, String redirectURL) {
        // Mini-program login (state "wx", js_code). The exchange may not return an access token,
        // so one from getMiniToken is filled in when the first has none and the second has one;
        // the result then goes to loginOther.
        String code = "";
        if (StringUtils.isNotBlank(request.getParameter("state")) && request.getParameter("state").equals("wx")) {
            // 通过code编码获取到用户信息(包括OpenId)
            code = request.getParameter("js_code");
            WeChartOpenIDBean weChartOpenIDBean = getMicroMessenger(request, code, true);
            WeChartOpenIDBean weChartOpenIDBean2 = getMiniToken(request);
            if (null != weChartOpenIDBean && StringUtils.isBlank(weChartOpenIDBean.getAccess_token()) && null != weChartOpenIDBean2 && StringUtils.isNotBlank(weChartOpenIDBean2.getAccess_token())) {
                weChartOpenIDBean.setAccess_token(weChartOpenIDBean2.getAccess_token());
            }
            return loginOther(weChartOpenIDBean, request, response, redirectURL);
        }
        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "code is null");
    }

    /**
     * 通过项目方code登录获取小程序二维码
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "loginMiniCodeByBus.json", name = "运营获取小程序二维码")
    public HtmlJsonReBean loginMiniCodeByBus(HttpServletRequest request, String memberBcode,String fchannelCode) {
        // Both values are required; the token for fchannelCode is fetched and the QR scene is
        // built with prefix "r".
        if (StringUtils.isBlank(fchannelCode)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "fchannelCode is null");
        if (StringUtils.isBlank(memberBcode)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "fchannelCode is null");
        //获取token
        String tenantCode = getTenantCode(request);
        Map<String, Object> map = new HashMap<>();
        if (StringUtils.isBlank(fchannelCode)) fchannelCode = getOauthEnvCode(request);
        map.put("fchannelCode", fchannelCode);
        map.put("tenantCode", tenantCode);
        HtmlJsonReBean htmlJsonReBean = osOAuthThirdLogin.getToken(map);
        String access_token = "";
        if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
            access_token = String.valueOf(htmlJsonReBean.getDataObj());
        }
        if (StringUtils.isBlank(access_token)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "access_token is null");
        return loginMiniCodeByBcode(request, memberBcode, access_token, "r");
    }

    /**
     * 通过分销商code登录获取二级小程序二维码
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "loginMiniCodeByTwoBus.json", name = "分销商获取二级小程序二维码")
    public HtmlJsonReBean loginMiniCodeByTwoBus(HttpServletRequest request, String fchannelCode,String memberBcode) {
        // Same as loginMiniCodeByBus, with scene prefix "c".
        if (StringUtils.isBlank(fchannelCode)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "fchannelCode is null");
        if (StringUtils.isBlank(memberBcode)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "fchannelCode is null");
        //获取token
        String tenantCode = getTenantCode(request);
        Map<String, Object> map = new HashMap<>();
        if (StringUtils.isBlank(fchannelCode)) fchannelCode = getOauthEnvCode(request);
        map.put("fchannelCode", fchannelCode);
        map.put("tenantCode", tenantCode);
        HtmlJsonReBean htmlJsonReBean = osOAuthThirdLogin.getToken(map);
        String access_token = "";
        if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
            access_token = String.valueOf(htmlJsonReBean.getDataObj());
        }
        if (StringUtils.isBlank(access_token)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "access_token is null");
        return loginMiniCodeByBcode(request, memberBcode, access_token, "c");
    }

    /**
     * 通过平台方code登录获取从平台方小程序二维码
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "loginMiniCodeByTwoPlat.json", name = "分销商获取二级小程序二维码")
    public HtmlJsonReBean loginMiniCodeByTwoPlat(HttpServletRequest request, String fchannelCode,String memberBcode) {
        // Same as loginMiniCodeByTwoBus, with scene prefix "c".
        if (StringUtils.isBlank(fchannelCode)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "fchannelCode is null");
        if (StringUtils.isBlank(memberBcode)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "fchannelCode is null");
        //获取token
        String tenantCode = getTenantCode(request);
        Map<String, Object> map = new HashMap<>();
        if (StringUtils.isBlank(fchannelCode)) fchannelCode = getOauthEnvCode(request);
        map.put("fchannelCode", fchannelCode);
        map.put("tenantCode", tenantCode);
        HtmlJsonReBean htmlJsonReBean = osOAuthThirdLogin.getToken(map);
        String access_token = "";
        if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
            access_token = String.valueOf(htmlJsonReBean.getDataObj());
        }
        if (StringUtils.isBlank(access_token)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "access_token is null");
        return loginMiniCodeByBcode(request, memberBcode, access_token, "c");
    }

    /**
     * 通过项目方code登录获取项目员工小程序二维码
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "loginMiniCodeByEmp.json", name = "运营获取员工小程序二维码")
    public HtmlJsonReBean loginMiniCodeByEmp(HttpServletRequest request, String fchannelCode,String memberBcode) {
        // Same token steps, with scene prefix "e".
        if (StringUtils.isBlank(fchannelCode)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "fchannelCode is null");
        if (StringUtils.isBlank(memberBcode)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "fchannelCode is null");
        //获取token
        String tenantCode = getTenantCode(request);
        Map<String, Object> map = new HashMap<>();
        if (StringUtils.isBlank(fchannelCode)) fchannelCode = getOauthEnvCode(request);
        map.put("fchannelCode", fchannelCode);
        map.put("tenantCode", tenantCode);
        HtmlJsonReBean htmlJsonReBean = osOAuthThirdLogin.getToken(map);
        String access_token = "";
        if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
            access_token = String.valueOf(htmlJsonReBean.getDataObj());
        }
        if (StringUtils.isBlank(access_token)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "access_token is null");
        return loginMiniCodeByBcode(request, memberBcode, access_token, "e");
    }

    /**
     * 通过项目方code登录获取项目诊所小程序二维码
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "loginMiniCodeByTwo.json", name = "运营获取诊所小程序二维码")
    public HtmlJsonReBean loginMiniCodeByTwo(HttpServletRequest request, String fchannelCode,String memberBcode) {
        // Same token steps, with scene prefix "c".
        if (StringUtils.isBlank(fchannelCode)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "fchannelCode is null");
        if (StringUtils.isBlank(memberBcode)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "fchannelCode is null");
        //获取token
        String tenantCode = getTenantCode(request);
        Map<String, Object> map = new HashMap<>();
        if (StringUtils.isBlank(fchannelCode)) fchannelCode = getOauthEnvCode(request);
        map.put("fchannelCode", fchannelCode);
        map.put("tenantCode", tenantCode);
        HtmlJsonReBean htmlJsonReBean = osOAuthThirdLogin.getToken(map);
        String access_token = "";
        if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
            access_token = String.valueOf(htmlJsonReBean.getDataObj());
        }
        if (StringUtils.isBlank(access_token)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "access_token is null");
        return loginMiniCodeByBcode(request, memberBcode, access_token, "c");
    }

    /**
     * Builds the scene as "type=memberBcode", adding "&a=" and the invite code of the first
     * settlement user found with "2", e.g. "c=B1&a=X9". With mode "0" a client scene replaces it.
     * width defaults to 430 and must be numeric; auto_color or is_hyaline "0" turns that option
     * on; line_color is parsed from JSON.
     */
    public HtmlJsonReBean loginMiniCodeByBcode(HttpServletRequest request, String memberBcode, String access_token,String type) {
        if (StringUtils.isBlank(access_token)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "access_token is null");
        String tenantCode = getTenantCode(request);
        String scene = "" ;
        //根据memberBcode获取邀请码
        List<ShShsettlUserReDomain> shettluserList = shShsettlUserService.queryShsettlUserByBCode(tenantCode, memberBcode, "2");
        if (ListUtil.isEmpty(shettluserList)) {
            scene = type+"=" + memberBcode;
        } else {
            scene = type+"=" + memberBcode + "&a=" + shettluserList.get(0).getShsettlUserInvite();
        }
        String mode = request.getParameter("mode");
        if (StringUtils.isNotBlank(request.getParameter("scene")) && StringUtils.isNotBlank(mode) && "0".equals(mode)) scene = request.getParameter("scene");
        logger.info(CODE + ".scene", scene);
        String page = request.getParameter("page");
        String width = request.getParameter("width");
        Integer w = 430;
        if (StringUtils.isNotBlank(width)) w = Integer.valueOf(width);
        String auto_color = request.getParameter("auto_color");
        boolean auto_c = false;
        if ("0".equals(auto_color)) auto_c = true;
        String line_color = request.getParameter("line_color");
        Map<String, Object> line_c = JsonUtil.buildNormalBinder().getJsonToMap(line_color, String.class, Object.class);
        String is_hyaline = request.getParameter("is_hyaline");
        boolean is_h = false;
        if ("0".equals(is_hyaline)) is_h = true;
        HtmlJsonReBean htmlJsonReBean = osOAuthThirdLogin.loginMiniCode(access_token, scene, page, w, auto_c, line_c, is_h, tenantCode);
        // A successful response returns the access token with the image data, so the caller can
        // reuse the token.
        if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
            Map<String, Object> remap = new HashMap<>();
            remap.put("access_token", access_token);
            remap.put("dataObj", htmlJsonReBean.getDataObj());
            return new HtmlJsonReBean(remap);
        }
        return htmlJsonReBean;
    }

    /**
     * 小程序获取二维码
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "loginMiniCode.json", name = "当前用户获取小程序二维码")
    public HtmlJsonReBean loginMiniCode(HttpServletRequest request, String access_token, String type) {
        //获取access_token
        if (StringUtils.isBlank(access_token)) {
            // Fetches a token for the current env only when the client sent none.
            Map<String, Object> map = new HashMap<>();
            //获取编码
            String fchannelCode = getOauthEnvCode(request);
            map.put("fchannelCode", fchannelCode);
            map.put("tenantCode", getTenantCode(request));
            HtmlJsonReBean htmlJsonReBean = osOAuthThirdLogin.getToken(map);
            if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
                access_token = String.valueOf(htmlJsonReBean.getDataObj());
            }
            if (StringUtils.isBlank(access_token)) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "access_token is null");
        }
        // The QR belongs to the session user's userPcode, so a logged-in session is required.
        String memberBcode = getUserSession(request).getUserPcode();
        return loginMiniCodeByBcode(request, memberBcode, access_token, type);
    }

    /**
     * 小程序获取二维码
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getloginMiniCode.json", name = "获取小程序二维码（get）")
    public HtmlJsonReBean getloginMiniCode(HttpServletRequest request) {
        // path and channelCode must be present; all request parameters go to getMiniCode
        // unchanged.
        Map<String, Object> map = assemMapParam(request);
        if (null == map.get("path")) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "path不能为null");
        if (null == map.get("channelCode")) return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "channelCode不能为null");
        HtmlJsonReBean htmlJsonReBean = osOAuthThirdLogin.getMiniCode(map);
        if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
            Map<String, Object> remap = new HashMap<>();
            remap.put("dataObj", htmlJsonReBean.getDataObj());
            return new HtmlJsonReBean(remap);
        }
        return htmlJsonReBean;
    }

    /**
     * 小程序独立获取token
     *
     * @param request
     * @return
     */
    private WeChartOpenIDBean getMiniToken(HttpServletRequest request) {
        // Gets a client_credential token with the env's appid and secret; returns the parsed bean
        // only when it has an access token, otherwise null.
        Map<String, Object> map = getOAuthEnvconfig(request);
        if (null == map || map.isEmpty()) return null;
        //获取三方信息
        String appid = (String) map.get("appid");
        String secret = (String) map.get("secret");
        String tenantCode = getTenantCode(request);
        HtmlJsonReBean htmlJsonReBean = osOAuthThirdLogin.microMessengerPageLogin(appid,
                secret, "client_credential", tenantCode);
        if (null != htmlJsonReBean && htmlJsonReBean.isSuccess()) {
            String json = (String) htmlJsonReBean.getDataObj();
            WeChartOpenIDBean weChartOpenIDBean = JsonUtil.buildNormalBinder().getJsonToObject(json, WeChartOpenIDBean.class);
            if (null == weChartOpenIDBean || StringUtils.isBlank(weChartOpenIDBean.getAccess_token())) {
                logger.error(CODE + ".getMiniToken.weChartOpenIDBean2");
                return null;
            }
            return weChartOpenIDBean;
        } else {
            logger.error(CODE + ".getMiniToken.htmlJsonReBean",map.toString());
            return null;
        }
    }



	@RequestMapping(value = "loginMicroMessenger.json", name = "微信登录")
	@ResponseBody
	public HtmlJsonReBean loginMicroMessenger(HttpServletRequest request, HttpServletResponse response,
			String redirectURL) {
		// Web login: only state "wx" is accepted, and the code is exchanged as a web login before
		// loginOther.
		String authcode = "";
		if (StringUtils.isNotBlank(request.getParameter("state")) && request.getParameter("state").equals("wx")) {
			authcode = request.getParameter("code");
		} else {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "code is null");
		}
		WeChartOpenIDBean weChartOpenIDBean = getMicroMessenger(request, authcode,false);
		return loginOther(weChartOpenIDBean, request, response, redirectURL);
	}

	/**
	 * Finds the user by openid and logs in with the user name, or the phone when the name is
	 * blank. With no user, register "1" from the env config creates one named after the openid and
	 * logs in; any other value asks the client to register. The response echoes openid and access
	 * token.
	 */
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

			String name = nlist.getList().get(0).getUserName();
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
		// register comes from the env config, set on the bean by getMicroMessenger.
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
		// Verifies the phone code (type "0") before logging in with the phone and an empty
		// password; a failed login is logged again here and returns the message from the result's
		// dataObj.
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
		// Returns the env config value for the requested type, e.g. a map key; with no config rows
		// it returns null instead of a bean. If two rows share a type, the later one wins.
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
	/**
	 * Collects the env config rows into a type-to-value map; only the keys are logged, so secrets
	 * stay out of the log. With no rows it returns null.
	 */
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

	
	/**
	 * Same as getOAuthEnvconfig for channel config key/value rows; with no rows it returns null.
	 */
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

	
	/**
	 * Exchanges authcode with the mini-program or web login using the env's appid, secret and
	 * grant_type. It attaches the env's register setting to the parsed bean and caches the bean
	 * under "wechart-" plus openid when there is an openid. Any failure returns null.
	 */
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
			weChartOpenIDBean = JsonUtil.buildNormalBinder().getJsonToObject(json,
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
		// Switches the current user inside the session: the session's own user keeps its company;
		// a user in userMap or the first user session replaces the session with that user's. Any
		// other code is refused.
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

		// Big-screen login: checks with validateLogin (no site code), sends a "userLogin" event
		// with client IP and user to topic "paas_user_behavior", stores the session and returns
		// the redirect URL as data. Placeholders in it are left as they are.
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
			if (null == userSession) {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userSession is null");
			}
			this.sendLoginLog(request, umBigDataLoginDomain.getLoginName(), tenantCode, proappCode);

			return new HtmlJsonReBean(CODE + ".loginIn.no", userSession.getMsg());

		}
	}

	/**
	 * Records a failed attempt with the login name as both user code and name; any exception is
	 * swallowed so logging never changes the login result.
	 */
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
		// Ends the token's login for this env, app and site, logs the user code, then clears the
		// local session.
		String token = this.getToken(request);
		String tenantCode = this.getTenantCode(request);
		String proappCode = this.getProappCode(request);
		String oauthEnvCode = this.getOauthEnvCode(request);
		String tginfoCode = this.getTginfoCode(request);
		osOAuthLoginService.LoginOutMap(token, oauthEnvCode, proappCode, tginfoCode, tenantCode, null);
		logger.info(CODE + ".loginOut.end", (null == this.getUserSession(request) ? null : this.getUserSession(request).getUserCode()) + "-" + tenantCode + " login out");

		this.setUserSession(request, response, null);
		return new HtmlJsonReBean();
	}

	/**
	 * Draws a new type "2" code as a JPEG. The code is keyed by the phone, or the client address
	 * when no phone is sent, and loginInByOce checks type "2" codes. When no code is issued
	 * nothing is written.
	 */
	@RequestMapping({ "getVerCode.img" })
	@ResponseBody
	public void getVerCode(HttpServletRequest request, HttpServletResponse response, String userPhone) {
		String tenantCode = this.getTenantCode(request);
		String verCode = "";
		String proappCode = this.getProappCode(request);
		if (StringUtils.isBlank(userPhone))
			userPhone = request.getRemoteAddr();
		Map<String, Object> result = rdRandomListService.createRandom("2", userPhone, proappCode, tenantCode);
		// The headers stop caching so each request shows the code just issued.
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

		// Checks the fixed tenant "00000000": a user found by phone whose userinfo has dataState 0
		// counts as opened.
		Map<String, Object> param = new HashMap<String, Object>();
		param.put("userPhone", userPhone);
		param.put("tenantCode", "00000000");
		UmUserReDomainBean umUserReDomainBean = userService.getUserByNameOrPhone(param);
		if (null == umUserReDomainBean) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户暂无数据");
		}
		UmUserinfoReDomainBean umUserinfoReDomain = userService
				.getUserinfoByCode(umUserReDomainBean.getUserPcode(), "00000000");
		if (null == umUserinfoReDomain) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户暂无数据");
		}
		if (0 == umUserinfoReDomain.getDataState().intValue()) {
			return new HtmlJsonReBean("租户开通成功");
		} else {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "租户开通失败");
		}

	}



	

	/**
	* 带权限登录
	* @param request
	* @param response
	* @return
	*/
	@RequestMapping(value = "loginInByPermission.json")
	@ResponseBody
	public HtmlJsonReBean loginInByPermission(HttpServletRequest request, HttpServletResponse response, String loginName, String passwd, String code, String redirectURL) {

		// Refuses login when the first user with this name, or the first userinfo with this phone,
		// has a dataState other than 0; only then is the password checked.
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
		// The same value is checked again as a phone, because users may log in with either.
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
		// Adds a sales representative to the session dealer's userinfo. The JSON must name the
		// session's own userinfo code and an employee code, and the userinfo must be in state 4.
		// The employee code and name and extra qualification entries are applied to the stored
		// record, the state is changed, and the user is logged in again to refresh the session.
		if (StringUtils.isBlank(userinfoJosn) || StringUtils.isBlank(userinfoConPhone)) {
			logger.error(CODE + ".updateUserDealerByEmployee", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
		}
		UmUserinfoDomainBean umUserDomainBean = JsonUtil.buildNormalBinder().getJsonToObject(userinfoJosn, UmUserinfoDomainBean.class);
		if(null == umUserDomainBean || StringUtils.isBlank(umUserDomainBean.getUserinfoCode()) || StringUtils.isBlank(umUserDomainBean.getEmployeeCode())){
			logger.error(CODE + ".updateUserDealerByEmployee.umUserDomainBean", JsonUtil.buildNormalBinder().toJson(userinfoJosn));
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
		}
		// Only the dealer itself may change its record; a code different from the session's
		// userPcode is refused.
		if(!umUserDomainBean.getUserinfoCode().equals(getUserSession(request).getUserPcode())){
			logger.error(CODE + ".updateUserDealerByEmployee.UserinfoCode");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数异常");
		}
		String tenantCode = getTenantCode(request);
		// Stores a new code under "phone-tenant", the key loginByUserCode checks, replacing any
		// earlier one.
		String randomcode = RandomUtils.generateRandom(6,2);
		SupDisUtil.set(userinfoConPhone+"-"+tenantCode, randomcode);
		
			UmUserinfoReDomainBean userinfo = userService.getUserinfoByCode(umUserDomainBean.getUserinfoCode(), tenantCode);
			if(null == userinfo){
				logger.error(CODE + ".updateUserDealerByEmployee.userinfo",umUserDomainBean.getUserinfoCode());
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数错误");
			}
			// Only userinfo in state 4 can take this step.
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
			// Called with 0 and 4 only after the info update succeeded, so a failed update leaves
			// the state untouched.
			HtmlJsonReBean htmlJsonReBean1 = userService.updateUserinfoState(userinfo.getUserinfoId(), 0, 4, null);
			if(null == htmlJsonReBean1 || !htmlJsonReBean1.isSuccess()) {
				return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
			}
			// Logs in again as the session user so the session reflects the change; the login
			// result is not checked before the response is built.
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
		// PC login; name and password are required.
		if (StringUtils.isBlank(loginName) || StringUtils.isBlank(passwd)) {
			logger.error(CODE + ".loginIn", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
		}
		HtmlJsonReBean htmlJsonReBean = loginpc(request, response, loginName, passwd, code, redirectURL);
		return htmlJsonReBean;
	}

	/**
	 * Same as login, plus: when the user's qualityQtypeCode is "1", the first "exchangerate" flag
	 * setting's value is put into userInfo's quality field and the type code into its type field.
	 */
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
			// The userinfo is read for the session just stored, so the quality check uses the
			// logged-in user.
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
		if (null == userSession) {
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userSession is null");
		}
		logger.error(CODE + ".loginIn.userSession", userSession.isFlag() + "-" + userSession.getUserCode());
		sendLoginLog(request, loginName, tenantCode, proappCode);
		return new HtmlJsonReBean(CODE + ".loginIn.no", userSession.getMsg());
	}

	// OCE 登录
	@RequestMapping(value = "loginInByOce.json", method = RequestMethod.POST)
	@ResponseBody
	public HtmlJsonReBean loginInByOce(HttpServletRequest request, HttpServletResponse response, String loginName, String passwd, String code, String redirectURL) {

		// POST only; when a code is sent it must pass the type "2" check, the kind of code
		// getVerCode issues.
		HttpHeaders headers = new HttpHeaders();
		headers.setContentType(MediaType.TEXT_PLAIN);
		if (StringUtils.isBlank(loginName) || StringUtils.isBlank(passwd)) {
			logger.error(CODE + ".loginInByCode", "param is null");
			return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "param is null");
		}
		if (StringUtils.isNotBlank(code) && StringUtils.isNotBlank(loginName)) {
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
		// Returns the result of the inherited license check as data.
		String checklicense = checklicense(request);
		return new HtmlJsonReBean(checklicense);
	}
}
