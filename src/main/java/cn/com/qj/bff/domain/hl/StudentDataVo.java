/*
 * Serializable flat record of twelve String fields. It joins a student's sno, campus and full name
 * with a staff contact, and gives the class, depart and grade each as a code and name pair.
 * Accessors only store and return values, with no null handling or validation, so an unset field
 * reads as null.
 */
package cn.com.qj.bff.domain.hl;

public class StudentDataVo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Kept as a String, so leading zeros survive: a value such as "007" is not turned into 7.
     */
    private String sno;

    private String campusCode;

    private String fullName;

    private String staffCode;

    private String staffName;

    /**
     * The phone number is stored as text, so formatting characters such as '+' or '-' are kept as
     * given.
     */
    private String staffTelephone;

    /**
     * Each name and code pair is set independently. Nothing here keeps className in step with
     * classCode, so callers must set both.
     */
    private String className;

    private String classCode;

    private String departName;

    private String departCode;

    private String gradeName;

    private String gradeCode;

    public String getSno() {
        return sno;
    }

    public void setSno(String sno) {
        this.sno = sno;
    }

    public String getCampusCode() {
        return campusCode;
    }

    public void setCampusCode(String campusCode) {
        this.campusCode = campusCode;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getStaffCode() {
        return staffCode;
    }

    public void setStaffCode(String staffCode) {
        this.staffCode = staffCode;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public String getStaffTelephone() {
        return staffTelephone;
    }

    public void setStaffTelephone(String staffTelephone) {
        this.staffTelephone = staffTelephone;
    }

    public String getClassName() {
        return className;
    }

    public void setClassName(String className) {
        this.className = className;
    }

    public String getClassCode() {
        return classCode;
    }

    public void setClassCode(String classCode) {
        this.classCode = classCode;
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

    public String getGradeName() {
        return gradeName;
    }

    public void setGradeName(String gradeName) {
        this.gradeName = gradeName;
    }

    public String getGradeCode() {
        return gradeCode;
    }

    public void setGradeCode(String gradeCode) {
        this.gradeCode = gradeCode;
    }
}
