/*
 * Serializable value object that holds a school code, a depart code and a depart name as Strings.
 * Each is set and read through plain accessors with no checks, so unset fields stay null.
 */
package cn.com.qj.bff.domain.hl;

public class SchDepartVo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String schoolCode;

    private String departCode;

    private String departName;

    public String getSchoolCode() {
        return schoolCode;
    }

    public void setSchoolCode(String schoolCode) {
        this.schoolCode = schoolCode;
    }

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }
}
