/*
 * Fetches two lists through HtmlIBaseService.senReList: student data and department data. Each
 * takes a caller-built parameter map and returns a List typed by the Vo class passed in. Neither
 * method pages, filters or changes the result locally.
 */
package cn.com.qj.bff.service.hl;

import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

import cn.com.qj.bff.common.send.HtmlIBaseService;
import cn.com.qj.bff.common.send.PostParamMap;
import cn.com.qj.bff.domain.hl.SchDepartVo;
import cn.com.qj.bff.domain.hl.StudentDataVo;

@Service
public class DataUserInfoService {

    @Autowired
    private HtmlIBaseService htmlIBaseService;

    public List<StudentDataVo> querySynXfStu(Map<String, Object> stuParam) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("hl.dataUserInfo.querySynXfStu");
        // The map goes under "stuParam". The department query below uses "param" instead, so the
        // two keys are not interchangeable.
        postParamMap.putParamToJson("stuParam", stuParam);
        return htmlIBaseService.senReList(postParamMap, StudentDataVo.class);
    }

    public List<SchDepartVo> querySynDepart(Map<String, Object> param) {
        PostParamMap<String, Object> postParamMap = new PostParamMap<String, Object>("hl.dataUserInfo.querySynDepart");
        postParamMap.putParamToJson("param", param);
        // The result element type is set only by the SchDepartVo class argument. Changing it here
        // changes what type the returned list is declared to hold.
        return htmlIBaseService.senReList(postParamMap, SchDepartVo.class);
    }
}
