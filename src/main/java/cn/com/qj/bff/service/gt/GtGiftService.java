/*
 * Runs one filtered page query over gifts. The caller's map is placed in a PostParamMap, and the
 * SupQueryResult from HtmlIBaseService.senReSupObject is returned, typed by GtGiftReDomain.
 */
package cn.com.qj.bff.service.gt;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.domain.gt.GtGiftReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class GtGiftService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public SupQueryResult<GtGiftReDomain> queryGiftPage(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("gt.gift.queryGiftPage");
        // No paging or filter entries are added here; whatever the caller put in the map is all
        // the request carries.
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.senReSupObject(postParamMap, GtGiftReDomain.class);
    }
}
