/*
 * Creates or refreshes the student accounts that are linked to one parent's telephone number, and
 * runs as a Callable so a caller can submit it to an executor. call() fetches the student rows,
 * then looks up existing employee records whose employeeTel holds the student number. Existing
 * records are updated through updateOrgEmp. Any student without a record is created by
 * saveCheckUser, which chains saveUserCodeUmuser (user), userService (userinfo and user updates)
 * and saveOrgEmp (employee plus department membership). The constructor fixes the parent
 * telephone, openid, tenant and services, so each instance handles one parent and tenant.
 */
package cn.com.qj.bff.thread;

import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.hl.StudentDataVo;
import cn.com.qj.bff.domain.org.OrgCompanyReDomain;
import cn.com.qj.bff.domain.org.OrgDepartempDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.um.UmUserDomainBean;
import cn.com.qj.bff.domain.um.UmUserReDomainBean;
import cn.com.qj.bff.domain.um.UmUserinfoReDomainBean;
import cn.com.qj.bff.service.hl.DataUserInfoService;
import cn.com.qj.bff.service.org.OrgCompanyService;
import cn.com.qj.bff.service.org.OrgDepartService;
import cn.com.qj.bff.service.org.OrgEmployeeService;
import cn.com.qj.bff.service.um.UserBaseService;
import cn.com.qj.bff.service.um.UserService;

import com.alibaba.fastjson.JSON;
import com.yqbsoft.laser.service.esb.core.ApiException;
import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;
import com.yqbsoft.laser.service.suppercore.log.SupperLogUtil;
import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;
import com.yqbsoft.laser.service.tool.util.ListUtil;
import com.yqbsoft.laser.service.tool.util.StringUtils;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

/**
 * 多线程查询数据保存学生用户
 */
public class SaveSynXfStuCallableImpl implements Callable{
    /**
     * Prefix on every log key, so log lines show which class and method wrote them.
     */
    private static final String CODE = "SaveSynXfStuCallableImpl";
    private String parentTelephone;
    private String userOpenid;
    private String tenantCode;
    private SupperLogUtil logger;
    private UserService userService;
    private UserBaseService userBaseService;
    private OrgEmployeeService orgEmployeeService;
    private OrgCompanyService orgCompanyService;
    private OrgDepartService orgDepartService;
    private DataUserInfoService dataUserInfoService;
    /**
     * Only the first page of student data is requested, with a page size of 20.
     */
    private static final Integer PAGE_NUM = 1;
    private static final Integer PAGE_SIZE = 20;

    /**
     * @param parentTelephone 父母电话
     * @param userOpenid 用户openid
     * @param tenantCode 租户code
     * @param logger 日志
     * @param userService 用户服务
     * @param userBaseService 用户大数据
     * @param orgEmployeeService 员工信息
     * @param orgCompanyService 公司
     * @param orgDepartService 部门
     */
    public SaveSynXfStuCallableImpl(String parentTelephone, String userOpenid, String tenantCode,SupperLogUtil logger, UserService userService,
                                    UserBaseService userBaseService, OrgEmployeeService orgEmployeeService, OrgCompanyService orgCompanyService,
                                    OrgDepartService orgDepartService,DataUserInfoService dataUserInfoService) {
        this.parentTelephone = parentTelephone;
        this.userOpenid = userOpenid;
        this.tenantCode = tenantCode;
        this.logger = logger;
        this.userService = userService;
        this.userBaseService = userBaseService;
        this.orgEmployeeService = orgEmployeeService;
        this.orgCompanyService = orgCompanyService;
        this.orgDepartService = orgDepartService;
        this.dataUserInfoService = dataUserInfoService;
    }

