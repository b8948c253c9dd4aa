/*
 * Serializable bean that puts a group's code and name together with employee, position, company,
 * tenant and user-info codes, plus orgUsercode and appmanageIcode. Every field is nullable and has
 * a plain getter and setter; nothing is validated or defaulted.
 */
package cn.com.qj.bff.domain.org;

public class OrgGroupempDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String employeeCode;

    private String tenantCode;

    private String groupCode;

    /**
     * The one numeric field is an Integer rather than an int, so an unset id reads as null instead
     * of 0 and callers must null-check it before unboxing.
     */
    private Integer groupempId;

    /**
     * A separate String code held beside groupempId; neither is derived from the other.
     */
    private String groupempCode;

    private String companyCode;

    private String orgUsercode;

    private String positionName;

    /**
     * Display names are stored next to their codes, and nothing here keeps groupName matched to
     * groupCode or positionName matched to positionCode, so a caller that changes a code must set
     * the name too.
     */
    private String groupName;

    private String positionCode;

    private String userinfoCode;

    /**
     * Like the names above, employeeName is a value kept beside employeeCode and is never
     * refreshed from it.
     */
    private String employeeName;

    private String appmanageIcode;

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public Integer getGroupempId() {
        return groupempId;
    }

    public void setGroupempId(Integer groupempId) {
        this.groupempId = groupempId;
    }

    public String getGroupempCode() {
        return groupempCode;
    }

    public void setGroupempCode(String groupempCode) {
        this.groupempCode = groupempCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getOrgUsercode() {
        return orgUsercode;
    }

    public void setOrgUsercode(String orgUsercode) {
        this.orgUsercode = orgUsercode;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getUserinfoCode() {
        return userinfoCode;
    }

    public void setUserinfoCode(String userinfoCode) {
        this.userinfoCode = userinfoCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getAppmanageIcode() {
        return appmanageIcode;
    }

    public void setAppmanageIcode(String appmanageIcode) {
        this.appmanageIcode = appmanageIcode;
    }
}
