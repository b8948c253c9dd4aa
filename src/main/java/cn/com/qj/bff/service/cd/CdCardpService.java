/*
 * Looks up one cardp record by tenant code and cardp code through the injected HtmlIBaseService
 * and returns the single result cast to CdCardpReDomain.
 */
package cn.com.qj.bff.service.cd;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.domain.cd.CdCardpReDomain;

@Service
public class CdCardpService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public CdCardpReDomain getCardpByCode(String tenantCode, String cardpCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("cd.cardp.getCardpByCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("cardpCode", cardpCode);
        // A null result passes through the cast unchanged. A result of any other type throws
        // ClassCastException here.
        return (CdCardpReDomain) htmlIBaseService.senReObject(postParamMap, CdCardpReDomain.class);
    }
}
