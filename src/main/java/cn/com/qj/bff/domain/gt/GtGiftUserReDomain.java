/*
 * Extends GtGiftUserDomain without adding fields or methods beyond its serialVersionUID.
 */
package cn.com.qj.bff.domain.gt;

public class GtGiftUserReDomain extends GtGiftUserDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
