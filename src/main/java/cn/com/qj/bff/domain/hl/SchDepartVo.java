package cn.com.qj.bff.domain.hl;

public class SchDepartVo implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
