/*
 * Serializable subtype of UmUserDomainBean adding nothing beyond its own serialVersionUID.
 */
package cn.com.qj.bff.domain.um;

public class UmUserReDomainBean extends UmUserDomainBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
