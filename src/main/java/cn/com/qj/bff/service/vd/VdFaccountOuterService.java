/*
 * Reads and updates records through three remote routes, each taking a map or bean sent with
 * putParamToJson. The two page queries return SupQueryResult objects of different element types,
 * and the update returns the reply bean.
 */
package cn.com.qj.bff.service.vd;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.vd.VdFaccountInfo;
import cn.com.qj.bff.domain.vd.VdFaccountOuterDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class VdFaccountOuterService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * Returns pages of VdFaccountOuterDomain with filters under the key map.
     * queryFaccountOuterPage instead returns VdFaccountInfo pages with filters under the key
     * param.
     */
    public SupQueryResult<VdFaccountOuterDomain> queryFaccountOuterPageNew(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("vd.faccountOuter.queryFaccountOuterPageNew");
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.senReSupObject(postParamMap, VdFaccountOuterDomain.class);
    }

    /**
     * Sends the whole domain bean as one parameter and returns the reply bean.
     */
    public HtmlJsonReBean updateFaccountOuter(VdFaccountOuterDomain vdFaccountOuterDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("vd.faccountOuter.updateFaccountOuter");
        postParamMap.putParamToJson("vdFaccountOuterDomain", vdFaccountOuterDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Elements are VdFaccountInfo, not VdFaccountOuterDomain, so results from the two page queries
     * are not interchangeable.
     */
    public SupQueryResult<VdFaccountInfo> queryFaccountOuterPage(Map<String, Object> param) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("vd.faccountOuter.queryFaccountOuterPage");
        postParamMap.putParamToJson("param", param);
        return htmlIBaseService.senReSupObject(postParamMap, VdFaccountInfo.class);
    }
}
