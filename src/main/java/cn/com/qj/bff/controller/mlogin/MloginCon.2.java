package cn.com.qj.bff.controller.mlogin;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.core.enums.ResultCode;
import cn.com.qj.bff.domain.pm.UserBean;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.domain.vd.VdFaccountInfo;
import cn.com.qj.bff.service.os.OsOAuthThirdLogin;
import cn.com.qj.bff.service.um.UserLogininfoService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.service.vd.VdFaccountOuterService;
import cn.com.qj.bff.springmvc.SpringmvcController;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.MapUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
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
    private UserLogininfoService userLogininfoService;

    @Autowired
    private UserService userService;

    @Autowired
    private OsOAuthThirdLogin osOAuthThirdLogin;

    @Autowired
    private VdFaccountOuterService vdFaccountOuterService;



    @RequestMapping(value = "queryUserinfoQuaLoginBindPhone.json", name = "查询卡卷用户历史绑定记录")
    @ResponseBody
    public HtmlJsonReBean queryUserinfoQuaLoginBindPhone(HttpServletRequest request) {
        Map<String, Object> parMap = assemMapParam(request);
        if (null != parMap) {
            parMap.put("order", true);
            parMap.put("fuzzy", false);
            parMap.remove("bindPhone");
            parMap.put("userinfoapplyQuaKey", "bindPhone");
        }

        String userinfoCode = null;


        if (parMap.get("cardpNumber") != null) {
            String userName = parMap.get("cardpNumber").toString();
            parMap.remove("qualityName");
            parMap.remove("cardpNumber");
            parMap.put("userName", userName);
            SupQueryResult<UmUserReDomainBean> userPage = userService.queryUserPage(parMap);
            if (userPage != null) {
                for (UmUserReDomainBean umUserReDomainBean : userPage.getList()) {
                    if (umUserReDomainBean.getUserName().equals(userName)) {
                        userinfoCode = umUserReDomainBean.getUserPcode();
                    }
                }
            }

            if (StringUtils.isBlank(userinfoCode)) {
                return new HtmlJsonReBean();
            }


            parMap.remove("userName");
            parMap.put("userinfoCode", userinfoCode);
            parMap.put("userinfoapplyQuaKey", "bindPhone");

        }


        return new HtmlJsonReBean(userService.queryUserinfoapplyQuaPage(parMap));
    }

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
        objectMap.clear();

        logger.error("savephone" + json);
        Map<String, Object> jsonToMap = JsonUtil.buildNormalBinder().getJsonToMap(json, String.class, Object.class);
        String session_key = "";
        if (MapUtil.isNotEmpty(jsonToMap) && (boolean) jsonToMap.get("success") && StringUtils.isNotBlank((String) jsonToMap.get("session_key"))) {
            session_key = (String) jsonToMap.get("session_key");
            if (flag) {
                Map<String, Object> wxUserPhone = getWxUserPhone(session_key, encryptedData, iv);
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

    @RequestMapping(value = "loginInByAm.json", name = "登录(Am)")
    @ResponseBody
    public HtmlJsonReBean loginInByAm(HttpServletRequest request, HttpServletResponse response) {
        String userOpenid = "";
        String userUnionid = "";
        Map<String, Object> jsonToMap = getUserOpenIdCom(request, response);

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
            String amUser = String.valueOf(userAm.getDataObj());
            Map<String, Object> userAmMap = JsonUtil.buildNonEmptyBinder().getJsonToMap(amUser, String.class, Object.class);
            if (MapUtil.isEmpty(userAmMap) || null == userAmMap.get("resultCode")) {
                logger.error(CODE + ".loginInByAm.userAmMap", JsonUtil.buildNormalBinder().toJson(amUser));
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败");
            }
            String resultCode = String.valueOf(userAmMap.get("resultCode"));
            if (resultCode.equals(ResultCode.success.getCode())) {
                Map<String, Object> object = (Map<String, Object>) userAmMap.get("object");
                boolean flag = (boolean) object.get("isBind");
                String memberId = String.valueOf(object.get("memberId"));
                HtmlJsonReBean userambinding = userambinding(memberId, flag, userOpenid, userUnionid, tenantCode);
                if (null != userambinding && !userambinding.isSuccess()) {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登录失败");
                }
                // 正常登陆
                logger.info(CODE + ".warrantyLogins验证");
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

    private UserBean getAmopenid(String openid, String tenantCode, String appmanageIcode) {
        HtmlJsonReBean amopenid = userLogininfoService.getAmopenid(openid, tenantCode, appmanageIcode);
        if (null != amopenid && amopenid.isSuccess()) {
            String userBeans = String.valueOf(amopenid.getDataObj());
            UserBean userbean = (UserBean) JsonUtil.buildNormalBinder().getJsonToObject(userBeans, UserBean.class);
            return userbean;
        }
        return null;
    }

    private HtmlJsonReBean userambinding(String memberId, Boolean flag, String userOpenid, String userUnionid, String tenantCode) {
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

    private HtmlJsonReBean userAmregister(String userOpenid, String userUnionid) {
        Map<String, Object> remap = new HashMap<>();
        remap.put("register", "true");
        remap.put("userOpenid", userOpenid);
        remap.put("userUnionid", userUnionid);
        logger.info(CODE + ".userAmregister", JsonUtil.buildNormalBinder().toJson(remap));
        return new HtmlJsonReBean(remap);
    }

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
                List<UmUserinfoReDomainBean> userinfoReDomainBeans = userService.queryUserinfoList(map);
                if (null != userinfoReDomainBeans && ListUtil.isNotEmpty(userinfoReDomainBeans)) {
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



}
