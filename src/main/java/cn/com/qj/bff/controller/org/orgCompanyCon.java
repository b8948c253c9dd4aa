package cn.com.qj.bff.controller.org;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.cms.CmsTginfoDomain;
import cn.com.qj.bff.domain.cms.CmsTginfoReDomain;
import cn.com.qj.bff.domain.dd.DdFalgSettingReDomain;
import cn.com.qj.bff.domain.dis.DisChannelDomain;
import cn.com.qj.bff.domain.dis.DisDgoodsDomain;
import cn.com.qj.bff.domain.org.EnterpriseReDomain;
import cn.com.qj.bff.domain.org.OrgCompanyDomain;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;
import cn.com.qj.bff.domain.org.OrgDepartReDomain;
import cn.com.qj.bff.domain.org.OrgDepartempDomain;
import cn.com.qj.bff.domain.org.OrgDepartempReDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.org.OrgGroupReDomain;
import cn.com.qj.bff.domain.org.OrgGroupempDomain;
import cn.com.qj.bff.domain.org.OrgGroupempReDomain;
import cn.com.qj.bff.domain.org.OrgPositionDomain;
import cn.com.qj.bff.domain.org.OrgPositionReDomain;
import cn.com.qj.bff.domain.org.UpdateCompanyNameThread;
import cn.com.qj.bff.domain.tm.TmProappEnvReDomain;
import cn.com.qj.bff.domain.um.UmUserDomainBean;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoDomain;
import cn.com.qj.bff.domain.um.UmUserinfoDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.service.cms.CmsTginfoService;
import cn.com.qj.bff.service.dd.DdFalgSettingService;
import cn.com.qj.bff.service.dis.DisChannelService;
import cn.com.qj.bff.service.dis.DisDgoodsService;
import cn.com.qj.bff.service.org.OrgCompanyService;
import cn.com.qj.bff.service.org.OrgDepartService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.org.OrgGroupService;
import cn.com.qj.bff.service.org.OrgPositionService;
import cn.com.qj.bff.service.um.UserBaseService;
import cn.com.qj.bff.service.um.UserService;
import cn.com.qj.bff.service.vd.VdFaccountOuterService;
import cn.com.qj.bff.springmvc.SpringmvcController;

import com.alibaba.fastjson.JSON;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.transformer.SupPageTools;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.JsonUtil;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.MapUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping(value="/web/org/company", name = "机构服务")
public class orgCompanyCon extends SpringmvcController {

    /**
     * Prefix for logger keys; each log call appends a method suffix, so CODE + ".saveFacilitator"
     * gives "org.company.con.saveFacilitator".
     */
    private static String CODE = "org.company.con";

    /**
     * Company persistence and lookup; queryCompanyPage backs most list endpoints and every
     * recursive subsidiary walk, and saveCompany is reached from saveCompanyByUser and
     * saveCompanyByPosition.
     */
    @Autowired
    private OrgCompanyService orgCompanyService;

    /**
     * User and user-info service: creates the owning user-info with sendOpenUserinfo, answers the
     * phone and name uniqueness queries, and updates role, quality and user type around a company
     * save.
     */
    @Autowired
    private UserService userService;
    /**
     * Handed only to UpdateCompanyNameThread in updateCompany, together with orgEmployeeService;
     * no method here calls it directly.
     */
    @Autowired
    private VdFaccountOuterService vdFaccountOuterService;
    /**
     * Departments and department memberships; also serves queryCompanyLoadCache and the department
     * lists attached to a returned company.
     */
    @Autowired
    private OrgDepartService orgDepartService;
    /**
     * Groups and group memberships, used for company detail replies, staff identity lookups and
     * the group stage of updateCompanyEmp.
     */
    @Autowired
    private OrgGroupService orgGroupService;
    /**
     * Employees: saveCompanyByPosition finds the owner's employee row again through it, and the
     * staff and position endpoints read and update employee rows.
     */
    @Autowired
    private OrgEmployeeService orgEmployeeService;
    /**
     * Positions: saveCompanyByPosition reads the template set stored under companyCode
     * defaultConfiguration and copies it, and updateCompanyEmp resolves company, department and
     * group positions by positionType "0", "1" and "2".
     */
    @Autowired
    private OrgPositionService orgPositionService;
    /**
     * Distribution channels saved by saveCompany and saveTCompany; the reply's dataObj is the
     * channel code later stored on goods and site records.
     */
    @Autowired
    private DisChannelService disChannelService;
    /**
     * Channel goods, written only by saveTCompany right after its channel.
     */
    @Autowired
    private DisDgoodsService disDgoodsService;
    /**
     * Flag settings read by saveCompanyByPosition to learn which copied position the company owner
     * receives (flagSettingCode positionTwo, type company).
     */
    @Autowired
    private DdFalgSettingService ddFalgSettingService;
    /**
     * CMS site records: batch-created per environment by the save endpoints, checked for taken
     * domains in checkCompany, and used by queryCompanyToTginfo to hide companies that already own
     * one.
     */
    @Autowired
    private CmsTginfoService cmsTginfoService;
    /**
     * Used only by saveUmuser, which forwards every new user bean through sendUserBigData.
     */
    @Autowired
    private UserBaseService userBaseService;

    /**
     * Answers the base controller's context hook with the fixed value "company"; there is no other
     * logic.
     */
    @Override
    protected String getContext() {
        return "company";
    }

