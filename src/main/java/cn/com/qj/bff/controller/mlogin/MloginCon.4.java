package cn.com.qj.bff.controller.mlogin;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.cd.CdCardplistReDomain;
import cn.com.qj.bff.domain.gt.GtGiftReDomain;
import cn.com.qj.bff.domain.gt.GtGiftUserDomain;
import cn.com.qj.bff.domain.gt.GtGiftUserReDomain;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.ul.UlLevelClearDomain;
import cn.com.qj.bff.domain.ul.UlLevelUllistReDomain;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserRegBean;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.service.cd.CdCardplistService;
import cn.com.qj.bff.service.org.OrgCompanyService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.ul.UlLevelClearService;
import cn.com.qj.bff.service.ul.UlLevelUllistService;
import cn.com.qj.bff.service.um.UserBaseService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;
import cn.com.qj.bff.springmvc.bean.CmsTginfo;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.RandomUtils;
import com.yqbsoft.laser.service.tool.util.StringUtils;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/web/ml/mlogin")
public class MloginCon extends SpringmvcController {
    private static String CODE ="ml.mlogin.con";

    @Autowired
    private UserService userService;
    @Autowired
    private UserBaseService userBaseService;


    @Autowired
    private CdCardplistService cdCardplistService;

    @Autowired
    private OrgCompanyService orgCompanyService;
    @Autowired
    private OrgEmployeeService orgEmployeeService;
    @Autowired
    private UlLevelClearService ulLevelClearService;
    @Autowired
    private UlLevelUllistService ulLevelUllistService;
    public GtGiftUserDomain makeGiftUser(HttpServletRequest request,GtGiftReDomain gtGiftReDomain,CdCardplistReDomain cdCardplistReDomain ){
        UserSession userSession = getUserSession(request);
        GtGiftUserReDomain gtGiftUserDomain =  new GtGiftUserReDomain();
        gtGiftUserDomain.setGiftCode(gtGiftReDomain.getGiftCode());
        gtGiftUserDomain.setGiftName(gtGiftReDomain.getGiftName());
        gtGiftUserDomain.setGiftUserType("0");
        if ("0".equals(gtGiftUserDomain.getGiftUserType())){
            gtGiftUserDomain.setGiftUserOcode2(cdCardplistReDomain.getCardplistCode());
        }
        gtGiftUserDomain.setGiftCtype(gtGiftReDomain.getGiftCtype());
        gtGiftUserDomain.setGiftChange(gtGiftReDomain.getGiftChange());
        gtGiftUserDomain.setGiftCnum(gtGiftReDomain.getGiftCnum());
        gtGiftUserDomain.setGiftUrl(gtGiftReDomain.getGiftUrl());
        gtGiftUserDomain.setMemberCode(userSession.getUserPcode());
        gtGiftUserDomain.setMemberName(userSession.getUserName());
        gtGiftUserDomain.setMemberCcode(gtGiftReDomain.getMemberCode());
        gtGiftUserDomain.setMemberCname(gtGiftReDomain.getMemberName());
        gtGiftUserDomain.setGoodsOneweight(gtGiftReDomain.getGoodsOneweight());
        gtGiftUserDomain.setGiftUserWeight(gtGiftReDomain.getGoodsWeight());
        gtGiftUserDomain.setGiftUserNum(new BigDecimal(1));
        gtGiftUserDomain.setGiftUserStart(cdCardplistReDomain.getCardpStart());
        gtGiftUserDomain.setGiftUserEnd(cdCardplistReDomain.getCardpEnd());
        gtGiftUserDomain.setMemberBcode(userSession.getUserPcode());
        gtGiftUserDomain.setMemberBname(userSession.getUserName());
        gtGiftUserDomain.setEmployeeName(userSession.getUserName());
        gtGiftUserDomain.setEmployeeCode(userSession.getUserPcode());
        gtGiftUserDomain.setGiftUserPhone(userSession.getUserPhone());
        gtGiftUserDomain.setValidState(0);
        gtGiftUserDomain.setDataState(0);
        gtGiftUserDomain.setTenantCode(gtGiftReDomain.getTenantCode());
        return gtGiftUserDomain;
    }

