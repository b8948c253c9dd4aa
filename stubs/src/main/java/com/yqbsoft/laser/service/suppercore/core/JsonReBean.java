/* Stand-in for the laser framework's JsonReBean (not available here): a service answer. */
package com.yqbsoft.laser.service.suppercore.core;

/**
 * A plain bean whose success flag starts true until it is set.
 */
public class JsonReBean {

    public static final String ERRORCODE = "error";

    private boolean success = true;

    private String msg;

    private Object dataObj;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getDataObj() {
        return dataObj;
    }

    public void setDataObj(Object dataObj) {
        this.dataObj = dataObj;
    }
}
