/*
 * Wraps two calls to HtmlIBaseService: a filtered page query over cardp users and a save of one
 * user. Each call builds its own PostParamMap, named by its route string. No per-call data is kept
 * in fields, so the two methods share only the injected service.
 */
package cn.com.qj.bff.service.cd;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.cd.CdCardpUserDomain;
import cn.com.qj.bff.domain.cd.CdCardpUserReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class CdCardpUserService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public SupQueryResult<CdCardpUserReDomain> queryCardpUserPage(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("cd.cardpUser.queryCardpUserPage");
        // The caller's map goes in whole under the key "map". This method adds, checks and copies
        // no filter entries.
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.senReSupObject(postParamMap, CdCardpUserReDomain.class);
    }

    public HtmlJsonReBean saveCardpUser(CdCardpUserDomain cdCardpUserDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("cd.cardpUser.saveCardpUser");
        // The domain object goes through putParamToJson, not putParam, the same path the page
        // query uses for its map.
        postParamMap.putParamToJson("cdCardpUserDomain", cdCardpUserDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