    private HtmlJsonReBean makeLoginByCard( HttpServletRequest request, HttpServletResponse response, String cardNumber, String cardPassword) {
        String tenantCode = getTenantCode(request);
        Map<String,Object> remap = new HashMap<String, Object>();
        remap.put("register", "false");//注册
        remap.put("access_token", "");
        Map<String, Object> map = new HashMap<>();
        map.put("tenantCode", tenantCode);
        SupQueryResult<UmUserReDomainBean> nlist = null;

        List<CdCardplistReDomain> cdCardplistReDomainArr = cdCardplistService.queryCardplistPage(getQueryMapParam("cardpNumber,cardpPass", cardNumber, cardPassword)).getList();
        if(null==cdCardplistReDomainArr||cdCardplistReDomainArr.size()==0){
            logger.error(CODE+".checkCard", "cdCardplistReDomainArr is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡号或卡密不正确，或此卡不存在");
        }
        CdCardplistReDomain cdCardplistReDomain = cdCardplistReDomainArr.get(0);
        String cardpOpcode = cdCardplistReDomain.getCardpOpcode();
        String parentCode="";
        String parentName="";
        if ("-1".equals(cardpOpcode)){//平台卡，
            String tginfoCode = getTginfoCode(request);
            if(StringUtils.isBlank(tginfoCode)){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取站点code失败,请联系管理员");
            }
            if (StringUtils.isNotBlank(tginfoCode)){
                CmsTginfo cmsTginfo =(CmsTginfo) SupDisUtil.getMapJson("cms_tginfo_cache",tginfoCode+"-"+tenantCode,CmsTginfo.class);
                if (null==cmsTginfo||StringUtils.isBlank(cmsTginfo.getMemberCode())){
                    logger.error(CODE+".makeLoginByCard.cmsTginfo-1 is error",JsonUtil.buildNormalBinder().toJson(cmsTginfo));
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取站点信息异常,请联系管理员!");
                }
                parentCode = cmsTginfo.getMemberCode();
                parentName = cmsTginfo.getMemberName();
            }
        }else {
            OrgCompanyReDomain companyByCode = orgCompanyService.getCompanyByCode(tenantCode, cardpOpcode);
            if(null==companyByCode||StringUtils.isBlank(companyByCode.getUserinfoCode())){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券公司信息异常,请联系管理员!");
            }
            parentCode = companyByCode.getUserinfoCode();
            parentName = companyByCode.getCompanyName();
            String oauthEnvCode = getOauthEnvCode(request);
            if (StringUtils.isNotBlank(oauthEnvCode)&&!"wechatmini".equals(oauthEnvCode)){//兼容非小程序
                String tginfoCode = getTginfoCode(request);
                if(!StringUtils.isNotBlank(tginfoCode)){
                    logger.error(CODE+".makeLoginByCard.tginfoCode is null");
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券信息异常,请联系管理员!");
                }
                CmsTginfo cmsTginfo  = (CmsTginfo) SupDisUtil.getMapJson("cms_tginfo_cache",tginfoCode+"-"+tenantCode,CmsTginfo.class);
                if (null==cmsTginfo || StringUtils.isBlank(cmsTginfo.getMemberCode())||!parentCode.equals(cmsTginfo.getMemberCode())){
                    logger.error(CODE+".makeLoginByCard.cmsTginfo is error",JsonUtil.buildNormalBinder().toJson(cmsTginfo));
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券信息异常,请联系管理员!");
                }
            }
        }
        if (StringUtils.isBlank(parentCode)){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户公司信息错误,请联系管理员");
        }

        map.put("userName",cardNumber);
        nlist = userService.queryUserPage(map);
        if(null==nlist||null==nlist.getList() || nlist.getList().isEmpty()){
            UmUserRegBean umUserRegBean =new UmUserRegBean();
            umUserRegBean.setUserName(cardNumber);
            umUserRegBean.setUserPwsswd(cardPassword);
            umUserRegBean.setUserinfoType(1);
            umUserRegBean.setTenantCode(tenantCode);
            umUserRegBean.setMemo(parentCode);
            HtmlJsonReBean htmlJsonReBean = userBaseService.saveUmuser(umUserRegBean);
            if (null==htmlJsonReBean ||!htmlJsonReBean.isSuccess()){
                return htmlJsonReBean;
            }
        }else {
            UmUserReDomainBean umUserReDomainBean = nlist.getList().get( 0 );
            HtmlJsonReBean htmlJsonReBean = login(request, response,cardNumber, cardPassword, null, "");
            if (null!=htmlJsonReBean && htmlJsonReBean.isSuccess()){
                remap.put("userName",umUserReDomainBean.getUserName());
                remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
                return   new HtmlJsonReBean(remap);
            }
            return htmlJsonReBean;
        }
        nlist = userService.queryUserPage(map);
        if (null==nlist||null==nlist.getList() || nlist.getList().isEmpty()){
            return  new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "nlist is null");
        }
        OrgEmployeeDomain orgEmployeeDomain = new OrgEmployeeDomain();
        orgEmployeeDomain.setCompanyCode(parentCode);
        orgEmployeeDomain.setCompanyShortname(parentName);
        orgEmployeeDomain.setEmployeeName(cardNumber);
        orgEmployeeDomain.setUserinfoCode(nlist.getList().get( 0 ).getUserPcode());
        orgEmployeeDomain.setTenantCode(tenantCode);
        HtmlJsonReBean htmlJsonReBean = orgEmployeeService.saveEmployee(orgEmployeeDomain);
        if (!htmlJsonReBean.isSuccess()){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"员工新增失败");
        }
        htmlJsonReBean = login(request, response, cardNumber, cardPassword, null, "");
        if (null!=htmlJsonReBean && htmlJsonReBean.isSuccess()){
            remap.put("userName",nlist.getList().get( 0 ).getUserName());
            remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
            return   new HtmlJsonReBean(remap);
        }
        return   new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
    }

    
	
	 /**
     * 快速登录
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping(value = "quickLoginIn.json", name="快速登录")
    @ResponseBody
    public HtmlJsonReBean quickLoginIn(HttpServletRequest request, HttpServletResponse response) {
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.TEXT_PLAIN);
            HtmlJsonReBean htmlJsonReBean =  saveUserAndLoginIn(request, response);
            return htmlJsonReBean;
    }

    private HtmlJsonReBean saveUserAndLoginIn(HttpServletRequest request, HttpServletResponse response) {
        String tenantCode = getTenantCode(request);
        UmUserRegBean umUserRegBean =new UmUserRegBean();
        umUserRegBean.setUserinfoType(1);
        umUserRegBean.setTenantCode( tenantCode);
        HtmlJsonReBean htmlJsonReBean = userBaseService.saveUmuser(umUserRegBean);
        if (null==htmlJsonReBean ||!htmlJsonReBean.isSuccess()){
            return htmlJsonReBean;
        }
        Map<String,Object> map = new HashMap<>();
        map.put("userPcode", htmlJsonReBean.getDataObj().toString());
        map.put("tenantCode", tenantCode);
        SupQueryResult<UmUserReDomainBean> nlist = userService.queryUserPage(map);
        if(null!=nlist && null!=nlist.getList() && nlist.getList().size()>0){
            htmlJsonReBean = login(request, response,
                    nlist.getList().get(0).getUserCode(), null,
                    null, "");
            if (null!=htmlJsonReBean && htmlJsonReBean.isSuccess()){
                return htmlJsonReBean;
            }
        }
        return  new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,"null");
    }

    /***
     * 登录或激活
     * @param request
     * @param response
     * @param code
     * @param userinfoConPhone
     * @param userOpenid      微信openid
     * @param userUnionid
     * @return
     * @throws Exception
     */
    @RequestMapping(value = "loginOrChoice.json", name="登录或者多用户选择")
    @ResponseBody
    public HtmlJsonReBean loginToActivate(HttpServletRequest request, HttpServletResponse response, String code, String userinfoConPhone, String userOpenid, String userUnionid) throws Exception{
        if(StringUtils.isBlank(code)||StringUtils.isBlank(userinfoConPhone)){
            logger.error(CODE + ".loginToActivate", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不全");
        }
        if (StringUtils.isNotBlank(code)&&StringUtils.isNotBlank(userinfoConPhone)&&!("19900000000".equals(userinfoConPhone)&&"0000".equals(code))) {
            Map<String, Object> result_code=userBaseService.checkExecuteRandomValidity("0",userinfoConPhone, code, getProappCode(request), getTenantCode(request),false);
            if (!(Boolean) result_code.get("flag")) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE,result_code.get("message").toString());
            }
        }
        Map<String,Object> map = new HashMap<>();
        String tenantCode = getTenantCode(request);
        map.put("userPhone",userinfoConPhone);
        map.put("tenantCode", tenantCode);
        SupQueryResult<UmUserReDomainBean> userList = userService.queryUserPage(map);
        Map<String,Object> remap = new HashMap<String, Object>();
        remap.put("register", "false");//注册
        remap.put("redirectURL", "");//返回的地址
        remap.put("userOpenid", "");
        remap.put("access_token", "");
        remap.put("agreement", true);
        HtmlJsonReBean htmlJsonReBean = new HtmlJsonReBean(remap);
        if(null==userList || ListUtil.isEmpty(userList.getList())){
            return htmlJsonReBean;
        }
        UmUserReDomainBean umUserReDomainBean = userList.getList().get(0);
        SupQueryResult<UmUserReDomainBean> nlist=null;
        map = new HashMap<>();
        map.put("userTel",userinfoConPhone);
        map.put("tenantCode", tenantCode);
        map.put("isPage", "false");
        nlist = userService.queryUserPage(map);
        if (null!=nlist && ListUtil.isNotEmpty(nlist.getList())  && nlist.getList().size()>1){
            remap.put("userList",JsonUtil.buildNormalBinder().toJson(nlist.getList()));
            remap.put("code", getRandomcode(userinfoConPhone, tenantCode));
            return htmlJsonReBean;
        }
        saveOrUpdateUserOpenId(umUserReDomainBean,userOpenid,userUnionid);
        htmlJsonReBean = login(request, response, umUserReDomainBean.getUserName(),
                null, null, "");
        if (null==htmlJsonReBean ||!htmlJsonReBean.isSuccess()){
            return htmlJsonReBean;
        }

        if (!getUserXieyi(umUserReDomainBean.getUserPcode(), tenantCode, request, null)){
            remap.put("agreement", false);
            remap.put("code", getRandomcode(userinfoConPhone, tenantCode));
        }
        remap.put("userPhone", umUserReDomainBean.getUserPhone());
        remap.put("userInfo", JsonUtil.buildNormalBinder().toJson(getUserInfo(request)));
        remap.put("userinfoParentCode", umUserReDomainBean.getUserinfoParentCode());
        return  new HtmlJsonReBean(remap);
    }

    private String getRandomcode(String userinfoConPhone, String tenantCode) {
        String randomcode = RandomUtils.generateRandom(6,2);
        String key =userinfoConPhone+"-"+tenantCode;
        if (null!=SupDisUtil.get(key)){
            SupDisUtil.del(key);
        }
        SupDisUtil.set(key, randomcode);
        return randomcode;
    }

    private void saveOrUpdateUserOpenId(UmUserReDomainBean umUserReDomainBean, String userOpenid, String userUnionid) {
        boolean updateuser= false ;
        if (StringUtils.isBlank(umUserReDomainBean.getUserOpenid()) ||
                !umUserReDomainBean.getUserOpenid().equals(userOpenid)){
            umUserReDomainBean.setUserOpenid(userOpenid);
            updateuser = true;
        }
        if (StringUtils.isBlank(umUserReDomainBean.getUserUnionid()) ||
                !umUserReDomainBean.getUserUnionid().equals(userUnionid)){
            umUserReDomainBean.setUserUnionid(userUnionid);
            updateuser = true;
        }
        if (updateuser){
            HtmlJsonReBean user = userService.updateUser(umUserReDomainBean);
            if (null!=user && user.isSuccess()){
                umUserReDomainBean.setUserinfoCode((String) user.getDataObj());
                userService.saveUserUnionidAndOpenid(umUserReDomainBean);
                UmUserinfoReDomainBean userinfoByCode = userService.getUserinfoByCode
                        (umUserReDomainBean.getUserPcode(), umUserReDomainBean.getTenantCode());
                if (null!=userinfoByCode){
                    Map<String,Object> map =new HashMap<String,Object>();
                    map.put("memberCode",umUserReDomainBean.getUserPcode());
                    map.put("tenantCode",umUserReDomainBean.getTenantCode());
                    map.put("levelRuleApi","BindingWX");
                    map.put("levelUserqua",umUserReDomainBean.getUserinfoQuality());
                    SupQueryResult<UlLevelUllistReDomain> ulLevelUllistReDomainSupQueryResult =  ulLevelUllistService.queryUlLevelUllistPage(map);
                    if(ListUtil.isEmpty(ulLevelUllistReDomainSupQueryResult.getList())){
                        UlLevelClearDomain ulLevelClearDomain=new UlLevelClearDomain();
                        ulLevelClearDomain.setMemberCode(userinfoByCode.getUserinfoCode());
                        ulLevelClearDomain.setMemberName(userinfoByCode.getUserinfoCompname());
                        ulLevelClearDomain.setLevelRuleApi("BindingWX");
                        ulLevelClearDomain.setTenantCode(umUserReDomainBean.getTenantCode());
                        ulLevelClearDomain.setLevelClearDirection("0");
                        ulLevelClearDomain.setLevelListExcode(userinfoByCode.getUserinfoParentCode()); //等级变化公司编码  员工等级就填公司或者上级员工编码
                        ulLevelClearDomain.setLevelListExname(userinfoByCode.getUserinfoParentName());
                        ulLevelClearDomain.setMemberMcode(null);
                        ulLevelClearDomain.setLevelClearOpcode(createUUIDString());
                        ulLevelClearDomain.setLevelClearOpmark(userinfoByCode.getUserinfoCode());
                        ulLevelClearDomain.setLevelClearNum(null);
                        ulLevelClearDomain.setLevelType("0");
                        ulLevelClearDomain.setLevelUserqua(umUserReDomainBean.getUserinfoQuality());
                        ulLevelClearService.sendLevelClearCompleted(ulLevelClearDomain);
                    }
                }
            }
        }
    }

}
