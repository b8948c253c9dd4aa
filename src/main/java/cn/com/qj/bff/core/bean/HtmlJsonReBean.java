/*
 * A page response envelope holding a success flag, a system result code, an error code, a message
 * and a data payload. The no-argument and data constructors leave it successful with sysRecode
 * SUCCESS. The two-string constructor marks it failed and copies the error code into both code
 * fields.
 */
package cn.com.qj.bff.core.bean;

/**
 * 页面返回的JSON结果
 */
public class HtmlJsonReBean {

    public static final String ERRORCODE = "error";

    public static final String SUCCESS = "success";

    /**
     * Defaults to true, so a bean not built through the error constructor reports success unless
     * setSuccess(false) is called.
     */
    private boolean success = true;

    private String sysRecode = SUCCESS;

    private String errorCode;

    private String msg;

    private Object dataObj;

    public HtmlJsonReBean() {
    }

    public HtmlJsonReBean(Object dataObj) {
        this.dataObj = dataObj;
    }

    public HtmlJsonReBean(String errorCode, String msg) {
        this.success = false;
        // Uses the caller's code, not ERRORCODE: new HtmlJsonReBean("E01", "bad") ends with
        // sysRecode "E01", errorCode "E01" and success false.
        this.sysRecode = errorCode;
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public boolean isSuccess() {
        return success;
    }

    /**
     * Each setter changes one field on its own, so success, sysRecode and errorCode can disagree
     * after construction.
     */
    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getSysRecode() {
        return sysRecode;
    }

    public void setSysRecode(String sysRecode) {
        this.sysRecode = sysRecode;
    }

    public String getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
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
