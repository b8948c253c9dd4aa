/*
 * Offers two operations on cardplist records, both passed to HtmlIBaseService. One is a filtered
 * page query returning a SupQueryResult. The other is a state change that carries the new and the
 * previous state type and returns an HtmlJsonReBean.
 */
package cn.com.qj.bff.service.cd;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.cd.CdCardplistReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class CdCardplistService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public SupQueryResult<CdCardplistReDomain> queryCardplistPage(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("cd.cardplist.queryCardplistPage");
        // The filter map is passed as given under "map". Nothing is defaulted, so any paging or
        // filter entries must already be present.
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.senReSupObject(postParamMap, CdCardplistReDomain.class);
    }

    /**
     * All three arguments are Integer, so a call site that swaps stateType and oldStateType still
     * compiles. Keep the new value second and the previous value third, matching the keys they are
     * stored under below.
     */
    public HtmlJsonReBean updateCardplistStateType(Integer cardplistId, Integer stateType, Integer oldStateType) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("cd.cardplist.updateCardplistStateType");
        postParamMap.putParam("cardplistId", cardplistId);
        postParamMap.putParam("stateType", stateType);
        postParamMap.putParam("oldStateType", oldStateType);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
