/*
 * Fetches the config once through HttpUtil.getConfig and checks that the same result lands in
 * three places: the App instance, the ConfigBean singleton and the saved preferences.
 */
package com.calrenix.wawa.http;

import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.callback.ResultCallback;
import com.calrenix.wawa.utils.SharedPreferencesUtil;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The HTTP core: the config that HttpUtil fetches is parsed, saved and shared. */
public class HttpUtilTest extends AppTest {

    @Test
    public void configIsParsedSavedAndShared() {
        // A one-slot array, because the anonymous callback can only capture effectively final
        // locals.
        ConfigBean[] got = {null};
        HttpUtil.getConfig(new ResultCallback<ConfigBean>() {
            @Override
            public void accept(ConfigBean bean) {
                got[0] = bean;
            }
        }, false, null);
        // The callback runs on a later main-thread step, so the test waits for it.
        assertTrue(device.waitFor(() -> got[0] != null, 10000));
        assertEquals(server.config().getString("appUrlScheme"), App.getInstance().getConfig().getAppUrlScheme());
        // The bean handed to the callback equals the singleton, so later readers see the same
        // parse.
        assertEquals(got[0], ConfigBean.getInstance());
        assertEquals(server.config().getString("appUrlScheme"), SharedPreferencesUtil.getInstance().readConfig().getAppUrlScheme());
    }
}
