/*
 * A serializable bean with two free-form strings, flagSettingInfo and flagSettingPro, behind plain
 * accessors. Nothing here parses or checks their content, and both start as null.
 */
package cn.com.qj.bff.domain.dd;

public class DdFalgSettingReDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String flagSettingInfo;

    private String flagSettingPro;

    public String getFlagSettingInfo() {
        return flagSettingInfo;
    }

    public void setFlagSettingInfo(String flagSettingInfo) {
        this.flagSettingInfo = flagSettingInfo;
    }

    public String getFlagSettingPro() {
        return flagSettingPro;
    }

    public void setFlagSettingPro(String flagSettingPro) {
        this.flagSettingPro = flagSettingPro;
    }
}
