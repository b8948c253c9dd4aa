/*
 * Base for web tests that load the application's Spring MVC configuration and send requests
 * through MockMvc. Before each test a fresh MockMvc and an empty MockHttpSession are built, and
 * call, json and signIn all use that session, so whatever one test does, a sign-in included,
 * carries over between its own requests but not into the next test.
 */
package cn.com.qj.bff;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.context.ContextConfiguration;
import org.springframework.test.context.junit4.SpringJUnit4ClassRunner;
import org.springframework.test.context.web.WebAppConfiguration;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;
import org.springframework.test.web.servlet.setup.MockMvcBuilders;
import org.springframework.web.context.WebApplicationContext;

import com.alibaba.fastjson.JSON;

import cn.com.qj.bff.core.auth.UserSession;
import cn.com.qj.bff.interceptor.service.BaseInterUtil;

/** The real Spring XML and controllers, driven over HTTP parameters, with the back-end stand-in behind them. */
@RunWith(SpringJUnit4ClassRunner.class)
@WebAppConfiguration("src/main/webapp")
@ContextConfiguration("file:src/main/webapp/WEB-INF/springmvc-servlet.xml")
public abstract class WebTestBase {

    @Autowired
    protected WebApplicationContext wac;

    protected MockMvc mvc;

    protected MockHttpSession session;

    @Before
    public void setUpMvc() {
        mvc = MockMvcBuilders.webAppContextSetup(wac).build();
        session = new MockHttpSession(wac.getServletContext());
    }

    /** Posts the name/value pairs in this test's session and answers the body. */
    protected String call(String url, String... params) throws Exception {
        MockHttpServletRequestBuilder request = post(url).session(session);
        // Parameters come in name and value order, and the loop runs only while a full pair
        // remains, so an odd trailing name is dropped; for example ("a","1","b") sends only a=1.
        for (int i = 0; i + 1 < params.length; i += 2) {
            request.param(params[i], params[i + 1]);
        }
        // The body comes back as text whatever the status code, so an error page reaches the test
        // as an ordinary string.
        return mvc.perform(request).andReturn().getResponse().getContentAsString();
    }

    protected com.alibaba.fastjson.JSONObject json(String url, String... params) throws Exception {
        return JSON.parseObject(call(url, params));
    }

    /** Puts a signed-in user into this test's session, as sign-in does. */
    protected UserSession signIn(String userCode, String userPcode, String companyCode) {
        UserSession userSession = new UserSession();
        userSession.setUserCode(userCode);
        userSession.setUserPcode(userPcode);
        userSession.setUserName(userCode);
        // A signed-in user gets a fixed tenant code, and the user code also serves as the user's
        // name.
        userSession.setTenantCode("00000000");
        userSession.setCompanyCode(companyCode);
        userSession.setFlag(true);
        session.setAttribute(BaseInterUtil.USER_SESSION, userSession);
        return userSession;
    }
}
