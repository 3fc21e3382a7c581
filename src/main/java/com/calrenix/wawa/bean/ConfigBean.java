/*
 * Holds the server configuration for the whole app as one shared object. fastjson fills it, with
 * JSONField mapping snake_case keys such as malfunction_list onto camelCase fields, and the nested
 * static classes mirror nested JSON objects. The shared instance is read from SharedPreferences
 * the first time the holder class is touched, and setInstance can swap it. Most fields are private
 * behind getters, but appOptions, socketServerOptions and mediaAssetList are public and read
 * directly. getName_coin supplies a default, and getMalfunctionTitle builds the list of feedback
 * titles.
 */
package com.calrenix.wawa.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.calrenix.wawa.R;
import com.calrenix.wawa.utils.SharedPreferencesUtil;
import com.calrenix.wawa.utils.WordUtil;

import java.util.Arrays;
import java.util.List;

public class ConfigBean {

    private String id;
    /**
     * The login screens' checkConfig compares this with the string "1"; null or any other string
     * means no maintenance dialog.
     */
    private String maintain_switch;//0 不维护 1维护中
    private String maintain_tips;//维护提示
    /**
     * Array fields stay null when their key is absent.
     */
    private String[] login_type;
    private String site;
    private String site_url;
    /**
     * Held as a string; nothing here converts it to a number.
     */
    private String ex_rate;

    private String tk;
    private String ak;

    private String wx_siteurl;//微信分享url
    private String share_title;//分享标题
    private String share_des;//分享描述
    private String[] share_type;

    private String invite_siteurl;
    private String invite_title;
    private String invite_des;
    private String service_qq;//客服 qq
    private String service_mobile;//客服电话
    /**
     * An int, so a missing key leaves it at 0.
     */
    private int userNotice;//用户公告ID

    @JSONField(name="malfunction_list")
    private List<Malfunction> malfunctionList;

    private String pub_msg;
    private String enter_tip_level;

    private String sitename; //应用名称

    private String apk_url; //安装包下载地址
    private String apk_ver;//版本号
    private String apk_des;//版本描述

    private String qr_url;//下载二维码分享
    private String name_coin; //兑换币
    private String name_votes; //选票
    private String googleApkPublicKey;

    private String rankLikeCycle;//排行榜点击周期
    private String appUrlScheme;

    /**
     * Kept as the raw string; any caller must parse it itself.
     */
    private String zombie_enterroom_time;

    /**
     * Public and read without a getter; it stays null unless parsing or a caller sets it.
     */
    @JSONField(name="app_options")
    public AppOption appOptions;

    @JSONField(name="socket_server_options")
    public SocketServerOption socketServerOptions;

    @JSONField(name="media_asset_list")
    public MediaAssetList mediaAssetList;

    @JSONField(name="page_options")
    private PageOption pageOptions;

    /**
     * Stays 0.0 when never set.
     */
    private float score2coinScale;

    private String app_android;


    /**
     * Mirrors the app_options object; its functionList stays null if that key is missing.
     */
    public static class AppOption {
        @JSONField(name="banner_delay")
        public int bannerDelay;
        @JSONField(name="function_list")
        public FunctionList functionList;
        @JSONField(name="charge_tip_text")
        public String chargeTipText;
    }

    /**
     * Feature switches; any key missing from the JSON leaves its boolean false.
     */
    public static class FunctionList {
        public boolean banner;

        public boolean charge;

        public boolean rank;

        public boolean notification;

        public boolean shop;

        @JSONField(name="game_charge_tip")
        public boolean gameChargeTip;
        @JSONField(name="google_login")
        public boolean googleLogin;
        @JSONField(name="facebook_login")
        public boolean facebookLogin;
        @JSONField(name="account_login")
        public boolean accountLogin;
        @JSONField(name="wx_login")
        public boolean wxLogin;

        @JSONField(name="game_date")
        public boolean gameDate;

        public boolean mission;

        @JSONField(name="edit_profile")
        public boolean editProfile;

        @JSONField(name="home_full_scroll")
        public boolean homeFullScroll;
    }

    /**
     * Every option is an int rather than a boolean, and each is 0 when its key is absent.
     */
    public static class SocketServerOption {
        @JSONField(name="countdown_sync")
        public int countdownSync;

        @JSONField(name="auto_queue")
        public int autoQueue;

        @JSONField(name="vipLockEnable")
        public int vipLockEnable;
        @JSONField(name="vip_game_time_enable")
        public int vipGameTimeEnable;

        @JSONField(name="offline_quit_game")
        public int offlineQuitGame;
        @JSONField(name="offline_quit_game_seconds")
        public int offlineQuitGameSeconds;


    }

