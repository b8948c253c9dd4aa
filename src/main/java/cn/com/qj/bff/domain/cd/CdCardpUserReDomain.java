/*
 * A subclass of CdCardpUserDomain that adds only a serialization version id and carries exactly
 * the parent's properties.
 */
package cn.com.qj.bff.domain.cd;

public class CdCardpUserReDomain extends CdCardpUserDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
