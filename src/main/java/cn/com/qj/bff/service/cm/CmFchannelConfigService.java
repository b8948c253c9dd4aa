/*
 * Fetches the list of CmFchannelConfigReDomain entries for one tenant, oauth environment and
 * proapp code. The three scalar parameters go in one PostParamMap, which is handed to
 * HtmlIBaseService.senReList.
 */
package cn.com.qj.bff.service.cm;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.domain.cm.CmFchannelConfigReDomain;

@Service
public class CmFchannelConfigService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public List<CmFchannelConfigReDomain> queryFchannelConfigList(String tenantCode, String oauthEnvCode, String proappCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("cm.fchannelConfig.queryFchannelConfigList");
        // No code is checked or defaulted before the call, so the request carries exactly what the
        // caller supplied.
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("oauthEnvCode", oauthEnvCode);
        postParamMap.putParam("proappCode", proappCode);
        return htmlIBaseService.senReList(postParamMap, CmFchannelConfigReDomain.class);
    }
}
