/*
 * Carries a channel's code, sort, type and name, member codes and names, a tenant code, and dgoods
 * price, quantity and several flag values. Every one is stored as a String with plain accessors
 * and no validation.
 */
package cn.com.qj.bff.domain.dis;

public class DisDgoodsDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String channelCode;

    /**
     * Held as text, so comparing values orders "10" before "9".
     */
    private String channelSort;

    private String channelType;

    private String memberCode;

    private String memberMcode;

    private String memberMname;

    private String tenantCode;

    /**
     * Text, not a number: no parsing or scaling applies, so "10.5" and "10.50" remain different
     * values.
     */
    private String dgoodsUprice;

    /**
     * Also stored as text; any string, including an empty one, is accepted.
     */
    private String dgoodsUnum;

    /**
     * dgoodsEdit, dgoodsType, dgoodsSync and dgoodsPut take any string; no allowed values are
     * checked here.
     */
    private String dgoodsEdit;

    private String dgoodsType;

    private String dgoodsSync;

    private String dgoodsPut;

    private String channelName;

    private String memberName;

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getChannelSort() {
        return channelSort;
    }

    public void setChannelSort(String channelSort) {
        this.channelSort = channelSort;
    }

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberMcode() {
        return memberMcode;
    }

    public void setMemberMcode(String memberMcode) {
        this.memberMcode = memberMcode;
    }

    public String getMemberMname() {
        return memberMname;
    }

    public void setMemberMname(String memberMname) {
        this.memberMname = memberMname;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    /**
     * Returns the raw text, possibly null, so callers must parse it themselves before doing
     * arithmetic.
     */
    public String getDgoodsUprice() {
        return dgoodsUprice;
    }

    /**
     * Stores the text exactly as given, with no trimming or format check.
     */
    public void setDgoodsUprice(String dgoodsUprice) {
        this.dgoodsUprice = dgoodsUprice;
    }

    public String getDgoodsUnum() {
        return dgoodsUnum;
    }

    public void setDgoodsUnum(String dgoodsUnum) {
        this.dgoodsUnum = dgoodsUnum;
    }

    public String getDgoodsEdit() {
        return dgoodsEdit;
    }

    public void setDgoodsEdit(String dgoodsEdit) {
        this.dgoodsEdit = dgoodsEdit;
    }

    public String getDgoodsType() {
        return dgoodsType;
    }

    public void setDgoodsType(String dgoodsType) {
        this.dgoodsType = dgoodsType;
    }

    public String getDgoodsSync() {
        return dgoodsSync;
    }

    public void setDgoodsSync(String dgoodsSync) {
        this.dgoodsSync = dgoodsSync;
    }

    public String getDgoodsPut() {
        return dgoodsPut;
    }

    public void setDgoodsPut(String dgoodsPut) {
        this.dgoodsPut = dgoodsPut;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
