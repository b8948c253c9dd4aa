/*
 * Saves one gift-user record. The GtGiftUserDomain goes under a single key in a PostParamMap, and
 * the method returns the HtmlJsonReBean from HtmlIBaseService.sendMesReBean.
 */
package cn.com.qj.bff.service.gt;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.gt.GtGiftUserDomain;

@Service
public class GtGiftUserService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public HtmlJsonReBean saveGiftUser(GtGiftUserDomain gtGiftUserDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("gt.giftUser.saveGiftUser");
        // This method checks no field of the domain and does not change it before adding it to the
        // request.
        postParamMap.putParamToJson("gtGiftUserDomain", gtGiftUserDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
