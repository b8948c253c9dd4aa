/*
 * Saves one dgoods record. The DisDgoodsDomain goes under a single key in a PostParamMap, and the
 * method returns the HtmlJsonReBean from HtmlIBaseService.sendMesReBean.
 */
package cn.com.qj.bff.service.dis;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.dis.DisDgoodsDomain;

@Service
public class DisDgoodsService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public HtmlJsonReBean saveDgoods(DisDgoodsDomain disDgoodsDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("dis.dgoods.saveDgoods");
        // This method checks no field of the domain and does not change it before adding it to the
        // request.
        postParamMap.putParamToJson("disDgoodsDomain", disDgoodsDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
