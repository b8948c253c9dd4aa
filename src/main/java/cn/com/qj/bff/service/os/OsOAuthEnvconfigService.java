/*
 * Looks up OAuth environment configuration records for a tenant code, environment code and
 * application code. It builds a named request and sends it through the shared HtmlIBaseService,
 * then reads the reply as a list of OsOAuthEnvconfigReDomain.
 */
package cn.com.qj.bff.service.os;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.domain.os.OsOAuthEnvconfigReDomain;

@Service
public class OsOAuthEnvconfigService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * All three codes go out as separate plain parameters. The typed list comes straight from
     * senReList, with no filtering afterwards.
     */
    public List<OsOAuthEnvconfigReDomain> queryOAuthEnvconfigByEnvCode(String tenantCode, String oauthEnvCode, String proappCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("os.oAuthEnvconfig.queryOAuthEnvconfigByEnvCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("oauthEnvCode", oauthEnvCode);
        postParamMap.putParam("proappCode", proappCode);
        return htmlIBaseService.senReList(postParamMap, OsOAuthEnvconfigReDomain.class);
    }
}