    /**
     * 查询公司
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyConPageByUser.json", name = "查询公司服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyConPageByUser(HttpServletRequest request) {
        // The request map is kept aside and reaches only getCompanyPcode; the top-level query uses
        // a fresh map, so request filters and paging never limit the owner's own companies, only
        // the subsidiary lookups below them.
        Map<String, Object> map = assemMapParam(request);
        Map<String, Object> param = new HashMap<>();
        // Assumes a logged-in session: getUserPcode gives the owning user-info code and
        // getTenantCode the tenant used for subsidiary lookups.
        UserSession userSession = getUserSession(request);
        if (null != param) {
            // The top-level query asks for enabled rows (dataState 0) owned by the session's
            // userPcode, ordered and with fuzzy matching.
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("dataState", 0);
            param.put("userinfoCode", userSession.getUserPcode());
        }
        SupQueryResult<OrgCompanyReDomain> orgQueryResult = orgCompanyService.queryCompanyPage(param);
        if (null != orgQueryResult && !ListUtil.isEmpty(orgQueryResult.getList())) {
            // Builds a flattened copy in depth-first order: each owned company is followed by all
            // of its descendants before the next owned company. Example: owned A with children B
            // and C, where B has child D, gives A, B, D, C.
            List<OrgCompanyReDomain> orgCompanyReDomainList = new ArrayList<>();
            for (OrgCompanyReDomain orgCompanyReDomain : orgQueryResult.getList()) {
                orgCompanyReDomainList.add(orgCompanyReDomain);
                getCompanyPcode(userSession.getTenantCode(), orgCompanyReDomain.getCompanyCode(), orgCompanyReDomainList,map);
            }
            orgQueryResult.setList(orgCompanyReDomainList);
            orgQueryResult.setRows(orgCompanyReDomainList);
            // The total is replaced by the flattened size, so the A, B, D, C example reports 4
            // even if the page held a single owned row.
            orgQueryResult.setTotal(orgCompanyReDomainList.size());
            return orgQueryResult;
        }
        // A null or empty page is returned as it came, with no subsidiary walk.
        return orgQueryResult;
    }


    /**
     * 增加服务商服务
     *
     * @param request
     * @param orgCompanyDomain
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "saveFacilitator.json", name = "增加服务商服务")
    public HtmlJsonReBean saveFacilitator(HttpServletRequest request, OrgCompanyDomain orgCompanyDomain) {
        // A null bound bean ends here with an error reply whose message is the literal text
        // "null".
        if (null == orgCompanyDomain) {
            logger.error(CODE + ".saveFacilitator", "orgCompanyDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = getTenantCode(request);
        String userinfoCode = orgCompanyDomain.getUserinfoCode();
        // Without a userinfoCode a new service-quality user-info is created first; saveUser writes
        // the new code back onto orgCompanyDomain, which is why the code is re-read from the bean
        // right after instead of from the local variable.
        if (StringUtils.isBlank(userinfoCode)) {
            String error = saveUser(userinfoCode, tenantCode, orgCompanyDomain);
            if (null != error) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, error);
            }
            userinfoCode = orgCompanyDomain.getUserinfoCode();
        }
        // The short name is always overwritten with the full company name before the shared save
        // path.
        orgCompanyDomain.setCompanyShortname(orgCompanyDomain.getCompanyName());
        // From here the company code, first employee, positions and owner role are set up by
        // saveCompanyByPosition from the user-info code.
        return saveCompanyByPosition(request, orgCompanyDomain, tenantCode, userinfoCode);

    }

    /**
     * Variant of saveFacilitator that also accepts an existing user-info, upgrades its quality to
     * "service" if needed, and saves a company only when that user does not already own one.
     */
    @ResponseBody
    @RequestMapping(value = "saveFacilitatorPlus.json", name = "增加服务商服务Plus")
    public HtmlJsonReBean saveFacilitatorPlus(HttpServletRequest request, OrgCompanyDomain orgCompanyDomain) {
        if (null == orgCompanyDomain) {
            logger.error(CODE + ".saveFacilitator", "orgCompanyDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = getTenantCode(request);
        String userinfoCode = orgCompanyDomain.getUserinfoCode();
        if (StringUtils.isBlank(userinfoCode)) {
            // The phone is passed twice, as user name and as phone, with no open id; the company
            // name becomes the user-info compname.
            HtmlJsonReBean htmlJsonReBean = saveUmuser(orgCompanyDomain.getUserPhone(), orgCompanyDomain.getUserPhone(), orgCompanyDomain.getUserPwsswd(),
                    orgCompanyDomain.getUserinfoType(),tenantCode,null,orgCompanyDomain.getUserinfoLevel(), orgCompanyDomain.getCompanyName());
            // A null or failed reply is returned unchanged, so the caller sees the user service's
            // own error bean or null.
            if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                return htmlJsonReBean;
            }
            // The reply's dataObj is taken as the new user-info code; String.valueOf turns a null
            // dataObj into the four-letter text "null" rather than throwing.
            userinfoCode = String.valueOf(htmlJsonReBean.getDataObj());
        } else {
            // An existing code must resolve to a user-info in this tenant; otherwise the request
            // stops before any write.
            UmUserinfoDomainBean umUserinfoDomainBean = userService.getUserinfoByCode(userinfoCode, tenantCode);
            if (null == umUserinfoDomainBean) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息异常");
            }
            // Any quality other than "service", blank included, is switched to "service" and saved
            // first; a failed update returns its reply and no company lookup follows.
            if (StringUtils.isBlank(umUserinfoDomainBean.getUserinfoQuality()) || !umUserinfoDomainBean.getUserinfoQuality().equals("service")) {
                umUserinfoDomainBean.setUserinfoQuality("service");
                HtmlJsonReBean htmlJsonReBean = userService.updateUserinfo(umUserinfoDomainBean);
                if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                    return htmlJsonReBean;
                }
            }
        }
        // Company codes equal user-info codes because saveCompanyByPosition sets both, so looking
        // the company up by userinfoCode tells whether this user already owns one.
        OrgCompanyReDomain company = orgCompanyService.getCompanyByCode(tenantCode,userinfoCode);
        if (null == company) {
            orgCompanyDomain.setCompanyShortname(orgCompanyDomain.getCompanyName());
            return saveCompanyByPosition(request, orgCompanyDomain, tenantCode, userinfoCode);
        }
        // An existing company leaves everything as it is and answers with the plain no-argument
        // bean this class also returns on success elsewhere.
        return new HtmlJsonReBean();
    }

    /**
     * Creates a service-quality user-info from the company form and reports the outcome as text:
     * null means success, any string is the error to show. The userinfoCode argument is only
     * overwritten, never read; on success the new code is stored on orgCompanyDomain for the
     * caller. userType is 0, and legal person, ID, contact, website, address and licence fields
     * are copied from the company form.
     */
    public String saveUser(String userinfoCode, String tenantCode, OrgCompanyDomain orgCompanyDomain) {
        UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
        umUserDomainBean.setUserinfoType(orgCompanyDomain.getUserinfoType());
        umUserDomainBean.setUserinfoLevel(orgCompanyDomain.getUserinfoLevel());
        umUserDomainBean.setUserinfoCompname(orgCompanyDomain.getCompanyName());
        umUserDomainBean.setUserinfoCorp(orgCompanyDomain.getCompanyLegal());
        umUserDomainBean.setUserinfoCoid(orgCompanyDomain.getUserinfoCoid());
        umUserDomainBean.setUserinfoCon(orgCompanyDomain.getCompanyContacts());
        umUserDomainBean.setUserinfoConPhone(orgCompanyDomain.getCompanyContactsPhone());
        umUserDomainBean.setWebSiteUrl(orgCompanyDomain.getWebSiteUrl());
        umUserDomainBean.setCompanyAddress(orgCompanyDomain.getCompanyAddress());
        umUserDomainBean.setUserinfoCertUrl(orgCompanyDomain.getCompanyLicense());
        umUserDomainBean.setUserinfoQuality("service");
        umUserDomainBean.setUserType(0);
        umUserDomainBean.setUserPhone(orgCompanyDomain.getUserPhone());
        umUserDomainBean.setUserPwsswd(orgCompanyDomain.getUserPwsswd());
        umUserDomainBean.setUserRelname(orgCompanyDomain.getUserRelname());
        umUserDomainBean.setTenantCode(tenantCode);
        HtmlJsonReBean userinfo = userService.sendOpenUserinfo(umUserDomainBean);
        if (null == userinfo) {
            return "添加公司失败";
        }
        // Only the exact sysRecode "success" counts; any other code yields the same generic
        // failure text as a null reply.
        if (!userinfo.getSysRecode().equals("success")) {
            return "添加公司失败";
        }
        // dataObj holds the new user-info code; a blank value is treated as failure even though
        // sysRecode was success.
        userinfoCode = userinfo.getDataObj().toString();
        if (StringUtils.isBlank(userinfoCode)) {
            return "添加公司失败";
        }
        orgCompanyDomain.setUserinfoCode(userinfoCode);
        return null;
    }

    /**
     * Builds a minimal service-quality user bean and sends it through sendOpenUserinfo, returning
     * that reply unchanged; saveFacilitatorPlus reads its dataObj as the new user-info code.
     */
    public HtmlJsonReBean saveUmuser(String userName,String userPhone,String userPwsswd,Integer userinfoType,String tenantCode,String userOpenid,Integer userinfoLevel,String userinfoCompname){
        UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
        umUserDomainBean.setTenantCode(tenantCode);
        umUserDomainBean.setUserName(userName);
        umUserDomainBean.setUserinfoType(userinfoType);
        umUserDomainBean.setUserinfoLevel(userinfoLevel);
        // userinfoType falls back to 1 when the caller passes null; userType is always 0 here.
        if(null == umUserDomainBean.getUserinfoType()){
            umUserDomainBean.setUserinfoType(1);
        }
        umUserDomainBean.setUserType(0);
        // A blank phone is left unset instead of being stored blank.
        if(StringUtils.isNotBlank(userPhone)){
            umUserDomainBean.setUserPhone(userPhone);
        }
        umUserDomainBean.setUserPwsswd(userPwsswd);
        umUserDomainBean.setUserinfoCompname(userinfoCompname);
        umUserDomainBean.setUserinfoQuality("service");
        umUserDomainBean.setUserOpenid(userOpenid);
        HtmlJsonReBean htmlJsonReBean = userService.sendOpenUserinfo(umUserDomainBean);
        // The same bean is sent through sendUserBigData whatever the open reply was, failure
        // included, and that call's result does not affect the returned reply.
        userBaseService.sendUserBigData(umUserDomainBean);
        return htmlJsonReBean;
    }
    /**
     * 判断注册信息是否重复
     *
     * @param request
     * @param userinfoCompname
     * @param userPhone
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "serviceJudgeRegister.json", name = "添加服务商判断注册信息是否重复")
    public HtmlJsonReBean serviceJudgeRegister(HttpServletRequest request, String userinfoCompname, String userPhone) {
        // The name is checked before the phone within the request's tenant, so when both are taken
        // the name message wins.
        String tenantCode = getTenantCode(request);
        // 判断公司名称和手机号是否已注册
        return judgeRegister(userinfoCompname, userPhone, tenantCode);

    }

    /**
     * 客户关系查询机构服务
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPageByKHGX.json", name = "客户关系查询机构服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPageByKHGX(HttpServletRequest request) {
        // Plain pass-through: request parameters plus ordering and fuzzy matching; no dataState is
        // added here, so the request alone decides whether disabled companies appear.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return orgCompanyService.queryCompanyPage(param);
    }

    /**
     * 客户分配查询机构服务
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPageByKEFP.json", name = "客户分配查询机构服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPageByKEFP(HttpServletRequest request) {
        // Same query as queryCompanyPageByKHGX; only the mapping differs, so a change to one does
        // not reach the other.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return orgCompanyService.queryCompanyPage(param);
    }

    /**
     * 职位查询机构服务
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPageByZW.json", name = "职位列表查询机构服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPageByZW(HttpServletRequest request) {
        // Shares queryCompanyPageByEnable, which restricts the list to dataState 0.
        return queryCompanyPageByEnable(request);
    }

    /**
     * 部门查询机构服务
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPageByBM.json", name = "部门列表查询机构服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPageByBM(HttpServletRequest request) {
        // Department screens use the same enabled-only query as the position screens.
        return queryCompanyPageByEnable(request);
    }

    /**
     * 分页查询机构服务
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPage.json", name = "查询机构服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPage(HttpServletRequest request) {
        // Request filters with ordering and fuzzy matching and no forced dataState.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        SupQueryResult<OrgCompanyReDomain> orgCompanyReDomainSupQueryResult = orgCompanyService.queryCompanyPage(param);
        // For every proapp code except "097", each row is enriched with its owner's phone, costing
        // one user-info lookup per company on the page.
        if(!"097".equals(getProappCode(request))) {
            if (null != orgCompanyReDomainSupQueryResult && ListUtil.isNotEmpty(orgCompanyReDomainSupQueryResult.getList())) {
                UmUserinfoReDomainBean userinfoByCode = null;
                for (OrgCompanyReDomain companyReDomain : orgCompanyReDomainSupQueryResult.getList()) {
                    // Rows without userinfoCode or tenantCode, and rows whose owner is not found,
                    // keep whatever userPhone they already carried.
                    if (StringUtils.isNotBlank(companyReDomain.getUserinfoCode()) && StringUtils.isNotBlank(companyReDomain.getTenantCode())) {
                        userinfoByCode = userService.getUserinfoByCode(companyReDomain.getUserinfoCode(), companyReDomain.getTenantCode());
                        if (userinfoByCode != null) {
                            // The user-info's userinfoPhone is written into the company's
                            // userPhone on the same row object, so the returned page carries it.
                            companyReDomain.setUserPhone(userinfoByCode.getUserinfoPhone());
                        }
                    }
                }
            }
        }
        return orgCompanyReDomainSupQueryResult;
    }


    /**
     * Same query as queryCompanyPage, without the per-row phone lookup.
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPageCon.json", name = "查询机构服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPageCon(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return orgCompanyService.queryCompanyPage(param);
    }


    /**
     * Lists user-info records rather than company rows, each given a short name from the matching
     * login user's nickname.
     */
    @ResponseBody
    @RequestMapping(value = "queryUserinfoPageCon.json", name = "查询机构服务分页列表（改）")
    public SupQueryResult<UmUserinfoReDomainBean> queryUserinfoPageCon(HttpServletRequest request) {
        // The generic colName0/colValue0 pair filters USERINFO_TYPE with the value list "2,1", and
        // userinfoQuality must be "company".
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("colName0", "USERINFO_TYPE");
            param.put("colValue0", "2,1");
            param.put("userinfoQuality", "company");
        }
        SupQueryResult<UmUserinfoReDomainBean> supQueryResultUserinfo = userService.queryUserinfoPage(param);
        // Login users are looked up in the request's tenant, while the page itself is filtered
        // only by the request parameters.
        String tenantCode = getTenantCode(request);
        UmUserReDomainBean umUser;
        // A non-null result is expected to carry a non-null list.
        if (null != supQueryResultUserinfo && supQueryResultUserinfo.getList().size() > 0) {
            for (UmUserinfoReDomainBean userinfo : supQueryResultUserinfo.getList()) {
                // Rows without a phone keep their short name; the others take the nickname of the
                // login user with that phone when one exists.
                if (StringUtils.isEmpty(userinfo.getUserinfoPhone())) {
                    continue;
                }
                umUser = userService.getUserByUserPhone(userinfo.getUserinfoPhone(), tenantCode);
                if (null != umUser) {
                    userinfo.setCompanyShortname(umUser.getUserNickname());
                }
            }
        }
        return supQueryResultUserinfo;
    }

    /**
     * B端查询机构服务
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPageForB.json", name = "B端查询机构服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPageForB(HttpServletRequest request) {
        // B-side copy of the plain ordered, fuzzy pass-through query.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return orgCompanyService.queryCompanyPage(param);
    }

    /**
     * 查询机构服务
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPageCurrency.json", name = "查询机构服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPageCurrency(HttpServletRequest request) {
        // Another copy of the plain pass-through; request parameters alone decide which companies
        // appear.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return orgCompanyService.queryCompanyPage(param);
    }

    /**
     * 根据当前用户增加机构服务
     *
     * @param request
     * @param params
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "saveCompanyByUser.json", name = "增加机构服务")
    public HtmlJsonReBean saveCompanyByUser(HttpServletRequest request, String params) {
        // Parses the JSON params, forces the request tenant and the session's userPcode as owner,
        // and saves straight through orgCompanyService.saveCompany; unlike saveCompany it creates
        // no user-info, channel, site record, employee or positions.
        if (StringUtils.isBlank(params)) {
            logger.error(CODE + ".saveCompanyByUser", "params is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        UserSession userSession = getUserSession(request);
        // Expects params to parse into a bean; how malformed JSON is reported is up to
        // getJsonToObject.
        OrgCompanyDomain orgCompanyDomain = JsonUtil.buildNormalBinder().getJsonToObject(params, OrgCompanyDomain.class);
        String tenantCode = getTenantCode(request);
        orgCompanyDomain.setTenantCode(tenantCode);
        orgCompanyDomain.setUserinfoCode(userSession.getUserPcode());
        return orgCompanyService.saveCompany(orgCompanyDomain);
    }


    /**
     * 增加机构服务
     *
     * @param request
     * @param params
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "saveCompany.json", name = "增加机构服务")
    public HtmlJsonReBean saveCompany(HttpServletRequest request, String params) {
        // A blank params string is rejected before parsing.
        if (StringUtils.isBlank(params)) {
            logger.error(CODE + ".saveCompany", "params is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        OrgCompanyDomain orgCompanyDomain = JsonUtil.buildNormalBinder().getJsonToObject(params, OrgCompanyDomain.class);
        String tenantCode = getTenantCode(request);
        String userinfoCode;
        // Only a request without userinfoCode runs the creation chain: user-info, then channel,
        // then optional site records, each stopping at the first null or non-success reply with
        // the same failure text. A request with a code goes straight to saveCompanyByPosition.
        if (StringUtils.isBlank(orgCompanyDomain.getUserinfoCode())) {
            // The new user-info gets quality "company", userType 1, userinfoType 2 and the parent
            // code and name from companyPcode and companyPname, placing it under a parent company.
            UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
            umUserDomainBean.setUserinfoCompname(orgCompanyDomain.getCompanyName());
            umUserDomainBean.setUserinfoQuality("company");
            umUserDomainBean.setCompanyAddress(orgCompanyDomain.getCompanyAddress());
            umUserDomainBean.setUserinfoEmail(orgCompanyDomain.getCompanyEmail());
            umUserDomainBean.setUserinfoTel(orgCompanyDomain.getCompanyTel());
            umUserDomainBean.setUserinfoCon(orgCompanyDomain.getCompanyContacts());
            umUserDomainBean.setUserinfoConPhone(orgCompanyDomain.getCompanyContactsPhone());
            umUserDomainBean.setUserinfoCertUrl(orgCompanyDomain.getCompanyLicense());
            umUserDomainBean.setUserinfoParentCode(orgCompanyDomain.getCompanyPcode());
            umUserDomainBean.setUserinfoParentName(orgCompanyDomain.getCompanyPname());
            umUserDomainBean.setUserType(1);
            umUserDomainBean.setUserPhone(orgCompanyDomain.getUserPhone());
            umUserDomainBean.setUserPwsswd(orgCompanyDomain.getUserPwsswd());
            umUserDomainBean.setUserRelname(orgCompanyDomain.getUserRelname());
            umUserDomainBean.setUserinfoType(2);
            umUserDomainBean.setTenantCode(tenantCode);
            HtmlJsonReBean userinfo = userService.sendOpenUserinfo(umUserDomainBean);
            if (null == userinfo) {
                logger.error(CODE + ".saveCompany.userinfo", orgCompanyDomain.getCompanyName());
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            if (!userinfo.getSysRecode().equals("success")) {
                logger.error(CODE + ".saveCompany.sysRecode", orgCompanyDomain.getCompanyName());
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            // The cast expects dataObj to be a String; this code later becomes the company code as
            // well.
            userinfoCode = (String) userinfo.getDataObj();
            if (StringUtils.isBlank(userinfoCode)) {
                logger.error(CODE + ".saveCompany.userinfoCode", orgCompanyDomain.getCompanyName());
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            // The channel's member is the current session's company (userPcode), named after that
            // user-info's compname, while memberCcode and memberCname point at the company being
            // created; channelType "0" and channelSort "2" are fixed.
            UserSession userSession = getUserSession(request);
            DisChannelDomain disChannelDomain = new DisChannelDomain();
            disChannelDomain.setChannelName(orgCompanyDomain.getCompanyName());
            disChannelDomain.setChannelType("0");
            disChannelDomain.setChannelSort("2");
            disChannelDomain.setProappCode(getProappCode(request));
            disChannelDomain.setMemberCode(userSession.getUserPcode());
            // The session's own user-info must exist in this tenant, since its compname is read
            // directly.
            UmUserinfoReDomainBean umUserinfo = userService.getUserinfoByCode(userSession.getUserPcode(),tenantCode);
            disChannelDomain.setMemberName(umUserinfo.getUserinfoCompname());
            disChannelDomain.setMemberMcode(userSession.getUserPcode());
            disChannelDomain.setMemberMname(userSession.getUserName());
            disChannelDomain.setMemberCcode(userinfoCode);
            disChannelDomain.setMemberCname(orgCompanyDomain.getCompanyName());
            disChannelDomain.setTenantCode(tenantCode);
            HtmlJsonReBean disChannel = disChannelService.saveChannel(disChannelDomain);
            if (null == disChannel) {
                logger.error(CODE + ".saveCompany.disChannel", orgCompanyDomain.getCompanyName());
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            if (!disChannel.getSysRecode().equals("success")) {
                logger.error(CODE + ".saveCompany.disChannel.sysrecode", orgCompanyDomain.getCompanyName());
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            // dataObj is the new channel code, stored on each site record below.
            String channelCode = disChannel.getDataObj().toString();
            if (StringUtils.isBlank(channelCode)) {
                logger.error(CODE + ".saveCompany.disChannel.channelCode", orgCompanyDomain.getCompanyName());
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            // With no environment list the site step is skipped and the company is saved right
            // away.
            if (null == orgCompanyDomain.getTmProappEnvList() || orgCompanyDomain.getTmProappEnvList().size() <= 0) {
                return saveCompanyByPosition(request, orgCompanyDomain, tenantCode, userinfoCode);
            }
            List<TmProappEnvReDomain> proappEnvList = orgCompanyDomain.getTmProappEnvList();
            // The SupDisUtil map under TmProapp-ProappCode maps "<proappCode>-<tenantCode>" to an
            // oauth environment code; when the tenant entry is blank the entry under
            // "<proappCode>-00000000" is used. Example: proapp P1 in tenant T1 reads "P1-T1", else
            // "P1-00000000".
            String cachekey = "TmProapp-ProappCode";
            Map<String, String> proappmap = SupDisUtil.getMapAll(cachekey);
            HtmlJsonReBean cmsTginfo;
            List<CmsTginfoDomain> cmsTginfoList = new ArrayList<CmsTginfoDomain>();
            for (TmProappEnvReDomain tmProappEnvReDomain : proappEnvList) {
                CmsTginfoDomain cmsTginfoDomain = new CmsTginfoDomain();
                cmsTginfoDomain.setOauthEnvCode(proappmap.get(tmProappEnvReDomain.getProappCode() + "-" + tenantCode));
                if (StringUtils.isBlank(proappmap.get(tmProappEnvReDomain.getProappCode() + "-" + tenantCode))) {
                    cmsTginfoDomain.setOauthEnvCode(proappmap.get(tmProappEnvReDomain.getProappCode() + "-" + "00000000"));
                }
                // Each site record starts with dataOpbillstate 0 and tginfoType 2, named after the
                // company and owned by the new user-info code.
                cmsTginfoDomain.setDataOpbillstate(0);
                cmsTginfoDomain.setTginfoType(2);
                cmsTginfoDomain.setProappCode(tmProappEnvReDomain.getProappCode());
                cmsTginfoDomain.setTginfoName(orgCompanyDomain.getCompanyName());
                // Company URL and exchange URL are both the environment's exchange prefix and its
                // domain joined by a dot: prefix "a" and domain "b" give "a.b", the same string
                // checkCompany searches for.
                cmsTginfoDomain.setTginfoCompanyurl(tmProappEnvReDomain.getTginfoExchangeurl() + "." + tmProappEnvReDomain.getProappEnvDomain());
                cmsTginfoDomain.setTginfoExchangeurl(tmProappEnvReDomain.getTginfoExchangeurl() + "." + tmProappEnvReDomain.getProappEnvDomain());
                cmsTginfoDomain.setTginfoLogo(orgCompanyDomain.getTginfoLogo());
                cmsTginfoDomain.setMemberCode(userinfoCode);
                cmsTginfoDomain.setMemberName(orgCompanyDomain.getCompanyName());
                cmsTginfoDomain.setChannelCode(channelCode);
                cmsTginfoDomain.setTenantCode(tenantCode);
                cmsTginfoList.add(cmsTginfoDomain);
            }
            // All site records go in one batch call; only a success reply lets the company save
            // continue.
            cmsTginfo = cmsTginfoService.saveTginfoBatch(cmsTginfoList);
            if (null == cmsTginfo) {
                logger.error(CODE + ".saveCompany.cmsTginfo", orgCompanyDomain.getCompanyName());
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            if (!cmsTginfo.getSysRecode().equals("success")) {
                logger.error(CODE + ".saveCompany.cmsTginfo.SysRecode", orgCompanyDomain.getCompanyName());
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            return saveCompanyByPosition(request, orgCompanyDomain, tenantCode, userinfoCode);
        } else {
            // An existing user-info code goes straight to the shared save; no channel or site
            // record is created for it.
            userinfoCode = orgCompanyDomain.getUserinfoCode();
            return saveCompanyByPosition(request, orgCompanyDomain, tenantCode, userinfoCode);
        }
    }


    /**
     * 增加机构服务版本二
     *
     * @param request
     * @param params
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "saveTCompany.json", name = "增加机构服务版本二")
    public HtmlJsonReBean saveTCompany(HttpServletRequest request, String params) {
        // Version two validates before creating anything: blank params, an unparsable bean, a
        // taken phone, a taken company name or a taken site domain each stop the request before
        // any save call.
        if (StringUtils.isBlank(params)) {
            logger.error(CODE + ".saveCompany", "params is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数不能weinull");
        }
        OrgCompanyDomain orgCompanyDomain = JsonUtil.buildNormalBinder().getJsonToObject(params, OrgCompanyDomain.class);
        if (null == orgCompanyDomain) {
            logger.error(CODE + ".saveCompany", "params is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数错误");
        }
        String tenantCode = getTenantCode(request);
        // checkCompany returns null when every check passes and otherwise the message to show.
        String check = checkCompany(orgCompanyDomain, tenantCode);
        if (StringUtils.isNotBlank(check)) {
            logger.error(CODE + ".saveCompany.check", "params is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, check);
        }
        // Only a request without userinfoCode creates records; with a code it falls through to
        // saveCompanyByPosition directly.
        if (StringUtils.isBlank(orgCompanyDomain.getUserinfoCode())) {
            UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
            umUserDomainBean.setUserinfoCompname(orgCompanyDomain.getCompanyName());
            umUserDomainBean.setUserinfoQuality("company");
            umUserDomainBean.setCompanyAddress(orgCompanyDomain.getCompanyAddress());
            umUserDomainBean.setUserinfoEmail(orgCompanyDomain.getCompanyEmail());
            umUserDomainBean.setUserinfoTel(orgCompanyDomain.getCompanyTel());
            umUserDomainBean.setUserinfoCon(orgCompanyDomain.getCompanyContacts());
            umUserDomainBean.setUserinfoConPhone(orgCompanyDomain.getCompanyContactsPhone());
            umUserDomainBean.setUserinfoCertUrl(orgCompanyDomain.getCompanyLicense());
            umUserDomainBean.setUserinfoParentCode(orgCompanyDomain.getCompanyPcode());
            umUserDomainBean.setUserinfoParentName(orgCompanyDomain.getCompanyPname());
            umUserDomainBean.setUserType(1);
            umUserDomainBean.setUserPhone(orgCompanyDomain.getUserPhone());
            umUserDomainBean.setUserPwsswd(orgCompanyDomain.getUserPwsswd());
            umUserDomainBean.setUserRelname(orgCompanyDomain.getUserRelname());
            umUserDomainBean.setUserinfoType(2);
            umUserDomainBean.setTenantCode(tenantCode);
            // Success needs a non-null reply, isSuccess and a non-null dataObj; the new code is
            // stored on the bean so the final call can read it on both paths.
            HtmlJsonReBean userinfo = userService.sendOpenUserinfo(umUserDomainBean);
            if (null == userinfo || !userinfo.isSuccess() || null == userinfo.getDataObj()) {
                logger.error(CODE + ".saveCompany.userinfo", orgCompanyDomain.getCompanyName());
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            String userinfoCode = userinfo.getDataObj().toString();
            orgCompanyDomain.setUserinfoCode(userinfoCode);
            UserSession userSession = getUserSession(request);
            // Unlike saveCompany the channel's member is the new company itself, the session user
            // appears only as the M-member, and channelSort is "0".
            DisChannelDomain disChannelDomain = new DisChannelDomain();
            disChannelDomain.setChannelName(orgCompanyDomain.getCompanyName());
            disChannelDomain.setChannelType("0");
            disChannelDomain.setChannelSort("0");
            disChannelDomain.setProappCode(getProappCode(request));
            disChannelDomain.setMemberCode(userinfoCode);
            disChannelDomain.setMemberName(orgCompanyDomain.getCompanyName());
            disChannelDomain.setMemberMcode(userSession.getUserPcode());
            disChannelDomain.setMemberMname(userSession.getUserName());
            disChannelDomain.setTenantCode(tenantCode);
            HtmlJsonReBean disChannel = disChannelService.saveChannel(disChannelDomain);
            if (null == disChannel || !disChannel.isSuccess() || null == disChannel.getDataObj()) {
                logger.error(CODE + ".saveCompany.disChannel", orgCompanyDomain.getCompanyName());
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            String channelCode = disChannel.getDataObj().toString();
            // A channel goods record is created for the new channel with all six dgoods flags set
            // to "1"; its failure returns its own goods-specific message.
            DisDgoodsDomain disDgoodsDomain = new DisDgoodsDomain();
            disDgoodsDomain.setChannelName(orgCompanyDomain.getCompanyName());
            disDgoodsDomain.setChannelCode(channelCode);
            disDgoodsDomain.setChannelSort("0");
            disDgoodsDomain.setChannelType("0");
            disDgoodsDomain.setMemberCode(userinfoCode);
            disDgoodsDomain.setMemberName(orgCompanyDomain.getCompanyName());
            disDgoodsDomain.setMemberMcode(userSession.getUserPcode());
            disDgoodsDomain.setMemberMname(userSession.getUserName());
            disDgoodsDomain.setTenantCode(tenantCode);
            disDgoodsDomain.setDgoodsUprice("1");
            disDgoodsDomain.setDgoodsUnum("1");
            disDgoodsDomain.setDgoodsEdit("1");
            disDgoodsDomain.setDgoodsType("1");
            disDgoodsDomain.setDgoodsSync("1");
            disDgoodsDomain.setDgoodsPut("1");
            HtmlJsonReBean htmlJsonReBean = disDgoodsService.saveDgoods(disDgoodsDomain);
            if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess() || null == htmlJsonReBean.getDataObj()) {
                logger.error(CODE + ".saveCompany.disDgoodsDomain", orgCompanyDomain.getCompanyName());
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "渠道商品添加失败");
            }
            // Site records are optional; an empty environment list skips them, while an empty
            // environment cache map fails the request.
            if (ListUtil.isNotEmpty(orgCompanyDomain.getTmProappEnvList())) {
                List<TmProappEnvReDomain> proappEnvList = orgCompanyDomain.getTmProappEnvList();
                String cachekey = "TmProapp-ProappCode";
                Map<String, String> proappmap = SupDisUtil.getMapAll(cachekey);
                if (MapUtils.isEmpty(proappmap)) {
                    logger.error(CODE + ".saveCompany.disChannel", orgCompanyDomain.getCompanyName());
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
                }
                List<CmsTginfoDomain> cmsTginfoList = new ArrayList<CmsTginfoDomain>();
                for (TmProappEnvReDomain tmProappEnvReDomain : proappEnvList) {
                    CmsTginfoDomain cmsTginfoDomain = new CmsTginfoDomain();
                    cmsTginfoDomain.setOauthEnvCode(proappmap.get(tmProappEnvReDomain.getProappCode() + "-" + tenantCode));
                    if (StringUtils.isBlank(proappmap.get(tmProappEnvReDomain.getProappCode() + "-" + tenantCode))) {
                        cmsTginfoDomain.setOauthEnvCode(proappmap.get(tmProappEnvReDomain.getProappCode() + "-" + "00000000"));
                    }
                    cmsTginfoDomain.setDataOpbillstate(0);
                    cmsTginfoDomain.setTginfoType(2);
                    cmsTginfoDomain.setProappCode(tmProappEnvReDomain.getProappCode());
                    cmsTginfoDomain.setTginfoName(orgCompanyDomain.getCompanyName());
                    cmsTginfoDomain.setTginfoCompanyurl(tmProappEnvReDomain.getTginfoExchangeurl() + "." + tmProappEnvReDomain.getProappEnvDomain());
                    cmsTginfoDomain.setTginfoExchangeurl(tmProappEnvReDomain.getTginfoExchangeurl() + "." + tmProappEnvReDomain.getProappEnvDomain());
                    cmsTginfoDomain.setTginfoLogo(orgCompanyDomain.getTginfoLogo());
                    cmsTginfoDomain.setMemberCode(userinfoCode);
                    cmsTginfoDomain.setMemberName(orgCompanyDomain.getCompanyName());
                    cmsTginfoDomain.setChannelCode(channelCode);
                    cmsTginfoDomain.setTenantCode(tenantCode);
                    cmsTginfoList.add(cmsTginfoDomain);
                }
                HtmlJsonReBean cmsTginfo = cmsTginfoService.saveTginfoBatch(cmsTginfoList);
                if (null == cmsTginfo || !cmsTginfo.isSuccess()) {
                    logger.error(CODE + ".saveCompany.cmsTginfo", orgCompanyDomain.getCompanyName());
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
                }
            }
        }
        // Both paths end here, using the code either given in the request or just created above.
        return saveCompanyByPosition(request, orgCompanyDomain, tenantCode, orgCompanyDomain.getUserinfoCode());
    }

    /**
     * Validation for saveTCompany: returns null when nothing conflicts, or the first message
     * found. Checks run in a fixed order, phone, company name, then each requested site domain,
     * and each is skipped when its input is blank or empty.
     */
    private String checkCompany(OrgCompanyDomain orgCompanyDomain, String tenantCode) {
        if (null == orgCompanyDomain || StringUtils.isBlank(tenantCode)) {
            return "参数错误";
        }
        Map<String, Object> map;
        SupQueryResult<UmUserReDomainBean> user;
        // Any login user in the tenant with this phone counts as taken.
        if (StringUtils.isNotBlank(orgCompanyDomain.getUserPhone())) {
            map = new HashMap<>();
            map.put("tenantCode", tenantCode);
            map.put("userPhone", orgCompanyDomain.getUserPhone());
            user = userService.queryUserPage(map);
            if (null != user && ListUtil.isNotEmpty(user.getList())) {
                logger.error(CODE + ".saveCompany.user", "params is null");
                return "手机号已存在";
            }
        }
        // Any user-info that the name query returns counts as taken, whatever matching rule
        // queryUserinfoPage applies.
        if (StringUtils.isNotBlank(orgCompanyDomain.getCompanyName())) {
            map = new HashMap<>();
            map.put("tenantCode", tenantCode);
            map.put("userinfoCompname", orgCompanyDomain.getCompanyName());
            SupQueryResult<UmUserinfoReDomainBean> umUserinfo = userService.queryUserinfoPage(map);
            if (null != umUserinfo && ListUtil.isNotEmpty(umUserinfo.getList())) {
                logger.error(CODE + ".saveCompany.user", "params is null");
                return "公司名称已存在";
            }
        }
        if (ListUtil.isNotEmpty(orgCompanyDomain.getTmProappEnvList())) {
            List<TmProappEnvReDomain> proappEnvList = orgCompanyDomain.getTmProappEnvList();
            String cachekey = "TmProapp-ProappCode";
            Map<String, String> proappmap = SupDisUtil.getMapAll(cachekey);
            // Here the environment cache map only has to be non-empty; its entries are read later
            // by saveTCompany.
            if (MapUtils.isEmpty(proappmap)) {
                return "站点信息错误";
            }
            map = null;
            SupQueryResult<CmsTginfoReDomain> cmsTginfo = null;
            for (TmProappEnvReDomain tmProappEnvReDomain : proappEnvList) {
                map = new HashMap<>();
                map.put("tenantCode", tenantCode);
                // The domain is built the same way saveTCompany builds tginfoCompanyurl, prefix +
                // "." + domain, so this query looks for the exact string that would be written.
                map.put("tginfoCompanyurl", tmProappEnvReDomain.getTginfoExchangeurl() + "." + tmProappEnvReDomain.getProappEnvDomain());
                cmsTginfo = cmsTginfoService.queryTginfoPage(map);
                // A null query result is reported as a failed operation and any existing row as a
                // taken domain; the loop returns at the first hit.
                if(null == cmsTginfo){
                    return "操作失败";
                }else if (null != cmsTginfo && ListUtil.isNotEmpty(cmsTginfo.getList())) {
                    return "域名已存在";
                }
            }
        }
        return null;
    }

    /**
     * 增加机构服务
     *
     * @param request
     * @param params
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "saveCompanyCurrency.json", name = "增加机构服务")
    public HtmlJsonReBean saveCompanyCurrency(HttpServletRequest request, String params) {
        // Blank params are rejected before parsing.
        if (StringUtils.isBlank(params)) {
            logger.error(CODE + ".saveCompany", "params is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        OrgCompanyDomain orgCompanyDomain = JsonUtil.buildNormalBinder().getJsonToObject(params, OrgCompanyDomain.class);
        String tenantCode = getTenantCode(request);
        String userinfoCode;
        // Without userinfoCode a user-info is created (quality "company", userType 0, userinfoType
        // 2, parent code only), then optional site records; unlike saveCompany no channel is made
        // and the site records carry no channelCode.
        if (StringUtils.isBlank(orgCompanyDomain.getUserinfoCode())) {
            UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
            umUserDomainBean.setUserinfoCompname(orgCompanyDomain.getCompanyName());
            umUserDomainBean.setUserinfoQuality("company");
            umUserDomainBean.setCompanyAddress(orgCompanyDomain.getCompanyAddress());
            umUserDomainBean.setUserinfoEmail(orgCompanyDomain.getCompanyEmail());
            umUserDomainBean.setUserinfoTel(orgCompanyDomain.getCompanyTel());
            umUserDomainBean.setUserinfoCon(orgCompanyDomain.getCompanyContacts());
            umUserDomainBean.setUserinfoConPhone(orgCompanyDomain.getCompanyContactsPhone());
            umUserDomainBean.setUserinfoCertUrl(orgCompanyDomain.getCompanyLicense());
            umUserDomainBean.setUserinfoParentCode(orgCompanyDomain.getCompanyPcode());
            umUserDomainBean.setUserType(0);
            umUserDomainBean.setUserPhone(orgCompanyDomain.getUserPhone());
            umUserDomainBean.setUserPwsswd(orgCompanyDomain.getUserPwsswd());
            umUserDomainBean.setUserRelname(orgCompanyDomain.getUserRelname());
            umUserDomainBean.setUserinfoType(2);
            umUserDomainBean.setTenantCode(tenantCode);
            HtmlJsonReBean userinfo = userService.sendOpenUserinfo(umUserDomainBean);
            if (null == userinfo || !userinfo.isSuccess()) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            // dataObj, read as text, becomes both the user-info code and the company code.
            userinfoCode = userinfo.getDataObj().toString();
            // Without environments the company is saved right away.
            if (null == orgCompanyDomain.getTmProappEnvList() || orgCompanyDomain.getTmProappEnvList().size() <= 0) {
                return saveCompanyByPosition(request, orgCompanyDomain, tenantCode, userinfoCode);
            }
            List<TmProappEnvReDomain> proappEnvList = orgCompanyDomain.getTmProappEnvList();
            String cachekey = "TmProapp-ProappCode";
            Map<String, String> proappmap = SupDisUtil.getMapAll(cachekey);
            HtmlJsonReBean cmsTginfo;
            List<CmsTginfoDomain> cmsTginfoList = new ArrayList<CmsTginfoDomain>();
            for (TmProappEnvReDomain tmProappEnvReDomain : proappEnvList) {
                CmsTginfoDomain cmsTginfoDomain = new CmsTginfoDomain();
                // The oauth environment code comes from the TmProapp-ProappCode map, tenant entry
                // first and then the "-00000000" entry, as in saveCompany.
                cmsTginfoDomain.setOauthEnvCode(proappmap.get(tmProappEnvReDomain.getProappCode() + "-" + tenantCode));
                if (StringUtils.isBlank(proappmap.get(tmProappEnvReDomain.getProappCode() + "-" + tenantCode))) {
                    cmsTginfoDomain.setOauthEnvCode(proappmap.get(tmProappEnvReDomain.getProappCode() + "-" + "00000000"));
                }
                cmsTginfoDomain.setDataOpbillstate(0);
                cmsTginfoDomain.setTginfoType(2);
                cmsTginfoDomain.setProappCode(tmProappEnvReDomain.getProappCode());
                cmsTginfoDomain.setTginfoName(orgCompanyDomain.getCompanyName());
                cmsTginfoDomain.setTginfoCompanyurl(tmProappEnvReDomain.getTginfoExchangeurl() + "." + tmProappEnvReDomain.getProappEnvDomain());
                cmsTginfoDomain.setTginfoExchangeurl(tmProappEnvReDomain.getTginfoExchangeurl() + "." + tmProappEnvReDomain.getProappEnvDomain());
                cmsTginfoDomain.setTginfoLogo(orgCompanyDomain.getTginfoLogo());
                cmsTginfoDomain.setMemberCode(userinfoCode);
                cmsTginfoDomain.setMemberName(orgCompanyDomain.getCompanyName());
                cmsTginfoDomain.setTenantCode(tenantCode);
                cmsTginfoList.add(cmsTginfoDomain);
            }
            cmsTginfo = cmsTginfoService.saveTginfoBatch(cmsTginfoList);
            if (null == cmsTginfo) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            if (!cmsTginfo.getSysRecode().equals("success")) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加公司失败");
            }
            return saveCompanyByPosition(request, orgCompanyDomain, tenantCode, userinfoCode);
        } else {
            // With an existing code the user-info is loaded and updated before the save; it has to
            // exist, since its quality is read directly.
            UmUserinfoReDomainBean userinfoByCode = userService.getUserinfoByCode(orgCompanyDomain.getUserinfoCode(), tenantCode);
            // A buyer quality ("buy") or a blank one is promoted to "company", and only then is
            // the legal person copied when given; any other quality is kept, so "service" stays
            // "service".
            if ("buy".equals(userinfoByCode.getUserinfoQuality()) || StringUtils.isBlank(userinfoByCode.getUserinfoQuality())) {
                userinfoByCode.setUserinfoQuality("company");
                if (StringUtils.isNotBlank(orgCompanyDomain.getCompanyLegal())) {
                    userinfoByCode.setUserinfoCorp(orgCompanyDomain.getCompanyLegal());
                }
            }
            // The company name always overwrites the user-info compname; a failed update returns
            // that reply and no company is saved.
            userinfoByCode.setUserinfoCompname(orgCompanyDomain.getCompanyName());
            HtmlJsonReBean htmlJsonReBean = userService.updateUserinfo(userinfoByCode);
            if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                return htmlJsonReBean;
            }
            userinfoCode = orgCompanyDomain.getUserinfoCode();
            return saveCompanyByPosition(request, orgCompanyDomain, tenantCode, userinfoCode);
        }
    }


    /**
     * 更新机构服务
     *
     * @param request
     * @param orgCompanyDomain
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "updateCompany.json", name = "更新机构服务")
    public HtmlJsonReBean updateCompany(HttpServletRequest request, OrgCompanyDomain orgCompanyDomain) {
        // A null bound bean ends with an error before anything is touched.
        if (null == orgCompanyDomain) {
            logger.error(CODE + ".updateCompany", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = getTenantCode(request);
        orgCompanyDomain.setTenantCode(tenantCode);
        // The owning user-info's compname follows the new company name when the user-info exists;
        // the reply of that update is not checked.
        UmUserinfoReDomainBean userinfoByCode = userService.getUserinfoByCode(orgCompanyDomain.getUserinfoCode(), tenantCode);
        if(userinfoByCode!=null){
            userinfoByCode.setUserinfoCompname(orgCompanyDomain.getCompanyName());
            userService.updateUserinfo(userinfoByCode);
        }
        // The rename work for employees and accounts runs on its own thread, started before the
        // company update, so it is not ordered against that update and the reply does not wait for
        // it; the thread receives the same orgCompanyDomain instance.
        UpdateCompanyNameThread updateCompanyNameThread = new UpdateCompanyNameThread(orgEmployeeService, vdFaccountOuterService, orgCompanyDomain);
        updateCompanyNameThread.start();
        // Only the company update's reply goes back to the client.
        return orgCompanyService.updateCompany(orgCompanyDomain);
    }


    /**
     * B端更新机构服务
     *
     * @param request
     * @param orgCompanyDomain
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "updateCompanyForB.json", name = "B端更新机构服务")
    public HtmlJsonReBean updateCompanyForB(HttpServletRequest request, OrgCompanyDomain orgCompanyDomain) {
        // B-side update: sets the tenant and updates the company only, with no user-info rename
        // and no background thread.
        if (null == orgCompanyDomain) {
            logger.error(CODE + ".updateCompany", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        orgCompanyDomain.setTenantCode(getTenantCode(request));
        return orgCompanyService.updateCompany(orgCompanyDomain);
    }

    /**
     * 根据code获取机构及所属部门和组织信息
     *
     * @param request
     * @param companyCode
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getCompanyByCompanyCode.json", name = "根据code获取机构及所属部门和组织信息")
    public OrgCompanyReDomain getCompanyByCode(HttpServletRequest request, String companyCode) {
        // Returns null, not an error bean, for a blank code or a company not found in the
        // request's tenant.
        if (StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".getCompanyByCode", "companyCode is null");
            return null;
        }
        String tenantCode = getTenantCode(request);
        OrgCompanyReDomain orgCompany = orgCompanyService.getCompanyByCode(tenantCode,companyCode);
        if (null == orgCompany) {
            logger.error(CODE + ".getCompanyByCompanyCode", "orgCompany is null");
            return null;
        }
        // Departments and groups are listed by the company code within the tenant; both queries
        // are expected to return a result object, and a null list leaves the company's list unset.
        Map<String, Object> map = new HashMap<>();
        map.put("companyCode", orgCompany.getCompanyCode());
        map.put("tenantCode",tenantCode);
        List<OrgDepartReDomain> departList = orgDepartService.queryDepartPage(map).getList();
        if (null != departList) {
            orgCompany.setDepartList(departList);
        }
        List<OrgGroupReDomain> groupList = orgGroupService.queryGroupPage(map).getList();
        if (null != groupList) {
            orgCompany.setGroupList(groupList);
        }
        return orgCompany;
    }


    /**
     * 根据code获取机构及所属部门和组织信息
     *
     * @param request
     * @param userinfoCode
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getCompanyByuserinfoCode.json", name = "根据code获取机构及所属部门和组织信息(改)")
    public HtmlJsonReBean getCompanyByuserinfoCode(HttpServletRequest request, String userinfoCode) {
        // A blank code returns null rather than an error bean.
        if (StringUtils.isBlank(userinfoCode)) {
            logger.error(CODE + ".getCompanyByCode", "userinfoCode is null");
            return null;
        }
        // Request parameters plus userinfoCode and tenant select the company; only the first row
        // of the page is used.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        String tenantCode = getTenantCode(request);
        param.put("userinfoCode", userinfoCode);
        param.put("tenantCode", tenantCode);
        // The user-info is loaded before the company query and returned as is, possibly null,
        // under the key umUserinfoDomain.
        UmUserinfoDomain umUserinfoDomain = userService.getUserinfoByCode(userinfoCode, tenantCode);
        SupQueryResult<OrgCompanyReDomain> supQueryResult = orgCompanyService.queryCompanyPage(param);
        if (null != supQueryResult && supQueryResult.getList().size() > 0) {
            OrgCompanyReDomain orgCompany = supQueryResult.getList().get(0);
            if (null == orgCompany) {
                logger.error(CODE + ".getCompanyByuserinfoCode", "orgCompany is null");
                return null;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("companyCode", orgCompany.getCompanyCode());
            map.put("tenantCode",tenantCode);
            List<OrgDepartReDomain> departList = orgDepartService.queryDepartPage(map).getList();
            if (null != departList) {
                orgCompany.setDepartList(departList);
            }
            List<OrgGroupReDomain> groupList = orgGroupService.queryGroupPage(map).getList();
            if (null != groupList) {
                orgCompany.setGroupList(groupList);
            }

            // The reply's dataObj is a map with keys orgCompany and umUserinfoDomain.
            Map<String, Object> mapHtmlJsonReBean = new HashMap<>();
            mapHtmlJsonReBean.put("orgCompany", orgCompany);
            mapHtmlJsonReBean.put("umUserinfoDomain", umUserinfoDomain);
            HtmlJsonReBean resultBean = new HtmlJsonReBean();
            resultBean.setDataObj(mapHtmlJsonReBean);
            return resultBean;
        } else {
            logger.error(CODE + ".getCompanyByuserinfoCode", "orgCompanyList is null");
            // No company for this user yields an error bean.
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户公司不存在");
        }
    }


    /**
     * 根据code获取公司名称和个人名称
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getCompanyNameAndUserNameByCode.json", name = "根据code获取公司名称和个人名称")
    public HtmlJsonReBean getCompanyNameByCompanyCode(HttpServletRequest request,HttpServletResponse response) {
        // The current company code comes from the inherited getCompanyCodeByNow, which also takes
        // the response; a missing code, company, session or user code returns null, and only a
        // missing employee gives an error bean.
        String companyCode = getCompanyCodeByNow(request,response);
        if (StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".getCompanyNameAndUserNameByCode", "companyCode is null");
            return null;
        }
        String tenantCode = getTenantCode(request);
        OrgCompanyReDomain orgCompany = orgCompanyService.getCompanyByCode(tenantCode,companyCode);
        if (null == orgCompany) {
            logger.error(CODE + ".getCompanyNameAndUserNameByCode", "orgCompany is null");
            return null;
        }
        UserSession userSession = getUserSession(request);
        if (null == userSession) {
            logger.error(CODE + ".getCompanyNameAndUserNameByCode", "userSession is null");
            return null;
        }
        String userCode = userSession.getUserCode();
        if (StringUtils.isBlank(userCode)) {
            logger.error(CODE + ".getCompanyNameAndUserNameByCode", "userCode is null");
            return null;
        }
        // The employee is matched by company code and the session user's userCode in the tenant;
        // the first row wins, and the reply map holds orgCompany and orgEmployeeReDomain.
        Map<String, Object> param = new HashMap<>();
        param.put("companyCode", orgCompany.getCompanyCode());
        param.put("userCode", getUserSession(request).getUserCode());
        param.put("tenantCode",tenantCode);
        SupQueryResult<OrgEmployeeReDomain> orgEmployeeList = orgEmployeeService.queryEmployeePage(param);
        if (null != orgEmployeeList && orgEmployeeList.getList().size() > 0) {
            OrgEmployeeReDomain orgEmployeeReDomain = orgEmployeeList.getList().get(0);
            Map<String, Object> map = new HashMap<>();
            map.put("orgCompany", orgCompany);
            map.put("orgEmployeeReDomain", orgEmployeeReDomain);
            HtmlJsonReBean resultBean = new HtmlJsonReBean();
            resultBean.setDataObj(map);
            return resultBean;
        } else {
            logger.error(CODE + ".getCompanyNameAndUserNameByCode", "orgEmployeeList1 is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工信息有误");
        }
    }


    /**
     * 获取公司员工所有信息
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getCompanyStaffAllInfo.json", name = "获取公司员工所有信息")
    public HtmlJsonReBean getCompanyStaffAllInfo(HttpServletRequest request) {
        // Assumes a session; its userCode leads to the login user, whose employeeCode is then
        // tried in turn as an employee code, a department-membership code and a group-membership
        // code until one resolves.
        UserSession userSession = getUserSession(request);
        String userCode = userSession.getUserCode();
        if (StringUtils.isBlank(userCode)) {
            logger.error(CODE + ".getCompanyStaffAllInfo", "userName is null");
            return null;
        }
        String tenantCode = getTenantCode(request);
        UmUserReDomainBean umUserReDomainBean = userService.getUserByUserCode(userCode,tenantCode);
        if (null == umUserReDomainBean) {
            logger.error(CODE + ".getCompanyStaffAllInfo", "umUserReDomainBean is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息有误");
        }
        String code = umUserReDomainBean.getEmployeeCode();
        if (StringUtils.isBlank(code)) {
            logger.error(CODE + ".getCompanyStaffAllInfo", "code is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工信息有误");
        }
        // Direct employee hit: the company is read from the employee's companyCode and both go to
        // queryCompanyByAdmin, which needs a non-null company and employee.
        OrgEmployeeReDomain orgEmployeeReDomain = orgEmployeeService.getEmployeeByCode(tenantCode,code);
        OrgCompanyReDomain orgCompany;
        if (null != orgEmployeeReDomain) {
            if (StringUtils.isBlank(orgEmployeeReDomain.getCompanyCode())) {
                logger.error(CODE + ".getCompanyStaffAllInfo", "orgEmployeeReDomain.getCompanyCode() is null");
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息有误");
            }
            orgCompany = orgCompanyService.getCompanyByCode(tenantCode,orgEmployeeReDomain.getCompanyCode());
            return queryCompanyByAdmin(orgCompany, orgEmployeeReDomain, tenantCode);
        } else {
            // Second try: the code as a department-membership record, which must carry both an
            // employee code and a company code.
            OrgDepartempReDomain orgDepartempReDomain = orgDepartService.getDepartempByCode(tenantCode, code);
            if (null != orgDepartempReDomain) {
                if (StringUtils.isBlank(orgDepartempReDomain.getEmployeeCode()) || StringUtils.isBlank(orgDepartempReDomain.getCompanyCode())) {
                    logger.error(CODE + ".getCompanyStaffAllInfo", "code1 is null");
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息有误");
                }
                orgCompany = orgCompanyService.getCompanyByCode(tenantCode,orgDepartempReDomain.getCompanyCode());
                OrgEmployeeReDomain orgEmployee = orgEmployeeService.getEmployeeByCode(tenantCode,orgDepartempReDomain.getEmployeeCode());
                return queryCompanyByAdmin(orgCompany, orgEmployee, tenantCode);
            } else {
                // Third try: the code as a group-membership record with the same two required
                // fields; when none of the three resolves the reply is null.
                OrgGroupempReDomain orgGroupempReDomain = orgGroupService.getGroupempByCode(tenantCode,code);
                if (null != orgGroupempReDomain) {
                    if (StringUtils.isBlank(orgGroupempReDomain.getEmployeeCode()) || StringUtils.isBlank(orgGroupempReDomain.getCompanyCode())) {
                        logger.error(CODE + ".getCompanyStaffAllInfo", "code2 is null");
                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "信息有误");
                    }
                    orgCompany = orgCompanyService.getCompanyByCode(tenantCode,orgGroupempReDomain.getCompanyCode());
                    OrgEmployeeReDomain orgEmployee = orgEmployeeService.getEmployeeByCode(tenantCode,orgGroupempReDomain.getEmployeeCode());
                    return queryCompanyByAdmin(orgCompany, orgEmployee, tenantCode);
                } else {
                    return null;
                }
            }
        }
    }


    /**
     * 更新机构服务状态
     *
     * @param companyId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "updateCompanyState.json", name = "更新机构服务状态")
    public HtmlJsonReBean updateCompanyState(String companyId) {
        // companyId must be numeric text, since Integer.valueOf throws NumberFormatException
        // otherwise. The service receives 0 then -1; stoppedCompanyState passes the same pair
        // reversed, and dataState 0 is what the enabled-only queries here filter on.
        if (StringUtils.isBlank(companyId)) {
            logger.error(CODE + ".updateCompanyState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return orgCompanyService.updateCompanyState(Integer.valueOf(companyId), 0, -1);
    }

    /**
     * 停用公司
     *
     * @param companyId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "stoppedCompanyState.json", name = "停用公司")
    public HtmlJsonReBean stoppedCompanyState(String companyId) {
        // Reverse of updateCompanyState: passes -1 then 0 for the id, with the same numeric-text
        // requirement.
        if (StringUtils.isBlank(companyId)) {
            logger.error(CODE + ".stoppedCompanyState", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        return orgCompanyService.updateCompanyState(Integer.valueOf(companyId), -1, 0);
    }


    /**
     * 终止服务商
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "stopCompany.json", name = "终止服务商")
    public HtmlJsonReBean stopCompany(HttpServletRequest request, String userInfoCode) {
        // Acts on the user side only: updateUserByUserPcode receives the user-info code and the
        // tenant, and the company row is not touched here.
        if (StringUtils.isBlank(userInfoCode)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "userInfoCodenull");
        }
        return userService.updateUserByUserPcode(userInfoCode,getTenantCode(request));
    }

    /**
     * 员工列表查询机构服务
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPageByYG.json", name = "员工列表查询机构服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPageByYG(HttpServletRequest request) {
        // Employee screens use the plain pass-through, not the enabled-only variant.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return orgCompanyService.queryCompanyPage(param);
    }


    /**
     * 群组列表查询机构服务
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPageByQZ.json", name = "群组列表查询机构服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPageByQZ(HttpServletRequest request) {
        // Group screens share the enabled-only query.
        return queryCompanyPageByEnable(request);
    }


    /**
     * 查询所有公司
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPageByQuery.json", name = "查询所有公司")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPageByQuery(HttpServletRequest request) {
        // Pass-through over every company the request filters allow, ordered and fuzzy.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        return orgCompanyService.queryCompanyPage(param);
    }


    /**
     * 礼包发放查询机构服务
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPageByLP.json", name = "礼包发放查询机构服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPageByLP(HttpServletRequest request) {
        // Same pass-through as the others, except that the map passes through the inherited
        // makeDefPage before the query.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        makeDefPage(param);
        return orgCompanyService.queryCompanyPage(param);
    }


    /**
     * 获取机构服务信息
     *
     * @param companyId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getCompany.json", name = "获取机构服务信息")
    public OrgCompanyReDomain getCompany(Integer companyId) {
        // Returns null for a missing id instead of an error bean; deleteCompany relies on that
        // null to report an unknown company.
        if (StringUtils.isBlank(companyId)) {
            logger.error(CODE + ".getCompany", "param is null");
            return null;
        }
        return orgCompanyService.getCompany(companyId);
    }


    /**
     * 删除机构服务
     *
     * @param companyId
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "deleteCompany.json", name = "删除机构服务")
    public HtmlJsonReBean deleteCompany(Integer companyId) {
        // Deletion is refused while the company has any department or any employee, with the same
        // message for both; the lookups use the stored company's own tenant code rather than the
        // request's.
        if (StringUtils.isBlank(companyId)) {
            logger.error(CODE + ".deleteCompany", "param is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        // This calls the local getCompany endpoint method directly, not the service.
        OrgCompanyReDomain orgCompanyReDomain = getCompany(companyId);
        if (null == orgCompanyReDomain) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "公司不存在");
        }
        Map<String, Object> map = new HashMap<>();
        map.put("companyCode", orgCompanyReDomain.getCompanyCode());
        map.put("tenantCode",orgCompanyReDomain.getTenantCode());
        List<OrgDepartReDomain> departList = orgDepartService.queryDepartPage(map).getList();
        if (ListUtil.isNotEmpty(departList)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该公司下有部门或员工,不允许删除");
        }
        List<OrgEmployeeReDomain> employeeList = orgEmployeeService.queryEmployeePage(map).getList();
        if (ListUtil.isNotEmpty(employeeList)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "该公司下有部门或员工,不允许删除");
        }
        return orgCompanyService.deleteCompany(companyId);
    }


    /**
     * 查询所有启用机构服务
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyPageDataState.json", name = "查询所有启用机构服务分页列表")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyPageDataState(HttpServletRequest request) {
        // Another enabled-only list sharing queryCompanyPageByEnable.
        return queryCompanyPageByEnable(request);
    }


    /**
     * 根据code获取公司下所有员工
     *
     * @param request
     * @param companyCode
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getEmployeeByCompanyCode.json", name = "根据code获取公司下所有员工")
    public OrgCompanyReDomain getEmployeeByCompanyCode(HttpServletRequest request, String companyCode) {
        // Returns null for a blank code or an unknown company; otherwise the company with its
        // employee list attached, left unset when the list is null.
        if (StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".getEmployeeByCompanyCode", "companyCode is null");
            return null;
        }
        String tenantCode = getTenantCode(request);
        OrgCompanyReDomain orgCompany = orgCompanyService.getCompanyByCode(tenantCode,companyCode);
        if (null == orgCompany) {
            logger.error(CODE + ".getEmployeeByCompanyCode", "orgCompany is null");
            return null;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("companyCode", orgCompany.getCompanyCode());
        map.put("tenantCode",tenantCode);
        List<OrgEmployeeReDomain> employeeList = orgEmployeeService.queryEmployeePage(map).getList();
        if (null != employeeList) {
            orgCompany.setEmployeeList(employeeList);
        }
        return orgCompany;
    }


    /**
     * 根据code获取机构树形
     *
     * @param request
     * @param companyCode
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getCompanyTreeByCode.json", name = "根据code获取机构树形")
    public OrgCompanyReDomain getCompanyTreeByCode(HttpServletRequest request, String companyCode) {
        // Tree assembly happens in the service; this method only checks the code and adds the
        // tenant.
        if (StringUtils.isBlank(companyCode)) {
            logger.error(CODE + ".getCompanyTreeByCode", "companyCode is null");
            return null;
        }
        String tenantCode = getTenantCode(request);
        return orgCompanyService.getCompanyTreeByCode(tenantCode,companyCode);
    }


    /**
     * 根据code获取公司下所有员工
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getEmployeeByCompanyCodeByC.json", name = "根据code获取公司下所有员工")
    public SupQueryResult<OrgEmployeeReDomain> getEmployeeByCompanyCodeByC(HttpServletRequest request) {
        // Lists employees rather than companies: request filters plus dataState 0, ordering and
        // fuzzy matching.
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("dataState",0);
        }
        return orgEmployeeService.queryEmployeePage(param);
    }


    /**
     * 员工转变岗位--根据code更新公司下员工职位
     *
     * @param request
     * @param orgEmployeeDomain
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "updateCompanyEmp.json", name = "根据code更新公司下员工职位")
    public HtmlJsonReBean updateCompanyEmp(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain) {
        // Raw request parameters are read alongside the bound employee bean: companyPositionCode,
        // departCode, departPositionCode, departempId, groupCode, groupPositionCode and groupempId
        // drive three stages (company position, department link, group link). Each stage calls its
        // service on its own, so a later error returns after earlier stages' calls have been made.
        Map<String, Object> param = assemMapParam(request);
        if (null == orgEmployeeDomain) {
            logger.error(CODE + ".updateCompanyEmp", "orgEmployeeDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
        }
        String tenantCode = getTenantCode(request);
        // The employee must exist by employeeId; its stored code and name are used for the
        // department and group links below.
        OrgEmployeeReDomain orgEmployeeReDomain = orgEmployeeService.getEmployee(orgEmployeeDomain.getEmployeeId());
        if (null == orgEmployeeReDomain) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工不存在");
        }
        // Company stage: with companyPositionCode the position is looked up as type "0" with
        // shortcode equal to the company code, and its name and code go onto the employee; without
        // it the employee is updated from the bound fields alone.
        if (StringUtils.isNotBlank((String) param.get("companyPositionCode"))) {
            Map<String, Object> positionmap = new HashMap<>();
            positionmap.put("positionCode", param.get("companyPositionCode"));
            positionmap.put("positionType", "0");
            positionmap.put("companyCode", orgEmployeeDomain.getCompanyCode());
            positionmap.put("positionShortcode", orgEmployeeDomain.getCompanyCode());
            positionmap.put("tenantCode",tenantCode);
            List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
            if (null != pList && pList.size() > 0) {
                OrgPositionReDomain orgPosition = pList.get(0);
                orgEmployeeDomain.setPositionName(orgPosition.getPositionName());
                orgEmployeeDomain.setPositionCode(orgPosition.getPositionCode());
                orgEmployeeDomain.setTenantCode(tenantCode);
                // The full bean is logged as JSON before each employee update.
                logger.error(CODE + ".updateCompanyEmp.orgEmployeeDomain", JSON.toJSONString(orgEmployeeDomain));
                HtmlJsonReBean htmlJsonReBean = orgEmployeeService.updateEmployee(orgEmployeeDomain);
                if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                    return htmlJsonReBean;
                }
            } else {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "公司职位不存在");
            }
        } else {
            orgEmployeeDomain.setPositionName(orgEmployeeDomain.getPositionName());
            orgEmployeeDomain.setTenantCode(tenantCode);
            logger.error(CODE + ".updateCompanyEmp.orgEmployeeDomain", JSON.toJSONString(orgEmployeeDomain));
            HtmlJsonReBean htmlJsonReBean = orgEmployeeService.updateEmployee(orgEmployeeDomain);
            if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                return htmlJsonReBean;
            }
        }
        OrgDepartReDomain orgDepartReDomain;
        OrgDepartempDomain orgDepartempDomain = new OrgDepartempDomain();
        Map<String, Object> positionmap;
        List<OrgPositionReDomain> pList;
        OrgPositionReDomain orgPosition;
        HtmlJsonReBean htmlJsonReBean;
        // The department stage runs only when departCode is given, and that department must exist
        // in the tenant.
        if (StringUtils.isNotBlank((String) param.get("departCode"))) {
            orgDepartReDomain = orgDepartService.getDepartByCode(tenantCode,(String) param.get("departCode"));
            if (null == orgDepartReDomain) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门不存在");
            }
            orgDepartempDomain.setDepartCode(orgDepartReDomain.getDepartCode());
            orgDepartempDomain.setDepartName(orgDepartReDomain.getDepartName());
            orgDepartempDomain.setCompanyCode(orgEmployeeDomain.getCompanyCode());
            // With departPositionCode the position is resolved as type "1" with shortcode equal to
            // departCode; an unknown position ends the request.
            if (StringUtils.isNotBlank((String) param.get("departPositionCode"))) {
                positionmap = new HashMap<>();
                positionmap.put("positionCode", param.get("departPositionCode"));
                positionmap.put("positionType", "1");
                positionmap.put("companyCode", orgEmployeeDomain.getCompanyCode());
                positionmap.put("positionShortcode", (String) param.get("departCode"));
                positionmap.put("tenantCode",tenantCode);
                pList = orgPositionService.queryPositionPage(positionmap).getList();
                if (null != pList && pList.size() > 0) {
                    orgPosition = pList.get(0);
                    orgDepartempDomain.setPositionName(orgPosition.getPositionName());
                    orgDepartempDomain.setPositionCode(orgPosition.getPositionCode());
                    orgDepartempDomain.setEmployeeCode(orgEmployeeReDomain.getEmployeeCode());
                    orgDepartempDomain.setEmployeeName(orgEmployeeReDomain.getEmployeeName());
                    orgDepartempDomain.setTenantCode(tenantCode);
                    // No departempId means a new membership is saved; a present id, given as
                    // numeric text, switches to updating that row.
                    if (null == param.get("departempId")) {
                        htmlJsonReBean = orgDepartService.saveDepartemp(orgDepartempDomain);
                        if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                            return htmlJsonReBean;
                        }
                    } else {
                        orgDepartempDomain.setDepartempId(Integer.valueOf((String) param.get("departempId")));
                        htmlJsonReBean = orgDepartService.updateDepartemp(orgDepartempDomain);
                        if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                            return htmlJsonReBean;
                        }
                    }
                } else {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "部门职位不存在");
                }
            } else {
                // Without a department position, the department name and position text come from
                // the bound bean (departName, departPositionName), replacing the name set just
                // above, and no position code is stored.
                orgDepartempDomain.setDepartName(orgEmployeeDomain.getDepartName());
                orgDepartempDomain.setCompanyCode(orgEmployeeDomain.getCompanyCode());
                orgDepartempDomain.setPositionName(orgEmployeeDomain.getDepartPositionName());
                orgDepartempDomain.setEmployeeCode(orgEmployeeReDomain.getEmployeeCode());
                orgDepartempDomain.setEmployeeName(orgEmployeeReDomain.getEmployeeName());
                orgDepartempDomain.setTenantCode(tenantCode);
                if (null == param.get("departempId")) {
                    htmlJsonReBean = orgDepartService.saveDepartemp(orgDepartempDomain);
                    if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                        return htmlJsonReBean;
                    }
                } else {
                    orgDepartempDomain.setDepartempId(Integer.valueOf((String) param.get("departempId")));
                    htmlJsonReBean = orgDepartService.updateDepartemp(orgDepartempDomain);
                    if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                        return htmlJsonReBean;
                    }
                }
            }
        }
        // The group stage runs only with groupCode; here groupPositionCode is required, and
        // without it the request ends with the empty-parameter error even though the earlier
        // stages have run.
        if (StringUtils.isNotBlank((String) param.get("groupCode"))) {
            OrgGroupempDomain orgGroupempDomain = new OrgGroupempDomain();
            OrgGroupReDomain groupByCode = orgGroupService.getGroupByCode(tenantCode,(String) param.get("groupCode"));
            if (null == groupByCode) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "群组不存在");
            }
            orgGroupempDomain.setCompanyCode(orgEmployeeDomain.getCompanyCode());
            orgGroupempDomain.setGroupCode(groupByCode.getGroupCode());
            orgGroupempDomain.setGroupName(groupByCode.getGroupName());
            if (StringUtils.isNotBlank((String) param.get("groupPositionCode"))) {
                positionmap = new HashMap<>();
                // Group positions are type "2" with shortcode equal to groupCode; groupempId
                // chooses update over save the same way departempId does.
                positionmap.put("positionCode", param.get("groupPositionCode"));
                positionmap.put("positionType", "2");
                positionmap.put("companyCode", orgEmployeeDomain.getCompanyCode());
                positionmap.put("positionShortcode", (String) param.get("groupCode"));
                positionmap.put("tenantCode",tenantCode);
                pList = orgPositionService.queryPositionPage(positionmap).getList();
                if (null != pList && pList.size() > 0) {
                    orgPosition = pList.get(0);
                    orgGroupempDomain.setPositionName(orgPosition.getPositionName());
                    orgGroupempDomain.setPositionCode(orgPosition.getPositionCode());
                    orgGroupempDomain.setEmployeeCode(orgEmployeeReDomain.getEmployeeCode());
                    orgGroupempDomain.setEmployeeName(orgEmployeeReDomain.getEmployeeName());
                    orgGroupempDomain.setTenantCode(tenantCode);
                    if (null == param.get("groupempId")) {
                        htmlJsonReBean = orgGroupService.saveGroupemp(orgGroupempDomain);
                        if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                            return htmlJsonReBean;
                        }
                    } else {
                        orgGroupempDomain.setGroupempId(Integer.valueOf((String) param.get("groupempId")));
                        htmlJsonReBean = orgGroupService.updateGroupemp(orgGroupempDomain);
                        if (null == htmlJsonReBean || !htmlJsonReBean.isSuccess()) {
                            return htmlJsonReBean;
                        }
                    }
                } else {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "群组职位不存在");
                }
            } else {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "参数为空");
            }
        }
        // Reaching the end means every requested stage succeeded.
        return new HtmlJsonReBean();
    }


    /**
     * B端根据code更新公司下员工职位
     *
     * @param request
     * @param orgEmployeeDomain
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "updateCompanyEmpForB.json", name = "B端根据code更新公司下员工职位")
    public HtmlJsonReBean updateCompanyEmpForB(HttpServletRequest request, OrgEmployeeDomain orgEmployeeDomain) {
        // A null bound bean is rejected.
        if (null == orgEmployeeDomain) {
            logger.error(CODE + ".updateCompanyEmp", "orgEmployeeDomain is null");
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
        }
        String tenantCode = getTenantCode(request);
        // Looks for a login user whose userPcode is the posted companyCode and whose employeeCode
        // matches; whether one exists decides below between creating and reusing a user.
        Map<String, Object> userMap = new HashMap<>();
        userMap.put("userPcode", orgEmployeeDomain.getCompanyCode());
        userMap.put("employeeCode", orgEmployeeDomain.getEmployeeCode());
        userMap.put("tenantCode",tenantCode);
        SupQueryResult<UmUserReDomainBean> userList = userService.queryUserPage(userMap);
        OrgEmployeeReDomain orgEmployeeReDomain = orgEmployeeService.getEmployee(orgEmployeeDomain.getEmployeeId());
        if (null == orgEmployeeReDomain) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "员工不存在");
        }
        // The target position must exist by code; its roleCode goes to any user created here.
        OrgPositionReDomain positionReDomain = orgPositionService.getPositionByCode(tenantCode,orgEmployeeDomain.getPositionCode());
        if (null == positionReDomain) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "职位不存在");
        }
        // Three cases by the posted position name: the company-administrator name with no login
        // user creates one, the same name with a user links the first user found, and any other
        // name clears orgUsercode to an empty string. The posted name is compared, not the stored
        // position's name.
        if (("公司管理员").equals(orgEmployeeDomain.getPositionName()) && (null == userList || userList.getList().size() <= 0)) {
            UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
            umUserDomainBean.setUserPcode(orgEmployeeReDomain.getCompanyCode());
            // The new login's password is the default stored in the DdFalgSetting-key cache under
            // "<tenantCode>-default-password"; without it the request stops before any user is
            // saved. userPcode comes from the stored employee's company.
            String userPassword = SupDisUtil.getMap("DdFalgSetting-key", tenantCode + "-default-password");
            if (StringUtils.isBlank(userPassword)) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "请联系管理员配置默认密码");
            }
            umUserDomainBean.setUserPwsswd(userPassword);
            umUserDomainBean.setUserType(1);
            umUserDomainBean.setRoleCode(positionReDomain.getRoleCode());
            umUserDomainBean.setEmployeeCode(orgEmployeeDomain.getEmployeeCode());
            umUserDomainBean.setTenantCode(tenantCode);
            HtmlJsonReBean user = userService.saveUser(umUserDomainBean);
            if (null == user) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "修改失败");
            }
            if (!("success").equals(user.getSysRecode())) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "修改失败");
            }
            Object result = user.getDataObj();
            if (null == result) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "修改失败");
            }
            // saveUser's dataObj is JSON text of the saved user, parsed here only to read its
            // userCode.
            UmUserDomainBean userDomainBean = JsonUtil.buildNonDefaultBinder().getJsonToObject(result.toString(), UmUserDomainBean.class);
            orgEmployeeDomain.setOrgUsercode(userDomainBean.getUserCode());
            orgEmployeeDomain.setTenantCode(tenantCode);
            return orgEmployeeService.updateEmployee(orgEmployeeDomain);
        } else if (("公司管理员").equals(orgEmployeeDomain.getPositionName()) && null != userList && userList.getList().size() > 0) {
            UmUserReDomainBean umUserReDomainBean = userList.getList().get(0);
            orgEmployeeDomain.setOrgUsercode(umUserReDomainBean.getUserCode());
            orgEmployeeDomain.setTenantCode(tenantCode);
            return orgEmployeeService.updateEmployee(orgEmployeeDomain);
        } else {
            orgEmployeeDomain.setOrgUsercode("");
            orgEmployeeDomain.setTenantCode(tenantCode);
            return orgEmployeeService.updateEmployee(orgEmployeeDomain);
        }
    }


    /**
     * 判断企业名称和手机号是否已注册
     *
     * @param userinfoCompname
     * @param userPhone
     * @param tenantCode
     * @return
     */
    public HtmlJsonReBean judgeRegister(String userinfoCompname, String userPhone, String tenantCode) {
        //用于判断个人信息
        List<String> checkuserlist;
        //用于判断用户信息
        List<UmUserReDomainBean> userList;
        SupQueryResult<UmUserReDomainBean> userResult;
        //用于判断企业信息
        List<String> checkuserinfolist;
        //用于判断企业信息
        List<UmUserinfoReDomainBean> userinfoList;
        SupQueryResult<UmUserinfoReDomainBean> userinfoResult;
        // One map serves both queries: tenantCode stays, and userinfoCompname is removed before
        // the phone query so that search uses tenant and phone only.
        Map<String, Object> param = new HashMap<>();
        param.put("tenantCode", tenantCode);
        // A blank name or phone skips that check; with both blank the plain success bean is
        // returned.
        if (StringUtils.isNotBlank(userinfoCompname)) {
            checkuserinfolist = new ArrayList<>();
            //查询企业信息
            param.put("userinfoCompname", userinfoCompname);
            userinfoResult = userService.queryUserinfoPage(param);
            //获取企业信息
            userinfoList = userinfoResult.getList();
            // Only an exact match blocks: returned compnames are collected and List.contains
            // compares them with equals, so a returned row whose compname differs from the input
            // does not count.
            for (UmUserinfoReDomainBean umUserinfoReDomainBean : userinfoList) {
                checkuserinfolist.add(umUserinfoReDomainBean.getUserinfoCompname());
            }
            //判断是否已经注册
            if (checkuserinfolist.contains(userinfoCompname)) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "用户已存在");
            }
        }
        if (StringUtils.isNotBlank(userPhone)) {
            checkuserlist = new ArrayList<>();
            //查询用户信息
            param.remove("userinfoCompname");
            // Same exact-match rule for the phone, compared against each returned user's
            // userPhone.
            param.put("userPhone", userPhone);
            userResult = userService.queryUserPage(param);
            //获取用户信息
            userList = userResult.getList();
            for (UmUserReDomainBean userDomainBean : userList) {
                checkuserlist.add(userDomainBean.getUserPhone());
            }
            //判断是否已经注册
            if (checkuserlist.contains(userPhone)) {
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "登陆手机号已经注册");
            }
        }
        return new HtmlJsonReBean();
    }


    /**
     * 公共方法 保存机构 生成职位 用于保存机构使用
     */
    public HtmlJsonReBean saveCompanyByPosition(HttpServletRequest request, OrgCompanyDomain orgCompanyDomain,
                                                String tenantCode, String userinfoCode) {
        // Shared last step of every create endpoint except saveCompanyByUser. It needs a bean, a
        // tenant, a user-info code and a login user whose userPcode is that code; any gap returns
        // an error bean.
        if (null == orgCompanyDomain || StringUtils.isBlank(tenantCode) || StringUtils.isBlank(userinfoCode)) {
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "操作失败");
        }
        List<OrgEmployeeDomain> orgEmployeeDomainList;
        List<UmUserReDomainBean> userList;
        UmUserReDomainBean umUserReDomainBean;
        // Template positions are those stored under companyCode defaultConfiguration in this
        // tenant; if the tenant has none, the ones stored for tenant "00000000" are used.
        Map<String, Object> positionMap = new HashMap<>();
        positionMap.put("companyCode", "defaultConfiguration");
        positionMap.put("tenantCode",tenantCode);
        List<OrgPositionReDomain> positionList = orgPositionService.queryPositionPage(positionMap).getList();
        if (null == positionList || positionList.size() <= 0) {
            Map<String, Object> pMap = new HashMap<>();
            pMap.put("companyCode", "defaultConfiguration");
            pMap.put("tenantCode", "00000000");
            positionList = orgPositionService.queryPositionPage(pMap).getList();
        }
        if (null != positionList && positionList.size() > 0) {
            // The company code is set equal to the user-info code, which is why
            // saveFacilitatorPlus can find a user's company by userinfoCode.
            orgCompanyDomain.setCompanyCode(userinfoCode);
            orgCompanyDomain.setUserinfoCode(userinfoCode);
            orgCompanyDomain.setTenantCode(tenantCode);
            // The first employee is built from the form's real name and phone and linked to the
            // first login user found for this user-info; it is attached as orgEmployeeDomainList
            // to the bean passed to saveCompany.
            OrgEmployeeDomain orgEmployeeDomain = new OrgEmployeeDomain();
            orgEmployeeDomain.setEmployeeName(orgCompanyDomain.getUserRelname());
            orgEmployeeDomain.setEmployeePhone(orgCompanyDomain.getUserPhone());
            orgEmployeeDomain.setUserinfoCode(userinfoCode);
            orgEmployeeDomain.setTenantCode(tenantCode);
            Map<String, Object> usermap = new HashMap<>();
            usermap.put("userPcode", userinfoCode);
            usermap.put("tenantCode",tenantCode);
            userList = userService.queryUserPage(usermap).getList();
            if (null != userList && userList.size() > 0) {
                umUserReDomainBean = userList.get(0);
                orgEmployeeDomain.setUserCode(umUserReDomainBean.getUserCode());
                orgEmployeeDomainList = new ArrayList<>();
                orgEmployeeDomainList.add(orgEmployeeDomain);
                orgCompanyDomain.setOrgEmployeeDomainList(orgEmployeeDomainList);
                // saveCompany's dataObj is the stored company code, used for every copied position
                // below.
                HtmlJsonReBean company = orgCompanyService.saveCompany(orgCompanyDomain);
                if (null != company && company.isSuccess() && null != company.getDataObj()) {
                    String companyCode = company.getDataObj().toString();
                    List<OrgPositionDomain> orgPositionList = new ArrayList<>();
                    // Each template is copied with its type, roleCode and name, moved to the new
                    // company with shortcode equal to the company code. Example: three templates
                    // give three new positions saved in one batch call.
                    for (OrgPositionReDomain orgPositionReDomain : positionList) {
                        OrgPositionDomain orgPositionDomain = new OrgPositionDomain();
                        orgPositionDomain.setPositionType(orgPositionReDomain.getPositionType());
                        orgPositionDomain.setRoleCode(orgPositionReDomain.getRoleCode());
                        orgPositionDomain.setCompanyCode(companyCode);
                        orgPositionDomain.setPositionShortcode(companyCode);
                        orgPositionDomain.setPositionName(orgPositionReDomain.getPositionName());
                        orgPositionDomain.setTenantCode(tenantCode);
                        orgPositionList.add(orgPositionDomain);
                    }
                    HtmlJsonReBean position = orgPositionService.savePositionBatch(orgPositionList);
                    if (null != position && position.isSuccess()) {
                        // The flag setting positionTwo of type company names the position the
                        // owner gets, tenant first and then tenant 00000000; its flagSettingInfo
                        // is matched by positionName inside the new company.
                        Map<String, Object> ddmap = new HashMap<>();
                        ddmap.put("flagSettingCode", "positionTwo");
                        ddmap.put("flagSettingType", "company");
                        ddmap.put("tenantCode",tenantCode);
                        List<DdFalgSettingReDomain> ddList = ddFalgSettingService.queryFalgSettingPage(ddmap).getList();
                        if (null == ddList || ddList.size() <= 0) {
                            ddmap.put("tenantCode", "00000000");
                            ddList = ddFalgSettingService.queryFalgSettingPage(ddmap).getList();
                        }
                        if (null != ddList && ddList.size() > 0) {
                            String positionName = ddList.get(0).getFlagSettingInfo();
                            Map<String, Object> positionmap = new HashMap<>();
                            positionmap.put("positionName", positionName);
                            positionmap.put("companyCode", companyCode);
                            positionmap.put("tenantCode",tenantCode);
                            List<OrgPositionReDomain> pList = orgPositionService.queryPositionPage(positionmap).getList();
                            if (null != pList && pList.size() > 0) {
                                OrgPositionReDomain orgPosition = pList.get(0);
                                // The owner's employee row is looked up by company code and user
                                // code, then given that position's name and code and the company
                                // name as short name.
                                Map<String, Object> employeemap = new HashMap<>();
                                employeemap.put("companyCode", companyCode);
                                employeemap.put("userCode", umUserReDomainBean.getUserCode());
                                employeemap.put("tenantCode",tenantCode);
                                List<OrgEmployeeReDomain> employeeList = orgEmployeeService.queryEmployeePage(employeemap).getList();
                                if (null != employeeList && employeeList.size() > 0) {
                                    OrgEmployeeReDomain orgEmployeeReDomain = employeeList.get(0);
                                    OrgEmployeeDomain orgEmployee = new OrgEmployeeDomain();
                                    orgEmployee.setEmployeeId(orgEmployeeReDomain.getEmployeeId());
                                    orgEmployee.setPositionName(orgPosition.getPositionName());
                                    orgEmployee.setPositionCode(orgPosition.getPositionCode());
                                    orgEmployee.setCompanyShortname(orgCompanyDomain.getCompanyName());
                                    orgEmployee.setCompanyCode(companyCode);
                                    orgEmployee.setTenantCode(tenantCode);
                                    HtmlJsonReBean employee = orgEmployeeService.updateEmployee(orgEmployee);
                                    if (null == employee) {
                                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败updateEmployee is null");
                                    } else if (!employee.getSysRecode().equals("success")) {
                                        return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败employeeSysRecode is null");
                                    }
                                    // Finally the login user gets the position's role, userPcode
                                    // equal to the user-info code and userType 1; that update's
                                    // reply becomes the method's reply.
                                    UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
                                    umUserDomainBean.setUserId(umUserReDomainBean.getUserId());
                                    umUserDomainBean.setRoleCode(orgPosition.getRoleCode());
                                    umUserDomainBean.setUserPcode(userinfoCode);
                                    umUserDomainBean.setTenantCode(tenantCode);
                                    umUserDomainBean.setUserType(1);
                                    return userService.updateUser(umUserDomainBean);
                                } else {
                                    logger.error(CODE + ".saveFacilitator", "employeeList is null");
                                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
                                }
                            } else {
                                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败queryPosition is null");
                            }
                        } else {
                            logger.error(CODE + ".saveFacilitator", "OrgPositionReDomain is null");
                            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
                        }
                    } else {
                        // A failed position batch returns its own reply.
                        return position;
                    }
                } else {
                    return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "添加失败");
                }
            } else {
                logger.error(CODE + ".saveFacilitator", "userList is null");
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
            }
        } else {
            // Without template positions the company and its first employee are still saved, but
            // no positions, flag lookup or role update follow.
            orgCompanyDomain.setCompanyCode(userinfoCode);
            orgCompanyDomain.setUserinfoCode(userinfoCode);
            orgCompanyDomain.setTenantCode(tenantCode);
            OrgEmployeeDomain orgEmployeeDomain = new OrgEmployeeDomain();
            orgEmployeeDomain.setEmployeeName(orgCompanyDomain.getUserRelname());
            orgEmployeeDomain.setEmployeePhone(orgCompanyDomain.getUserPhone());
            orgEmployeeDomain.setUserinfoCode(userinfoCode);
            orgEmployeeDomain.setTenantCode(tenantCode);
            Map<String, Object> usermap = new HashMap<>();
            usermap.put("userPcode", userinfoCode);
            usermap.put("tenantCode",tenantCode);
            userList = userService.queryUserPage(usermap).getList();
            if (null != userList && userList.size() > 0) {
                umUserReDomainBean = userList.get(0);
                orgEmployeeDomain.setUserCode(umUserReDomainBean.getUserCode());
                orgEmployeeDomainList = new ArrayList<>();
                orgEmployeeDomainList.add(orgEmployeeDomain);
                orgCompanyDomain.setOrgEmployeeDomainList(orgEmployeeDomainList);
                return orgCompanyService.saveCompany(orgCompanyDomain);
            } else {
                logger.error(CODE + ".saveFacilitator", "userList is null");
                return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "null");
            }
        }
    }


    /**
     * 获取所有公司code
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getAllCompanyCode.json", name = "获取所有公司code")
    public SupQueryResult<OrgCompanyReDomain> getAllCompanyCode(HttpServletRequest request) {
        // getCompanyCode is inherited and gives a comma-separated list; each code is looked up in
        // the tenant and unknown codes are skipped. Example: "C1,C2,C9" with C9 absent gives two
        // rows.
        String json = getCompanyCode(request);
        if (null == json || StringUtils.isBlank(json)) {
            logger.error(CODE + ".getAllCompanyCode", "json is null");
            return null;
        }
        String[] companyCodes = json.split(",");
        List<OrgCompanyReDomain> companyList = new ArrayList<>();
        // Only the list is filled on this result; rows, totals and page tools are left as
        // constructed.
        SupQueryResult<OrgCompanyReDomain> supQueryResult = new SupQueryResult<>();
        for (int i = 0; i < companyCodes.length; i++) {
            String tenantCode = getTenantCode(request);
            OrgCompanyReDomain orgCompany = orgCompanyService.getCompanyByCode(tenantCode,companyCodes[i]);
            if (null == orgCompany) {
                continue;
            }
            if (-1 == orgCompany.getDataState()) {
            }
            companyList.add(orgCompany);
        }
        supQueryResult.setList(companyList);
        return supQueryResult;
    }


    /**
     * 获取当前公司code
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "getCompanyCodeAndNow.json", name = "获取当前公司code")
    public String getCompanyCodeAndNow(HttpServletRequest request,HttpServletResponse response) {
        // Delegates to the inherited reader of the current company code.
        return getCompanyCodeByNow(request,response);
    }


    /**
     * 设置当前公司code
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "setCompanyCodeAndNow.json", name = "设置当前公司code")
    public Boolean setCompanyCodeAndNow(HttpServletRequest request,HttpServletResponse response,String companyCode) {
        // Delegates to the inherited setter, which also receives the response; its Boolean is
        // returned as is.
        return setCompanyCodeByNow(request,response,companyCode);
    }


    /**
     * 查询所有启用公司
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyByGS.json", name = "查询所有启用公司")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyByGS(HttpServletRequest request) {
        // Another enabled-only list sharing queryCompanyPageByEnable.
        return queryCompanyPageByEnable(request);
    }


    /**
     * 查询所有启用公司
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyByUser.json", name = "查询所有启用公司")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyByUser(HttpServletRequest request) {
        // Like queryCompanyConPageByUser, but a request parameter named subsidiary, with any
        // value, leaves the owned top-level companies out and returns only their descendants.
        UserSession userSession = getUserSession(request);
        Map<String, Object> param = new HashMap<>();
        Map<String, Object> map = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("dataState", 0);
            param.put("userinfoCode", userSession.getUserPcode());
        }
        // Example: owned A with child B gives A, B without subsidiary, and only B with it.
        Boolean subsidiary = true;
        if(null == map.get("subsidiary")){
            subsidiary = false;
        }
        logger.error(CODE+".queryCompanyByUser PARAM IS",param);
        SupQueryResult<OrgCompanyReDomain> orgQueryResult = orgCompanyService.queryCompanyPage(param);
        logger.error(CODE+".queryCompanyByUser.ORGQUERYRESULT IS",JsonUtil.buildNormalBinder().toJson(orgQueryResult));
        if (null != orgQueryResult && !ListUtil.isEmpty(orgQueryResult.getList())) {
            List<OrgCompanyReDomain> orgCompanyReDomainList = new ArrayList<>();
            for (OrgCompanyReDomain orgCompanyReDomain : orgQueryResult.getList()) {
                if(!subsidiary ){
                    logger.error(CODE+".queryCompanyByUser SUBSIDIARY IS",subsidiary);
                    orgCompanyReDomainList.add(orgCompanyReDomain);
                }
                // The request map is shared with getCompanyPcode, which writes dataState,
                // tenantCode and companyPcode into it on every level.
                getCompanyPcode(userSession.getTenantCode(), orgCompanyReDomain.getCompanyCode(), orgCompanyReDomainList,map);
            }
            orgQueryResult.setList(orgCompanyReDomainList);
            orgQueryResult.setRows(orgCompanyReDomainList);
            // The record count on the page tools is reset to the flattened size; the page must
            // carry page tools.
            SupPageTools supPageTools = orgQueryResult.getPageTools();
            supPageTools.setRecordCount(orgCompanyReDomainList.size());
            return orgQueryResult;
        }
        return orgQueryResult;
    }


    /**
     * 查询所有未编辑站点的公司
     *
     * @param request
     * @return
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyToTginfo.json", name = "查询所有未编辑站点的公司")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyToTginfo(HttpServletRequest request) {
        // Lists companies minus those that already own a CMS site record; the session's
        // appmanageIcode, when set, narrows the company query.
        UserSession userSession = getUserSession(request);
        Map<String, Object> param = assemMapParam(request);
        if(StringUtils.isNotBlank(userSession.getAppmanageIcode())){
            param.put("appmanageIcode",userSession.getAppmanageIcode());
        }
        logger.error(CODE+".queryCompanyByUser PARAM IS",param);
        SupQueryResult<OrgCompanyReDomain> orgQueryResult = orgCompanyService.queryCompanyPage(param);
        if (null != orgQueryResult && !ListUtil.isEmpty(orgQueryResult.getList())) {
            // Ordering, fuzzy matching, goodsClass (default "B2B") and memberMcode from
            // getMerchantCode are added after the company query, so they affect only the site
            // query, which otherwise reuses the same request filters.
            if (null != param) {
                param.put("order", true);
                param.put("fuzzy", true);
            }
            String goodsClass = null == param.get("goodsClass") ? "B2B" : (String) param.get("goodsClass");
            param.put("goodsClass", goodsClass);
            param.put("memberMcode",getMerchantCode(request));
            SupQueryResult<CmsTginfoReDomain> cmsResult = cmsTginfoService.queryTginfoPage(param);
            if (null != cmsResult && !ListUtil.isEmpty(cmsResult.getList())) {
                List<OrgCompanyReDomain> removeList = new ArrayList<OrgCompanyReDomain>();
                Map<String,String> tgMap=new HashMap<String,String>();
                // Site memberCodes are gathered into a map used as a set, and a company is removed
                // when its userinfoCode is in it. Example: sites owned by U1 and U3 remove the
                // companies of U1 and U3 from this page.
                for(CmsTginfoReDomain cmsTginfoReDomain : cmsResult.getList()){
                    tgMap.put(cmsTginfoReDomain.getMemberCode(), cmsTginfoReDomain.getMemberCode());
                }
                for(OrgCompanyReDomain orgCompanyReDomain : orgQueryResult.getList()){
                    if(tgMap.containsKey(orgCompanyReDomain.getUserinfoCode())){
                        removeList.add(orgCompanyReDomain);
                    }
                }
                orgQueryResult.getList().removeAll(removeList);
                // The record count becomes what remains on the current page; removal never looks
                // beyond that page.
                SupPageTools supPageTools = orgQueryResult.getPageTools();
                supPageTools.setRecordCount(orgQueryResult.getList().size());
                return orgQueryResult;
            } else {
                logger.error(CODE+".queryCompanyToTginfo.cmsResult.null",param.toString());
                return orgQueryResult;
            }
        }else{
            logger.error(CODE+".queryCompanyToTginfo.orgQueryResult.null",param.toString());
            return orgQueryResult;
        }
    }


    /**
     * Appends every descendant of companyCode to the list depth-first: each child is added, then
     * its own children, before the next sibling. The shared param map is overwritten on each call
     * with dataState 0, the tenant and companyPcode, so any other request filters and paging apply
     * at every level. It keeps no visited set, so it relies on the parent links forming a tree.
     */
    private void getCompanyPcode(String tenantCode, String companyCode, List<OrgCompanyReDomain> orgCompanyReDomainList,Map<String, Object> param) {
        param.put("dataState", 0);
        param.put("tenantCode",tenantCode);
        param.put("companyPcode",companyCode);
        logger.error(CODE+".queryCompanyByUser PARAM1 IS",param);
        SupQueryResult<OrgCompanyReDomain> orgQueryResult = orgCompanyService.queryCompanyPage(param);
        if (null != orgQueryResult && !ListUtil.isEmpty(orgQueryResult.getList())) {
            for (OrgCompanyReDomain orgCompanyReDomain : orgQueryResult.getList()) {
                orgCompanyReDomainList.add(orgCompanyReDomain);
                getCompanyPcode(tenantCode, orgCompanyReDomain.getCompanyCode(), orgCompanyReDomainList,param);
            }
        } else {
            return;
        }
    }


    /**
     * Builds the reply for getCompanyStaffAllInfo: a map with orgCompany, orgEmployeeReDomain and
     * an enterprise list of the identities the employee can act under. Both arguments must be
     * non-null.
     */
    private HtmlJsonReBean queryCompanyByAdmin(OrgCompanyReDomain orgCompany, OrgEmployeeReDomain orgEmployeeReDomain, String tenantCode) {
        Map<String, Object> map = new HashMap<>();
        map.put("orgCompany", orgCompany);
        map.put("orgEmployeeReDomain", orgEmployeeReDomain);
        List<EnterpriseReDomain> enterpriseList = new ArrayList<>();
        EnterpriseReDomain enterpriseReDomain = new EnterpriseReDomain();
        // An employee holding the company-administrator position name gets a company-level entry
        // first.
        if ("公司管理员".equals(orgEmployeeReDomain.getPositionName())) {
            enterpriseReDomain = new EnterpriseReDomain();
            enterpriseReDomain.setOrgUsercode(orgEmployeeReDomain.getOrgUsercode());
            enterpriseReDomain.setName(orgEmployeeReDomain.getCompanyShortname());
            enterpriseReDomain.setPositionName(orgEmployeeReDomain.getPositionName());
            enterpriseList.add(enterpriseReDomain);
            map.put("enterprise", enterpriseList);
        }
        Map<String, Object> companyMap = new HashMap<>();
        companyMap.put("companyCode", orgCompany.getCompanyCode());
        companyMap.put("tenantCode",tenantCode);
        // Department entries come from the employee's department memberships in this company;
        // memberships without orgUsercode are skipped, as are departments not found.
        List<OrgDepartReDomain> departList = orgDepartService.queryDepartPage(companyMap).getList();
        if (null != departList) {
            Map<String, Object> departempMap = new HashMap<>();
            departempMap.put("employeeCode", orgEmployeeReDomain.getEmployeeCode());
            departempMap.put("companyCode", orgCompany.getCompanyCode());
            departempMap.put("tenantCode",tenantCode);
            List<OrgDepartempReDomain> departempList = orgDepartService.queryDepartempPage(departempMap).getList();
            if (null != departempList) {
                for (OrgDepartempReDomain orgDepartempReDomain : departempList) {
                    if (StringUtils.isBlank(orgDepartempReDomain.getOrgUsercode())) {
                        continue;
                    }
                    OrgDepartReDomain orgDepartReDomain = orgDepartService.getDepartByCode(tenantCode,orgDepartempReDomain.getDepartCode());
                    if (null != orgDepartReDomain) {
                        enterpriseReDomain = new EnterpriseReDomain();
                        enterpriseReDomain.setName(orgDepartReDomain.getDepartName());
                        enterpriseReDomain.setCode(orgDepartReDomain.getDepartCode());
                        enterpriseReDomain.setDepartName(orgDepartReDomain.getDepartName());
                        enterpriseReDomain.setDepartCode(orgDepartReDomain.getDepartCode());
                        enterpriseReDomain.setOrgUsercode(orgDepartempReDomain.getOrgUsercode());
                        enterpriseReDomain.setPositionName(orgDepartempReDomain.getPositionName());
                        enterpriseList.add(enterpriseReDomain);
                    }
                }
            }
        }
        // The enterprise key always holds the same list object, so the later puts only store it
        // again.
        map.put("enterprise", enterpriseList);
        // Group entries follow the department ones, filtered the same way on orgUsercode. Example:
        // an administrator with one department and one group membership gets three entries:
        // company, department, group.
        List<OrgGroupReDomain> orgGroupList = orgGroupService.queryGroupPage(companyMap).getList();
        if (null != orgGroupList) {
            Map<String, Object> groupempMap = new HashMap<>();
            groupempMap.put("employeeCode", orgEmployeeReDomain.getEmployeeCode());
            groupempMap.put("companyCode", orgCompany.getCompanyCode());
            groupempMap.put("tenantCode",tenantCode);
            List<OrgGroupempReDomain> orgGroupempList = orgGroupService.queryGroupempPage(groupempMap).getList();
            if (null != orgGroupempList) {
                for (OrgGroupempReDomain orgGroupempReDomain : orgGroupempList) {
                    if (StringUtils.isBlank(orgGroupempReDomain.getOrgUsercode())) {
                        continue;
                    }
                    OrgGroupReDomain orgGroupReDomain = orgGroupService.getGroupByCode(tenantCode,orgGroupempReDomain.getGroupCode());
                    if (null != orgGroupReDomain) {
                        enterpriseReDomain = new EnterpriseReDomain();
                        enterpriseReDomain.setName(orgGroupReDomain.getGroupName());
                        enterpriseReDomain.setCode(orgGroupReDomain.getGroupCode());
                        enterpriseReDomain.setGroupName(orgGroupReDomain.getGroupName());
                        enterpriseReDomain.setGroupCode(orgGroupReDomain.getGroupCode());
                        enterpriseReDomain.setOrgUsercode(orgGroupempReDomain.getOrgUsercode());
                        enterpriseReDomain.setPositionName(orgGroupempReDomain.getPositionName());
                        enterpriseList.add(enterpriseReDomain);
                    }
                }
            }
        }
        map.put("enterprise", enterpriseList);
        HtmlJsonReBean resultBean = new HtmlJsonReBean();
        resultBean.setDataObj(map);
        return resultBean;
    }


    /**
     * Request filters plus ordering, fuzzy matching and dataState 0; shared by every enabled-only
     * list endpoint.
     */
    private SupQueryResult<OrgCompanyReDomain> queryCompanyPageByEnable(HttpServletRequest request) {
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("dataState", 0);
        }
        return orgCompanyService.queryCompanyPage(param);
    }

    /**
     * Despite the company path this triggers the department service's queryDepartLoadCache and
     * returns its reply.
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyLoadCache.json", name = "站点")
    public HtmlJsonReBean queryCompanyLoadCache() {
        return orgDepartService.queryDepartLoadCache();
    }

    /**
     * Finds the session user's top company (userinfoCode from the session, companyPcode "-1") and
     * lists it followed by all its descendants; only the first top-level row is used, and no match
     * returns null.
     */
    @ResponseBody
    @RequestMapping(value = "queryCompanyByUserInfoCodeStr.json", name = "查询当前登陆者下的公司及子公司")
    public SupQueryResult<OrgCompanyReDomain> queryCompanyByUserInfoCodeStr(HttpServletRequest request){
        SupQueryResult<OrgCompanyReDomain> supQueryResult;
        UserSession userSession = getUserSession(request);
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
        }
        param.put("userinfoCode",userSession.getUserPcode());
        param.put("companyPcode","-1");
        logger.error("param-----"+JsonUtil.buildNormalBinder().toJson(param));
        SupQueryResult<OrgCompanyReDomain> pageResult = new SupQueryResult<>();
        supQueryResult = orgCompanyService.queryCompanyPage(param);
        if(null == supQueryResult || ListUtil.isEmpty(supQueryResult.getList())){
            logger.error(CODE+"supQueryResult", "supQueryResult IS NULL");
            return null;
        }
        Map<String,Object> map = null;
        SupQueryResult<OrgCompanyReDomain> supQuery;
        List<OrgCompanyReDomain> list = new ArrayList<>();
        List<OrgCompanyReDomain> domainList;
        OrgCompanyReDomain orgCompanyReDomain = supQueryResult.getList().get(0);
        // Child lookups use only the tenant and parent code, not the request filters.
        map = new HashMap<>();
        map.put("tenantCode",getTenantCode(request));
        map.put("companyPcode",orgCompanyReDomain.getCompanyCode());
        supQuery = orgCompanyService.queryCompanyPage(map);
        list.add(orgCompanyReDomain);
        if(null == supQuery || ListUtil.isEmpty(supQuery.getList())){
            pageResult.setList(list);
            pageResult.setRows(list);
            return pageResult;
        }else{
            // Order is the root first, then for each direct child its descendants before the child
            // itself. Example: root R with children A and B, where A has child A1, gives R, A1, A,
            // B.
            for(OrgCompanyReDomain domain : supQuery.getList()){
                domainList = getCompanys(domain.getCompanyCode(),request);
                if(ListUtil.isNotEmpty(domainList)){
                    for(OrgCompanyReDomain subCompany : domainList){
                        list.add(subCompany);
                    }
                }
                list.add(domain);
            }
        }
        // Only list and rows are set on the returned result.
        pageResult.setList(list);
        pageResult.setRows(list);
        return pageResult;
    }

    /**
     * Returns all descendants of companyCode in post-order, a child's own descendants before it,
     * or null rather than an empty list when there are no children; callers test with isNotEmpty.
     */
    public List<OrgCompanyReDomain> getCompanys(String companyCode,HttpServletRequest request) {
        List<OrgCompanyReDomain> list = new ArrayList<>();
        List<OrgCompanyReDomain> companylist = new ArrayList<>();
        Map<String,Object> map = new HashMap<>();
        map.put("tenantCode",getTenantCode(request));
        map.put("companyPcode",companyCode);
        SupQueryResult<OrgCompanyReDomain> supQuery = orgCompanyService.queryCompanyPage(map);
        if(null == supQuery || ListUtil.isEmpty(supQuery.getList())){
            return null;
        }else{
            for(OrgCompanyReDomain companyReDomain : supQuery.getList()){
                list = getCompanys(companyReDomain.getCompanyCode(),request);
                if(ListUtil.isNotEmpty(list)){
                    for(OrgCompanyReDomain subCompany : list){
                        companylist.add(subCompany);
                    }
                }
                companylist.add(companyReDomain);
            }
            return companylist;
        }
    }

    /**
     * Departments of all companies the session user owns through the request filters; the
     * department query then reuses the same map, userinfoCode included.
     */
    @ResponseBody
    @RequestMapping(value = "queryDepartByUserInfoCodeStr.json", name = "查询当前登陆者下的公司的部门")
    public SupQueryResult<OrgDepartReDomain> queryDepartByUserInfoCodeStr(HttpServletRequest request){
        UserSession userSession = getUserSession(request);
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
            param.put("userinfoCode",userSession.getUserPcode());
        }
        SupQueryResult<OrgCompanyReDomain> supQueryResult = orgCompanyService.queryCompanyPage(param);
        // A non-null result is expected here; an empty list returns null.
        if(ListUtil.isEmpty(supQueryResult.getList())){
            return null;
        }
        // Codes are joined with a trailing comma, e.g. "C1,C2,", and the StringBuilder object
        // itself is stored as companyCode.
        StringBuilder builder = new StringBuilder();
        for(OrgCompanyReDomain orgCompanyReDomain : supQueryResult.getList()){
            builder.append(orgCompanyReDomain.getCompanyCode()+",");
        }
        param.put("companyCode",builder);
        return orgDepartService.queryDepartPage(param);
    }

    /**
     * Like queryDepartByUserInfoCodeStr but also covers descendants: owned companies are found by
     * tenant and userinfoCode only, then each is expanded through queryAllCompanyByUser.
     */
    @ResponseBody
    @RequestMapping(value="queryDepartPageForUserinfoCode.json",name="查询部门分页列表通过用户code")
    public SupQueryResult<OrgDepartReDomain> queryDepartPageForUserinfoCode(HttpServletRequest request){
        UserSession userSession = getUserSession(request);
        Map<String, Object> param = assemMapParam(request);
        if (null != param) {
            param.put("order", true);
            param.put("fuzzy", true);
        }
        SupQueryResult<OrgDepartReDomain> result = new SupQueryResult<>();
        String tenantCode = getTenantCode(request);
        Map<String, Object> map = new HashMap<>();
        map.put("tenantCode",tenantCode);
        map.put("userinfoCode",userSession.getUserPcode());
        SupQueryResult<OrgCompanyReDomain> orgQueryResult = orgCompanyService.queryCompanyPage(map);
        // No owned company returns an empty result rather than null.
        if(null == orgQueryResult || ListUtil.isEmpty(orgQueryResult.getList()) ){
            return result;
        }
        // companyCodes starts empty and gains a leading comma per code, e.g. ",C1,C2"; wrapping
        // both sides in commas makes the duplicate test match whole codes, so C1 is not found
        // inside C10.
        String companyCodes = "";
        for (OrgCompanyReDomain orgCompanyReDomain : orgQueryResult.getList()) {
            if ((companyCodes + ",").contains("," + orgCompanyReDomain.getCompanyCode() + ",")) {
                logger.error(CODE+"orgCompanyReDomain.getCompanyCode(1)", orgCompanyReDomain.getCompanyCode());
                // A code already collected ends the whole loop, not just that company.
                break;
            }
            companyCodes = companyCodes + "," +orgCompanyReDomain.getCompanyCode();
            companyCodes = queryAllCompanyByUser(tenantCode, orgCompanyReDomain.getCompanyCode(),companyCodes);
        }
        logger.error(CODE+"orgCompanyReDomain.companyCodes", companyCodes);
        param.put("companyCode",companyCodes);
        // userinfoCode is removed so the department query filters by the collected company codes.
        param.remove("userinfoCode");
        result = orgDepartService.queryDepartPage(param);
        return result;
    }

    /**
     * Appends each descendant of companyCode to the comma list depth-first and returns the grown
     * list. Example: ",A" where A has children B and C gives ",A,B,C". A code already present
     * stops the remaining siblings at that level, which also halts the recursion if the parent
     * links loop.
     */
    private String queryAllCompanyByUser(String tenantCode, String companyCode,String companyCodes) {
        Map<String, Object> map = new HashMap<>();
        map.put("tenantCode", tenantCode);
        map.put("companyPcode", companyCode);
        SupQueryResult<OrgCompanyReDomain> orgQueryResult = orgCompanyService.queryCompanyPage(map);
        if (null != orgQueryResult && !ListUtil.isEmpty(orgQueryResult.getList())) {
            for (OrgCompanyReDomain orgCompanyReDomain : orgQueryResult.getList()) {
                if ((companyCodes + ",").contains("," + orgCompanyReDomain.getCompanyCode() + ",")) {
                    logger.error(CODE + "queryAllCompanyByUser.getCompanyCode(2)", orgCompanyReDomain.getCompanyCode());
                    break;
                }
                companyCodes = companyCodes + "," + orgCompanyReDomain.getCompanyCode();
                companyCodes = queryAllCompanyByUser(tenantCode, orgCompanyReDomain.getCompanyCode(), companyCodes);
            }
            return companyCodes;
        }else{
            logger.error(CODE + "queryAllCompanyByUser.orgQueryResult", map.toString());
            return companyCodes;
        }
    }

    @ResponseBody
    @RequestMapping(value = "getCompanyByUser.json", name = "获取当前登录者所属公司")
    public HtmlJsonReBean getCompanyByUser(HttpServletRequest request){
        // A null session returns an error bean.
        UserSession userSession = getUserSession(request);
        if(null == userSession){
            logger.error(CODE + ".saveFacilitator", JsonUtil.buildNormalBinder().toJson(userSession));
            return new HtmlJsonReBean(HtmlJsonReBean.ERRORCODE, "获取失败");
        }
        OrgCompanyReDomain company = new OrgCompanyReDomain();
        // The session's companyCode wins when set; otherwise the first company whose userinfoCode
        // is the session's userPcode. With neither, the reply wraps an empty OrgCompanyReDomain,
        // and a null from getCompanyByCode is wrapped as is.
        if(StringUtils.isNotBlank(userSession.getCompanyCode())){
            company = orgCompanyService.getCompanyByCode(getTenantCode(request),userSession.getCompanyCode());
        }else{
            Map<String, Object> map = new HashMap<>();
            map.put("tenantCode",getTenantCode(request));
            map.put("userinfoCode",userSession.getUserPcode());
            SupQueryResult<OrgCompanyReDomain> supQueryResult = orgCompanyService.queryCompanyPage(map);
            if(null != supQueryResult && ListUtil.isNotEmpty(supQueryResult.getList())){
                company=supQueryResult.getList().get(0);
            }
        }
        return new HtmlJsonReBean(company);
    }
}
