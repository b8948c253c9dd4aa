/*
 * Serializable subtype of OrgPositionDomain adding nothing beyond its own serialVersionUID.
 */
package cn.com.qj.bff.domain.org;

public class OrgPositionReDomain extends OrgPositionDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
