/*
 * Manages company records through HtmlIBaseService: a page query, reads by id, by code and as a
 * tree, plus save, update, state change and delete. Every method builds a PostParamMap named by an
 * "org.company." route. Each adds either scalar keys with putParam or a whole map or domain with
 * putParamToJson, then returns what the service gives back. Reads come back through senReObject
 * and a cast to OrgCompanyReDomain. Writes return an HtmlJsonReBean. No state is held besides the
 * injected service.
 */
package cn.com.qj.bff.service.org;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgCompanyDomain;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class OrgCompanyService {

    /**
     * Spring injects this field after construction. An instance made with new outside the
     * container leaves it null, and every method would then throw NullPointerException.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public SupQueryResult<OrgCompanyReDomain> queryCompanyPage(Map<String, Object> param) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.company.queryCompanyPage");
        // The filter map goes in unchanged under "param". Any paging or filter entries must
        // already be in it.
        postParamMap.putParamToJson("param", param);
        return htmlIBaseService.senReSupObject(postParamMap, OrgCompanyReDomain.class);
    }

    public OrgCompanyReDomain getCompanyByCode(String tenantCode, String companyCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.company.getCompanyByCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("companyCode", companyCode);
        // A null result passes through the cast. Any result that is not an OrgCompanyReDomain
        // throws ClassCastException here.
        return (OrgCompanyReDomain) htmlIBaseService.senReObject(postParamMap, OrgCompanyReDomain.class);
    }

    /**
     * saveCompany and updateCompany build identical requests except for the route string. Calling
     * the wrong one sends the same domain to the other operation.
     */
    public HtmlJsonReBean saveCompany(OrgCompanyDomain orgCompanyDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.company.saveCompany");
        postParamMap.putParamToJson("orgCompanyDomain", orgCompanyDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public HtmlJsonReBean updateCompany(OrgCompanyDomain orgCompanyDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.company.updateCompany");
        postParamMap.putParamToJson("orgCompanyDomain", orgCompanyDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * All three arguments are Integer, so a swapped new and old state still compiles. Keep
     * dataState before oldDataState, matching the keys below.
     */
    public HtmlJsonReBean updateCompanyState(Integer companyId, Integer dataState, Integer oldDataState) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.company.updateCompanyState");
        postParamMap.putParam("companyId", companyId);
        postParamMap.putParam("dataState", dataState);
        postParamMap.putParam("oldDataState", oldDataState);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public OrgCompanyReDomain getCompany(Integer companyId) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.company.getCompany");
        postParamMap.putParam("companyId", companyId);
        return (OrgCompanyReDomain) htmlIBaseService.senReObject(postParamMap, OrgCompanyReDomain.class);
    }

    /**
     * Only the numeric id is sent, with no tenant code. This differs from the code-based lookups
     * in this class.
     */
    public HtmlJsonReBean deleteCompany(Integer companyId) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.company.deleteCompany");
        postParamMap.putParam("companyId", companyId);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Takes the same two codes as getCompanyByCode and casts to the same class. Only the route
     * string differs.
     */
    public OrgCompanyReDomain getCompanyTreeByCode(String tenantCode, String companyCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.company.getCompanyTreeByCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("companyCode", companyCode);
        return (OrgCompanyReDomain) htmlIBaseService.senReObject(postParamMap, OrgCompanyReDomain.class);
    }
}
