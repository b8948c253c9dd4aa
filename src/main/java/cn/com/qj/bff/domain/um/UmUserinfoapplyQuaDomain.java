/*
 * Serializable key and value pair, userinfoapplyQuaKey with userinfoapplyQuaVaule, attached to a
 * tenant code and a user-info code. All four are Strings, read and written as is.
 */
package cn.com.qj.bff.domain.um;

public class UmUserinfoapplyQuaDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String userinfoapplyQuaKey;

    /**
     * A free String beside the key; nothing here checks the value against the key or stops two
     * beans from sharing one key.
     */
    private String userinfoapplyQuaVaule;

    private String tenantCode;

    private String userinfoCode;

    public String getUserinfoapplyQuaKey() {
        return userinfoapplyQuaKey;
    }

    public void setUserinfoapplyQuaKey(String userinfoapplyQuaKey) {
        this.userinfoapplyQuaKey = userinfoapplyQuaKey;
    }

    public String getUserinfoapplyQuaVaule() {
        return userinfoapplyQuaVaule;
    }

    public void setUserinfoapplyQuaVaule(String userinfoapplyQuaVaule) {
        this.userinfoapplyQuaVaule = userinfoapplyQuaVaule;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getUserinfoCode() {
        return userinfoCode;
    }

    public void setUserinfoCode(String userinfoCode) {
        this.userinfoCode = userinfoCode;
    }
}
