/*
 * Serializable flat bean that holds user fields (code, name, nickname, real name, phone, open and
 * union ids, type, id) together with user-info fields (code, type, level, quality, parent,
 * company, contact and certificate details), plus role, employee and tenant codes. Every field is
 * a nullable String or Integer behind a plain getter and setter. Nothing is validated, trimmed,
 * defaulted or derived, so related fields stay in step only if callers set each one.
 */
package cn.com.qj.bff.domain.um;

public class UmUserDomainBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String userCode;

    private String userName;

    /**
     * userOpenid and userUnionid are separate Strings; setting one leaves the other null.
     */
    private String userOpenid;

    private String tenantCode;

    private String userRelname;

    /**
     * An Integer rather than an int, so an unset type reads as null, and unboxing it without a
     * check throws NullPointerException.
     */
    private Integer userinfoType;

    private Integer userType;

    /**
     * userPhone is separate from userinfoTel and userinfoConPhone below; setting one does not fill
     * the others.
     */
    private String userPhone;

    private String userPwsswd;

    /**
     * A String, unlike the Integer userinfoType, so no numeric range is enforced on it.
     */
    private String userinfoQuality;

    /**
     * Stored as given; the bean does not check it against any role list.
     */
    private String roleCode;

    /**
     * Parent code and parent name are two independent fields, so changing the code leaves the name
     * as it was.
     */
    private String userinfoParentCode;

    private String userinfoParentName;

    private String userPcode;

    /**
     * userinfoCompname is a name held beside companyCode and is not derived from it.
     */
    private String userinfoCompname;

    /**
     * userId is an Integer held beside the String userCode; neither is derived from the other, and
     * null means unset.
     */
    private Integer userId;

    /**
     * An Integer, so it is null rather than 0 when no level was set.
     */
    private Integer userinfoLevel;

    private String userNickname;

    /**
     * employeeCode, userinfoCode and companyCode are plain codes set by the caller; the bean does
     * no lookup between them or userCode.
     */
    private String employeeCode;

    private String userUnionid;

    private String userinfoCode;

    private String companyCode;

    /**
     * userEmial and userinfoEmail are two distinct fields with their own accessors, so code
     * reading one will not see a value set only on the other.
     */
    private String userEmial;

    private String userinfoCorp;

    private String userinfoCoid;

    private String userinfoCon;

    private String userinfoConPhone;

    /**
     * Held as a raw String; nothing here checks that webSiteUrl or userinfoCertUrl is a
     * well-formed URL.
     */
    private String webSiteUrl;

    private String companyAddress;

    private String userinfoCertUrl;

    private String userinfoEmail;

    private String userinfoTel;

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

    public String getUserOpenid() {
        return userOpenid;
    }

    public void setUserOpenid(String userOpenid) {
        this.userOpenid = userOpenid;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getUserRelname() {
        return userRelname;
    }

    public void setUserRelname(String userRelname) {
        this.userRelname = userRelname;
    }

    public Integer getUserinfoType() {
        return userinfoType;
    }

    public void setUserinfoType(Integer userinfoType) {
        this.userinfoType = userinfoType;
    }

    public Integer getUserType() {
        return userType;
    }

    public void setUserType(Integer userType) {
        this.userType = userType;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserPwsswd() {
        return userPwsswd;
    }

    public void setUserPwsswd(String userPwsswd) {
        this.userPwsswd = userPwsswd;
    }

    public String getUserinfoQuality() {
        return userinfoQuality;
    }

    public void setUserinfoQuality(String userinfoQuality) {
        this.userinfoQuality = userinfoQuality;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getUserinfoParentCode() {
        return userinfoParentCode;
    }

    public void setUserinfoParentCode(String userinfoParentCode) {
        this.userinfoParentCode = userinfoParentCode;
    }

    public String getUserinfoParentName() {
        return userinfoParentName;
    }

    public void setUserinfoParentName(String userinfoParentName) {
        this.userinfoParentName = userinfoParentName;
    }

    public String getUserPcode() {
        return userPcode;
    }

    public void setUserPcode(String userPcode) {
        this.userPcode = userPcode;
    }

    public String getUserinfoCompname() {
        return userinfoCompname;
    }

    public void setUserinfoCompname(String userinfoCompname) {
        this.userinfoCompname = userinfoCompname;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getUserinfoLevel() {
        return userinfoLevel;
    }

    public void setUserinfoLevel(Integer userinfoLevel) {
        this.userinfoLevel = userinfoLevel;
    }

    public String getUserNickname() {
        return userNickname;
    }

    public void setUserNickname(String userNickname) {
        this.userNickname = userNickname;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getUserUnionid() {
        return userUnionid;
    }

    public void setUserUnionid(String userUnionid) {
        this.userUnionid = userUnionid;
    }

    public String getUserinfoCode() {
        return userinfoCode;
    }

    public void setUserinfoCode(String userinfoCode) {
        this.userinfoCode = userinfoCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getUserEmial() {
        return userEmial;
    }

    public void setUserEmial(String userEmial) {
        this.userEmial = userEmial;
    }

    public String getUserinfoCorp() {
        return userinfoCorp;
    }

    public void setUserinfoCorp(String userinfoCorp) {
        this.userinfoCorp = userinfoCorp;
    }

    public String getUserinfoCoid() {
        return userinfoCoid;
    }

    public void setUserinfoCoid(String userinfoCoid) {
        this.userinfoCoid = userinfoCoid;
    }

    public String getUserinfoCon() {
        return userinfoCon;
    }

    public void setUserinfoCon(String userinfoCon) {
        this.userinfoCon = userinfoCon;
    }

    public String getUserinfoConPhone() {
        return userinfoConPhone;
    }

    public void setUserinfoConPhone(String userinfoConPhone) {
        this.userinfoConPhone = userinfoConPhone;
    }

    public String getWebSiteUrl() {
        return webSiteUrl;
    }

    public void setWebSiteUrl(String webSiteUrl) {
        this.webSiteUrl = webSiteUrl;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }

    public void setCompanyAddress(String companyAddress) {
        this.companyAddress = companyAddress;
    }

    public String getUserinfoCertUrl() {
        return userinfoCertUrl;
    }

    public void setUserinfoCertUrl(String userinfoCertUrl) {
        this.userinfoCertUrl = userinfoCertUrl;
    }

    public String getUserinfoEmail() {
        return userinfoEmail;
    }

    public void setUserinfoEmail(String userinfoEmail) {
        this.userinfoEmail = userinfoEmail;
    }

    public String getUserinfoTel() {
        return userinfoTel;
    }

    public void setUserinfoTel(String userinfoTel) {
        this.userinfoTel = userinfoTel;
    }
}
