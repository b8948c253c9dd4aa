/*
 * Serializable depart record with a code, name, id, tenant, company code, userinfoSort,
 * departPcode and departEmail. It also holds a list of employees and a list of child departs typed
 * as OrgDepartReDomain. Because that subtype extends this class, instances nest into a tree of any
 * depth through the child list. Accessors store and return references unchanged, with no
 * validation.
 */
package cn.com.qj.bff.domain.org;

import java.util.List;

public class OrgDepartDomain implements java.io.Serializable {

    private static final long serialVersionUID = 1L;

    private String departCode;

    private String departName;

    /**
     * Nullable Integer id. departCode is a separate key that this class does not derive from it.
     */
    private Integer departId;

    private String tenantCode;

    private List<OrgEmployeeDomain> orgEmployeeDomainList;

    private String companyCode;

    /**
     * Sort value kept as a String, so ordering by it compares text: "10" comes before "2" unless
     * the caller parses it.
     */
    private String userinfoSort;

    private String departPcode;

    /**
     * Nothing here stops a depart from being added to its own child list. A recursive walk over
     * such a cycle would not end.
     */
    private List<OrgDepartReDomain> chileOrgDepartReDomainList;

    private String departEmail;

    public String getDepartCode() {
        return departCode;
    }

    public void setDepartCode(String departCode) {
        this.departCode = departCode;
    }

    public String getDepartName() {
        return departName;
    }

    public void setDepartName(String departName) {
        this.departName = departName;
    }

    public Integer getDepartId() {
        return departId;
    }

    public void setDepartId(Integer departId) {
        this.departId = departId;
    }

    public String getTenantCode() {
        return tenantCode;
    }

    public void setTenantCode(String tenantCode) {
        this.tenantCode = tenantCode;
    }

    public List<OrgEmployeeDomain> getOrgEmployeeDomainList() {
        return orgEmployeeDomainList;
    }

    public void setOrgEmployeeDomainList(List<OrgEmployeeDomain> orgEmployeeDomainList) {
        this.orgEmployeeDomainList = orgEmployeeDomainList;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }

    public String getUserinfoSort() {
        return userinfoSort;
    }

    public void setUserinfoSort(String userinfoSort) {
        this.userinfoSort = userinfoSort;
    }

    public String getDepartPcode() {
        return departPcode;
    }

    public void setDepartPcode(String departPcode) {
        this.departPcode = departPcode;
    }

    public List<OrgDepartReDomain> getChileOrgDepartReDomainList() {
        return chileOrgDepartReDomainList;
    }

    public void setChileOrgDepartReDomainList(List<OrgDepartReDomain> chileOrgDepartReDomainList) {
        this.chileOrgDepartReDomainList = chileOrgDepartReDomainList;
    }

    public String getDepartEmail() {
        return departEmail;
    }

    public void setDepartEmail(String departEmail) {
        this.departEmail = departEmail;
    }
}
