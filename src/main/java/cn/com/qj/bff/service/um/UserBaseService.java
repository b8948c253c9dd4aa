/*
 * Groups four user-related remote calls that share the injected HtmlIBaseService. They send a user
 * bean, check a value for a phone, get a quality code and save a registration bean. Beans travel
 * through putParamToJson and scalar arguments through putParam. Each reply is returned either as
 * the raw HtmlJsonReBean or cast to the expected type.
 */
package cn.com.qj.bff.service.um;

import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.um.UmUserDomainBean;
import cn.com.qj.bff.domain.um.UmUserRegBean;

@Service
public class UserBaseService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * Its route starts with um.user, unlike the um.userBase routes of the other three methods.
     */
    public HtmlJsonReBean sendUserBigData(UmUserDomainBean umUserDomainBean) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.sendUserBigData");
        postParamMap.putParamToJson("umUserDomainBean", umUserDomainBean);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Sends the value together with its type, phone, application and tenant, plus the delFlag
     * Boolean. The reply map is cast unchecked, so its keys are set by the remote side.
     */
    public Map<String, Object> checkExecuteRandomValidity(String randomType, String userPhone, String randomValue, String proappCode, String tenantCode, Boolean delFlag) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userBase.checkExecuteRandomValidity");
        postParamMap.putParam("randomType", randomType);
        postParamMap.putParam("userPhone", userPhone);
        postParamMap.putParam("randomValue", randomValue);
        postParamMap.putParam("proappCode", proappCode);
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("delFlag", delFlag);
        return (Map<String, Object>) htmlIBaseService.senReObject(postParamMap, Map.class);
    }

    /**
     * The reply is cast to a String, so the method returns whatever code the remote side sends for
     * the tenant and qualityType.
     */
    public String getQualityCode(String tenantCode, String qualityType) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userBase.getQualityCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("qualityType", qualityType);
        return (String) htmlIBaseService.senReObject(postParamMap, String.class);
    }

    /**
     * The registration bean goes out as a single parameter under the key umUserRegBean.
     */
    public HtmlJsonReBean saveUmuser(UmUserRegBean umUserRegBean) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userBase.saveUmuser");
        postParamMap.putParamToJson("umUserRegBean", umUserRegBean);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
