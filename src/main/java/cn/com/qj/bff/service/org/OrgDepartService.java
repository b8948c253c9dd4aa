/*
 * Handles two record kinds through HtmlIBaseService. Departments use routes starting
 * "org.depart.", and departemp records use routes starting "org.departemp.". Each method builds
 * its own PostParamMap from its route and adds scalars with putParam or a whole map, domain or
 * list with putParamToJson. Single reads cast the senReObject result. Page queries return a
 * SupQueryResult, one list read returns raw JSONObject items, and all other calls return an
 * HtmlJsonReBean. Methods share nothing but the injected service, so they may be called in any
 * order.
 */
package cn.com.qj.bff.service.org;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgDepartDomain;
import cn.com.qj.bff.domain.org.OrgDepartReDomain;
import cn.com.qj.bff.domain.org.OrgDepartempDomain;
import cn.com.qj.bff.domain.org.OrgDepartempReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.json.JSONObject;

@Service
public class OrgDepartService {

    /**
     * Spring injects this field after construction. An instance made with new outside the
     * container leaves it null, and every method would then throw NullPointerException.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * saveDepartemp and updateDepartemp differ only in their route string. The same domain object
     * is sent under the same key "orgDepartempDomain".
     */
    public HtmlJsonReBean saveDepartemp(OrgDepartempDomain orgDepartempDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.departemp.saveDepartemp");
        postParamMap.putParamToJson("orgDepartempDomain", orgDepartempDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public HtmlJsonReBean updateDepartemp(OrgDepartempDomain orgDepartempDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.departemp.updateDepartemp");
        postParamMap.putParamToJson("orgDepartempDomain", orgDepartempDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Both page queries in this class put the caller's map under "param" unchanged. Any filter or
     * paging entries must already be present.
     */
    public SupQueryResult<OrgDepartempReDomain> queryDepartempPage(Map<String, Object> param) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.departemp.queryDepartempPage");
        postParamMap.putParamToJson("param", param);
        return htmlIBaseService.senReSupObject(postParamMap, OrgDepartempReDomain.class);
    }

    public SupQueryResult<OrgDepartReDomain> queryDepartPage(Map<String, Object> param) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.depart.queryDepartPage");
        postParamMap.putParamToJson("param", param);
        return htmlIBaseService.senReSupObject(postParamMap, OrgDepartReDomain.class);
    }

    /**
     * A null result passes through the cast. Any result of another type throws ClassCastException
     * here.
     */
    public OrgDepartReDomain getDepartByCode(String tenantCode, String departCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.depart.getDepartByCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("departCode", departCode);
        return (OrgDepartReDomain) htmlIBaseService.senReObject(postParamMap, OrgDepartReDomain.class);
    }

    /**
     * Deletes by numeric id alone. deleteDepartempByCode below instead identifies the record by
     * tenant code plus departemp code.
     */
    public HtmlJsonReBean deleteDepartemp(Integer departempId) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.departemp.deleteDepartemp");
        postParamMap.putParam("departempId", departempId);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public HtmlJsonReBean deleteDepartempByCode(String tenantCode, String departempCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.departemp.deleteDepartempByCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("departempCode", departempCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * The whole list goes in one request under the key "orgdepartempList", written all in lower
     * case. Nothing here checks for an empty list or loops over items.
     */
    public HtmlJsonReBean saveDepartempBatch(List<OrgDepartempDomain> orgdepartempList) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.departemp.saveDepartempBatch");
        postParamMap.putParamToJson("orgdepartempList", orgdepartempList);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public OrgDepartReDomain getDepart(Integer departId) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.depart.getDepart");
        postParamMap.putParam("departId", departId);
        return (OrgDepartReDomain) htmlIBaseService.senReObject(postParamMap, OrgDepartReDomain.class);
    }

    /**
     * All three arguments are Integer, so a swapped new and old state still compiles. Keep
     * dataState before oldDataState, matching the keys below.
     */
    public HtmlJsonReBean updateDepartState(Integer departId, Integer dataState, Integer oldDataState) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.depart.updateDepartState");
        postParamMap.putParam("departId", departId);
        postParamMap.putParam("dataState", dataState);
        postParamMap.putParam("oldDataState", oldDataState);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * saveDepart and updateDepart build the same request shape, differing only in route. Both use
     * the key "orgDepartDomain".
     */
    public HtmlJsonReBean saveDepart(OrgDepartDomain orgDepartDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.depart.saveDepart");
        postParamMap.putParamToJson("orgDepartDomain", orgDepartDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public HtmlJsonReBean deleteDepart(Integer departId) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.depart.deleteDepart");
        postParamMap.putParam("departId", departId);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public OrgDepartempReDomain getDepartemp(Integer departempId) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.departemp.getDepartemp");
        postParamMap.putParam("departempId", departempId);
        return (OrgDepartempReDomain) htmlIBaseService.senReObject(postParamMap, OrgDepartempReDomain.class);
    }

    /**
     * Identifies the department by tenant code and department code rather than by id, mirroring
     * getDepartByCode.
     */
    public HtmlJsonReBean deleteDepartByCode(String tenantCode, String departCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.depart.deleteDepartByCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("departCode", departCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public HtmlJsonReBean updateDepart(OrgDepartDomain orgDepartDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.depart.updateDepart");
        postParamMap.putParamToJson("orgDepartDomain", orgDepartDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Sends a request with a route but no parameters. Despite the query name, it returns only the
     * HtmlJsonReBean from sendMesReBean, not a typed list.
     */
    public HtmlJsonReBean queryDepartLoadCache() {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.depart.queryDepartLoadCache");
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Takes no parameters and returns untyped JSONObject items. Callers must read their fields by
     * name, because no domain class is mapped here.
     */
    public List<JSONObject> getErpDepartList() {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.depart.getErpDepartList");
        return htmlIBaseService.senReList(postParamMap, JSONObject.class);
    }

    /**
     * Same shape as getDepartByCode, but on the departemp route with a departemp code. The result
     * is cast to OrgDepartempReDomain.
     */
    public OrgDepartempReDomain getDepartempByCode(String tenantCode, String departempCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.departemp.getDepartempByCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("departempCode", departempCode);
        return (OrgDepartempReDomain) htmlIBaseService.senReObject(postParamMap, OrgDepartempReDomain.class);
    }
}
