/*
 * Gives controllers shared access to the UserSession held in the HTTP session, to codes from
 * configuration, and to helpers that turn request parameters into maps. Session values take
 * priority: getTenantCode and getMerchantCode read the session first and fall back to
 * configuration. The current company is kept in its own session attribute, which setUserSession
 * clears when a different user is set. When switching accounts, calling setOrgUsercode with the
 * new user code before setUserSession keeps the chosen company.
 */
package cn.com.qj.bff.springmvc;

import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Value;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.auth.UserInfo;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.interceptor.service.BaseInterUtil;

import com.yqbsoft.laser.service.suppercore.log.SupperLogUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

/**
 * 所有控制层的基类：会话、租户等编码、请求参数
 */
public class SpringmvcController {

    /**
     * Session key for the chosen company. getCompanyCodeByNow falls back to the UserSession's own
     * company code when this is blank.
     */
    private static final String COMPANY_CODE_NOW = "companyCodeByNow";

    /**
     * Session key for a user code. If it equals the code of a newly set user, setUserSession keeps
     * the chosen company instead of clearing it.
     */
    private static final String ORG_USERCODE = "orgUsercode";

    /**
     * Built with getClass(), so each subclass logs under its own class name.
     */
    protected SupperLogUtil logger = new SupperLogUtil(getClass());

    @Autowired
    protected HtmlIBaseService htmlIBaseService;

    /**
     * Default tenant, returned only when there is no session or its tenant code is blank.
     */
    @Value("${tenantCode}")
    private String tenantCode;

    @Value("${proappCode}")
    private String proappCode;

    @Value("${oauthEnvCode}")
    private String oauthEnvCode;

    @Value("${tginfoCode}")
    private String tginfoCode;

    @Value("${merchantCode}")
    private String merchantCode;

    @Value("${ftlTempPath}")
    private String ftlTempPath;

    protected String getContext() {
        return "";
    }

    public UserSession getUserSession(HttpServletRequest request) {
        return BaseInterUtil.getSession(request);
    }

    public void setUserSession(HttpServletRequest request, HttpServletResponse response, UserSession userSession) {
        // getSession() creates a session if none exists, so even a logout allocates one.
        HttpSession session = request.getSession();
        // A null value logs out: the user and both company attributes are removed together, so no
        // company choice outlives the login.
        if (null == userSession) {
            session.removeAttribute(BaseInterUtil.USER_SESSION);
            session.removeAttribute(COMPANY_CODE_NOW);
            session.removeAttribute(ORG_USERCODE);
        } else {
            // The previous user is read before being overwritten, because the check below compares
            // the old and new user codes.
            UserSession old = getUserSession(request);
            String userCode = userSession.getUserCode();
            // 另一个用户登录时，当前公司不再沿用（切换账号时已先设好）
            if (null != old && null != userCode && !userCode.equals(old.getUserCode()) && !userCode.equals(session.getAttribute(ORG_USERCODE))) {
                // Example: old user A, new user B, ORG_USERCODE unset means both are cleared; if
                // ORG_USERCODE is B, they stay. Nothing is cleared on a first login (old is null)
                // or when the new user code is null.
                session.removeAttribute(COMPANY_CODE_NOW);
                session.removeAttribute(ORG_USERCODE);
            }
            session.setAttribute(BaseInterUtil.USER_SESSION, userSession);
        }
    }

