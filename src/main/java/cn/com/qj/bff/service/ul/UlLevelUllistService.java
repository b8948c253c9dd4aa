/*
 * Runs a paged query of UlLevelUllistReDomain records on a remote route. It passes the caller's
 * filter map through unchanged and returns a SupQueryResult.
 */
package cn.com.qj.bff.service.ul;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.domain.ul.UlLevelUllistReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class UlLevelUllistService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * No paging keys are added here; any page or rows values must already be in the caller's map.
     */
    public SupQueryResult<UlLevelUllistReDomain> queryUlLevelUllistPage(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("ul.levelUllist.queryUlLevelUllistPage");
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.senReSupObject(postParamMap, UlLevelUllistReDomain.class);
    }
}
