/*
 * Serializable record that joins an employee to a depart. It holds the userinfo, employee, depart,
 * company and departemp codes, the position and orgUsercode values, and the employee name, short
 * code, short name and phone. It also holds a state as both an Integer and a String, a memo, a
 * creation Date and a list of WhUserwhReDomain entries. Every accessor stores or returns the given
 * reference, so the list and the Date are shared with the caller, not copied. Nothing links
 * related fields, such as departCode with departName, or checks them.
 */
package cn.com.qj.bff.domain.org;

import java.util.Date;
import java.util.List;

import cn.com.qj.bff.domain.wh.WhUserwhReDomain;

public class OrgDepartempDomain implements java.io.Serializable {

    /**
     * Fixed UID of 1. Altering it makes earlier serialized forms of this class unreadable.
     */
    private static final long serialVersionUID = 1L;

    private String userinfoCode;

    private String employeeCode;

    private String tenantCode;

    private String departCode;

    private String departempCode;

    /**
     * Nullable Integer id kept alongside the String departempCode. Neither is filled from the
     * other.
     */
    private Integer departempId;

    /**
     * Bean introspection takes the property name whUserWhReDomainList from these accessors.
     * Renaming them renames the property for any mapper that relies on JavaBeans conventions.
     */
    private List<WhUserwhReDomain> whUserWhReDomainList;

    private String companyCode;

    private String positionName;

    private String positionCode;

    private String orgUsercode;

    private String departName;

    /**
     * The phone is kept as a String, so leading zeros and '+' prefixes are preserved.
     */
    private String employeePhone;

    /**
     * The phone status is text, not a boolean or enum, so any value is accepted.
     */
    private String phoneStatus;

    /**
     * dataState and stateStr are independent: setting the Integer does not update the String, so a
     * reader may find one set and the other null.
     */
    private Integer dataState;

    private String stateStr;

    private String employeeName;

    private String employeeShortcode;

    private String employeeShortname;

    private String appmanageIcode;

    /**
     * Free text, with no length limit or trimming applied in this class.
     */
    private String memo;

    /**
     * java.util.Date is mutable and is kept by reference, so calling setTime on the passed or
     * returned Date also changes this record's creation time.
     */
    private Date gmtCreate;

    public String getUserinfoCode() {
        return userinfoCode;
    }

    public void setUserinfoCode(String userinfoCode) {
        this.userinfoCode = userinfoCode;
    }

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

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public String getDepartempCode() {
        return departempCode;
    }

    public void setDepartempCode(String departempCode) {
        this.departempCode = departempCode;
    }

    public Integer getDepartempId() {
        return departempId;
    }

    public void setDepartempId(Integer departempId) {
        this.departempId = departempId;
    }

    public List<WhUserwhReDomain> getWhUserWhReDomainList() {
        return whUserWhReDomainList;
    }

    public void setWhUserWhReDomainList(List<WhUserwhReDomain> whUserWhReDomainList) {
        this.whUserWhReDomainList = whUserWhReDomainList;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getOrgUsercode() {
        return orgUsercode;
    }

    public void setOrgUsercode(String orgUsercode) {
        this.orgUsercode = orgUsercode;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getEmployeePhone() {
        return employeePhone;
    }

    public void setEmployeePhone(String employeePhone) {
        this.employeePhone = employeePhone;
    }

    public String getPhoneStatus() {
        return phoneStatus;
    }

    public void setPhoneStatus(String phoneStatus) {
        this.phoneStatus = phoneStatus;
    }

    public Integer getDataState() {
        return dataState;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }

    public String getStateStr() {
        return stateStr;
    }

    public void setStateStr(String stateStr) {
        this.stateStr = stateStr;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeShortcode() {
        return employeeShortcode;
    }

    public void setEmployeeShortcode(String employeeShortcode) {
        this.employeeShortcode = employeeShortcode;
    }

    public String getEmployeeShortname() {
        return employeeShortname;
    }

    public void setEmployeeShortname(String employeeShortname) {
        this.employeeShortname = employeeShortname;
    }

    public String getAppmanageIcode() {
        return appmanageIcode;
    }

    public void setAppmanageIcode(String appmanageIcode) {
        this.appmanageIcode = appmanageIcode;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
