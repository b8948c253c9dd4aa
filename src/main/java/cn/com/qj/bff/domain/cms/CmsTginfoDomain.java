/*
 * A serializable bean holding a name and logo, two URL-style strings, two Integer values
 * (dataOpbillstate and tginfoType), and member, channel, tenant, oauthEnvCode and app codes. Every
 * property is plain, with no validation.
 */
package cn.com.qj.bff.domain.cms;

public class CmsTginfoDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * dataOpbillstate and tginfoType are Integer, so null is possible and distinct from zero; no
     * allowed values are checked.
     */
    private Integer dataOpbillstate;

    private Integer tginfoType;

    private String memberCode;

    private String channelCode;

    private String tenantCode;

    private String oauthEnvCode;

    private String proappCode;

    private String tginfoName;

    /**
     * tginfoCompanyurl and tginfoExchangeurl are kept as raw strings; nothing parses or checks
     * them as URLs.
     */
    private String tginfoCompanyurl;

    private String tginfoExchangeurl;

    /**
     * The logo is held as a string value only.
     */
    private String tginfoLogo;

    /**
     * Set separately from memberCode, so a code and its name can go out of step.
     */
    private String memberName;

    public Integer getDataOpbillstate() {
        return dataOpbillstate;
    }

    public void setDataOpbillstate(Integer dataOpbillstate) {
        this.dataOpbillstate = dataOpbillstate;
    }

    public Integer getTginfoType() {
        return tginfoType;
    }

    public void setTginfoType(Integer tginfoType) {
        this.tginfoType = tginfoType;
    }

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getChannelCode() {
        return channelCode;
    }

    public void setChannelCode(String channelCode) {
        this.channelCode = channelCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getOauthEnvCode() {
        return oauthEnvCode;
    }

    public void setOauthEnvCode(String oauthEnvCode) {
        this.oauthEnvCode = oauthEnvCode;
    }

    public String getProappCode() {
        return proappCode;
    }

    public void setProappCode(String proappCode) {
        this.proappCode = proappCode;
    }

    public String getTginfoName() {
        return tginfoName;
    }

    public void setTginfoName(String tginfoName) {
        this.tginfoName = tginfoName;
    }

    public String getTginfoCompanyurl() {
        return tginfoCompanyurl;
    }

    public void setTginfoCompanyurl(String tginfoCompanyurl) {
        this.tginfoCompanyurl = tginfoCompanyurl;
    }

    public String getTginfoExchangeurl() {
        return tginfoExchangeurl;
    }

    public void setTginfoExchangeurl(String tginfoExchangeurl) {
        this.tginfoExchangeurl = tginfoExchangeurl;
    }

    public String getTginfoLogo() {
        return tginfoLogo;
    }

    public void setTginfoLogo(String tginfoLogo) {
        this.tginfoLogo = tginfoLogo;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }
}
