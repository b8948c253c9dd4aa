/*
 * A serializable bean for one card list entry. It holds tenant, list, card and gift codes, three
 * Integer state values, a start/end Date pair, an Integer id, an operation code string and a name.
 * All are plain properties with no checks.
 */
package cn.com.qj.bff.domain.cd;

import java.util.Date;

public class CdCardplistReDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String cardpRak;

    private String tenantCode;

    private String cardplistCode;

    private String giftNo;

    private String cardpCode;

    /**
     * cancelState, validState and stateType are Integer rather than int, so null can mean not set.
     * No range of allowed values is enforced here.
     */
    private Integer cancelState;

    private Integer validState;

    private Integer stateType;

    private Date cardpStart;

    /**
     * No ordering check between cardpStart and cardpEnd, and either may be null.
     */
    private Date cardpEnd;

    private String cardpOpcode;

    /**
     * An Integer id held alongside the string cardplistCode; this bean does not keep the two in
     * step.
     */
    private Integer cardplistId;

    private String cardpName;

    public String getCardpRak() {
        return cardpRak;
    }

    public void setCardpRak(String cardpRak) {
        this.cardpRak = cardpRak;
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

    public String getGiftNo() {
        return giftNo;
    }

    public void setGiftNo(String giftNo) {
        this.giftNo = giftNo;
    }

    public String getCardpCode() {
        return cardpCode;
    }

    public void setCardpCode(String cardpCode) {
        this.cardpCode = cardpCode;
    }

    public Integer getCancelState() {
        return cancelState;
    }

    public void setCancelState(Integer cancelState) {
        this.cancelState = cancelState;
    }

    public Integer getValidState() {
        return validState;
    }

    public void setValidState(Integer validState) {
        this.validState = validState;
    }

    public Integer getStateType() {
        return stateType;
    }

    public void setStateType(Integer stateType) {
        this.stateType = stateType;
    }

    /**
     * Returns the stored Date itself, so changes made by the caller reach this bean.
     */
    public Date getCardpStart() {
        return cardpStart;
    }

    /**
     * Stores the caller's Date reference rather than a copy.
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

    public String getCardpOpcode() {
        return cardpOpcode;
    }

    public void setCardpOpcode(String cardpOpcode) {
        this.cardpOpcode = cardpOpcode;
    }

    public Integer getCardplistId() {
        return cardplistId;
    }

    public void setCardplistId(Integer cardplistId) {
        this.cardplistId = cardplistId;
    }

    public String getCardpName() {
        return cardpName;
    }

    public void setCardpName(String cardpName) {
        this.cardpName = cardpName;
    }
}