    /**
     * Returns the set of userinfo codes created for new students, or null when the student query
     * gives nothing. A failed save adds null to the set, and a HashSet holds at most one null. An
     * ApiException from saveCheckUser or saveOrgEmp ends the whole call, and students not yet
     * handled are skipped.
     */
    @Override
    public Set<String> call() throws Exception {
        long startTime = System.currentTimeMillis();
        Set<String> resultSet = new HashSet<>();
        Map<String,Object> stuParam = new HashMap<>();
        // Maps student number to its row; entries are removed once an existing employee record
        // matches, so what is left is the set of students to create.
        Map<String, StudentDataVo> stuExistParam = new HashMap<>();
        Map<String, Object> orgParam = new HashMap<>();

        stuParam.put("pageNum",PAGE_NUM);
        stuParam.put("pageSize",PAGE_SIZE);
        stuParam.put("tenantCode",tenantCode);
        stuParam.put("parentTelephone",parentTelephone);
        //查询学生数据
        List<StudentDataVo> studentDataVos = dataUserInfoService.querySynXfStu(stuParam);
        long endTime = System.currentTimeMillis();
        logger.error("查询时间时间: "  + (endTime - startTime) + " 毫秒");
        logger.error(CODE+".call.studentDataVos", JSON.toJSONString(studentDataVos));
        // When there are no students nothing is written, and the caller gets null rather than an
        // empty set.
        if (ListUtil.isEmpty(studentDataVos)) {
            return null;
        }
        //查询学生信息是否以已经创建
        StringBuffer stuNo = new StringBuffer();
        for (StudentDataVo studentDataVo: studentDataVos){
            // Duplicate student numbers collapse to the last row in this map, though the else
            // branch further down still iterates the full list.
            stuExistParam.put(studentDataVo.getSno(),studentDataVo);
            if (StringUtils.isNotBlank(stuNo.toString())){
                stuNo.append(",");
            }
            stuNo.append(studentDataVo.getSno());
        }
        orgParam.put("tenantCode",tenantCode);
        // The student numbers go in as employeeTel and the parent phone as employeePhone, so the
        // query targets records created earlier by saveOrgEmp.
        orgParam.put("employeeTel",stuNo.toString());
        orgParam.put("employeePhone",parentTelephone);
        SupQueryResult<OrgEmployeeReDomain> queryEmployeePage = orgEmployeeService.queryEmployeePage(orgParam);
        if (null != queryEmployeePage && ListUtil.isNotEmpty(queryEmployeePage.getList())){
            Map<String,OrgEmployeeReDomain> existOrgEmployeeParmMap = new HashMap<>();
            for (OrgEmployeeReDomain orgEmployeeReDomain: queryEmployeePage.getList()){
                //存在学生需更新
                if (stuExistParam.containsKey(orgEmployeeReDomain.getEmployeeTel())){
                    //仅来源标识为0的数据才更新
                    if ("0".equals(orgEmployeeReDomain.getEmployeeOcode())){
                        updateOrgEmp(orgEmployeeReDomain,stuExistParam.get(orgEmployeeReDomain.getEmployeeTel()),tenantCode);
                    }
                    // The student is removed whether or not it was updated, so a matched record
                    // with an ocode other than "0" is neither updated nor recreated.
                    stuExistParam.remove(orgEmployeeReDomain.getEmployeeTel());
                }
            }
            if (stuExistParam.keySet().size() != 0){
                for (StudentDataVo value:stuExistParam.values()){
                    resultSet.add(saveCheckUser(value,tenantCode,userOpenid,parentTelephone));
                }
            }
        }else {
            for (StudentDataVo studentDataVo: studentDataVos){
                resultSet.add(saveCheckUser(studentDataVo,tenantCode,userOpenid,parentTelephone));
            }
        }
        endTime = System.currentTimeMillis();
        logger.error("执行时间: "  + (endTime - startTime) + " 毫秒");
        return resultSet;
    }

