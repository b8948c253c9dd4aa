/*
 * Serializable bean of three Strings (an app code, an exchange URL and an environment domain),
 * each read and written as is.
 */
package cn.com.qj.bff.domain.tm;

public class TmProappEnvReDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String proappCode;

    /**
     * A raw String; nothing here checks that it is a well-formed URL or ties it to
     * proappEnvDomain.
     */
    private String tginfoExchangeurl;

    private String proappEnvDomain;

    public String getProappCode() {
        return proappCode;
    }

    public void setProappCode(String proappCode) {
        this.proappCode = proappCode;
    }

    public String getTginfoExchangeurl() {
        return tginfoExchangeurl;
    }

    public void setTginfoExchangeurl(String tginfoExchangeurl) {
        this.tginfoExchangeurl = tginfoExchangeurl;
    }

    public String getProappEnvDomain() {
        return proappEnvDomain;
    }

    public void setProappEnvDomain(String proappEnvDomain) {
        this.proappEnvDomain = proappEnvDomain;
    }
}
