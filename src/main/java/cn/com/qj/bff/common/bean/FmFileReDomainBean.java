/*
 * A subclass of FmFileDomainBean that adds no members of its own beyond a fixed serialization
 * version id.
 */
package cn.com.qj.bff.common.bean;

public class FmFileReDomainBean extends FmFileDomainBean implements java.io.Serializable {

    private static final long serialVersionUID = 1L;
}
