/*
 * Serializable bean holding only the shsettlUserInvite String, set and read as is with no
 * validation.
 */
package cn.com.qj.bff.domain.sh;

public class ShShsettlUserReDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String shsettlUserInvite;

    public String getShsettlUserInvite() {
        return shsettlUserInvite;
    }

    public void setShsettlUserInvite(String shsettlUserInvite) {
        this.shsettlUserInvite = shsettlUserInvite;
    }
}
