/*
 * Records the context of one login as strings: appmanageIcode, client IP, tenant, user code and
 * user name, with no checks. The sign-in tests look up rows of um.userlogininfo by a userName
 * field of the same name.
 */
package cn.com.qj.bff.domain.um;

public class UmUserlogininfoDomainBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String appmanageIcode;

    private String loginIp;

    private String tenantCode;

    private String userCode;

    private String userName;

    public String getAppmanageIcode() {
        return appmanageIcode;
    }

    public void setAppmanageIcode(String appmanageIcode) {
        this.appmanageIcode = appmanageIcode;
    }

    public String getLoginIp() {
        return loginIp;
    }

    public void setLoginIp(String loginIp) {
        this.loginIp = loginIp;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }
}
