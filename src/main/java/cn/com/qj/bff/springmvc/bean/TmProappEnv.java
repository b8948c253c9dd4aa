package cn.com.qj.bff.springmvc.bean;

public class TmProappEnv implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
