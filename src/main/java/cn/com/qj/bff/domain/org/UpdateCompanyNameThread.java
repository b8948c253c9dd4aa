/*
 * Background thread that copies a company's name onto two kinds of linked records. Employees found
 * by company code and tenant code get the name as their company short name. Outer accounts found
 * by the company's user-info code, sent as merchantCode, get it as their merchant name. The
 * services and the company are fixed at construction, and run makes two independent passes, each
 * skipped when its key code is blank.
 */
package cn.com.qj.bff.domain.org;

import java.util.HashMap;
import java.util.Map;

import cn.com.qj.bff.domain.vd.VdFaccountOuterDomain;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.vd.VdFaccountOuterService;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

/**
 * 公司改名后，在后台把新名称带到公司的员工与账户上
 */
public class UpdateCompanyNameThread extends Thread {

    private final OrgEmployeeService orgEmployeeService;

    private final VdFaccountOuterService vdFaccountOuterService;

    private final OrgCompanyDomain orgCompanyDomain;

    public UpdateCompanyNameThread(OrgEmployeeService orgEmployeeService, VdFaccountOuterService vdFaccountOuterService, OrgCompanyDomain orgCompanyDomain) {
        this.orgEmployeeService = orgEmployeeService;
        this.vdFaccountOuterService = vdFaccountOuterService;
        this.orgCompanyDomain = orgCompanyDomain;
    }

    @Override
    public void run() {
        // A null company or a blank name ends the thread before any query, so this path never
        // clears a name.
        if (null == orgCompanyDomain || StringUtils.isBlank(orgCompanyDomain.getCompanyName())) {
            return;
        }
        if (StringUtils.isNotBlank(orgCompanyDomain.getCompanyCode())) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("companyCode", orgCompanyDomain.getCompanyCode());
            param.put("tenantCode", orgCompanyDomain.getTenantCode());
            // Only the rows in this single returned list are updated, with one service call per
            // row and no catch. An exception stops run at that point: earlier rows stay changed,
            // and the remaining rows and the whole account pass are skipped.
            SupQueryResult<OrgEmployeeReDomain> employees = orgEmployeeService.queryEmployeePage(param);
            if (null != employees && ListUtil.isNotEmpty(employees.getList())) {
                for (OrgEmployeeReDomain employee : employees.getList()) {
                    employee.setCompanyShortname(orgCompanyDomain.getCompanyName());
                    orgEmployeeService.updateEmployee(employee);
                }
            }
        }
        if (StringUtils.isNotBlank(orgCompanyDomain.getUserinfoCode())) {
            Map<String, Object> param = new HashMap<String, Object>();
            param.put("merchantCode", orgCompanyDomain.getUserinfoCode());
            param.put("tenantCode", orgCompanyDomain.getTenantCode());
            SupQueryResult<VdFaccountOuterDomain> accounts = vdFaccountOuterService.queryFaccountOuterPageNew(param);
            if (null != accounts && ListUtil.isNotEmpty(accounts.getList())) {
                for (VdFaccountOuterDomain account : accounts.getList()) {
                    account.setMerchantName(orgCompanyDomain.getCompanyName());
                    vdFaccountOuterService.updateFaccountOuter(account);
                }
            }
        }
    }
}
