/*
 * Reads the UserSession stored under the userSession attribute of a request's HTTP session.
 */
package cn.com.qj.bff.interceptor.service;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import cn.com.qj.bff.core.auth.UserSession;

/**
 * 登录会话的读取
 */
public class BaseInterUtil {

    public static final String USER_SESSION = "userSession";

    public static UserSession getSession(HttpServletRequest request) {
        // Passing false avoids creating a session, so a request without one returns null.
        HttpSession session = request.getSession(false);
        return null == session ? null : (UserSession) session.getAttribute(USER_SESSION);
    }
}
