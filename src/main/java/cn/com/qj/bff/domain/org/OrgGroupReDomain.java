/*
 * Serializable subtype of OrgGroupDomain adding nothing beyond its own serialVersionUID.
 */
package cn.com.qj.bff.domain.org;

public class OrgGroupReDomain extends OrgGroupDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
