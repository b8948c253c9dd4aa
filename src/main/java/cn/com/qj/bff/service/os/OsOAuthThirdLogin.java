/*
 * Forwards third-party login and code requests to remote routes under os.oAuthThirdLogin, one
 * method per route. Maps go through putParamToJson and scalar values go through putParam. Every
 * method except warrantyLogin returns the reply as an HtmlJsonReBean; warrantyLogin casts its
 * reply to a String instead. The class holds no state besides the injected HtmlIBaseService.
 */
package cn.com.qj.bff.service.os;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;

@Service
public class OsOAuthThirdLogin {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * The whole map is sent as one parameter named objectMap, so its keys reach the remote side
     * unchanged. The reply is read as a String.
     */
    public String warrantyLogin(Map<String, Object> objectMap) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("os.oAuthThirdLogin.warrantyLogin");
        postParamMap.putParamToJson("objectMap", objectMap);
        return (String) htmlIBaseService.senReObject(postParamMap, String.class);
    }

    /**
     * Sends the five arguments as separate parameters under their own names, with no checks before
     * the call.
     */
    public HtmlJsonReBean microMessengerGetticket(String appid, String type, String openid, String secret, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("os.oAuthThirdLogin.microMessengerGetticket");
        postParamMap.putParam("appid", appid);
        postParamMap.putParam("type", type);
        postParamMap.putParam("openid", openid);
        postParamMap.putParam("secret", secret);
        postParamMap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * The caller's map is sent whole under the key map. getMiniCode uses the same shape for a
     * different route.
     */
    public HtmlJsonReBean getToken(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("os.oAuthThirdLogin.getToken");
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Mixes parameter kinds: w, auto_c and is_h go through putParam as Integer and Boolean
     * objects, while the line_c map goes through putParamToJson.
     */
    public HtmlJsonReBean loginMiniCode(String access_token, String scene, String page, Integer w, Boolean auto_c, Map<String, Object> line_c, Boolean is_h, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("os.oAuthThirdLogin.loginMiniCode");
        postParamMap.putParam("access_token", access_token);
        postParamMap.putParam("scene", scene);
        postParamMap.putParam("page", page);
        postParamMap.putParam("w", w);
        postParamMap.putParam("auto_c", auto_c);
        postParamMap.putParamToJson("line_c", line_c);
        postParamMap.putParam("is_h", is_h);
        postParamMap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Unlike loginMiniCode, this takes all its inputs packed in one map, sent under the key map.
     */
    public HtmlJsonReBean getMiniCode(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("os.oAuthThirdLogin.getMiniCode");
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Sends grantType in camel case, while miniProgramLogin and microMessengerLogin send
     * grant_type. Each name must match what its own route expects.
     */
    public HtmlJsonReBean microMessengerPageLogin(String appid, String secret, String grantType, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("os.oAuthThirdLogin.microMessengerPageLogin");
        postParamMap.putParam("appid", appid);
        postParamMap.putParam("secret", secret);
        postParamMap.putParam("grantType", grantType);
        postParamMap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Shares its five arguments and parameter names with microMessengerLogin; only the route
     * string differs, so the two must not be swapped.
     */
    public HtmlJsonReBean miniProgramLogin(String appid, String secret, String authcode, String grant_type, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("os.oAuthThirdLogin.miniProgramLogin");
        postParamMap.putParam("appid", appid);
        postParamMap.putParam("secret", secret);
        postParamMap.putParam("authcode", authcode);
        postParamMap.putParam("grant_type", grant_type);
        postParamMap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Takes the same parameters as miniProgramLogin but sends them to the microMessengerLogin
     * route.
     */
    public HtmlJsonReBean microMessengerLogin(String appid, String secret, String authcode, String grant_type, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("os.oAuthThirdLogin.microMessengerLogin");
        postParamMap.putParam("appid", appid);
        postParamMap.putParam("secret", secret);
        postParamMap.putParam("authcode", authcode);
        postParamMap.putParam("grant_type", grant_type);
        postParamMap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