    /**
     * 新增或修改员工信息
     * @param studentDataVo 学生数据信息
     * @return
     */
    private String saveCheckUser(StudentDataVo studentDataVo,String tenantCode,String openid,String parentTelephone) {
        Map<String,Object> orgParm = new HashMap<>();
        // The school is found by matching the student's campus code against companyShortname, and
        // the first match is used.
        orgParm.put("companyShortname",studentDataVo.getCampusCode());
        orgParm.put("tenantCode",tenantCode);
        SupQueryResult<OrgCompanyReDomain> queryCompanyPage = orgCompanyService.queryCompanyPage(orgParm);
        if (null == queryCompanyPage || ListUtil.isEmpty(queryCompanyPage.getList())){
            logger.error(CODE+".saveCheckUser.orgParm", JSON.toJSONString(orgParm));
            throw new ApiException("学校不存在");
        }
        String userinfoCode = null;
        // The default password comes from the distributed cache map "DdFalgSetting-key" under the
        // key tenantCode + "-default-password". This is the same key shape that getDdFlag builds
        // for type "default" and code "password".
        String passWd = SupDisUtil.getMap("DdFalgSetting-key", tenantCode + "-default-password");
        if (StringUtils.isBlank(passWd)){
            throw new ApiException("请联系管理员配置默认密码");
        }
        OrgCompanyReDomain orgCompanyReDomain = queryCompanyPage.getList().get(0);
        // The user name is a random 10-character string, and the parent phone becomes the phone
        // and real name. The school's code and name are stored as the userinfo parent.
        HtmlJsonReBean htmlJsonReBean = saveUserCodeUmuser(getLockUUID(), parentTelephone, passWd, 1, tenantCode, null,null,orgCompanyReDomain.getCompanyCode(),orgCompanyReDomain.getCompanyName(),studentDataVo);
        if (!htmlJsonReBean.isSuccess()){
            logger.error(CODE+".saveCheckUser.保存用户失败");
            return null;
        }
        logger.error(CODE+".saveCheckUser.htmlJsonReBean", JSON.toJSONString(htmlJsonReBean));
        // dataObj of a successful user save is taken as the new userinfo code.
        userinfoCode = htmlJsonReBean.getDataObj().toString();
        if (StringUtils.isBlank(userinfoCode)){
            logger.error(CODE+".saveCheckUser.userinfoCode.is null.保存用户失败");
            return null;
        }
        Map<String, Object> umParam = new HashMap<>();
        // The created login user is found by userPcode equal to the userinfo code, and the first
        // row is used.
        umParam.put("userPcode",userinfoCode);
        umParam.put("tenantCode",tenantCode);
        logger.error(CODE+".saveCheckUser.queryUserPage", JSON.toJSONString(umParam));
        SupQueryResult<UmUserReDomainBean> queryResult = userService.queryUserPage(umParam);
        UmUserReDomainBean userByCode = null;
        if (null == queryResult || ListUtil.isEmpty(queryResult.getList())){
            logger.error(CODE+".saveCheckUser.用户信息异常");
            throw new ApiException("用户信息异常");
        }
        userByCode = queryResult.getList().get(0);
        //查询用户信息
        UmUserinfoReDomainBean userinfo = userService.getUserinfoByCode(userinfoCode, tenantCode);
        userinfo.setUserinfoCert1No("0");
        // The userinfo company name is overwritten with the student's full name before the update.
        userinfo.setUserinfoCompname(studentDataVo.getFullName());
        //修改用户信息
        userService.updateUserinfo(userinfo);
        //更新创建员工信息
        HtmlJsonReBean saveOrgEmp = saveOrgEmp(orgCompanyReDomain,tenantCode, userByCode.getUserCode(), userinfo.getUserinfoCode(),passWd, studentDataVo,parentTelephone);
        logger.error(CODE+".saveCheckUser.saveOrgEmp", JSON.toJSONString(saveOrgEmp));
        if (null == userByCode || null == saveOrgEmp || !saveOrgEmp.isSuccess()){
            logger.error(CODE+".saveCheckUser.保存员工失败");
            return null;
        }
        // With an openid present, the login user's name is replaced by the employee code that
        // saveOrgEmp returned, and the openid is stored. Without an openid, the random user name
        // from getLockUUID stays.
        if (StringUtils.isNotBlank(openid)){
            //更新用户表中的openid
            userByCode.setUserName(saveOrgEmp.getDataObj().toString());
            userByCode.setUserOpenid(openid);
            userService.updateUser(userByCode);
        }
        return userinfoCode;
    }

    /**
     * 生成随机用户名
     * @return
     */
    private synchronized String getLockUUID() {
        return UUID.randomUUID().toString().replace("-", "").substring(0, 10);
    }


