/*
 * A serializable bean holding user, tenant and company identifiers, contact fields, a quality and
 * type value, and a login index URL. It has plain getters and setters with no validation, and
 * every field starts as null.
 */
package cn.com.qj.bff.core.auth;

public class UserInfo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String userCode;

    private String userPcode;

    private String userName;

    private String userPhone;

    /**
     * Spelled userEmial, and its accessors follow that spelling, so bean mapping by property name
     * expects "userEmial" as well.
     */
    private String userEmial;

    private String tenantCode;

    private String companyCode;

    /**
     * Spelled merberCompname, and its accessors carry the same spelling, so mapping by property
     * name uses it exactly.
     */
    private String merberCompname;

    /**
     * userinfoQuality and userinfoType are plain strings, so any value is accepted; no set of
     * allowed values is checked here.
     */
    private String userinfoQuality;

    private String userinfoType;

    /**
     * Stored exactly as given; nothing here checks that it is a well-formed URL.
     */
    private String loginIndexUrl;

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserPcode() {
        return userPcode;
    }

    public void setUserPcode(String userPcode) {
        this.userPcode = userPcode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmial() {
        return userEmial;
    }

    public void setUserEmial(String userEmial) {
        this.userEmial = userEmial;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getMerberCompname() {
        return merberCompname;
    }

    public void setMerberCompname(String merberCompname) {
        this.merberCompname = merberCompname;
    }

    public String getUserinfoQuality() {
        return userinfoQuality;
    }

    public void setUserinfoQuality(String userinfoQuality) {
        this.userinfoQuality = userinfoQuality;
    }

    public String getUserinfoType() {
        return userinfoType;
    }

    public void setUserinfoType(String userinfoType) {
        this.userinfoType = userinfoType;
    }

    public String getLoginIndexUrl() {
        return loginIndexUrl;
    }

    public void setLoginIndexUrl(String loginIndexUrl) {
        this.loginIndexUrl = loginIndexUrl;
    }
}
