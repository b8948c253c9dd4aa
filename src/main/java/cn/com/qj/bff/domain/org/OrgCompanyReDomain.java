/*
 * Extends OrgCompanyDomain, adding only its own serialVersionUID and no state.
 */
package cn.com.qj.bff.domain.org;

public class OrgCompanyReDomain extends OrgCompanyDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
