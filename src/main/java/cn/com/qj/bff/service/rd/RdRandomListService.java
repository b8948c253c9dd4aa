/*
 * Asks a remote route to create a value for a given type, phone number, application and tenant,
 * and returns the reply as a map.
 */
package cn.com.qj.bff.service.rd;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;

@Service
public class RdRandomListService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * senReObject is asked for a raw Map and its result is cast unchecked to Map<String, Object>.
     * The reply's keys and value types are therefore whatever the remote side sends.
     */
    public Map<String, Object> createRandom(String randomType, String userPhone, String proappCode, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("rd.randomList.createRandom");
        postParamMap.putParam("randomType", randomType);
        postParamMap.putParam("userPhone", userPhone);
        postParamMap.putParam("proappCode", proappCode);
        postParamMap.putParam("tenantCode", tenantCode);
        return (Map<String, Object>) htmlIBaseService.senReObject(postParamMap, Map.class);
    }
}
