/*
 * Provides group reads and groupemp reads and writes through HtmlIBaseService. Groups are only
 * looked up by code or paged. Every write targets groupemp records: save, update, batch save,
 * delete by id and delete by code. Each method builds its own PostParamMap from an "org.group." or
 * "org.groupemp." route and returns a cast domain, a SupQueryResult or an HtmlJsonReBean. No state
 * is held besides the injected service.
 */
package cn.com.qj.bff.service.org;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgGroupReDomain;
import cn.com.qj.bff.domain.org.OrgGroupempDomain;
import cn.com.qj.bff.domain.org.OrgGroupempReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class OrgGroupService {

    /**
     * Spring injects this field after construction. An instance made with new outside the
     * container leaves it null, and every method would then throw NullPointerException.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public SupQueryResult<OrgGroupempReDomain> queryGroupempPage(Map<String, Object> employeemap) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.groupemp.queryGroupempPage");
        // This page query stores the caller's map under "employeemap", while queryGroupPage uses
        // "groupmap". The two keys are not interchangeable.
        postParamMap.putParamToJson("employeemap", employeemap);
        return htmlIBaseService.senReSupObject(postParamMap, OrgGroupempReDomain.class);
    }

    public OrgGroupReDomain getGroupByCode(String tenantCode, String groupCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.group.getGroupByCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("groupCode", groupCode);
        // A null result passes through the cast. A result of another type throws
        // ClassCastException here.
        return (OrgGroupReDomain) htmlIBaseService.senReObject(postParamMap, OrgGroupReDomain.class);
    }

    /**
     * saveGroupemp and updateGroupemp build identical requests except for the route string. Both
     * use the key "orgGroupempDomain".
     */
    public HtmlJsonReBean saveGroupemp(OrgGroupempDomain orgGroupempDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.groupemp.saveGroupemp");
        postParamMap.putParamToJson("orgGroupempDomain", orgGroupempDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public SupQueryResult<OrgGroupReDomain> queryGroupPage(Map<String, Object> groupmap) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.group.queryGroupPage");
        postParamMap.putParamToJson("groupmap", groupmap);
        return htmlIBaseService.senReSupObject(postParamMap, OrgGroupReDomain.class);
    }

    /**
     * Deletes by numeric id only. deleteGroupempByCode identifies the record by tenant code plus
     * groupemp code instead.
     */
    public HtmlJsonReBean deleteGroupemp(Integer groupempId) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.groupemp.deleteGroupemp");
        postParamMap.putParam("groupempId", groupempId);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public HtmlJsonReBean updateGroupemp(OrgGroupempDomain orgGroupempDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.groupemp.updateGroupemp");
        postParamMap.putParamToJson("orgGroupempDomain", orgGroupempDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public HtmlJsonReBean deleteGroupempByCode(String tenantCode, String groupempCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.groupemp.deleteGroupempByCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("groupempCode", groupempCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * The whole list goes in one request under "orggroupempList", all in lower case. Nothing here
     * checks for emptiness or loops over items.
     */
    public HtmlJsonReBean saveGroupempBatch(List<OrgGroupempDomain> orggroupempList) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.groupemp.saveGroupempBatch");
        postParamMap.putParamToJson("orggroupempList", orggroupempList);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Same lookup shape as getGroupByCode, but on the groupemp route with a groupemp code. The
     * result is cast to OrgGroupempReDomain.
     */
    public OrgGroupempReDomain getGroupempByCode(String tenantCode, String groupempCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.groupemp.getGroupempByCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("groupempCode", groupempCode);
        return (OrgGroupempReDomain) htmlIBaseService.senReObject(postParamMap, OrgGroupempReDomain.class);
    }
}
