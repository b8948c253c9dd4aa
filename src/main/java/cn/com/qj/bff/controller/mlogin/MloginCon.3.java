package cn.com.qj.bff.controller.mlogin;
import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.cd.CdCardpReDomain;
import cn.com.qj.bff.domain.cd.CdCardpUserDomain;
import cn.com.qj.bff.domain.cd.CdCardpUserReDomain;
import cn.com.qj.bff.domain.cd.CdCardplistReDomain;
import cn.com.qj.bff.domain.gt.GtGiftReDomain;
import cn.com.qj.bff.domain.gt.GtGiftRelReDomain;
import cn.com.qj.bff.domain.gt.GtGiftUserDomain;
import cn.com.qj.bff.domain.gt.GtGiftUserrelDomain;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.service.cd.CdCardpService;
import cn.com.qj.bff.service.cd.CdCardpUserService;
import cn.com.qj.bff.service.cd.CdCardplistService;
import cn.com.qj.bff.service.gt.GtGiftRelService;
import cn.com.qj.bff.service.gt.GtGiftService;
import cn.com.qj.bff.service.gt.GtGiftUserService;
import cn.com.qj.bff.service.gt.GtGiftUserrelService;
import cn.com.qj.bff.service.org.OrgCompanyService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.springmvc.SpringmvcController;
import cn.com.qj.bff.springmvc.bean.CmsTginfo;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.core.JsonReBean;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;

/**
 * 描述: 会员相关操作
 */
@Controller
@RequestMapping("/web/ml/mlogin")
public class MloginCon extends SpringmvcController {
    private static String CODE = "ml.mlogin.con";

	@Autowired
	private UserService userService;

	@Autowired
    private CdCardplistService cdCardplistService;
	@Autowired
    private OrgCompanyService orgCompanyService;
	@Autowired
    private CdCardpService cdCardpService;
	@Autowired
    private GtGiftService gtGiftService;
	@Autowired
    private GtGiftUserrelService gtGiftUserrelService;
	@Autowired
    private CdCardpUserService cdCardpUserService;
	@Autowired
	private GtGiftUserService gtGiftUserService;
	@Autowired
	private GtGiftRelService gtGiftRelService;
	@Autowired
	private OrgEmployeeService orgEmployeeService;

    
    /**
     * 通过 序列 方式领取礼包
     * @param request
     * @param response
     * @param cardNumber
     * @param cardPassword
     * @return
     */
    private HtmlJsonReBean makeLoginByCardFX(HttpServletRequest request, HttpServletResponse response,
                                                          String cardNumber, String cardPassword,String userPhone,String giftCode){

        logger.error(CODE + ".warrantyLoginByCardFX", "开始校验信息");
        if (null == cardNumber || null == cardPassword) {
            logger.error(CODE + ".checkCard", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡号、卡密为空");
        }
        
        String tenantCode = getTenantCode(request);
        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".userSession", "userSession is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "未登录");
        }
        logger.error(CODE + ".userSession", JsonUtil.buildNormalBinder().toJson(userSession));
        //通过卡号、卡密查询数据是否存在
        List<CdCardplistReDomain> cdCardplistReDomainArr = cdCardplistService.queryCardplistPage(getQueryMapParam("cardpNumber,cardpRak", cardNumber, cardPassword)).getList();
        if (null == cdCardplistReDomainArr || cdCardplistReDomainArr.size() == 0) {
            logger.error(CODE + ".checkCard", "cdCardplistReDomainArr is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请输入正确的卡号卡密");
        }
        logger.error(CODE + ".warrantyLoginByCardFX", "11111111");
        //校验卡密是否匹配
        CdCardplistReDomain cdCardplistReDomain = null;
        for(CdCardplistReDomain cdCardplist:cdCardplistReDomainArr){
            if (cardPassword.equals(cdCardplist.getCardpRak())) {
                cdCardplistReDomain = cdCardplist;
            }
        }
        if (null == cdCardplistReDomain) {
            logger.error(CODE + ".checkCard== ", cardNumber);
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请输入正确的卡号卡密");
        }
        //查询数据库中的批次用户信息，如果有信息，说明已经领取
        SupQueryResult<CdCardpUserReDomain> cardpUserPage = cdCardpUserService.queryCardpUserPage(getQueryMapParam("tenantCode,cardplistCode", cdCardplistReDomain.getTenantCode(),cdCardplistReDomain.getCardplistCode()));
        if(null != cardpUserPage && ListUtil.isNotEmpty(cardpUserPage.getList())){
            CdCardpUserReDomain cdCardpUserReDomain = cardpUserPage.getList().get(0);
            if(userSession.getUserPhone().equals(cdCardpUserReDomain.getCardpPhone())){
                logger.error(CODE + ".checkCard== ", cardNumber);
                return new HtmlJsonReBean("-2", "该卡券已被您绑定");
            }else{
                logger.error(CODE + ".checkCard== ", cardNumber);
                return new HtmlJsonReBean(JsonReBean.ERRORCODE, "该卡券已被其他用户绑定");
            }
        }
        
        String giftNo = cdCardplistReDomain.getGiftNo();
        Map<String, Object> map = new HashMap<>();
        map.put("tenantCode", getTenantCode(request));
        map.put("giftNo", giftNo);
        SupQueryResult<GtGiftReDomain> gtGiftReDomainSupQueryResult = gtGiftService.queryGiftPage(map);
        if(ListUtil.isEmpty(gtGiftReDomainSupQueryResult.getList())){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "礼包信息异常!");
        }
        GtGiftReDomain gtGiftReDomain = gtGiftReDomainSupQueryResult.getList().get(0);

