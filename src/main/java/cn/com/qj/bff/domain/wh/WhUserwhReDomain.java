/*
 * Serializable bean of six Strings tying a userwh code and name to tenant, department and user
 * codes, with plain accessors and no checks.
 */
package cn.com.qj.bff.domain.wh;

public class WhUserwhReDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String userwhCode;

    /**
     * The name is kept beside userwhCode, and nothing keeps the two matched.
     */
    private String userwhName;

    private String tenantCode;

    private String departCode;

    /**
     * userCode and departCode are stored as given; the bean does no lookup between them.
     */
    private String userCode;

    /**
     * A free String, so no set of allowed values is enforced here.
     */
    private String userwhNumtype;

    public String getUserwhCode() {
        return userwhCode;
    }

    public void setUserwhCode(String userwhCode) {
        this.userwhCode = userwhCode;
    }

    public String getUserwhName() {
        return userwhName;
    }

    public void setUserwhName(String userwhName) {
        this.userwhName = userwhName;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserwhNumtype() {
        return userwhNumtype;
    }

    public void setUserwhNumtype(String userwhNumtype) {
        this.userwhNumtype = userwhNumtype;
    }
}
