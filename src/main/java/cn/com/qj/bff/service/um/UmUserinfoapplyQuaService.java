/*
 * Saves a list of UmUserinfoapplyQuaDomain entries through one remote call and returns the reply
 * bean.
 */
package cn.com.qj.bff.service.um;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.um.UmUserinfoapplyQuaDomain;

@Service
public class UmUserinfoapplyQuaService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * One request carries the whole list under the key list. An empty list is still sent, since
     * nothing here checks its size.
     */
    public HtmlJsonReBean saveApplyquas(List<UmUserinfoapplyQuaDomain> list) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userinfoapplyQua.saveApplyquas");
        postParamMap.putParamToJson("list", list);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
