/*
 * A subclass of CmsTginfoDomain that adds only a serialization version id.
 */
package cn.com.qj.bff.domain.cms;

public class CmsTginfoReDomain extends CmsTginfoDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
