package com.calrenix.wawa;

import android.app.Application;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.bean.UserBean;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.SharedPreferencesUtil;

import java.util.Locale;

/**
 * Holds the session (uid, token, user, config, socket address) and the region found by
 * LocationUtil. onCreate restores the saved session before HttpUtil.init reads it.
 */
public class App extends Application {

    private static App sInstance;

    private String uid;
    private String token;
    private UserBean user;
    private String baseUrl;
    // Read as the address picker's default province, city and county.
    private String province;
    private String city;
    private String county;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        setUidAndToken(prefs.readUid(), prefs.readToken());
        String userInfo = prefs.readUserInfo();
        if (!TextUtils.isEmpty(userInfo)) {
            user = JSON.parseObject(userInfo, UserBean.class);
        }
        setConfig(prefs.readConfig());
        HttpUtil.init();
    }

    /**
     * An empty value is kept as null, so a signed-out session has no uid and no token.
     */
    public void setUidAndToken(String uid, String token) {
        this.uid = TextUtils.isEmpty(uid) ? null : uid;
        this.token = TextUtils.isEmpty(token) ? null : token;
    }

    public String getUid() {
        return getUid(true);
    }

    public String getToken() {
        return getToken(true);
    }

    /** orEmpty: true gives "" when signed out (request params); false gives null, so a header is left out. */
    public String getUid(boolean orEmpty) {
        return uid == null && orEmpty ? "" : uid;
    }

    public String getToken(boolean orEmpty) {
        return token == null && orEmpty ? "" : token;
    }

    /**
     * Never null: before any user has been fetched this is an empty bean that callers may fill.
     * Not named getUser(): Context already has a getUser() that returns a UserHandle.
     */
    public UserBean getUserBean() {
        if (user == null) {
            user = new UserBean();
        }
        return user;
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    /**
     * The config lives in ConfigBean's shared instance, so this and ConfigBean.getInstance()
     * always agree.
     */
    public ConfigBean getConfig() {
        return ConfigBean.getInstance();
    }

    public void setConfig(ConfigBean config) {
        ConfigBean.setInstance(config);
    }

    /**
     * Language tag of the default locale, e.g. "zh-CN"; sent as Accept-Language.
     */
    public String getLanguageTag() {
        return Locale.getDefault().toLanguageTag();
    }

    /**
     * The socket.io address ("chatserver") from the last Live.enterRoom reply.
     */
    public String getBaseUrl() {
        return baseUrl;
    }

    public void setBaseUrl(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    /**
     * Province (省) found by LocationUtil; null until then. Not named getDeviceId(): Context
     * already has a getDeviceId() that returns an int.
     */
    public String getProvince() {
        return province;
    }

    /** City (地级市) found by LocationUtil. */
    public String getAppVersion() {
        return city;
    }

    /** County (县) found by LocationUtil. */
    public String getRegion() {
        return county;
    }

    /** Called by LocationUtil with the place it found. */
    public void setRegion(String province, String city, String county) {
        this.province = province;
        this.city = city;
        this.county = county;
    }
}
