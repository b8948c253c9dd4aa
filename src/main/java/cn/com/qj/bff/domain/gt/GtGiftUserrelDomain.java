/*
 * Serializable holder of text values that pairs a gift user code, a member and a gift code with
 * goods and SKU details, prices, weight, count and tenant. Every field is a String with a plain
 * getter and setter that store and return the value unchanged. Nothing is parsed, checked or
 * defaulted, so an unset field reads as null. Instances carry no behaviour and need no particular
 * order of calls.
 */
package cn.com.qj.bff.domain.gt;

public class GtGiftUserrelDomain implements java.io.Serializable {

    /**
     * Fixed at 1. Changing it makes instances serialized earlier fail to deserialize with an
     * InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    private String giftUserCode;

    private String memberBcode;

    private String memberBname;

    /**
     * Held as text rather than a number. No parsing happens here, so any string, numeric or not,
     * is accepted and returned as given.
     */
    private String giftUserrelNum;

    private String giftCode;

    private String goodsCode;

    private String goodsName;

    private String skuCode;

    private String skuName;

    private String skuNo;

    private String skuShowno;

    private String dataPic;

    /**
     * The three price fields are Strings, so comparing or sorting them compares text: "10" sorts
     * before "9". Convert to a numeric type such as BigDecimal before doing arithmetic.
     */
    private String pricesetNprice;

    private String pricesetMakeprice;

    private String pricesetBaseprice;

    /**
     * Weight and count are also text: a value such as "1.5" is stored as given, and no unit or
     * range is enforced.
     */
    private String goodsWeight;

    private String goodsNum;

    /**
     * The tenant code is only stored. No setter here checks it against the other codes in the
     * object.
     */
    private String tenantCode;

    public String getGiftUserCode() {
        return giftUserCode;
    }

    public void setGiftUserCode(String giftUserCode) {
        this.giftUserCode = giftUserCode;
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

    public String getGiftUserrelNum() {
        return giftUserrelNum;
    }

    public void setGiftUserrelNum(String giftUserrelNum) {
        this.giftUserrelNum = giftUserrelNum;
    }

    public String getGiftCode() {
        return giftCode;
    }

    public void setGiftCode(String giftCode) {
        this.giftCode = giftCode;
    }

    public String getGoodsCode() {
        return goodsCode;
    }

    public void setGoodsCode(String goodsCode) {
        this.goodsCode = goodsCode;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getSkuCode() {
        return skuCode;
    }

    public void setSkuCode(String skuCode) {
        this.skuCode = skuCode;
    }

    public String getSkuName() {
        return skuName;
    }

    public void setSkuName(String skuName) {
        this.skuName = skuName;
    }

    public String getSkuNo() {
        return skuNo;
    }

    public void setSkuNo(String skuNo) {
        this.skuNo = skuNo;
    }

    public String getSkuShowno() {
        return skuShowno;
    }

    public void setSkuShowno(String skuShowno) {
        this.skuShowno = skuShowno;
    }

    public String getDataPic() {
        return dataPic;
    }

    public void setDataPic(String dataPic) {
        this.dataPic = dataPic;
    }

    public String getPricesetNprice() {
        return pricesetNprice;
    }

    public void setPricesetNprice(String pricesetNprice) {
        this.pricesetNprice = pricesetNprice;
    }

    public String getPricesetMakeprice() {
        return pricesetMakeprice;
    }

    public void setPricesetMakeprice(String pricesetMakeprice) {
        this.pricesetMakeprice = pricesetMakeprice;
    }

    public String getPricesetBaseprice() {
        return pricesetBaseprice;
    }

    public void setPricesetBaseprice(String pricesetBaseprice) {
        this.pricesetBaseprice = pricesetBaseprice;
    }

    public String getGoodsWeight() {
        return goodsWeight;
    }

    public void setGoodsWeight(String goodsWeight) {
        this.goodsWeight = goodsWeight;
    }

    public String getGoodsNum() {
        return goodsNum;
    }

    public void setGoodsNum(String goodsNum) {
        this.goodsNum = goodsNum;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
