/*
 * Saves a batch of UmUserinfoQuaDomain entries in one remote call and returns the reply bean.
 */
package cn.com.qj.bff.service.um;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.um.UmUserinfoQuaDomain;

@Service
public class UmUserinfoQuaService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * The list is sent whole as one parameter, so the batch reaches the remote side in a single
     * request rather than one call per entry.
     */
    public HtmlJsonReBean saveUserinfoQuaBatch(List<UmUserinfoQuaDomain> umUserinfoQuaDomainList) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userinfoQua.saveUserinfoQuaBatch");
        postParamMap.putParamToJson("umUserinfoQuaDomainList", umUserinfoQuaDomainList);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
