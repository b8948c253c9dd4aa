/*
 * Two fixed result constants, each pairing a four-digit code string with a message. The constant
 * names are lowercase, so name() returns "success" or "fail".
 */
package cn.com.qj.bff.core.enums;

/**
 * 外部接口的返回码
 */
public enum ResultCode {

    success("0000", "成功"),

    fail("9999", "失败");

    private final String code;

    private final String msg;

    ResultCode(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