    /**
     * 保存员工
     * @param orgCompanyReDomain 公司信息
     * @param tenantCode 租户code
     * @param userCode 用户code
     * @param userinfoCode 用户信息code
     * @param passWd 用户密码
     * @param studentDataVo 学生数据
     * @return
     */
    private HtmlJsonReBean saveOrgEmp(OrgCompanyReDomain orgCompanyReDomain,String tenantCode, String userCode, String userinfoCode,String passWd, StudentDataVo studentDataVo,String parentTelephone) {
        OrgEmployeeDomain orgEmployeeDomain = new OrgEmployeeDomain();
        // The field mapping matches updateOrgEmp. The student number is stored as employeeTel and
        // the class becomes the position, so any change here should also be made there to keep
        // both paths writing the same shape.
        orgEmployeeDomain.setEmployeeType("0");
        //学生数据标识
        orgEmployeeDomain.setEmployeeOcode("1");
        orgEmployeeDomain.setEmployeeTel(studentDataVo.getSno());
        orgEmployeeDomain.setEmployeeShortname(studentDataVo.getCampusCode());
        orgEmployeeDomain.setCompanyCode(orgCompanyReDomain.getCompanyCode());
        orgEmployeeDomain.setCompanyShortname(orgCompanyReDomain.getCompanyName());
        orgEmployeeDomain.setTenantCode(tenantCode);
        //父母电话
        orgEmployeeDomain.setEmployeePhone(parentTelephone);
        // The default password is passed with the employee record along with the user and userinfo
        // codes created in saveCheckUser.
        orgEmployeeDomain.setUserPwsswd(passWd);
        orgEmployeeDomain.setUserCode(userCode);
        orgEmployeeDomain.setUserinfoCode(userinfoCode);
        //员工姓名为学生姓名
        orgEmployeeDomain.setEmployeeName(studentDataVo.getFullName());
        orgEmployeeDomain.setTeacherCode(studentDataVo.getStaffCode());
        orgEmployeeDomain.setTeacherName(studentDataVo.getStaffName());
        orgEmployeeDomain.setTeacherPhone(studentDataVo.getStaffTelephone());
        //学生班级
        orgEmployeeDomain.setPositionName(studentDataVo.getClassName());
        orgEmployeeDomain.setPositionCode(studentDataVo.getClassCode());
        //保存员工信息
        HtmlJsonReBean htmlJsonReBean = orgEmployeeService.saveEmployee(orgEmployeeDomain);
        if (!htmlJsonReBean.isSuccess()){
            logger.error(CODE+".saveOrgEmp.htmlJsonReBean",JSON.toJSONString(orgEmployeeDomain));
            throw new ApiException("员工创建失败！");
        }

        // The department membership needs the employee code, so it can only be saved after
        // saveEmployee succeeds.
        OrgDepartempDomain orgDepartempDomain = new OrgDepartempDomain();
        orgDepartempDomain.setDepartName(studentDataVo.getDepartName());
        orgDepartempDomain.setDepartCode(studentDataVo.getDepartCode());
        // In the membership, the position fields hold the student's grade, while the employee
        // record holds the class.
        orgDepartempDomain.setPositionName(studentDataVo.getGradeName());
        orgDepartempDomain.setPositionCode(studentDataVo.getGradeCode());
        orgDepartempDomain.setCompanyCode(orgEmployeeDomain.getCompanyCode());
        orgDepartempDomain.setUserinfoCode(userinfoCode);
        orgDepartempDomain.setEmployeeName(studentDataVo.getFullName());
        orgDepartempDomain.setEmployeeCode(htmlJsonReBean.getDataObj().toString());
        orgDepartempDomain.setTenantCode(tenantCode);
        //保存部门员工
        HtmlJsonReBean htmlJsonReBean1 = orgDepartService.saveDepartemp(orgDepartempDomain);
        if (null == htmlJsonReBean1 || !htmlJsonReBean1.isSuccess()) {
            logger.error(CODE+".saveOrgEmp.orgDepartService", JSON.toJSONString(orgDepartempDomain));
            throw new ApiException("部门成员新增失败");
        }
        logger.error(CODE+".saveOrgEmp.orgEmployeeDomain", JSON.toJSONString(orgEmployeeDomain));
        return htmlJsonReBean;
    }


