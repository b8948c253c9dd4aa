/*
 * Fetches ShShsettlUserReDomain records by tenant code, memberBcode and shsettlUserType through
 * one remote route. It returns the list that HtmlIBaseService builds.
 */
package cn.com.qj.bff.service.sh;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.domain.sh.ShShsettlUserReDomain;

@Service
public class ShShsettlUserService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * The three filters go out as separate plain parameters. Nothing is done to the list after
     * senReList returns it.
     */
    public List<ShShsettlUserReDomain> queryShsettlUserByBCode(String tenantCode, String memberBcode, String shsettlUserType) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("sh.shsettlUser.queryShsettlUserByBCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("memberBcode", memberBcode);
        postParamMap.putParam("shsettlUserType", shsettlUserType);
        return htmlIBaseService.senReList(postParamMap, ShShsettlUserReDomain.class);
    }
}
