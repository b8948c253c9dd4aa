/*
 * Wraps three login-related remote calls: two credential checks that each return a UserSession,
 * and a logout that returns an HtmlJsonReBean. Each method puts its arguments under fixed names
 * into a PostParamMap keyed by a route string and hands it to the injected HtmlIBaseService. No
 * state is kept between calls.
 */
package cn.com.qj.bff.service.os;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;

@Service
public class OsOAuthLoginService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * Differs from validateLogin only by its route and by also sending tginfoCode and ddCode. The
     * result of senReObject is cast to UserSession, so the reply must convert to that type.
     */
    public UserSession validateLoginMap(String loginName, String passwd, String oauthEnvCode, String proappCode, String tginfoCode, String tenantCode, String ddCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("os.oAuthLogin.validateLoginMap");
        postParamMap.putParam("loginName", loginName);
        postParamMap.putParam("passwd", passwd);
        postParamMap.putParam("oauthEnvCode", oauthEnvCode);
        postParamMap.putParam("proappCode", proappCode);
        postParamMap.putParam("tginfoCode", tginfoCode);
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("ddCode", ddCode);
        return (UserSession) htmlIBaseService.senReObject(postParamMap, UserSession.class);
    }

    /**
     * Sends only the credentials and the environment, application and tenant codes. Choosing this
     * route over validateLoginMap decides whether tginfoCode and ddCode reach the remote side.
     */
    public UserSession validateLogin(String loginName, String passwd, String oauthEnvCode, String proappCode, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("os.oAuthLogin.validateLogin");
        postParamMap.putParam("loginName", loginName);
        postParamMap.putParam("passwd", passwd);
        postParamMap.putParam("oauthEnvCode", oauthEnvCode);
        postParamMap.putParam("proappCode", proappCode);
        postParamMap.putParam("tenantCode", tenantCode);
        return (UserSession) htmlIBaseService.senReObject(postParamMap, UserSession.class);
    }

    /**
     * Identifies the session to end by its token, not by login name. It returns the raw reply bean
     * rather than a typed object.
     */
    public HtmlJsonReBean LoginOutMap(String token, String oauthEnvCode, String proappCode, String tginfoCode, String tenantCode, String ddCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("os.oAuthLogin.LoginOutMap");
        postParamMap.putParam("token", token);
        postParamMap.putParam("oauthEnvCode", oauthEnvCode);
        postParamMap.putParam("proappCode", proappCode);
        postParamMap.putParam("tginfoCode", tginfoCode);
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("ddCode", ddCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
