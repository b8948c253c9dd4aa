package cn.com.qj.bff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

public class StartTest extends WebTestBase {

    @Test
    public void controllersAnswerJsonThroughTheStandIn() throws Exception {
        JSONObject saved = json("/web/org/depart/saveDepart.json", "departName", "StartTest dept");
        assertTrue(saved.getBooleanValue("success"));
        JSONObject page = json("/web/org/depart/queryDepartPage.json", "departName", "StartTest dept");
        assertEquals(1, page.getIntValue("total"));
        assertEquals(saved.getString("dataObj"), page.getJSONArray("list").getJSONObject(0).getString("departCode"));
    }
}
