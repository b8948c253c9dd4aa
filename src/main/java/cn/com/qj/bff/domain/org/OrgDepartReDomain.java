/*
 * Adds no state to OrgDepartDomain and serves as the element type of its child list.
 */
package cn.com.qj.bff.domain.org;

public class OrgDepartReDomain extends OrgDepartDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
