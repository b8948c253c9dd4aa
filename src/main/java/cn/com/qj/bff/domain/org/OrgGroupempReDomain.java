/*
 * Serializable subtype of OrgGroupempDomain adding nothing beyond its own serialVersionUID.
 */
package cn.com.qj.bff.domain.org;

public class OrgGroupempReDomain extends OrgGroupempDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
