/*
 * Serializable employee aggregate combining identity and contact values, company, depart and
 * position codes and names, teacher values, state and creation time. It also holds nested objects
 * for the depart link, a group link and a UmUserReDomainBean. Several relations appear twice under
 * different fields, such as departList and orgdepartList, groupList and orggroupList, and
 * whUserWhList and whUserWhReDomainList. Each of these fields is set and read on its own, and none
 * is filled from another. All accessors store and return references directly, so lists, nested
 * objects and the Date are shared with callers, and unset fields read as null.
 */
package cn.com.qj.bff.domain.org;

import java.util.Date;
import java.util.List;

import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.wh.WhUserwhReDomain;

public class OrgEmployeeDomain implements java.io.Serializable {

    /**
     * Serializing an instance walks every non-null nested object and list element. Each referenced
     * type, including UmUserReDomainBean and the group and Wh types, must be Serializable, or
     * writeObject throws NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * employeeTel and employeePhone are separate text fields, and nothing here copies one into the
     * other.
     */
    private String employeeTel;

    private String employeeOcode;

    private String employeeType;

    private String tenantCode;

    private String employeePhone;

    private String userPwsswd;

    private String userCode;

    private String userinfoCode;

    private String companyCode;

    /**
     * A single depart link held as OrgDepartempDomain, while orgdepartempList holds several. The
     * single one does not have to be an element of the list.
     */
    private OrgDepartempDomain orgDepartempDomain;

    private String employeeCode;

    /**
     * departList takes OrgDepartReDomain elements and orgdepartList takes the base
     * OrgDepartDomain. Because generics are invariant, a List<OrgDepartDomain> cannot be passed to
     * setDepartList even if every element is the subtype.
     */
    private List<OrgDepartReDomain> departList;

    /**
     * whUserWhList and whUserWhReDomainList share the element type WhUserwhReDomain but are
     * distinct fields, so a caller that fills one leaves the other null.
     */
    private List<WhUserwhReDomain> whUserWhList;

    private String companyShortname;

    /**
     * There are three position pairs: positionName and positionCode, companyPositionCode, and
     * departPositionName and departPositionCode. This class keeps no rule tying them together.
     */
    private String positionName;

    private String companyPositionCode;

    private String employeeName;

    private String departCode;

    private String departName;

    private String departPositionName;

    private String departPositionCode;

    private String positionCode;

    /**
     * Nullable Integer id, so unboxing it while unset throws NullPointerException. employeeCode is
     * a separate key not derived from it.
     */
    private Integer employeeId;

    /**
     * The nested user object is kept by reference, so changes made through it after setting are
     * visible through the getter.
     */
    private UmUserReDomainBean umUserReDomainBean;

    private List<OrgGroupReDomain> groupList;

    /**
     * The short code and short name are set separately from employeeCode and employeeName, and may
     * be null while those are set.
     */
    private String employeeShortcode;

    private String employeeShortname;

    /**
     * Named like a base domain but typed as OrgGroupempReDomain, so the setter accepts only that
     * type or its subtypes.
     */
    private OrgGroupempReDomain orgGroupempDomain;

    private List<OrgDepartDomain> orgdepartList;

    private String appmanageIcode;

    /**
     * orggroupList takes OrgGroupDomain elements while groupList takes OrgGroupReDomain, and the
     * two are filled independently.
     */
    private List<OrgGroupDomain> orggroupList;

    private List<OrgDepartempDomain> orgdepartempList;

    /**
     * The email is kept as raw text with no format check.
     */
    private String employeeEmail;

    private List<WhUserwhReDomain> whUserWhReDomainList;

    /**
     * Text status rather than a boolean, so any string is accepted.
     */
    private String phoneStatus;

    /**
     * dataState and stateStr are not kept in step here: setting one leaves the other as it was.
     */
    private Integer dataState;

    private String stateStr;

    private String orgUsercode;

    /**
     * Mutable Date stored by reference, so a caller that changes the Date it passed in or got back
     * also changes this field.
     */
    private Date gmtCreate;

    /**
     * The teacher values sit beside the employee values and are never derived from employeeCode,
     * employeeName or employeePhone in this class.
     */
    private String teacherCode;

    private String teacherName;

    private String teacherPhone;

    public String getEmployeeTel() {
        return employeeTel;
    }

    public void setEmployeeTel(String employeeTel) {
        this.employeeTel = employeeTel;
    }

    public String getEmployeeOcode() {
        return employeeOcode;
    }

    public void setEmployeeOcode(String employeeOcode) {
        this.employeeOcode = employeeOcode;
    }

    public String getEmployeeType() {
        return employeeType;
    }

