/*
 * Holds five strings, two for a member and three prefixed tginfo, as a serializable bean. Each
 * setter stores its argument unchanged and each getter returns it, with no checks or defaults, so
 * a null or empty string passes through as given.
 */
package cn.com.qj.bff.springmvc.bean;

public class CmsTginfo implements java.io.Serializable {

    /**
     * A fixed value lets copies serialized earlier still be read after recompiling, as long as
     * field changes stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String memberCode;

    private String memberName;

    private String tginfoName;

    private String tginfoLogo;

    private String tginfoIoc;

    public String getMemberCode() {
        return memberCode;
    }

    public void setMemberCode(String memberCode) {
        this.memberCode = memberCode;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getTginfoName() {
        return tginfoName;
    }

    public void setTginfoName(String tginfoName) {
        this.tginfoName = tginfoName;
    }

    public String getTginfoLogo() {
        return tginfoLogo;
    }

    public void setTginfoLogo(String tginfoLogo) {
        this.tginfoLogo = tginfoLogo;
    }

    public String getTginfoIoc() {
        return tginfoIoc;
    }

    public void setTginfoIoc(String tginfoIoc) {
        this.tginfoIoc = tginfoIoc;
    }
}
