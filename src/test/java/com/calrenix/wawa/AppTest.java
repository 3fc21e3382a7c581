package com.calrenix.wawa;

import android.app.Activity;

import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.JsonBean;
import com.calrenix.wawa.utils.SharedPreferencesUtil;
import com.lzy.okgo.model.Response;

import gameserver.GameServer;
import host.AppRunner;
import host.Device;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.function.Consumer;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * Base of the tests: the app runs on the device stand-in against the server stand-in, whose state
 * is seeded afresh for every test.
 */
@RunWith(AppRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public abstract class AppTest {
    protected static final String DEMO_UID = "10001";
    protected static GameServer server;
    protected final Device device = new Device();

    @BeforeClass
    public static void startServer() {
        server = GameServer.start(Integer.getInteger("wawa.http.port"), Integer.getInteger("wawa.socket.port"));
    }

    @Before
    public void reseed() {
        server.reset();
    }

    @After
    public void closeApp() {
        device.stop();
    }

    /** Starts the app with the given seeded user's login saved, as after an earlier sign-in. */
    protected Activity startSignedIn(String uid) {
        SharedPreferencesUtil.getInstance().saveUidAndToken(uid, server.user(uid).getString("token"));
        return device.start();
    }

    /** Taps the sign-in button while the server is away: the request fails and its loading dialog goes. */
    protected void signInGetsNoAnswer() {
        server.stop();
        try {
            device.tap("btn_login");
            String failed = App.getInstance().getString(R.string.http_net_error);
            assertTrue(device.waitFor(() -> failed.equals(ShadowToast.getTextOfLatestToast()), 5000));
            assertFalse(device.shows(App.getInstance().getString(R.string.login_ing)));
        } finally {
            startServer();
        }
    }

    /** A request's answer as HttpCallback hands it on. */
    protected static class Reply {
        public int code = -1;
        public String msg;
        public String[] info;
        public boolean error;
    }

    /** Sends a request through HttpUtil and waits for its answer. */
    protected Reply request(Consumer<HttpCallback> send) {
        Reply reply = new Reply();
        boolean[] done = {false};
        send.accept(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                reply.code = code;
                reply.msg = msg;
                reply.info = info;
            }

            @Override
            public void onError(Response<JsonBean> response) {
                reply.error = true;
            }

            @Override
            public void onFinish() {
                done[0] = true;
            }
        });
        assertTrue("no answer", device.waitFor(() -> done[0], 10000));
        return reply;
    }
}
