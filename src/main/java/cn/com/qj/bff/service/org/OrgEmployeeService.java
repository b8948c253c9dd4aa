/*
 * Manages employee records through HtmlIBaseService: a page query, reads by id and by code, save,
 * update, batch save, state change, delete and a parameterless load-cache call. Each method builds
 * its own PostParamMap from a route string and adds scalars with putParam or whole objects with
 * putParamToJson. One query, queryWaUserWhInfo, uses a "wh.userwh." route and returns
 * WhUserwhReDomain pages; every other route starts with "org.employee.". No state is held besides
 * the injected service.
 */
package cn.com.qj.bff.service.org;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.core.bean.HtmlJsonReBean;
import cn.com.qj.bff.domain.org.OrgEmployeeDomain;
import cn.com.qj.bff.domain.org.OrgEmployeeReDomain;
import cn.com.qj.bff.domain.wh.WhUserwhReDomain;

import com.yqbsoft.laser.service.suppercore.transformer.SupQueryResult;

@Service
public class OrgEmployeeService {

    /**
     * Spring injects this field after construction. An instance made with new outside the
     * container leaves it null, and every method would then throw NullPointerException.
     */
    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public SupQueryResult<OrgEmployeeReDomain> queryEmployeePage(Map<String, Object> param) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.employee.queryEmployeePage");
        // The filter map goes in unchanged under "param". Any paging or filter entries must
        // already be in it.
        postParamMap.putParamToJson("param", param);
        return htmlIBaseService.senReSupObject(postParamMap, OrgEmployeeReDomain.class);
    }

    /**
     * saveEmployee and updateEmployee differ only in route string. Both send the domain under
     * "orgEmployeeDomain".
     */
    public HtmlJsonReBean saveEmployee(OrgEmployeeDomain orgEmployeeDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.employee.saveEmployee");
        postParamMap.putParamToJson("orgEmployeeDomain", orgEmployeeDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    public HtmlJsonReBean updateEmployee(OrgEmployeeDomain orgEmployeeDomain) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.employee.updateEmployee");
        postParamMap.putParamToJson("orgEmployeeDomain", orgEmployeeDomain);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * This route and result class are outside the employee set. The map goes under "userWhMap",
     * and the page is typed as WhUserwhReDomain, not OrgEmployeeReDomain.
     */
    public SupQueryResult<WhUserwhReDomain> queryWaUserWhInfo(Map<String, Object> userWhMap) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("wh.userwh.queryWaUserWhInfo");
        postParamMap.putParamToJson("userWhMap", userWhMap);
        return htmlIBaseService.senReSupObject(postParamMap, WhUserwhReDomain.class);
    }

    public OrgEmployeeReDomain getEmployee(Integer employeeId) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.employee.getEmployee");
        postParamMap.putParam("employeeId", employeeId);
        // A null result passes through the cast. A result of another type throws
        // ClassCastException here.
        return (OrgEmployeeReDomain) htmlIBaseService.senReObject(postParamMap, OrgEmployeeReDomain.class);
    }

    public HtmlJsonReBean deleteEmployee(Integer employeeId) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.employee.deleteEmployee");
        postParamMap.putParam("employeeId", employeeId);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Looks the employee up by tenant code plus employee code, not by numeric id as getEmployee
     * does. The result is cast the same way.
     */
    public OrgEmployeeReDomain getEmployeeByCode(String tenantCode, String employeeCode) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.employee.getEmployeeByCode");
        postParamMap.putParam("tenantCode", tenantCode);
        postParamMap.putParam("employeeCode", employeeCode);
        return (OrgEmployeeReDomain) htmlIBaseService.senReObject(postParamMap, OrgEmployeeReDomain.class);
    }

    /**
     * All three arguments are Integer, so a swapped new and old state still compiles. Keep
     * dataState before oldDataState, matching the keys below.
     */
    public HtmlJsonReBean updateEmployeeState(Integer employeeId, Integer dataState, Integer oldDataState) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.employee.updateEmployeeState");
        postParamMap.putParam("employeeId", employeeId);
        postParamMap.putParam("dataState", dataState);
        postParamMap.putParam("oldDataState", oldDataState);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * Sends only the route, with no parameters, and returns the HtmlJsonReBean from sendMesReBean
     * rather than any employee data.
     */
    public HtmlJsonReBean queryEmployeeLoadCache() {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.employee.queryEmployeeLoadCache");
        return htmlIBaseService.sendMesReBean(postParamMap);
    }

    /**
     * The whole list goes in one request under "orgEmployeeDomainList". Nothing here loops over
     * items or checks for emptiness.
     */
    public HtmlJsonReBean saveEmployeeBatch(List<OrgEmployeeDomain> orgEmployeeDomainList) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("org.employee.saveEmployeeBatch");
        postParamMap.putParamToJson("orgEmployeeDomainList", orgEmployeeDomainList);
        return htmlIBaseService.sendMesReBean(postParamMap);
    }
}
