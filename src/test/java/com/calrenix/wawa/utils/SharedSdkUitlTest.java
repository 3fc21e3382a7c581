/*
 * Calls SharedSdkUitl's multi-platform share with a loading dialog, then shares to three single
 * platforms, recording each callback in a list. The checks are that the dialog is dismissed and
 * that exactly the expected successes arrive, in order.
 */
package com.calrenix.wawa.utils;

import android.app.Dialog;

import cn.sharesdk.framework.Platform;

import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.activity.MainActivity;
import com.calrenix.wawa.bean.ConfigBean;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Sharing through ShareSDK. */
public class SharedSdkUitlTest extends AppTest {

    @Test
    public void sharesComplete() {
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        // Collects platform names on success, or "error" or "cancel", in callback order.
        List<String> done = new ArrayList<>();
        SharedSdkUitl.ShareListener listener = new SharedSdkUitl.ShareListener() {
            @Override
            public void onSuccess(Platform platform) {
                done.add(platform.getName());
            }

            @Override
            public void onError(Platform platform) {
                done.add("error");
            }

            @Override
            public void onCancel(Platform platform) {
                done.add("cancel");
            }
        };
        ConfigBean config = App.getInstance().getConfig();
        // The dialog is handed to share(), and after the settle it must no longer be showing.
        Dialog loading = DialogUitl.loadingDialog(device.top());
        loading.show();
        SharedSdkUitl.getInstance().share(config.getShare_title(), config.getShare_des(), "", config.getWx_siteurl(), listener, loading);
        device.settle();
        assertFalse(loading.isShowing());
        SharedSdkUitl.getInstance().shareOnePlatform("wchat", config.getShare_title(), config.getShare_des(), "", config.getWx_siteurl(), listener);
        SharedSdkUitl.getInstance().shareOnePlatform("facebook", "t", "d", "", "https://www.clawgame.example/", listener);
        SharedSdkUitl.getInstance().shareOnePlatform("qq", "t", "d", "", "https://www.clawgame.example/", listener);
        device.settle();
        // Four share calls yield exactly these three successes in this order, with no error or
        // cancel entries.
        assertEquals(Arrays.asList("Wechat", "WechatMoments", "Facebook"), done);
    }
}