    public void setEmployeeType(String employeeType) {
        this.employeeType = employeeType;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getEmployeePhone() {
        return employeePhone;
    }

    public void setEmployeePhone(String employeePhone) {
        this.employeePhone = employeePhone;
    }

    public String getUserPwsswd() {
        return userPwsswd;
    }

    public void setUserPwsswd(String userPwsswd) {
        this.userPwsswd = userPwsswd;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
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

    public OrgDepartempDomain getOrgDepartempDomain() {
        return orgDepartempDomain;
    }

    public void setOrgDepartempDomain(OrgDepartempDomain orgDepartempDomain) {
        this.orgDepartempDomain = orgDepartempDomain;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public List<OrgDepartReDomain> getDepartList() {
        return departList;
    }

    public void setDepartList(List<OrgDepartReDomain> departList) {
        this.departList = departList;
    }

    public List<WhUserwhReDomain> getWhUserWhList() {
        return whUserWhList;
    }

    public void setWhUserWhList(List<WhUserwhReDomain> whUserWhList) {
        this.whUserWhList = whUserWhList;
    }

    public String getCompanyShortname() {
        return companyShortname;
    }

    public void setCompanyShortname(String companyShortname) {
        this.companyShortname = companyShortname;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getCompanyPositionCode() {
        return companyPositionCode;
    }

    public void setCompanyPositionCode(String companyPositionCode) {
        this.companyPositionCode = companyPositionCode;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getDepartPositionName() {
        return departPositionName;
    }

    public void setDepartPositionName(String departPositionName) {
        this.departPositionName = departPositionName;
    }

    public String getDepartPositionCode() {
        return departPositionCode;
    }

    public void setDepartPositionCode(String departPositionCode) {
        this.departPositionCode = departPositionCode;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public Integer getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Integer employeeId) {
        this.employeeId = employeeId;
    }

    public UmUserReDomainBean getUmUserReDomainBean() {
        return umUserReDomainBean;
    }

    public void setUmUserReDomainBean(UmUserReDomainBean umUserReDomainBean) {
        this.umUserReDomainBean = umUserReDomainBean;
    }

    public List<OrgGroupReDomain> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<OrgGroupReDomain> groupList) {
        this.groupList = groupList;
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

    public OrgGroupempReDomain getOrgGroupempDomain() {
        return orgGroupempDomain;
    }

    /**
     * Stores the reference as given. Passing null clears the link without error.
     */
    public void setOrgGroupempDomain(OrgGroupempReDomain orgGroupempDomain) {
        this.orgGroupempDomain = orgGroupempDomain;
    }

    public List<OrgDepartDomain> getOrgdepartList() {
        return orgdepartList;
    }

    public void setOrgdepartList(List<OrgDepartDomain> orgdepartList) {
        this.orgdepartList = orgdepartList;
    }

    public String getAppmanageIcode() {
        return appmanageIcode;
    }

    public void setAppmanageIcode(String appmanageIcode) {
        this.appmanageIcode = appmanageIcode;
    }

    public List<OrgGroupDomain> getOrggroupList() {
        return orggroupList;
    }

    public void setOrggroupList(List<OrgGroupDomain> orggroupList) {
        this.orggroupList = orggroupList;
    }

    public List<OrgDepartempDomain> getOrgdepartempList() {
        return orgdepartempList;
    }

    /**
     * Keeps the caller's list instance, so later adds or removes on that list change what
     * getOrgdepartempList returns.
     */
    public void setOrgdepartempList(List<OrgDepartempDomain> orgdepartempList) {
        this.orgdepartempList = orgdepartempList;
    }

    public String getEmployeeEmail() {
        return employeeEmail;
    }

    public void setEmployeeEmail(String employeeEmail) {
        this.employeeEmail = employeeEmail;
    }

    public List<WhUserwhReDomain> getWhUserWhReDomainList() {
        return whUserWhReDomainList;
    }

    public void setWhUserWhReDomainList(List<WhUserwhReDomain> whUserWhReDomainList) {
        this.whUserWhReDomainList = whUserWhReDomainList;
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

    public String getOrgUsercode() {
        return orgUsercode;
    }

    public void setOrgUsercode(String orgUsercode) {
        this.orgUsercode = orgUsercode;
    }

    public Date getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getTeacherCode() {
        return teacherCode;
    }

    public void setTeacherCode(String teacherCode) {
        this.teacherCode = teacherCode;
    }

    public String getTeacherName() {
        return teacherName;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getTeacherPhone() {
        return teacherPhone;
    }

    public void setTeacherPhone(String teacherPhone) {
        this.teacherPhone = teacherPhone;
    }
}
