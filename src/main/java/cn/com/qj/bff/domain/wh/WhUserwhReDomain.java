package cn.com.qj.bff.domain.wh;

public class WhUserwhReDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
