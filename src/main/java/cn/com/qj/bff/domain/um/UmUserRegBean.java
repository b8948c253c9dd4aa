/*
 * Serializable bean of nine fields: user name, password, user-info type, tenant, memo, open id,
 * union id, phone and user-info sort. Each is read and written as is through plain accessors, with
 * no validation or defaults.
 */
package cn.com.qj.bff.domain.um;

public class UmUserRegBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String userName;

    private String userPwsswd;

    /**
     * The only non-String field; as an Integer it reads as null when unset, so unboxing it needs a
     * null check first.
     */
    private Integer userinfoType;

    private String tenantCode;

    private String memo;

    /**
     * Open id, union id and phone are separate Strings; none is filled from another.
     */
    private String userOpenid;

    private String userUnionid;

    private String userPhone;

    /**
     * Held as a String; this bean does not parse or range-check it.
     */
    private String userinfoSort;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserPwsswd() {
        return userPwsswd;
    }

    public void setUserPwsswd(String userPwsswd) {
        this.userPwsswd = userPwsswd;
    }

    public Integer getUserinfoType() {
        return userinfoType;
    }

    public void setUserinfoType(Integer userinfoType) {
        this.userinfoType = userinfoType;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public String getUserOpenid() {
        return userOpenid;
    }

    public void setUserOpenid(String userOpenid) {
        this.userOpenid = userOpenid;
    }

    public String getUserUnionid() {
        return userUnionid;
    }

    public void setUserUnionid(String userUnionid) {
        this.userUnionid = userUnionid;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserinfoSort() {
        return userinfoSort;
    }

    public void setUserinfoSort(String userinfoSort) {
        this.userinfoSort = userinfoSort;
    }
}
