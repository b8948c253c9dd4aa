/*
 * Serializable class with no fields beyond its serialVersionUID.
 */
package cn.com.qj.bff.domain.um;

public class UmUserinfoDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
