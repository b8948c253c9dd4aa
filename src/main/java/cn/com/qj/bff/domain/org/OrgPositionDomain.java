/*
 * Serializable bean of seven Strings for a position: its code, name, short code and type, along
 * with the role, company and tenant codes it carries. Each is read and written as is.
 */
package cn.com.qj.bff.domain.org;

public class OrgPositionDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String positionName;

    private String positionCode;

    /**
     * Stored independently; setting positionCode does not look up or fill the role code.
     */
    private String roleCode;

    private String companyCode;

    /**
     * A plain String, so no fixed set of type values is enforced here.
     */
    private String positionType;

    /**
     * Held beside positionCode; nothing derives one from the other.
     */
    private String positionShortcode;

    private String tenantCode;

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getPositionCode() {
        return positionCode;
    }

    public void setPositionCode(String positionCode) {
        this.positionCode = positionCode;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public void setRoleCode(String roleCode) {
        this.roleCode = roleCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getPositionType() {
        return positionType;
    }

    public void setPositionType(String positionType) {
        this.positionType = positionType;
    }

    public String getPositionShortcode() {
        return positionShortcode;
    }

    public void setPositionShortcode(String positionShortcode) {
        this.positionShortcode = positionShortcode;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }
}
