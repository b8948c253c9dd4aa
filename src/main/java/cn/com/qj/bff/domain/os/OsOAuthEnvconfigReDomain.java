/*
 * Pairs an OAuth environment config type with its value as two unchecked strings; the sign-in
 * tests ask for a value by sending a request parameter of the same name, oauthEnvconfigType.
 */
package cn.com.qj.bff.domain.os;

public class OsOAuthEnvconfigReDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String oauthEnvconfigType;

    private String oauthEnvconfigValue;

    public String getOauthEnvconfigType() {
        return oauthEnvconfigType;
    }

    public void setOauthEnvconfigType(String oauthEnvconfigType) {
        this.oauthEnvconfigType = oauthEnvconfigType;
    }

    public String getOauthEnvconfigValue() {
        return oauthEnvconfigValue;
    }

    public void setOauthEnvconfigValue(String oauthEnvconfigValue) {
        this.oauthEnvconfigValue = oauthEnvconfigValue;
    }
}
