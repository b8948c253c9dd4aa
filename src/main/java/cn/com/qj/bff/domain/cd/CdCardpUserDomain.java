/*
 * A serializable bean carrying card code, name and list code, member and user codes and names, a
 * phone, a tenant code, and a start/end Date pair. All are plain properties with no validation,
 * and every field starts as null.
 */
package cn.com.qj.bff.domain.cd;

import java.util.Date;

public class CdCardpUserDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a string, so leading zeros and any formatting stay exactly as given.
     */
    private String cardpPhone;

    private String memberCode;

    private String userCode;

    private String userName;

    private String memberName;

    private String cardpCode;

    private String cardpName;

    private Date cardpStart;

    /**
     * No check that cardpStart comes before cardpEnd, and either one may be null.
     */
    private Date cardpEnd;

    private String tenantCode;

    private String cardplistCode;

    public String getCardpPhone() {
        return cardpPhone;
    }

    public void setCardpPhone(String cardpPhone) {
        this.cardpPhone = cardpPhone;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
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

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getCardpCode() {
        return cardpCode;
    }

    public void setCardpCode(String cardpCode) {
        this.cardpCode = cardpCode;
    }

    public String getCardpName() {
        return cardpName;
    }

    public void setCardpName(String cardpName) {
        this.cardpName = cardpName;
    }

    /**
     * Returns the stored Date itself, so a caller that changes it also changes this bean.
     */
    public Date getCardpStart() {
        return cardpStart;
    }

    /**
     * Keeps the caller's Date instance rather than a copy; later changes to it show up here.
     */
    public void setCardpStart(Date cardpStart) {
        this.cardpStart = cardpStart;
    }

    public Date getCardpEnd() {
        return cardpEnd;
    }

    public void setCardpEnd(Date cardpEnd) {
        this.cardpEnd = cardpEnd;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getCardplistCode() {
        return cardplistCode;
    }

    public void setCardplistCode(String cardplistCode) {
        this.cardplistCode = cardplistCode;
    }
}
