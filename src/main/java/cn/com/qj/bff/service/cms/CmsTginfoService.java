/*
 * Sends two kinds of tginfo requests through HtmlIBaseService: a batch save of CmsTginfoDomain
 * items and a filtered page query. Each builds a PostParamMap named by its own route. The two
 * methods share nothing but the injected service.
 */
package cn.com.qj.bff.service.cms;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.cms.CmsTginfoDomain;
import cn.com.qj.bff.domain.cms.CmsTginfoReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class CmsTginfoService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public HtmlJsonReBean saveTginfoBatch(List<CmsTginfoDomain> cmsTginfoList) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("cms.tginfo.saveTginfoBatch");
        // The whole list is added under one key as a single request. Nothing here loops over items
        // or checks for emptiness, so an empty list reaches putParamToJson as it is.
        postParamMap.putParamToJson("cmsTginfoList", cmsTginfoList);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public SupQueryResult<CmsTginfoReDomain> queryTginfoPage(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("cms.tginfo.queryTginfoPage");
        // The filter map goes in unchanged under "map". The matching result class is passed so the
        // page comes back typed as CmsTginfoReDomain.
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.senReSupObject(postParamMap, CmsTginfoReDomain.class);
    }
}
