/*
 * Holds an openid and an access token together with register, all as strings; because register is
 * a String, whatever it marks travels as text and must be compared as text.
 */
package cn.com.qj.bff.domain.os;

public class WeChartOpenIDBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String openid;

    private String access_token;

    private String register;

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getAccess_token() {
        return access_token;
    }

    public void setAccess_token(String access_token) {
        this.access_token = access_token;
    }

    public String getRegister() {
        return register;
    }

    public void setRegister(String register) {
        this.register = register;
    }
}
