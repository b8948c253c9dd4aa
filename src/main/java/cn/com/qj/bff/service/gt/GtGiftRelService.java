/*
 * Runs one filtered page query over gift relations. The caller's parameter map is placed in a
 * PostParamMap, and the SupQueryResult from HtmlIBaseService.senReSupObject is returned, typed by
 * GtGiftRelReDomain.
 */
package cn.com.qj.bff.service.gt;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.domain.gt.GtGiftRelReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class GtGiftRelService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public SupQueryResult<GtGiftRelReDomain> queryGiftRelPage(Map<String, Object> giftReParam) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("gt.giftRel.queryGiftRelPage");
        // The key here is "giftReParam", not the "map" used by several sibling page queries. The
        // map itself is passed unchecked.
        postParamMap.putParamToJson("giftReParam", giftReParam);
        return htmlIBaseService.senReSupObject(postParamMap, GtGiftRelReDomain.class);
    }
}