    /**
     * 修改员工
     * @param orgEmployeeReDomain 查询员工信息
     * @param studentDataVo 学生数据
     * @return
     */
    private HtmlJsonReBean updateOrgEmp(OrgEmployeeReDomain orgEmployeeReDomain,StudentDataVo studentDataVo,String tenantCode) {
        Map<String,Object> orgParm = new HashMap<>();
        orgParm.put("companyShortname",studentDataVo.getCampusCode());
        orgParm.put("tenantCode",tenantCode);
        SupQueryResult<OrgCompanyReDomain> queryCompanyPage = orgCompanyService.queryCompanyPage(orgParm);
        if (null == queryCompanyPage || ListUtil.isEmpty(queryCompanyPage.getList())){
            logger.error(CODE+".updateOrgEmp.orgParm", JSON.toJSONString(orgParm));
            return null;
        }
        // As in saveCheckUser, the first company whose short name matches the campus code is used.
        OrgCompanyReDomain orgCompanyReDomain = queryCompanyPage.getList().get(0);

        orgEmployeeReDomain.setEmployeeType("0");
        //学生数据标识
        orgEmployeeReDomain.setEmployeeOcode("1");
        orgEmployeeReDomain.setEmployeeTel(studentDataVo.getSno());
        orgEmployeeReDomain.setEmployeeShortname(studentDataVo.getCampusCode());
        orgEmployeeReDomain.setCompanyCode(orgCompanyReDomain.getCompanyCode());
        orgEmployeeReDomain.setCompanyShortname(orgCompanyReDomain.getCompanyName());
        orgEmployeeReDomain.setTenantCode(tenantCode);
        //父母电话
        orgEmployeeReDomain.setEmployeePhone(parentTelephone);
        //员工姓名为学生姓名
        orgEmployeeReDomain.setEmployeeName(studentDataVo.getFullName());
        orgEmployeeReDomain.setTeacherCode(studentDataVo.getStaffCode());
        orgEmployeeReDomain.setTeacherName(studentDataVo.getStaffName());
        orgEmployeeReDomain.setTeacherPhone(studentDataVo.getStaffTelephone());
        //学生班级
        orgEmployeeReDomain.setPositionName(studentDataVo.getClassName());
        orgEmployeeReDomain.setPositionCode(studentDataVo.getClassCode());
        //更新员工信息
        HtmlJsonReBean htmlJsonReBean = orgEmployeeService.updateEmployee(orgEmployeeReDomain);
        if (!htmlJsonReBean.isSuccess()){
            logger.error(CODE+".updateOrgEmp.htmlJsonReBean", JSON.toJSONString(orgEmployeeReDomain));
            return null;
        }
        // An existing membership attached to the record is updated in place. Otherwise a new one
        // is saved, and that one also carries the record's userinfo code.
        if (orgEmployeeReDomain.getOrgDepartempDomain() != null) {
            OrgDepartempDomain orgDepartempDomain = orgEmployeeReDomain.getOrgDepartempDomain();
            orgDepartempDomain.setDepartName(studentDataVo.getDepartName());
            orgDepartempDomain.setDepartCode(studentDataVo.getDepartCode());
            orgDepartempDomain.setPositionName(studentDataVo.getGradeName());
            orgDepartempDomain.setPositionCode(studentDataVo.getGradeCode());
            orgDepartempDomain.setCompanyCode(orgEmployeeReDomain.getCompanyCode());
            orgDepartempDomain.setEmployeeName(studentDataVo.getFullName());
            // The employee code is read from the update result's dataObj, not from the record
            // itself.
            orgDepartempDomain.setEmployeeCode(htmlJsonReBean.getDataObj().toString());
            orgDepartempDomain.setTenantCode(tenantCode);
            //更新部门员工
            HtmlJsonReBean htmlJsonReBean1 = orgDepartService.updateDepartemp(orgDepartempDomain);
            if (null == htmlJsonReBean1 || !htmlJsonReBean1.isSuccess()) {
                logger.error(CODE+".updateOrgEmp.orgDepartService", JSON.toJSONString(orgDepartempDomain));
                return null;
            }
        }else {
            OrgDepartempDomain orgDepartempDomain = new OrgDepartempDomain();
            orgDepartempDomain.setDepartName(studentDataVo.getDepartName());
            orgDepartempDomain.setDepartCode(studentDataVo.getDepartCode());
            orgDepartempDomain.setPositionName(studentDataVo.getGradeName());
            orgDepartempDomain.setPositionCode(studentDataVo.getGradeCode());
            orgDepartempDomain.setCompanyCode(orgEmployeeReDomain.getCompanyCode());
            orgDepartempDomain.setUserinfoCode(orgEmployeeReDomain.getUserinfoCode());
            orgDepartempDomain.setEmployeeName(studentDataVo.getFullName());
            orgDepartempDomain.setEmployeeCode(htmlJsonReBean.getDataObj().toString());
            orgDepartempDomain.setTenantCode(tenantCode);
            //保存部门员工
            HtmlJsonReBean htmlJsonReBean1 = orgDepartService.saveDepartemp(orgDepartempDomain);
            if (null == htmlJsonReBean1 || !htmlJsonReBean1.isSuccess()) {
                logger.error(CODE+".updateOrgEmp.orgDepartService", JSON.toJSONString(orgDepartempDomain));
                return null;
            }
        }
        logger.error(CODE+".updateOrgEmp.orgEmployeeDomain", JSON.toJSONString(orgEmployeeReDomain));
        return htmlJsonReBean;
    }
    /**
     * 用户信息保存更新
     * @param userName
     * @param userPhone
     * @param userPwsswd
     * @param userinfoType
     * @param tenantCode
     * @param userOpenid
     * @return
     */
    public HtmlJsonReBean saveUserCodeUmuser(String userName, String userPhone, String userPwsswd, Integer userinfoType,String tenantCode, String userOpenid, String roleCode, String userinfoParentCode, String userinfoParentName, StudentDataVo studentDataVo) {

        UmUserDomainBean umUserDomainBean = new UmUserDomainBean();
        umUserDomainBean.setTenantCode(tenantCode);
        umUserDomainBean.setUserName(userName);
        umUserDomainBean.setUserRelname(userPhone);
        umUserDomainBean.setUserinfoType(userinfoType);
        // A null userinfoType falls back to 1; saveCheckUser always passes 1.
        if (null == umUserDomainBean.getUserinfoType()) {
            umUserDomainBean.setUserinfoType(1);
        }
        umUserDomainBean.setUserType(1);
        umUserDomainBean.setUserPhone(userPhone);
        umUserDomainBean.setUserPwsswd(userPwsswd);
        umUserDomainBean.setUserinfoCompname(studentDataVo.getFullName());
        umUserDomainBean.setUserinfoQuality("buy");
        umUserDomainBean.setUserOpenid(userOpenid);
        umUserDomainBean.setRoleCode(roleCode);
        umUserDomainBean.setUserinfoParentCode(userinfoParentCode);
        umUserDomainBean.setUserinfoParentName(userinfoParentName);
        HtmlJsonReBean htmlJsonReBean = userService.sendOpenUserinfo(umUserDomainBean);
        userBaseService.sendUserBigData(umUserDomainBean);
        return htmlJsonReBean;
    }

    /**
     * Looks up a value in the cache map "DdFalgSetting-key" under tenantCode-type-code, e.g.
     * tenant t1, type default, code password gives "t1-default-password". Any blank part returns
     * null. tenantCode must be non-null, because lastIndexOf runs before the blank check.
     */
    protected static String getDdFlag(String tenantCode, String flagSettingType, String flagSettingCode) {
        // A quoted tenant code such as "\"t1\"" has its last quote at index 3, which is greater
        // than 0, so substring(1, 3) yields t1. A string whose only quote is at index 0 is left as
        // it is.
        if (tenantCode.lastIndexOf("\"") > 0) {
            tenantCode = tenantCode.substring(tenantCode.indexOf("\"") + 1, tenantCode.lastIndexOf("\""));
        }
        if (org.apache.commons.lang.StringUtils.isBlank(tenantCode) || org.apache.commons.lang.StringUtils.isBlank(flagSettingType) || org.apache.commons.lang.StringUtils.isBlank(flagSettingCode)) {
            return null;
        }
        String key = tenantCode.concat("-").concat(flagSettingType).concat("-").concat(flagSettingCode);
        return SupDisUtil.getMap("DdFalgSetting-key", key);
    }


}
