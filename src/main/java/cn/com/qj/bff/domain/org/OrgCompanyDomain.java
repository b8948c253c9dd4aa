/*
 * Serializable aggregate describing a company: its codes and names, a linked userinfo record,
 * contact, address and licence text, a tenant code, and the companyPcode and companyPname values.
 * It also carries lists of departs, groups, employees in two forms, and TmProappEnvReDomain
 * entries, so one instance can hold a whole company tree. Every accessor stores or returns the
 * reference it is given, so lists are shared with the caller rather than copied. Unset fields,
 * including the Integer ones, read as null rather than zero.
 */
package cn.com.qj.bff.domain.org;

import java.util.List;

import cn.com.qj.bff.domain.tm.TmProappEnvReDomain;

public class OrgCompanyDomain implements java.io.Serializable {

    /**
     * Serialization needs every non-null object reachable from an instance, including the elements
     * of the nested lists, to be Serializable. Otherwise writeObject throws
     * NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    private String companyCode;

    private String companyName;

    private String userinfoCode;

    private String userPhone;

    private String userPwsswd;

    /**
     * Boxed Integer, so an unset type or level is null. Unboxing it into an int, for example in a
     * switch or a comparison, throws NullPointerException.
     */
    private Integer userinfoType;

    private Integer userinfoLevel;

    private String companyLegal;

    private String userinfoCoid;

    private String companyContacts;

    private String companyContactsPhone;

    /**
     * The URL is kept as raw text, with no syntax check or normalisation.
     */
    private String webSiteUrl;

    private String companyAddress;

    private String companyLicense;

    private String userRelname;

    /**
     * Departs in departList carry their own tenantCode, and nothing in this class keeps those
     * equal to this one.
     */
    private String tenantCode;

    private String companyEmail;

    private String companyTel;

    private String companyPcode;

    private String companyPname;

    /**
     * Holds the caller's list directly. Adding to the list returned by the getter changes this
     * object, and a null list is kept as null rather than replaced by an empty one.
     */
    private List<TmProappEnvReDomain> tmProappEnvList;

    private String tginfoLogo;

    /**
     * Elements are typed as OrgDepartReDomain, which extends OrgDepartDomain, so each entry can
     * itself carry nested departs and employees.
     */
    private List<OrgDepartReDomain> departList;

    private List<OrgGroupReDomain> groupList;

    /**
     * employeeList and orgEmployeeDomainList are separate fields with different element types.
     * Setting one leaves the other untouched, so code that reads one must know which field the
     * producer filled.
     */
    private List<OrgEmployeeReDomain> employeeList;

    private List<OrgEmployeeDomain> orgEmployeeDomainList;

    /**
     * Nullable Integer state value. No mapping to a label happens in this class.
     */
    private Integer dataState;

    private String companyShortname;

    /**
     * Nullable numeric id kept apart from companyCode. Neither is derived from the other here.
     */
    private Integer companyId;

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getUserinfoCode() {
        return userinfoCode;
    }

    public void setUserinfoCode(String userinfoCode) {
        this.userinfoCode = userinfoCode;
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

    public Integer getUserinfoType() {
        return userinfoType;
    }

    public void setUserinfoType(Integer userinfoType) {
        this.userinfoType = userinfoType;
    }

    public Integer getUserinfoLevel() {
        return userinfoLevel;
    }

    public void setUserinfoLevel(Integer userinfoLevel) {
        this.userinfoLevel = userinfoLevel;
    }

    public String getCompanyLegal() {
        return companyLegal;
    }

    public void setCompanyLegal(String companyLegal) {
        this.companyLegal = companyLegal;
    }

    public String getUserinfoCoid() {
        return userinfoCoid;
    }

    public void setUserinfoCoid(String userinfoCoid) {
        this.userinfoCoid = userinfoCoid;
    }

    public String getCompanyContacts() {
        return companyContacts;
    }

    public void setCompanyContacts(String companyContacts) {
        this.companyContacts = companyContacts;
    }

    public String getCompanyContactsPhone() {
        return companyContactsPhone;
    }

    public void setCompanyContactsPhone(String companyContactsPhone) {
        this.companyContactsPhone = companyContactsPhone;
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

    public String getCompanyLicense() {
        return companyLicense;
    }

    public void setCompanyLicense(String companyLicense) {
        this.companyLicense = companyLicense;
    }

    public String getUserRelname() {
        return userRelname;
    }

    public void setUserRelname(String userRelname) {
        this.userRelname = userRelname;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getCompanyEmail() {
        return companyEmail;
    }

    public void setCompanyEmail(String companyEmail) {
        this.companyEmail = companyEmail;
    }

    public String getCompanyTel() {
        return companyTel;
    }

    public void setCompanyTel(String companyTel) {
        this.companyTel = companyTel;
    }

    public String getCompanyPcode() {
        return companyPcode;
    }

    public void setCompanyPcode(String companyPcode) {
        this.companyPcode = companyPcode;
    }

    public String getCompanyPname() {
        return companyPname;
    }

    public void setCompanyPname(String companyPname) {
        this.companyPname = companyPname;
    }

    public List<TmProappEnvReDomain> getTmProappEnvList() {
        return tmProappEnvList;
    }

    /**
     * Assigns the reference without a defensive copy, so later changes the caller makes to the
     * same list show up here.
     */
    public void setTmProappEnvList(List<TmProappEnvReDomain> tmProappEnvList) {
        this.tmProappEnvList = tmProappEnvList;
    }

    public String getTginfoLogo() {
        return tginfoLogo;
    }

    public void setTginfoLogo(String tginfoLogo) {
        this.tginfoLogo = tginfoLogo;
    }

    public List<OrgDepartReDomain> getDepartList() {
        return departList;
    }

    public void setDepartList(List<OrgDepartReDomain> departList) {
        this.departList = departList;
    }

    public List<OrgGroupReDomain> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<OrgGroupReDomain> groupList) {
        this.groupList = groupList;
    }

    public List<OrgEmployeeReDomain> getEmployeeList() {
        return employeeList;
    }

    public void setEmployeeList(List<OrgEmployeeReDomain> employeeList) {
        this.employeeList = employeeList;
    }

    public List<OrgEmployeeDomain> getOrgEmployeeDomainList() {
        return orgEmployeeDomainList;
    }

    public void setOrgEmployeeDomainList(List<OrgEmployeeDomain> orgEmployeeDomainList) {
        this.orgEmployeeDomainList = orgEmployeeDomainList;
    }

    public Integer getDataState() {
        return dataState;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }

    public String getCompanyShortname() {
        return companyShortname;
    }

    public void setCompanyShortname(String companyShortname) {
        this.companyShortname = companyShortname;
    }

    public Integer getCompanyId() {
        return companyId;
    }

    public void setCompanyId(Integer companyId) {
        this.companyId = companyId;
    }
}