    public UserInfo getUserInfo(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            return null;
        }
        UserInfo userInfo = new UserInfo();
        userInfo.setUserCode(userSession.getUserCode());
        userInfo.setUserPcode(userSession.getUserPcode());
        userInfo.setUserName(userSession.getUserName());
        userInfo.setUserPhone(userSession.getUserPhone());
        userInfo.setUserEmial(userSession.getUserEmial());
        userInfo.setTenantCode(userSession.getTenantCode());
        // Uses the chosen company, not the session's own; the null response is fine because
        // getCompanyCodeByNow does not read it.
        userInfo.setCompanyCode(getCompanyCodeByNow(request, null));
        userInfo.setMerberCompname(userSession.getMerberCompname());
        userInfo.setUserinfoQuality(userSession.getUserinfoQuality());
        userInfo.setLoginIndexUrl(userSession.getLoginIndexUrl());
        return userInfo;
    }

    public String getTenantCode(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        if (null != userSession && StringUtils.isNotBlank(userSession.getTenantCode())) {
            return userSession.getTenantCode();
        }
        return tenantCode;
    }

    /**
     * This getter and the next two ignore the request and return configured values, so they are
     * the same for every user.
     */
    public String getProappCode(HttpServletRequest request) {
        return proappCode;
    }

    public String getOauthEnvCode(HttpServletRequest request) {
        return oauthEnvCode;
    }

    public String getTginfoCode(HttpServletRequest request) {
        return tginfoCode;
    }

    public String getMerchantCode(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        // A blank userPcode counts as absent, so the configured merchantCode is returned instead.
        if (null != userSession && StringUtils.isNotBlank(userSession.getUserPcode())) {
            return userSession.getUserPcode();
        }
        return merchantCode;
    }

    /** 当前用户所有账号的公司编码，逗号分隔 */
    public String getCompanyCode(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        if (StringUtils.isNotBlank(userSession.getCompanyCode())) {
            sb.append(userSession.getCompanyCode());
        }
        for (UserSession one : userSession.getUserMap().values()) {
            // Duplicates are found by wrapping both the list and the code in commas. Example: with
            // list "A,B", code "B" matches ",B," in ",A,B," and is skipped, while "C" is appended
            // to give "A,B,C".
            if (StringUtils.isNotBlank(one.getCompanyCode()) && !("," + sb + ",").contains("," + one.getCompanyCode() + ",")) {
                sb.append(sb.length() > 0 ? "," : "").append(one.getCompanyCode());
            }
        }
        return sb.toString();
    }

    public String getCompanyCodeByNow(HttpServletRequest request, HttpServletResponse response) {
        // getSession(false) avoids creating a session just to read the choice.
        HttpSession session = request.getSession(false);
        String companyCode = null == session ? null : (String) session.getAttribute(COMPANY_CODE_NOW);
        // A blank choice falls back to the logged-in user's company code; with no user the result
        // stays null or blank.
        if (StringUtils.isBlank(companyCode) && null != getUserSession(request)) {
            companyCode = getUserSession(request).getCompanyCode();
        }
        return companyCode;
    }

    public Boolean setCompanyCodeByNow(HttpServletRequest request, HttpServletResponse response, String companyCode) {
        // A blank code is rejected and any earlier choice stays; false tells the caller nothing
        // was stored.
        if (StringUtils.isBlank(companyCode)) {
            return false;
        }
        request.getSession().setAttribute(COMPANY_CODE_NOW, companyCode);
        return true;
    }

    public void setOrgUsercode(HttpServletRequest request, HttpServletResponse response, String orgUsercode) {
        request.getSession().setAttribute(ORG_USERCODE, orgUsercode);
    }

    /** 请求参数（每个参数取第一个值）加上租户编码 */
    public Map<String, Object> assemMapParam(HttpServletRequest request) {
        Map<String, Object> map = new HashMap<String, Object>();
        Enumeration<String> names = request.getParameterNames();
        while (names.hasMoreElements()) {
            String name = names.nextElement();
            String value = request.getParameter(name);
            // Blank values are dropped, so a query of a= and b=x yields only b.
            if (StringUtils.isNotBlank(value)) {
                map.put(name, value);
            }
        }
        // tenantCode is put last, so it overwrites any tenantCode the client sent.
        map.put("tenantCode", getTenantCode(request));
        return map;
    }

    /** "a,b" 与值一一对应组成查询参数 */
    public Map<String, Object> getQueryMapParam(String keys, Object... values) {
        Map<String, Object> map = new HashMap<String, Object>();
        String[] keyArr = keys.split(",");
        // Keys and values pair by position, and the loop stops at the shorter side. Keys "a, b, c"
        // with two values fill only a and b; extra values are ignored.
        for (int i = 0; i < keyArr.length && i < values.length; i++) {
            map.put(keyArr[i].trim(), values[i]);
        }
        return map;
    }

    /** 没有分页参数时取第一页 */
    public void makeDefPage(Map<String, Object> param) {
        if (null == param) {
            return;
        }
        // Existing page or rows entries, even zero, are kept; a null map is left untouched.
        if (null == param.get("page")) {
            param.put("page", 1);
        }
        if (null == param.get("rows")) {
            param.put("rows", 10);
        }
    }

    public String createUUIDString() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public String getFtlTempPath(HttpServletRequest request) {
        return ftlTempPath;
    }

    public String getClientIp(HttpServletRequest request) {
        String ip = request.getHeader("X-Forwarded-For");
        // Only the first X-Forwarded-For entry is used, so "x, y" gives "x". Without the header,
        // the connection's remote address is returned.
        if (StringUtils.isNotBlank(ip)) {
            return ip.split(",")[0].trim();
        }
        return request.getRemoteAddr();
    }

    /** 登录令牌：当前会话的编号 */
    public String getToken(HttpServletRequest request) {
        // getSession() creates a session when none exists, so every call yields an id.
        return request.getSession().getId();
    }

    /**
     * This and checkMemquaMerchant compare userinfoQuality exactly and case-sensitively; without a
     * session both return false.
     */
    public boolean checkMemquaPlat(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        return null != userSession && "plat".equals(userSession.getUserinfoQuality());
    }

    public boolean checkMemquaMerchant(HttpServletRequest request) {
        UserSession userSession = getUserSession(request);
        return null != userSession && "merchant".equals(userSession.getUserinfoQuality());
    }

    /** 向授权服务校验许可 */
    public String checklicense(HttpServletRequest request) {
        PostParamMap<String, Object> pmap = new PostParamMap<String, Object>("lm.license.checklicense");
        // The tenant comes from getTenantCode, so a logged-in user's tenant is sent instead of the
        // configured one. The reply is cast to a String.
        pmap.putParam("tenantCode", getTenantCode(request));
        pmap.putParam("proappCode", getProappCode(request));
        return (String) htmlIBaseService.senReObject(pmap, String.class);
    }
}
