/*
 * Provides three position operations through HtmlIBaseService: a filtered page query, a lookup by
 * tenant code and position code, and a batch save. Each builds its own PostParamMap from an
 * "org.position." route and returns a SupQueryResult, a cast OrgPositionReDomain or an
 * HtmlJsonReBean.
 */
package cn.com.qj.bff.service.org;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgPositionDomain;
import cn.com.qj.bff.domain.org.OrgPositionReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class OrgPositionService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public SupQueryResult<OrgPositionReDomain> queryPositionPage(Map<String, Object> positionmap) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.position.queryPositionPage");
        // The caller's map goes in unchanged under "positionmap". Any paging or filter entries
        // must already be in it.
        postParamMap.putParamToJson("positionmap", positionmap);
        return htmlIBaseService.senReSupObject(postParamMap, OrgPositionReDomain.class);
    }

    public OrgPositionReDomain getPositionByCode(String tenantCode, String positionCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.position.getPositionByCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("positionCode", positionCode);
        // A null result passes through the cast. A result of another type throws
        // ClassCastException here.
        return (OrgPositionReDomain) htmlIBaseService.senReObject(postParamMap, OrgPositionReDomain.class);
    }

    /**
     * The whole list goes in one request under "orgPositionList". Nothing here loops over items or
     * checks for an empty list.
     */
    public HtmlJsonReBean savePositionBatch(List<OrgPositionDomain> orgPositionList) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.position.savePositionBatch");
        postParamMap.putParamToJson("orgPositionList", orgPositionList);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
