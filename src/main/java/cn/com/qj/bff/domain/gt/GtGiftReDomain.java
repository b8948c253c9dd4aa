/*
 * A serializable bean describing a gift by code, name, type and change values, a count, an image
 * or link URL string, and weights. It also holds a member code and name, a tenant code and an
 * Integer data state, all as plain properties.
 */
package cn.com.qj.bff.domain.gt;

public class GtGiftReDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String giftCode;

    /**
     * Integer, so null is possible and distinct from zero; no allowed values are checked.
     */
    private Integer dataState;

    private String giftName;

    private String giftCtype;

    private String giftChange;

    /**
     * The count is a string, so a numeric value must be parsed by the reader.
     */
    private String giftCnum;

    /**
     * Stored as plain text; nothing validates it as a URL.
     */
    private String giftUrl;

    private String memberCode;

    private String memberName;

    /**
     * goodsOneweight and goodsWeight are independent strings; this bean does not derive one from
     * the other.
     */
    private String goodsOneweight;

    private String goodsWeight;

    private String tenantCode;

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public Integer getDataState() {
        return dataState;
    }

    public void setDataState(Integer dataState) {
        this.dataState = dataState;
    }

    public String getGiftName() {
        return giftName;
    }

    public void setGiftName(String giftName) {
        this.giftName = giftName;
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

    public String getGoodsOneweight() {
        return goodsOneweight;
    }

    public void setGoodsOneweight(String goodsOneweight) {
        this.goodsOneweight = goodsOneweight;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
