/*
 * A serializable bean linking a gift to member, employee and contact fields. It carries an exact
 * decimal amount, Integer valid and data states, weight strings and a start/end Date pair. Every
 * field is a plain property with no validation.
 */
package cn.com.qj.bff.domain.gt;

import java.math.BigDecimal;
import java.util.Date;

public class GtGiftUserDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String giftUserType;

    private String memberCode;

    private String memberName;

    /**
     * BigDecimal keeps exact decimal digits. Its equals also compares scale, so 1.0 and 1.00 are
     * not equal, while compareTo treats them as equal.
     */
    private BigDecimal giftUserNum;

    /**
     * memberBcode/memberBname and memberCcode/memberCname pairs are set separately, so nothing
     * keeps a code matched with its name.
     */
    private String memberBcode;

    private String memberBname;

    private String employeeName;

    private String employeeCode;

    /**
     * Kept as a string, so leading zeros and formatting are preserved.
     */
    private String giftUserPhone;

    /**
     * validState and dataState are Integer, so null can mean not set; no allowed values are
     * enforced.
     */
    private Integer validState;

    private Integer dataState;

    private String giftCode;

    private String giftName;

    private String giftUserOcode2;

    private String giftCtype;

    private String giftChange;

    /**
     * A count kept as text; callers parse it before doing arithmetic.
     */
    private String giftCnum;

    private String giftUrl;

    private String memberCcode;

    private String memberCname;

    /**
     * goodsOneweight and giftUserWeight are independent strings; no total is computed from a unit
     * weight here.
     */
    private String goodsOneweight;

    private String giftUserWeight;

    private Date giftUserStart;

    /**
     * No check that giftUserStart precedes giftUserEnd, and either may be null.
     */
    private Date giftUserEnd;

    private String tenantCode;

    public String getGiftUserType() {
        return giftUserType;
    }

    public void setGiftUserType(String giftUserType) {
        this.giftUserType = giftUserType;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public BigDecimal getGiftUserNum() {
        return giftUserNum;
    }

    /**
     * BigDecimal is immutable, so storing the caller's reference cannot let later changes alter
     * this value.
     */
    public void setGiftUserNum(BigDecimal giftUserNum) {
        this.giftUserNum = giftUserNum;
    }

    public String getMemberBcode() {
        return memberBcode;
    }

    public void setMemberBcode(String memberBcode) {
        this.memberBcode = memberBcode;
    }

    public String getMemberBname() {
        return memberBname;
    }

    public void setMemberBname(String memberBname) {
        this.memberBname = memberBname;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public String getEmployeeCode() {
        return employeeCode;
    }

    public void setEmployeeCode(String employeeCode) {
        this.employeeCode = employeeCode;
    }

    public String getGiftUserPhone() {
        return giftUserPhone;
    }

    public void setGiftUserPhone(String giftUserPhone) {
        this.giftUserPhone = giftUserPhone;
    }

    public Integer getValidState() {
        return validState;
    }

    public void setValidState(Integer validState) {
        this.validState = validState;
    }

    public Integer getDataState() {
        return dataState;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
    }

    public String getGiftUserOcode2() {
        return giftUserOcode2;
    }

    public void setGiftUserOcode2(String giftUserOcode2) {
        this.giftUserOcode2 = giftUserOcode2;
    }

    public String getGiftCtype() {
        return giftCtype;
    }

    public void setGiftCtype(String giftCtype) {
        this.giftCtype = giftCtype;
    }

    public String getGiftChange() {
        return giftChange;
    }

    public void setGiftChange(String giftChange) {
        this.giftChange = giftChange;
    }

    public String getGiftCnum() {
        return giftCnum;
    }

    public void setGiftCnum(String giftCnum) {
        this.giftCnum = giftCnum;
    }

    public String getGiftUrl() {
        return giftUrl;
    }

    public void setGiftUrl(String giftUrl) {
        this.giftUrl = giftUrl;
    }

    public String getMemberCcode() {
        return memberCcode;
    }

    public void setMemberCcode(String memberCcode) {
        this.memberCcode = memberCcode;
    }

    public String getMemberCname() {
        return memberCname;
    }

    public void setMemberCname(String memberCname) {
        this.memberCname = memberCname;
    }

    public String getGoodsOneweight() {
        return goodsOneweight;
    }

    public void setGoodsOneweight(String goodsOneweight) {
        this.goodsOneweight = goodsOneweight;
    }

    public String getGiftUserWeight() {
        return giftUserWeight;
    }

    public void setGiftUserWeight(String giftUserWeight) {
        this.giftUserWeight = giftUserWeight;
    }

    /**
     * Returns the stored Date itself, so a caller that mutates it changes this bean too.
     */
    public Date getGiftUserStart() {
        return giftUserStart;
    }

    /**
     * Keeps the caller's Date instance rather than a copy.
     */
    public void setGiftUserStart(Date giftUserStart) {
        this.giftUserStart = giftUserStart;
    }

    public Date getGiftUserEnd() {
        return giftUserEnd;
    }

    /**
     * Also stores the reference directly; changes to the passed Date show up here.
     */
    public void setGiftUserEnd(Date giftUserEnd) {
        this.giftUserEnd = giftUserEnd;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