        if(!giftCode.equals(gtGiftReDomain.getGiftCode())){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "当前二维码无法兑换该卡券，请扫描正确的二维码!");
        }

        if(0 != gtGiftReDomain.getDataState()){
            logger.error(CODE + ".checkDataState== ", gtGiftReDomain.getDataState());
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "礼包已停用");
        }
        
        
        //检查批次的状态是否是可用的
        CdCardpReDomain cardpByCode = cdCardpService.getCardpByCode(cdCardplistReDomain.getTenantCode(), cdCardplistReDomain.getCardpCode());
        if(null == cardpByCode){
            logger.error(CODE + ".checkCard", cdCardplistReDomain.getTenantCode() +"------"+ cdCardplistReDomain.getCardpCode());
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该批次卡券信息异常");
        }
        if (!"0".equals(cardpByCode.getCardpUrl5())) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该批次卡券已停用");
        }
        if(cdCardplistReDomain.getCancelState().intValue() > 4){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该批次卡券已停用");
        }
        //检查卡券是否可用，如未激活，作废，过期，则不能领取
        if (cdCardplistReDomain.getCancelState().intValue() == 0) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券未激活");
        }
        if (cdCardplistReDomain.getCancelState().intValue() > 2) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券已停用");
        }
        if (cdCardplistReDomain.getValidState().intValue() == 3) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "您输入的卡券已过期");
        }
        if (cdCardplistReDomain.getCancelState().intValue() == 2) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "您输入的卡券已作废");
        }
        if (cdCardplistReDomain.getStateType().intValue() == 3) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "你输入的卡券已兑换");
        }
        if (cdCardplistReDomain.getCardpStart().getTime() > new Date().getTime()) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "未到卡券领取时间");
        }
        if (cdCardplistReDomain.getCardpEnd().getTime() < new Date().getTime()){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券领取时间已过");
        }
        logger.error(CODE + ".warrantyLoginByCardFX", "222222222");
        String cardpOpcode = cdCardplistReDomain.getCardpOpcode();
        if(StringUtils.isBlank(cardpOpcode)){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券公司信息异常");
        }

        GtGiftUserDomain gtGiftUserDomain = makeGiftUser(request, gtGiftReDomain,cdCardplistReDomain);
        logger.error(CODE + ".warrantyLoginByCardFX", "333333333");
        //检查批次的礼包中商品信息
        HashMap<String, Object> giftReParam = new HashMap<>();
        giftReParam.put("tenantCode", getTenantCode(request));
        giftReParam.put("giftCode", gtGiftReDomain.getGiftCode());
        SupQueryResult<GtGiftRelReDomain> gtGiftRelReDomainSupQueryResult = gtGiftRelService.queryGiftRelPage(giftReParam);
        if(ListUtil.isEmpty(gtGiftRelReDomainSupQueryResult.getList())){
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "礼包商品为空");
        }

        CdCardpUserDomain cdCardpUserDomain = makeCardUser(request,cdCardplistReDomain);
        //检查用户信息是否存在
        Map<String, Object> mapUser = new HashMap<>();
        mapUser.put("tenantCode", tenantCode);
        SupQueryResult<UmUserReDomainBean> nlist = null;
        logger.error(CODE + ".warrantyLoginByCardFX", "4444444444");
        String parentCode = "";
        String parentName = "";
        if("-1".equals(cardpOpcode)){
            String tginfoCode = getTginfoCode(request);
            if(StringUtils.isBlank(tginfoCode)){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取站点code失败,请联系管理员");
            }

            if(StringUtils.isNotBlank(tginfoCode)) {
                CmsTginfo cmsTginfo = SupDisUtil.getMapJson("cms_tginfo_cache", tginfoCode + "-" + tenantCode, CmsTginfo.class);
                if (null == cmsTginfo || StringUtils.isBlank(cmsTginfo.getMemberCode())) {
                    logger.error(CODE + ".makeLoginByCard.cmsTginfo-1 is error", JsonUtil.buildNormalBinder().toJson(cmsTginfo));
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取站点信息异常,请联系管理员!");
                }
                parentCode = cmsTginfo.getMemberCode();
                parentName = cmsTginfo.getMemberName();
            }
        }else{
            OrgCompanyReDomain companyByCode = orgCompanyService.getCompanyByCode(tenantCode, cardpOpcode);
            if (null == companyByCode || StringUtils.isBlank(companyByCode.getCompanyCode())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券公司信息异常,请联系管理员!");
            }
            parentCode = companyByCode.getCompanyCode();
            parentName = companyByCode.getCompanyName();
        }
        logger.error(CODE + ".warrantyLoginByCardFX", "5555555555");
        if (StringUtils.isBlank(parentCode)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户公司信息错误,请联系管理员");
        }

        logger.error(CODE + ".warrantyLoginByCardFX---卡券校验完成", JsonUtil.buildNormalBinder().toJson(cdCardplistReDomain));
        mapUser.put("userName", userSession.getUserPhone());
        nlist = userService.queryUserPage(mapUser);
        if(ListUtil.isEmpty(nlist.getList())){
            logger.error(CODE + ".mapUser--", JsonUtil.buildNormalBinder().toJson(mapUser));
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "找不到用户信息");
        }
        //用户必须是员工，且卡券非手动添加时，校验用户所在公司是否和卡券公司一致
        UmUserReDomainBean umUserReDomainBean = nlist.getList().get(0);
        SupQueryResult<OrgEmployeeReDomain> employeePage = orgEmployeeService.queryEmployeePage(getQueryMapParam("userinfoCode,tenantCode", umUserReDomainBean.getUserPcode(), tenantCode));
        if(ListUtil.isEmpty(employeePage.getList())){
            logger.error(CODE + ".warrantyLoginByCardFX","不是员工-" + umUserReDomainBean.getUserPcode());
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "找不到员工信息");
        }else {
            logger.error(CODE + ".warrantyLoginByCardFX---是员工",JsonUtil.buildNormalBinder().toJson(employeePage));
            if (!"-1".equals(cardpOpcode) && ListUtil.isNotEmpty(employeePage.getList())) {
                if (!parentCode.equals(employeePage.getList().get(0).getCompanyCode())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "您所在的公司无法领取该卡券");
                }
            }
        }
        HtmlJsonReBean htmlJsonReBean1 = new HtmlJsonReBean();
        HtmlJsonReBean htmlJsonReBean = gtGiftUserService.saveGiftUser(gtGiftUserDomain);
        if (htmlJsonReBean.isSuccess() && !"".equals(htmlJsonReBean.getDataObj().toString())){
            gtGiftUserrelService.saveGiftUserrelBatch(makeGiftUserRel(gtGiftRelReDomainSupQueryResult.getList(), htmlJsonReBean.getDataObj().toString(), userSession));
            cdCardpUserService.saveCardpUser(cdCardpUserDomain);
            htmlJsonReBean1 = cdCardplistService.updateCardplistStateType(cdCardplistReDomain.getCardplistId(),
                    3, cdCardplistReDomain.getStateType());
            if(!htmlJsonReBean1.isSuccess()){
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "卡券领取失败");
            }
        }
        htmlJsonReBean1.setDataObj(htmlJsonReBean.getDataObj());
        logger.error(CODE + ".warrantyLoginByCardFX---领取成功",JsonUtil.buildNormalBinder().toJson(htmlJsonReBean1));
        return htmlJsonReBean1;
    }

    /**
     * 礼包用户基础数据
     * @param gtGiftRelReDomains
     * @return
     */
    private List<GtGiftUserrelDomain> makeGiftUserRel(List<GtGiftRelReDomain> gtGiftRelReDomains, String giftUserCode,UserSession userSession){
        List<GtGiftUserrelDomain> gtGiftUserrelDomains = new ArrayList<>();
        GtGiftUserrelDomain gtGiftUserrelDomain = null;
        for(GtGiftRelReDomain gtGiftRelReDomain : gtGiftRelReDomains){
            gtGiftUserrelDomain = new GtGiftUserrelDomain();
            gtGiftUserrelDomain.setGiftUserCode(giftUserCode);
            gtGiftUserrelDomain.setGiftCode(gtGiftRelReDomain.getGiftCode());
            gtGiftUserrelDomain.setGoodsCode(gtGiftRelReDomain.getGoodsCode());
            gtGiftUserrelDomain.setGoodsName(gtGiftRelReDomain.getGoodsName());
            gtGiftUserrelDomain.setSkuCode(gtGiftRelReDomain.getSkuCode());
            gtGiftUserrelDomain.setSkuName(gtGiftRelReDomain.getSkuName());
            gtGiftUserrelDomain.setSkuNo(gtGiftRelReDomain.getSkuNo());
            gtGiftUserrelDomain.setSkuShowno(gtGiftRelReDomain.getSkuShowno());
            gtGiftUserrelDomain.setDataPic(gtGiftRelReDomain.getDataPic());
            gtGiftUserrelDomain.setPricesetNprice(gtGiftRelReDomain.getPricesetNprice());
            gtGiftUserrelDomain.setPricesetMakeprice(gtGiftRelReDomain.getPricesetMakeprice());
            gtGiftUserrelDomain.setPricesetBaseprice(gtGiftRelReDomain.getPricesetBaseprice());
            gtGiftUserrelDomain.setGoodsWeight(gtGiftRelReDomain.getGoodsWeight());
            gtGiftUserrelDomain.setGoodsNum(gtGiftRelReDomain.getGoodsNum());
            gtGiftUserrelDomain.setMemberBcode(userSession.getUserPcode());
            gtGiftUserrelDomain.setMemberBname(userSession.getMerberCompname());
            gtGiftUserrelDomain.setTenantCode(gtGiftRelReDomain.getTenantCode());
            gtGiftUserrelDomain.setGiftUserrelNum(null);
            gtGiftUserrelDomains.add(gtGiftUserrelDomain);
        }
        return gtGiftUserrelDomains;
    }

    /**
     * 卡券用户基础数据
     * @param cdCardplistReDomain
     * @return
     */
    public CdCardpUserDomain makeCardUser(HttpServletRequest request,CdCardplistReDomain cdCardplistReDomain){
        CdCardpUserDomain cdCardpUserDomain = new CdCardpUserDomain();
        UserSession userSession = getUserSession(request);

        cdCardpUserDomain.setCardpCode(cdCardplistReDomain.getCardpCode());
        cdCardpUserDomain.setCardpName(cdCardplistReDomain.getCardpName());
        cdCardpUserDomain.setMemberCode(userSession.getUserPcode());
        cdCardpUserDomain.setCardpStart(cdCardplistReDomain.getCardpStart());
        cdCardpUserDomain.setCardpEnd(cdCardplistReDomain.getCardpEnd());
		cdCardpUserDomain.setUserCode(userSession.getUserPcode());
        cdCardpUserDomain.setUserName(userSession.getUserName());
        cdCardpUserDomain.setTenantCode(cdCardplistReDomain.getTenantCode());
        cdCardpUserDomain.setCardplistCode(cdCardplistReDomain.getCardplistCode());
        cdCardpUserDomain.setCardpPhone(userSession.getUserPhone());
        cdCardpUserDomain.setMemberName(userSession.getMerberCompname());
        return cdCardpUserDomain;
    }
}
