/*
 * Serializable subtype of OrgEmployeeDomain that declares no fields beyond its serialVersionUID.
 */
package cn.com.qj.bff.domain.org;

public class OrgEmployeeReDomain extends OrgEmployeeDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
