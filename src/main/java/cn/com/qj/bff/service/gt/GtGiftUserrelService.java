/*
 * Saves a list of GtGiftUserrelDomain items as one batch request. The list goes under a single key
 * in a PostParamMap, and the method returns the HtmlJsonReBean from
 * HtmlIBaseService.sendMesReBean.
 */
package cn.com.qj.bff.service.gt;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.gt.GtGiftUserrelDomain;

@Service
public class GtGiftUserrelService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public HtmlJsonReBean saveGiftUserrelBatch(List<GtGiftUserrelDomain> list) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("gt.giftUserrel.saveGiftUserrelBatch");
        // The key is the bare name "list". The whole list travels in one request with no per-item
        // loop or emptiness check here.
        postParamMap.putParamToJson("list", list);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
