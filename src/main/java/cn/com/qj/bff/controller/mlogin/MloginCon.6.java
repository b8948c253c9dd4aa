package cn.com.qj.bff.controller.mlogin;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserRegBean;
import cn.com.qj.bff.service.org.OrgCompanyService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.os.OsOAuthThirdLogin;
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

	private static String CODE="ml.mlogin.con";

	@Autowired
	private UserService userService;
	@Autowired
	private OsOAuthThirdLogin osOAuthThirdLogin;
	@Autowired
	private UserBaseService userBaseService;
	@Autowired
	private OrgCompanyService orgCompanyService;
	@Autowired
	private OrgEmployeeService orgEmployeeService;

    /**
     *  通过openid/unionid或手机号查询用户并登录，未查到时按register处理
     * @param userOpenid  查询用户使用的userOpenid
     * @param userUnionid  不为空是查询userUnionid,为空或者没查询到查userOpenid
     * @param register 用户注册类型（0--不自动注册 1--只注册用户 2--注册用户并加入默认公司）
     * @param userPhone 用户电话号码
     */
    private HtmlJsonReBean makeLoginCardFx(HttpServletRequest request, HttpServletResponse response, String userOpenid, String userUnionid, Object register, String userPhone, String redirectURL, boolean ifuserOpenid) {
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
            if (umUserReDomainBean.getTenantCode().equals("591564958089527301")) {
                //该租户登录不进行员工判断
            } else {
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
        } else {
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
                        OrgEmployeeDomain orgEmployeeDomain=new OrgEmployeeDomain();
                        orgEmployeeDomain.setCompanyCode(companyCode);
                        orgEmployeeDomain.setCompanyShortname(companyByCode.getCompanyName());
                        orgEmployeeDomain.setEmployeeName(userPhone);
                        orgEmployeeDomain.setEmployeePhone(userPhone);
                        orgEmployeeDomain.setUserinfoCode(umUserReDomainBean.getUserPcode());
                        orgEmployeeDomain.setUserCode(umUserReDomainBean.getUserCode());
                        orgEmployeeDomain.setTenantCode(tenantCode);
                        HtmlJsonReBean htmlJsonReBean3 = orgEmployeeService.saveEmployee(orgEmployeeDomain);
                        if (!htmlJsonReBean3.isSuccess()) {
                            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,
                                    "员工新增失败");
                        }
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
}
