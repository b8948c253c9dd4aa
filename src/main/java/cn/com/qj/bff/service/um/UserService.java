/*
 * Collects the remote calls for users and user info: paged and list queries, single lookups by
 * code, name or phone, and saves and updates. Every method builds a PostParamMap for its route,
 * adds scalar arguments with putParam and maps or beans with putParamToJson, then picks the
 * HtmlIBaseService call by return shape. That is senReSupObject for pages, senReList for lists,
 * senReObject with a cast for one object, and sendMesReBean for a plain reply. No state is held
 * apart from the injected service.
 */
package cn.com.qj.bff.service.um;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.um.UmUserDomainBean;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoQuaReDomain;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoapplyQuaDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class UserService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    /**
     * The filter map, including any paging keys, goes out as-is under the key map. Results come
     * back as a SupQueryResult of UmUserReDomainBean.
     */
    public SupQueryResult<UmUserReDomainBean> queryUserPage(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.queryUserPage");
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.senReSupObject(postParamMap, UmUserReDomainBean.class);
    }

    /**
     * The reply is cast to UmUserinfoReDomainBean, so the remote reply must convert to that class.
     */
    public UmUserinfoReDomainBean getUserinfoByCode(String userinfoCode, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userinfo.getUserinfoByCode");
        postParamMap.putParam("userinfoCode", userinfoCode);
        postParamMap.putParam("tenantCode", tenantCode);
        return (UmUserinfoReDomainBean) htmlIBaseService.senReObject(postParamMap, UmUserinfoReDomainBean.class);
    }

    /**
     * The bean is sent under the parameter name userinfoByCode. Renaming the Java argument would
     * not change this key.
     */
    public HtmlJsonReBean updateUserinfo(UmUserinfoDomainBean userinfoByCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userinfo.updateUserinfo");
        postParamMap.putParamToJson("userinfoByCode", userinfoByCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * updateUser, sendOpenUserinfo and saveUser all send a UmUserDomainBean under the same key,
     * umUserDomainBean, and differ only by route.
     */
    public HtmlJsonReBean updateUser(UmUserDomainBean umUserDomainBean) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.updateUser");
        postParamMap.putParamToJson("umUserDomainBean", umUserDomainBean);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public HtmlJsonReBean sendOpenUserinfo(UmUserDomainBean umUserDomainBean) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.sendOpenUserinfo");
        postParamMap.putParamToJson("umUserDomainBean", umUserDomainBean);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Pages user-info records rather than users. The map is sent under the key param, not map as
     * in queryUserPage.
     */
    public SupQueryResult<UmUserinfoReDomainBean> queryUserinfoPage(Map<String, Object> param) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userinfo.queryUserinfoPage");
        postParamMap.putParamToJson("param", param);
        return htmlIBaseService.senReSupObject(postParamMap, UmUserinfoReDomainBean.class);
    }

    /**
     * Uses the same map key as queryUserPage but returns a plain list through senReList, with no
     * page wrapper.
     */
    public List<UmUserReDomainBean> queryUserList(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.queryUserList");
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.senReList(postParamMap, UmUserReDomainBean.class);
    }

    /**
     * getUserByCode and getUserByUserCode send identical parameters and differ only by route, so
     * callers must pick the route they mean.
     */
    public UmUserReDomainBean getUserByCode(String userCode, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.getUserByCode");
        postParamMap.putParam("userCode", userCode);
        postParamMap.putParam("tenantCode", tenantCode);
        return (UmUserReDomainBean) htmlIBaseService.senReObject(postParamMap, UmUserReDomainBean.class);
    }

    /**
     * Addresses users by userPcode within a tenant and sends dataState as a String, whereas
     * updateUserinfoState sends Integers.
     */
    public HtmlJsonReBean updateWaiterDataState(String userPcode, String tenantCode, String dataState) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.updateWaiterDataState");
        postParamMap.putParam("userPcode", userPcode);
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("dataState", dataState);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Sends the new dataState and the oldDataState as Integers, plus companyMap through
     * putParamToJson, so the remote side receives the old state alongside the new one.
     */
    public HtmlJsonReBean updateUserinfoState(Integer userinfoId, Integer dataState, Integer oldDataState, Map<String, Object> companyMap) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userinfo.updateUserinfoState");
        postParamMap.putParam("userinfoId", userinfoId);
        postParamMap.putParam("dataState", dataState);
        postParamMap.putParam("oldDataState", oldDataState);
        postParamMap.putParamToJson("companyMap", companyMap);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Same userCode and tenantCode parameters as getUserByCode, sent to a different route.
     */
    public UmUserReDomainBean getUserByUserCode(String userCode, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.getUserByUserCode");
        postParamMap.putParam("userCode", userCode);
        postParamMap.putParam("tenantCode", tenantCode);
        return (UmUserReDomainBean) htmlIBaseService.senReObject(postParamMap, UmUserReDomainBean.class);
    }

    /**
     * Takes a UmUserinfoReDomainBean, the type getUserinfoByCode returns, so a fetched record can
     * be passed back after editing.
     */
    public HtmlJsonReBean updateUserinfoByUserinfoCode(UmUserinfoReDomainBean userinfoReDomainBean) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userinfo.updateUserinfoByUserinfoCode");
        postParamMap.putParamToJson("userinfoReDomainBean", userinfoReDomainBean);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Uses the same bean type and key as updateUser.
     */
    public HtmlJsonReBean saveUser(UmUserDomainBean umUserDomainBean) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.saveUser");
        postParamMap.putParamToJson("umUserDomainBean", umUserDomainBean);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Looks up one user by phone within a tenant and casts the reply to UmUserReDomainBean.
     */
    public UmUserReDomainBean getUserByUserPhone(String userPhone, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.getUserByUserPhone");
        postParamMap.putParam("userPhone", userPhone);
        postParamMap.putParam("tenantCode", tenantCode);
        return (UmUserReDomainBean) htmlIBaseService.senReObject(postParamMap, UmUserReDomainBean.class);
    }

    /**
     * Takes only userPcode and tenantCode. Nothing else is sent, so which fields change is decided
     * by the remote route.
     */
    public HtmlJsonReBean updateUserByUserPcode(String userPcode, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.updateUserByUserPcode");
        postParamMap.putParam("userPcode", userPcode);
        postParamMap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Looks up one user by userName within a tenant; getUserByNameOrPhone takes a map instead.
     */
    public UmUserReDomainBean getUserByName(String userName, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.getUserByName");
        postParamMap.putParam("userName", userName);
        postParamMap.putParam("tenantCode", tenantCode);
        return (UmUserReDomainBean) htmlIBaseService.senReObject(postParamMap, UmUserReDomainBean.class);
    }

    /**
     * The bean goes out under the key userByName, however the caller obtained it.
     */
    public HtmlJsonReBean updateUserByCode(UmUserReDomainBean userByName) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.updateUserByCode");
        postParamMap.putParamToJson("userByName", userByName);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Pages UmUserinfoapplyQuaDomain records, with the filters sent under the key parMap.
     */
    public SupQueryResult<UmUserinfoapplyQuaDomain> queryUserinfoapplyQuaPage(Map<String, Object> parMap) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userinfoapplyQua.queryUserinfoapplyQuaPage");
        postParamMap.putParamToJson("parMap", parMap);
        return htmlIBaseService.senReSupObject(postParamMap, UmUserinfoapplyQuaDomain.class);
    }

    /**
     * List form of queryUserinfoPage, except that the filters go under the key map rather than
     * param.
     */
    public List<UmUserinfoReDomainBean> queryUserinfoList(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userinfo.queryUserinfoList");
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.senReList(postParamMap, UmUserinfoReDomainBean.class);
    }

    /**
     * The whole UmUserReDomainBean travels in one parameter under the key umUserReDomainBean.
     */
    public HtmlJsonReBean saveUserUnionidAndOpenid(UmUserReDomainBean umUserReDomainBean) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.saveUserUnionidAndOpenid");
        postParamMap.putParamToJson("umUserReDomainBean", umUserReDomainBean);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Filters go under the key map, and the reply is a plain list with no paging wrapper.
     */
    public List<UmUserinfoQuaReDomain> queryUserinfoQuaList(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.userinfoQua.queryUserinfoQuaList");
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.senReList(postParamMap, UmUserinfoQuaReDomain.class);
    }

    /**
     * Sends only userCode and tenantCode. No time value is sent, so any timestamp comes from the
     * remote side.
     */
    public HtmlJsonReBean updateUserDatetime(String userCode, String tenantCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.updateUserDatetime");
        postParamMap.putParam("userCode", userCode);
        postParamMap.putParam("tenantCode", tenantCode);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Unlike UserBaseService.sendUserBigData, which sends a UmUserDomainBean, this sends a
     * free-form map under the key map.
     */
    public HtmlJsonReBean sendBigDataForUser(Map<String, Object> map) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.sendBigDataForUser");
        postParamMap.putParamToJson("map", map);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Name and phone are passed together in the param map, so the caller must set the keys the
     * route expects. The reply is cast to UmUserReDomainBean.
     */
    public UmUserReDomainBean getUserByNameOrPhone(Map<String, Object> param) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("um.user.getUserByNameOrPhone");
        postParamMap.putParamToJson("param", param);
        return (UmUserReDomainBean) htmlIBaseService.senReObject(postParamMap, UmUserReDomainBean.class);
    }
}
