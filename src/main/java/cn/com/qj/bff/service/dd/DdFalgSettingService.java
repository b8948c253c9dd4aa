/*
 * Runs one filtered page query over flag settings. The caller's map is placed in a PostParamMap
 * and the SupQueryResult from HtmlIBaseService.senReSupObject is returned, typed by the
 * DdFalgSettingReDomain class argument.
 */
package cn.com.qj.bff.service.dd;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.domain.dd.DdFalgSettingReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class DdFalgSettingService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public SupQueryResult<DdFalgSettingReDomain> queryFalgSettingPage(Map<String, Object> ddmap) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("dd.falgSetting.queryFalgSettingPage");
        // Unlike most sibling page queries, which use "map", this one stores the map under the key
        // "ddmap".
        postParamMap.putParamToJson("ddmap", ddmap);
        return htmlIBaseService.senReSupObject(postParamMap, DdFalgSettingReDomain.class);
    }
}
