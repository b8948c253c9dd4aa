/*
 * Serializable flat record that links an orgUsercode and a person's name, position name and code
 * with one depart and one group, each given as a name and code. All eight fields are Strings
 * behind plain accessors that neither copy nor check values.
 */
package cn.com.qj.bff.domain.org;

public class EnterpriseReDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given, with no format check.
     */
    private String orgUsercode;

    private String name;

    private String positionName;

    /**
     * Generic code field. This class does not fix which entity it identifies, and it is stored
     * independently of departCode and groupCode.
     */
    private String code;

    private String departName;

    private String departCode;

    private String groupName;

    private String groupCode;

    public String getOrgUsercode() {
        return orgUsercode;
    }

    public void setOrgUsercode(String orgUsercode) {
        this.orgUsercode = orgUsercode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPositionName() {
        return positionName;
    }

    public void setPositionName(String positionName) {
        this.positionName = positionName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }
}
