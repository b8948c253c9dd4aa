/*
 * Holds four strings for a proapp env (proappEnvIndexr, name, logo and icon URL) as a serializable
 * bean. Each setter stores its argument unchanged and each getter returns it, so a field stays
 * null until it is set.
 */
package cn.com.qj.bff.springmvc.bean;

public class TmProappEnv implements java.io.Serializable {

    /**
     * Fixed at 1L so serialized copies stay readable across recompiles, as long as field changes
     * stay compatible.
     */
    private static final long serialVersionUID = 1L;

    private String proappEnvIndexr;

    private String proappEnvName;

    private String proappEnvLogo;

    private String proappEnvIconUrl;

    public String getProappEnvIndexr() {
        return proappEnvIndexr;
    }

    public void setProappEnvIndexr(String proappEnvIndexr) {
        this.proappEnvIndexr = proappEnvIndexr;
    }

    public String getProappEnvName() {
        return proappEnvName;
    }

    public void setProappEnvName(String proappEnvName) {
        this.proappEnvName = proappEnvName;
    }

    public String getProappEnvLogo() {
        return proappEnvLogo;
    }

    public void setProappEnvLogo(String proappEnvLogo) {
        this.proappEnvLogo = proappEnvLogo;
    }

    public String getProappEnvIconUrl() {
        return proappEnvIconUrl;
    }

    public void setProappEnvIconUrl(String proappEnvIconUrl) {
        this.proappEnvIconUrl = proappEnvIconUrl;
    }
}
