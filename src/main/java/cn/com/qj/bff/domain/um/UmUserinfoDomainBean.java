/*
 * Extends UmUserinfoDomain with further user fields: cert numbers, company and parent links,
 * employee, role, level, phone, state and a list named umUserinfoQuaDomainList. Each member is a
 * private field with a plain getter and setter, so nothing is checked, defaulted or derived, and a
 * value read back is the one last set, or null. Java serialization of this bean only succeeds if
 * every element held in that list is itself serializable.
 */
package cn.com.qj.bff.domain.um;

import java.util.List;

/**
 * If UmUserinfoDomain declares an accessor with the same signature as one here, the one here
 * overrides it and works on this class's own field, so a value stored in the parent's field by
 * other means is not seen through these getters.
 */
public class UmUserinfoDomainBean extends UmUserinfoDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The three cert number fields userinfoCertNo, userinfoCert1No and userinfoCert2No are kept
     * apart, and none is derived from another.
     */
    private String userinfoCert1No;

    private String userinfoCode;

    private String userinfoQuality;

    private String userinfoSort;

    private String companyCode;

    /**
     * userinfoParentCode and userinfoParentName are set independently, so nothing keeps the name
     * in step with the code.
     */
    private String userinfoParentCode;

    private String userinfoParentName;

    private String employeeCode;

    private String tenantCode;

    /**
     * userinfoId, dataState and userinfoLevel are Integer, not int, so each starts as null;
     * unboxing one before it is set, as in int id = bean.getUserinfoId(), throws
     * NullPointerException.
     */
    private Integer userinfoId;

    private String userinfoPhone;

    private String userinfoCompname;

    private String userinfoCert2No;

    private String userinfoCertNo;

    private Integer dataState;

    private String userCode;

    private String employeeName;

    /**
     * Typed List<Object>, so elements may be of any class and a reader must cast each one; the
     * getter returns the stored list itself, so adding to it changes the bean, and it is null
     * until set, not empty.
     */
    private List<Object> umUserinfoQuaDomainList;

    private String qualityQtypeCode;

    private String roleCode;

    private String companyShortname;

    private Integer userinfoLevel;

    private String userinfoCorp;

    public String getUserinfoCert1No() {
        return userinfoCert1No;
    }

    public void setUserinfoCert1No(String userinfoCert1No) {
        this.userinfoCert1No = userinfoCert1No;
    }

    public String getUserinfoCode() {
        return userinfoCode;
    }

    public void setUserinfoCode(String userinfoCode) {
        this.userinfoCode = userinfoCode;
    }

    public String getUserinfoQuality() {
        return userinfoQuality;
    }

    public void setUserinfoQuality(String userinfoQuality) {
        this.userinfoQuality = userinfoQuality;
    }

    public String getUserinfoSort() {
        return userinfoSort;
    }

    public void setUserinfoSort(String userinfoSort) {
        this.userinfoSort = userinfoSort;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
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

    public Integer getUserinfoId() {
        return userinfoId;
    }

    public void setUserinfoId(Integer userinfoId) {
        this.userinfoId = userinfoId;
    }

    public String getUserinfoPhone() {
        return userinfoPhone;
    }

    public void setUserinfoPhone(String userinfoPhone) {
        this.userinfoPhone = userinfoPhone;
    }

    public String getUserinfoCompname() {
        return userinfoCompname;
    }

    public void setUserinfoCompname(String userinfoCompname) {
        this.userinfoCompname = userinfoCompname;
    }

    public String getUserinfoCert2No() {
        return userinfoCert2No;
    }

    public void setUserinfoCert2No(String userinfoCert2No) {
        this.userinfoCert2No = userinfoCert2No;
    }

    public String getUserinfoCertNo() {
        return userinfoCertNo;
    }

    public void setUserinfoCertNo(String userinfoCertNo) {
        this.userinfoCertNo = userinfoCertNo;
    }

    public Integer getDataState() {
        return dataState;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public List<Object> getUmUserinfoQuaDomainList() {
        return umUserinfoQuaDomainList;
    }

    public void setUmUserinfoQuaDomainList(List<Object> umUserinfoQuaDomainList) {
        this.umUserinfoQuaDomainList = umUserinfoQuaDomainList;
    }

    public String getQualityQtypeCode() {
        return qualityQtypeCode;
    }

    public void setQualityQtypeCode(String qualityQtypeCode) {
        this.qualityQtypeCode = qualityQtypeCode;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getCompanyShortname() {
        return companyShortname;
    }

    public void setCompanyShortname(String companyShortname) {
        this.companyShortname = companyShortname;
    }

    public Integer getUserinfoLevel() {
        return userinfoLevel;
    }

    public void setUserinfoLevel(Integer userinfoLevel) {
        this.userinfoLevel = userinfoLevel;
    }

    public String getUserinfoCorp() {
        return userinfoCorp;
    }

    public void setUserinfoCorp(String userinfoCorp) {
        this.userinfoCorp = userinfoCorp;
    }
}
