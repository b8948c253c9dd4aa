/*
 * Serializable subtype of UmUserinfoQuaDomain adding nothing beyond its own serialVersionUID.
 */
package cn.com.qj.bff.domain.um;

public class UmUserinfoQuaReDomain extends UmUserinfoQuaDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
