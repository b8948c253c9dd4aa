/*
 * Serializable bean of three Strings (a user-info code, a tenant code and userinfoQuaKey) with
 * plain accessors and no checks.
 */
package cn.com.qj.bff.domain.um;

public class UmUserinfoQuaDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String userinfoCode;

    private String tenantCode;

    /**
     * Only a key is held here, whereas UmUserinfoapplyQuaDomain pairs its key with a value field.
     */
    private String userinfoQuaKey;

    public String getUserinfoCode() {
        return userinfoCode;
    }

    public void setUserinfoCode(String userinfoCode) {
        this.userinfoCode = userinfoCode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getUserinfoQuaKey() {
        return userinfoQuaKey;
    }

    public void setUserinfoQuaKey(String userinfoQuaKey) {
        this.userinfoQuaKey = userinfoQuaKey;
    }
}