    /**
     * The MEDIA_TYPE_ constants name six values for mediaType; nothing here checks that a parsed
     * value is one of them.
     */
    public static class MediaAsset {
        public static final int MEDIA_TYPE_BGM = 1;
        public static final int MEDIA_TYPE_GAME_BTN = 2;
        public static final int MEDIA_TYPE_GAME_FIRE = 3;
        public static final int MEDIA_TYPE_GAME_VIDEO = 4;
        public static final int MEDIA_TYPE_GAME_SUCCESS = 5;
        public static final int MEDIA_TYPE_GAME_FAILURE = 6;

        @JSONField(name="media_type")
        public int mediaType;

        public String key;

        public String suffix;

        public String url;

        public String machine;
    }

    /**
     * One list per key of media_asset_list; a key missing from the JSON leaves its list null.
     */
    public static class MediaAssetList {
        public List<MediaAsset> pc;

        public List<MediaAsset> wawaji;

        public List<MediaAsset> buyu;
    }

    /**
     * Reached through getPageOptions, unlike the other nested options, which are public fields.
     */
    public static class PageOption {
        @JSONField(name="page_url_home_startup")
        public String pageUrlHomeStartup;

        @JSONField(name="page_url_pushcoin_desc")
        public String pageUrlPushcoinDesc;

        @JSONField(name="page_url_terms")
        public String pageUrlTerms;
    }

    /**
     * getMalfunctionTitle treats type 0 as a title for every machine and type 1 as a title only
     * for the machine named in machine; id and sortOrder are not used there.
     */
    public static class Malfunction {

        public int id;
        @JSONField(name="sort_order")
        public int sortOrder;


        public int type;


        public String title;


        /**
         * Must be non-null on type 1 entries whenever getMalfunctionTitle is called with a
         * machine, since equals is called on it.
         */
        public String machine;

    }





    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMaintain_switch() {
        return maintain_switch;
    }

    public void setMaintain_switch(String maintain_switch) {
        this.maintain_switch = maintain_switch;
    }

    public String getMaintain_tips() {
        return maintain_tips;
    }

    public void setMaintain_tips(String maintain_tips) {
        this.maintain_tips = maintain_tips;
    }

    public String[] getLogin_type() {
        return login_type;
    }

    public void setLogin_type(String[] login_type) {
        this.login_type = login_type;
    }

    public String getSite() {
        return site;
    }

    public void setSite(String site) {
        this.site = site;
    }

    public String getSite_url() {
        return site_url;
    }

    public void setSite_url(String site_url) {
        this.site_url = site_url;
    }

    public String getEx_rate() {
        return ex_rate;
    }

    public void setEx_rate(String ex_rate) {
        this.ex_rate = ex_rate;
    }

