/*
 * Describes a channel with type, sort, name and app code, plus three member code/name pairs
 * (memberCode/memberName, memberMcode/memberMname, memberCcode/memberCname) and a tenant code.
 * Every value is a String behind plain accessors.
 */
package cn.com.qj.bff.domain.dis;

public class DisChannelDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Any string is accepted; no set of channel types is enforced here.
     */
    private String channelType;

    /**
     * A string, not a number, so text comparison orders "10" before "9".
     */
    private String channelSort;

    private String proappCode;

    private String memberCode;

    /**
     * memberMcode and memberMname have separate setters, and nothing keeps a code matched with its
     * name.
     */
    private String memberMcode;

    private String memberMname;

    /**
     * The same holds for memberCcode and memberCname: each is set on its own.
     */
    private String memberCcode;

    private String tenantCode;

    private String channelName;

    private String memberName;

    private String memberCname;

    public String getChannelType() {
        return channelType;
    }

    public void setChannelType(String channelType) {
        this.channelType = channelType;
    }

    public String getChannelSort() {
        return channelSort;
    }

    public void setChannelSort(String channelSort) {
        this.channelSort = channelSort;
    }

    public String getProappCode() {
        return proappCode;
    }

    public void setProappCode(String proappCode) {
        this.proappCode = proappCode;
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

    public String getMemberCcode() {
        return memberCcode;
    }

    public void setMemberCcode(String memberCcode) {
        this.memberCcode = memberCcode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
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

    public String getMemberCname() {
        return memberCname;
    }

    public void setMemberCname(String memberCname) {
        this.memberCname = memberCname;
    }
}
