/*
 * Collects the inputs of one sign-in as serializable strings: login name and password, the
 * caller's IP, the tenant and app codes, paasLabel, userCode and userName, and a redirect URL. No
 * field is checked or derived, so empty and null values pass through unchanged to whatever reads
 * them.
 */
package cn.com.qj.bff.domain.um;

public class UmBigDataLoginDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String loginName;

    private String passwd;

    private String loginIp;

    private String userCode;

    private String tenantCode;

    private String proappCode;

    private String paasLabel;

    private String userName;

    /**
     * The accessors spell URL in capitals, so the bean property is redirectURL, not redirectUrl,
     * and any JSON key mapped through these accessors must use that spelling.
     */
    private String redirectURL;

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
    }

    public String getPasswd() {
        return passwd;
    }

    public void setPasswd(String passwd) {
        this.passwd = passwd;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getProappCode() {
        return proappCode;
    }

    public void setProappCode(String proappCode) {
        this.proappCode = proappCode;
    }

    public String getPaasLabel() {
        return paasLabel;
    }

    public void setPaasLabel(String paasLabel) {
        this.paasLabel = paasLabel;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getRedirectURL() {
        return redirectURL;
    }

    public void setRedirectURL(String redirectURL) {
        this.redirectURL = redirectURL;
    }
}
