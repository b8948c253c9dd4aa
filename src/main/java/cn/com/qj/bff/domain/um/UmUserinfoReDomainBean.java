/*
 * Serializable subtype of UmUserinfoDomainBean declaring only its own serialVersionUID.
 */
package cn.com.qj.bff.domain.um;

public class UmUserinfoReDomainBean extends UmUserinfoDomainBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