    public String getTk() {
        return tk;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    public String getAk() {
        return ak;
    }

    public void setAk(String ak) {
        this.ak = ak;
    }

    public String getWx_siteurl() {
        return wx_siteurl;
    }

    public void setWx_siteurl(String wx_siteurl) {
        this.wx_siteurl = wx_siteurl;
    }

    public String getShare_title() {
        return share_title;
    }

    public void setShare_title(String share_title) {
        this.share_title = share_title;
    }

    public String getShare_des() {
        return share_des;
    }

    public void setShare_des(String share_des) {
        this.share_des = share_des;
    }

    public String[] getShare_type() {
        return share_type;
    }

    public void setShare_type(String[] share_type) {
        this.share_type = share_type;
    }

    public String getInvite_siteurl() {
        return invite_siteurl;
    }

    public void setInvite_siteurl(String invite_siteurl) {
        this.invite_siteurl = invite_siteurl;
    }

    public String getInvite_title() {
        return invite_title;
    }

    public void setInvite_title(String invite_title) {
        this.invite_title = invite_title;
    }

    public String getInvite_des() {
        return invite_des;
    }

    public void setInvite_des(String invite_des) {
        this.invite_des = invite_des;
    }

    public String getService_qq() {
        return service_qq;
    }

    public void setService_qq(String service_qq) {
        this.service_qq = service_qq;
    }

    public String getService_mobile() {
        return service_mobile;
    }

    public void setService_mobile(String service_mobile) {
        this.service_mobile = service_mobile;
    }

    public List<Malfunction> getMalfunctionList() {
        return malfunctionList;
    }

    public void setMalfunctionList(List<Malfunction> malfunctionList) {
        this.malfunctionList = malfunctionList;
    }

    public String getPub_msg() {
        return pub_msg;
    }

    public void setPub_msg(String pub_msg) {
        this.pub_msg = pub_msg;
    }

    public String getEnter_tip_level() {
        return enter_tip_level;
    }

    public void setEnter_tip_level(String enter_tip_level) {
        this.enter_tip_level = enter_tip_level;
    }

    public String getSitename() {
        return sitename;
    }

    public void setSitename(String sitename) {
        this.sitename = sitename;
    }

    public String getApk_url() {
        return apk_url;
    }

    public void setApk_url(String apk_url) {
        this.apk_url = apk_url;
    }

    public String getApk_ver() {
        return apk_ver;
    }

    public void setApk_ver(String apk_ver) {
        this.apk_ver = apk_ver;
    }

    public String getApk_des() {
        return apk_des;
    }

    public void setApk_des(String apk_des) {
        this.apk_des = apk_des;
    }

    public String getQr_url() {
        return qr_url;
    }

    public void setQr_url(String qr_url) {
        this.qr_url = qr_url;
    }

    /**
     * Falls back to the string resource only when the field is null; an empty string is returned
     * as it is.
     */
    public String getName_coin() {
        if (name_coin == null) {
            return WordUtil.getString(R.string.wawa_bi);
        }
        return name_coin;
    }

    public void setName_coin(String name_coin) {
        this.name_coin = name_coin;
    }

    public String getName_votes() {
        return name_votes;
    }

    public void setName_votes(String name_votes) {
        this.name_votes = name_votes;
    }

    public String getGoogleApkPublicKey() {
        return googleApkPublicKey;
    }

    public void setGoogleApkPublicKey(String googleApkPublicKey) {
        this.googleApkPublicKey = googleApkPublicKey;
    }

    public int getUserNotice() {
        return userNotice;
    }

    public void setUserNotice(int userNotice) {
        this.userNotice = userNotice;
    }

    public String getRankLikeCycle() {
        return rankLikeCycle;
    }

    public void setRankLikeCycle(String rankLikeCycle) {
        this.rankLikeCycle = rankLikeCycle;
    }

    public String getAppUrlScheme() {
        return appUrlScheme;
    }

    public void setAppUrlScheme(String appUrlScheme) {
        this.appUrlScheme = appUrlScheme;
    }

    public PageOption getPageOptions() {
        return pageOptions;
    }

    public void setPageOptions(PageOption pageOptions) {
        this.pageOptions = pageOptions;
    }


    public float getScore2coinScale() {
        return score2coinScale;
    }

    public void setScore2coinScale(float score2coinScale) {
        this.score2coinScale = score2coinScale;
    }

    public String getZombie_enterroom_time() {
        return zombie_enterroom_time;
    }

    public void setZombie_enterroom_time(String zombie_enterroom_time) {
        this.zombie_enterroom_time = zombie_enterroom_time;
    }

    public String getApp_android() {
        return app_android;
    }

    public void setApp_android(String app_android) {
        this.app_android = app_android;
    }

    // 获取机器故障弹窗名字：先取全局的，再取指定机器的
    public String [] getMalfunctionTitle(String machine) {
        // Returns null when no list was loaded and an empty array for an empty list. Example:
        // entries A (type 0), B (type 1, pc), C (type 1, wawaji) and D (type 0) with machine "pc"
        // give [A, D, B], because globals are gathered first; with a null or empty machine they
        // give [A, D].
        if (malfunctionList == null) return null;
        // Sized to the whole list. Each entry is counted at most once, so cnt never passes the
        // array length, and copyOf trims the unused tail.
        String[] titleArray = new String[malfunctionList.size()];
        int cnt = 0;
        for (int i = 0; i < malfunctionList.size(); i++) {
            ConfigBean.Malfunction malfunction = malfunctionList.get(i);
            if (malfunction.type == 0) { // 全局
                 titleArray[cnt] = malfunction.title;
                 cnt ++;
            }
        }
        if (machine != null && machine.isEmpty() == false) {
            for (int i = 0; i < malfunctionList.size(); i++) {
                ConfigBean.Malfunction malfunction = malfunctionList.get(i);
                if (malfunction.type == 1) {
                    if (malfunction.machine.equals(machine)) {
                        titleArray[cnt] = malfunction.title;
                        cnt ++;
                    }
                }
            }
        }
        return Arrays.copyOf(titleArray, cnt);
    }


    /**
     * The instance is built from readConfig when ConfigBeanHolder is first initialized, which
     * happens on the first getInstance or setInstance call, so setInstance still runs readConfig
     * once before overwriting it.
     */
    private static class ConfigBeanHolder {
        private static ConfigBean instance = SharedPreferencesUtil.getInstance().readConfig();
    }
    /**
     * Both accessors are static synchronized and lock on ConfigBean.class, so reads and swaps of
     * the shared instance never overlap.
     */
    public synchronized static ConfigBean getInstance() {
        return ConfigBeanHolder.instance;
    }
    public static synchronized void setInstance(ConfigBean instance) {
        ConfigBeanHolder.instance = instance;
    }

}
