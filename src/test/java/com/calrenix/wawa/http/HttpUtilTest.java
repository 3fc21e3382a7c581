package com.calrenix.wawa.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.activity.LoginInvalidActivity;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.bean.WaWaBean;
import com.calrenix.wawa.callback.ResultCallback;
import com.calrenix.wawa.utils.LoginUtil;
import com.calrenix.wawa.utils.SharedPreferencesUtil;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The HTTP core: HttpUtil's requests and HttpCallback's envelope against the server stand-in. */
public class HttpUtilTest extends AppTest {

    private void signIn(String uid) {
        LoginUtil.login(uid, server.user(uid).getString("token"), false);
    }

    @Test
    public void configIsParsedSavedAndShared() {
        ConfigBean[] got = {null};
        HttpUtil.getConfig(new ResultCallback<ConfigBean>() {
            @Override
            public void accept(ConfigBean bean) {
                got[0] = bean;
            }
        }, false, null);
        assertTrue(device.waitFor(() -> got[0] != null, 10000));
        assertEquals(server.config().getString("appUrlScheme"), App.getInstance().getConfig().getAppUrlScheme());
        assertEquals(got[0], ConfigBean.getInstance());
        assertEquals(server.config().getString("appUrlScheme"), SharedPreferencesUtil.getInstance().readConfig().getAppUrlScheme());
    }

    @Test
    public void signInNeedsTheCodeThatWasSent() {
        String phone = "13900000042";
        assertEquals(0, request(cb -> HttpUtil.getValidateCode(phone, 86, cb)).code);
        String code = server.lastCode(phone);

        Reply wrong = request(cb -> HttpUtil.login(phone, code.equals("000000") ? "111111" : "000000", 86, cb));
        assertNotEquals(0, wrong.code);

        Reply right = request(cb -> HttpUtil.login(phone, code, 86, cb));
        assertEquals(0, right.code);
        JSONObject session = JSON.parseObject(right.info[0]);
        assertEquals(session.getString("token"), server.user(session.getString("id")).getString("token"));
    }

    @Test
    public void balanceIsTheSignedInUsers() {
        signIn(DEMO_UID);
        Reply reply = request(HttpUtil::getBalance);
        JSONObject balance = JSON.parseObject(reply.info[0]);
        assertEquals(server.coins(DEMO_UID), balance.getIntValue("coin"));
        assertTrue(balance.getJSONArray("rules").size() > 0);
    }

    @Test
    public void roomListFollowsTheCategory() {
        Reply categories = request(HttpUtil::roomCategoryList);
        int cid = JSON.parseObject(categories.info[0]).getJSONArray("list").getJSONObject(1).getIntValue("cid");
        Reply rooms = request(cb -> HttpUtil.roomList(1, cid, cb));
        List<LiveBean> list = JSON.parseArray(JSON.parseObject(rooms.info[0]).getString("list"), LiveBean.class);
        assertTrue(list.size() > 0);
        for (LiveBean room : list) {
            assertEquals(server.room(room.getId()).getIntValue("cid"), cid);
        }
    }

    @Test
    public void dollListIsPagedAndAnEmptyPageEndsIt() {
        signIn(DEMO_UID);
        for (int i = 0; i < 21; i++) {
            server.caught(DEMO_UID, "1");
        }
        Reply first = request(cb -> HttpUtil.getDollsDeposit(1, cb));
        Reply second = request(cb -> HttpUtil.getDollsDeposit(2, cb));
        Reply third = request(cb -> HttpUtil.getDollsDeposit(3, cb));
        List<WaWaBean> dolls = JSON.parseArray(Arrays.toString(first.info), WaWaBean.class);
        assertEquals(20, dolls.size());
        assertNotNull(dolls.get(0).getName());
        assertEquals(1, second.info.length);
        assertEquals(0, third.info.length);
    }

    @Test
    public void staleTokenOpensTheLoginInvalidScreen() {
        signIn(DEMO_UID);
        server.expireToken(DEMO_UID);
        Reply reply = request(HttpUtil::getBalance);
        assertEquals(-1, reply.code);
        assertTrue(device.top() instanceof LoginInvalidActivity);
    }
}
