/*
 * Holds one user's identity and contact fields, a success flag with a message, and links to other
 * UserSession objects through two single slots and a map keyed by string. getUserSession reads
 * from that map and returns null when the map is null or holds no entry for the key. No accessor
 * copies anything, so callers share the same map and linked sessions.
 */
package cn.com.qj.bff.core.auth;

import java.util.HashMap;
import java.util.Map;

/**
 * 登录用户的会话
 */
public class UserSession implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String userCode;

    private String userPcode;

    private String userName;

    private String userPhone;

    private String userEmial;

    private String tenantCode;

    private String companyCode;

    private String merberCompname;

    private String appmanageIcode;

    private String openId;

    private String userinfoQuality;

    /**
     * A primitive boolean, so it reads false until setFlag(true) is called.
     */
    private boolean flag;

    /**
     * Free text that sits beside flag; nothing links the two, so a message may be present whatever
     * the flag says.
     */
    private String msg;

    private String loginIndexUrl;

    /**
     * oneUserSessionBean and twoUserSessionBean hold the same type as their owner, so sessions can
     * nest. Java serialization writes any linked sessions along with the outer one.
     */
    private UserSession oneUserSessionBean;

    private UserSession twoUserSessionBean;

    /**
     * Starts as an empty HashMap, but setUserMap may replace it with null or with any other map.
     */
    private Map<String, UserSession> userMap = new HashMap<String, UserSession>();

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getUserPcode() {
        return userPcode;
    }

    public void setUserPcode(String userPcode) {
        this.userPcode = userPcode;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmial() {
        return userEmial;
    }

    public void setUserEmial(String userEmial) {
        this.userEmial = userEmial;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getMerberCompname() {
        return merberCompname;
    }

    public void setMerberCompname(String merberCompname) {
        this.merberCompname = merberCompname;
    }

    public String getAppmanageIcode() {
        return appmanageIcode;
    }

    public void setAppmanageIcode(String appmanageIcode) {
        this.appmanageIcode = appmanageIcode;
    }

    public String getOpenId() {
        return openId;
    }

    public void setOpenId(String openId) {
        this.openId = openId;
    }

    public String getUserinfoQuality() {
        return userinfoQuality;
    }

    public void setUserinfoQuality(String userinfoQuality) {
        this.userinfoQuality = userinfoQuality;
    }

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getLoginIndexUrl() {
        return loginIndexUrl;
    }

    public void setLoginIndexUrl(String loginIndexUrl) {
        this.loginIndexUrl = loginIndexUrl;
    }

    public UserSession getOneUserSessionBean() {
        return oneUserSessionBean;
    }

    public void setOneUserSessionBean(UserSession oneUserSessionBean) {
        this.oneUserSessionBean = oneUserSessionBean;
    }

    public UserSession getTwoUserSessionBean() {
        return twoUserSessionBean;
    }

    public void setTwoUserSessionBean(UserSession twoUserSessionBean) {
        this.twoUserSessionBean = twoUserSessionBean;
    }

    public Map<String, UserSession> getUserMap() {
        // Returns the live map, so entries a caller adds or removes change this session directly.
        return userMap;
    }

    public void setUserMap(Map<String, UserSession> userMap) {
        // Stores the given reference; a later change to the caller's map is seen here.
        this.userMap = userMap;
    }

    public UserSession getUserSession(String userCode) {
        // A null map gives null and a missing key gives null, so null alone does not show which
        // case happened. With the default HashMap, a null userCode is a valid key lookup.
        return null == userMap ? null : userMap.get(userCode);
    }
}
