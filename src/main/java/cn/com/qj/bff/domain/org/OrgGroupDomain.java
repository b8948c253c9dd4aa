/*
 * Serializable bean of a group's code and name, set and read as is through plain accessors with no
 * validation; the name is not derived from the code.
 */
package cn.com.qj.bff.domain.org;

public class OrgGroupDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String groupCode;

    private String groupName;

    public String getGroupCode() {
        return groupCode;
    }

    public void setGroupCode(String groupCode) {
        this.groupCode = groupCode;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }
}
