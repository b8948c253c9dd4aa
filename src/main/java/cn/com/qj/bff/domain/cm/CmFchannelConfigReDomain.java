/*
 * Holds one key and value pair of channel configuration as plain strings, serializable so it can
 * be passed along; neither field is checked, and both stay null until set.
 */
package cn.com.qj.bff.domain.cm;

public class CmFchannelConfigReDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String fchannelConfigKey;

    private String fchannelConfigValue;

    public String getFchannelConfigKey() {
        return fchannelConfigKey;
    }

    public void setFchannelConfigKey(String fchannelConfigKey) {
        this.fchannelConfigKey = fchannelConfigKey;
    }

    public String getFchannelConfigValue() {
        return fchannelConfigValue;
    }

    public void setFchannelConfigValue(String fchannelConfigValue) {
        this.fchannelConfigValue = fchannelConfigValue;
    }
}
