/*
 * Extends OrgDepartempDomain with no extra state beyond its own serialVersionUID.
 */
package cn.com.qj.bff.domain.org;

public class OrgDepartempReDomain extends OrgDepartempDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
