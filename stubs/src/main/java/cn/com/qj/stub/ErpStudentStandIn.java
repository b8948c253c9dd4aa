/*
 * Plain stand-ins for two outside data sources that cannot be had here: the ERP (its offices,
 * getErpDepartList) and the student-data source (hl: schools' departments and students). Both
 * answer from the rows of the seed file. It registers its handlers with BackendStandIn.
 */
package cn.com.qj.stub;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.InitializingBean;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSONObject;

@Component
public class ErpStudentStandIn implements InitializingBean {

    @Autowired
    private BackendStandIn standIn;

    @Override
    public void afterPropertiesSet() {
        standIn.handle("org.depart.getErpDepartList", call -> standIn.table("erp.office"));
        standIn.handle("hl.dataUserInfo.querySynDepart", call -> standIn.find("hl.schDepart", keys(call.domain(), "schoolCode"), false));
        standIn.handle("hl.dataUserInfo.querySynXfStu", call -> standIn.find("hl.student", keys(call.domain(), "parentTelephone"), false));
    }

    private Map<String, Object> keys(JSONObject sent, String... names) {
        Map<String, Object> keys = new HashMap<String, Object>();
        for (String name : names) {
            keys.put(name, sent.get(name));
        }
        return keys;
    }
}
