/*
 * Serializable class with no fields beyond its serialVersionUID.
 */
package cn.com.qj.bff.domain.ul;

public class UlLevelUllistReDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
