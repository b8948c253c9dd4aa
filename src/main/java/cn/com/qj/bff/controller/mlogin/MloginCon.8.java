package cn.com.qj.bff.controller.mlogin;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.os.WeChartOpenIDBean;
import cn.com.qj.bff.domain.sh.ShShsettlUserReDomain;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.interceptor.service.BaseInterUtil;
import cn.com.qj.bff.service.os.OsOAuthLoginService;
import cn.com.qj.bff.service.os.OsOAuthThirdLogin;
import cn.com.qj.bff.service.sh.ShShsettlUserService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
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
    // 日志前缀
    private static String CODE = "ml.mlogin.con";
    @Autowired
    private OsOAuthLoginService osOAuthLoginService;
    @Autowired
    private UserService userService;
    @Autowired
    private OsOAuthThirdLogin osOAuthThirdLogin;
    @Autowired
    private ShShsettlUserService shShsettlUserService;

    @ResponseBody
    @RequestMapping(value = "loginOauthMicroMessenger.json", name = "微信登录+三方授权")
    public HtmlJsonReBean loginOauthMicroMessenger(HttpServletRequest request, HttpServletResponse response, String accessToken, String url) {
        String code = "";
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

    private HtmlJsonReBean login(HttpServletRequest request, HttpServletResponse response, String loginName, String passwd, String code, String redirectURL) {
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
            if (StringUtils.isBlank(redirectURL)) redirectURL = userSession.getLoginIndexUrl();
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
            return new HtmlJsonReBean(getUserInfo(request));
        } else {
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
            WeChartOpenIDBean weChartOpenIDBean = (WeChartOpenIDBean) JsonUtil.buildNormalBinder().getJsonToObject(json, WeChartOpenIDBean.class);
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
}
