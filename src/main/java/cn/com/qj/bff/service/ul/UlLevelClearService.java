/*
 * Sends a UlLevelClearDomain to a single remote route and returns the reply bean.
 */
package cn.com.qj.bff.service.ul;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.ul.UlLevelClearDomain;

@Service
public class UlLevelClearService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * The domain object goes through putParamToJson under the key ulLevelClearDomain, so the bean
     * travels as one parameter rather than field by field.
     */
    public HtmlJsonReBean sendLevelClearCompleted(UlLevelClearDomain ulLevelClearDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("ul.levelClear.sendLevelClearCompleted");
        postParamMap.putParamToJson("ulLevelClearDomain", ulLevelClearDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
