/*
 * Wraps the app's backend calls. init builds one OkHttpClient and then calls initHeadParams, which
 * passes that client, with a fixed header set, into the chain on com.lzy.okgo.a_2.a(). Each
 * request method joins HTTP_URL with a "/?service=Module.action" path, pairs its arguments with
 * key strings, and appends a trailing name string, mostly one of the constants declared here,
 * before handing over an HttpCallback. Methods that need a signed-in user read uid and token from
 * App at the moment they are called. getBaseUserInfo and getConfig supply their own callbacks that
 * store the reply in SharedPreferencesUtil and App before telling the caller.
 */
package com.calrenix.wawa.http;

import android.app.Dialog;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.DeviceUtils;
import com.blankj.utilcode.util.MetaDataUtils;
import com.calrenix.wawa.App;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.bean.UserBean;
import com.calrenix.wawa.bean.UserFunctionBean;
import com.calrenix.wawa.bean.WaWaPostBean;
import com.calrenix.wawa.callback.ResultCallback;
import com.calrenix.wawa.callback.UserFunctionsCallback;
import com.calrenix.wawa.utils.SharedPreferencesUtil;
import com.calrenix.wawa.utils.VersionUtil;
import com.lzy.okgo.e.a.b_2;
import com.lzy.okgo.k.a_2;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.OkHttpClient;

public class HttpUtil {

    /**
     * Every request appends "/?service=Module.action" to this base, so the service name travels in
     * the query string. The "wawa.api" system property sets another base (the start and the tests
     * point it at a server on this machine).
     */
    private static final String HTTP_URL = System.getProperty("wawa.api", "https://api.dollgame.example/Api/v1");

    public static final int ERRCODE_BALANCE_NOT_ENOUGH = 1008;

    /**
     * Builds the client first and only then calls initHeadParams, because that method passes
     * sOkHttpClient on; reversing the two steps would pass null. Each of the three timeouts is
     * 60000 ms, that is 60 seconds, set separately for connect, read and write.
     */
    public static void init() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //设置超时时间
        builder.connectTimeout(60000, TimeUnit.MILLISECONDS);
        builder.readTimeout(60000, TimeUnit.MILLISECONDS);
        builder.writeTimeout(60000, TimeUnit.MILLISECONDS);
        //设置cookie
        builder.cookieJar(new com.lzy.okgo.e.a_2(new b_2()));

        //自动重连
        builder.retryOnConnectionFailure(true);

        //----------------------------------------------------------------------------------------//
        //log相关
        com.lzy.okgo.i.a_2 loggingInterceptor = new com.lzy.okgo.i.a_2("http");
        loggingInterceptor.a(com.lzy.okgo.i.a_2.a_3.BASIC); //log打印级别
        loggingInterceptor.a(Level.INFO);                    //log级别

        // Added with addInterceptor rather than addNetworkInterceptor, so under OkHttp's rules it
        // sees each call once as issued, not each retry that retryOnConnectionFailure may cause.
        builder.addInterceptor(loggingInterceptor);
        // The field is assigned only here, so it stays null until init has run, and cancel passes
        // whatever it holds at that moment.
        sOkHttpClient = builder.build();
        //----------------------------------------------------------------------------------------//

        initHeadParams();
    }

    /**
     * Shared by initHeadParams and cancel; a second init call replaces it with a newly built
     * client.
     */
    private static OkHttpClient sOkHttpClient;

    /**
     * Hands the shared client and the caller's string to the okgo entry point; the request methods
     * below end their chains with strings such as the constants in this class.
     */
    public static void cancel(String tag) {
        com.lzy.okgo.a_2.a(sOkHttpClient, tag);
    }

    /**
     * Trailing name strings for the request chains; several are shared, for example HOME by
     * getHot, GET_REWARD by getReward and scoreReward, and SET_WORSHIP by setWorship and
     * scoreLikeSb.
     */
    public static final String HOME = "home";
    public static final String GET_REWARD = "GetReward";
    public static final String DEL_DOLLS_EXCHANGE = "delDollsExchange";
    public static final String DEL_DOLLS_RECEIPT = "delDollsReceipt";
    public static final String GET_DOLLS_EXCHANGE = "getDollsExchange";
    public static final String GET_DOLLS_RECEIPT = "getDollsReceipt";
    public static final String GET_DOLLS = "getDolls";
    public static final String GET_PAYMENT = "GetPayment";
    public static final String SET_WORSHIP = "setWorship";

    /**
     * Builds seven headers from values read right now and passes them, together with App, the
     * shared client, the NO_CACHE setting and the number 3, to the okgo chain. The uid and token
     * headers come from getUid(false) and getToken(false) as they stand when init runs; they are
     * strings captured at this point, not looked up again for each request.
     */
    private static void initHeadParams() {
        //公共请求头

        com.lzy.okgo.j.a_2 commonHeaders = new com.lzy.okgo.j.a_2();
        commonHeaders.a("X-ENV", "APP");
        commonHeaders.a("X-APP-SYSTEM", "Android");
        commonHeaders.a("X-APP-VERSION", VersionUtil.getVersion());
        // MetaDataUtils reads the APP_CHANNEL meta-data entry from the app's manifest, so the
        // channel value depends on the build rather than on the running session.
        commonHeaders.a("X-APP-CHANNEL", MetaDataUtils.getMetaDataInApp("APP_CHANNEL"));
        commonHeaders.a("Accept-Language", App.getInstance().getLanguageTag());

        commonHeaders.a("X-USER-UID", App.getInstance().getUid(false));
        commonHeaders.a("X-USER-TOKEN", App.getInstance().getToken(false));


        // Uses sOkHttpClient, which is why init reaches this method only after builder.build().
        com.lzy.okgo.a_2.a()
                .a(App.getInstance())
                .a(sOkHttpClient)
                .a(com.lzy.okgo.b.b_2.NO_CACHE)
                .a(3)
                .a(commonHeaders);                             //设置全局公共头
    }

    public static final String GET_BASE_USER_INFO = "getBaseUserInfo";

    /**
     * Requests the user's base info with App's current uid and token. Unlike most methods here, it
     * does not take an HttpCallback from the caller; it handles the reply itself. callback may be
     * null, and then the reply only refreshes the stored user.
     */
    public static void getBaseUserInfo(UserFunctionsCallback callback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=User.getBaseInfo")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("getBaseUserInfo"))
                .a(new HttpCallback() {
                    @Override
                    public void onSuccess(int code, String msg, String[] info) {
                        // An error code or an empty info array leaves prefs, App and callback
                        // untouched.
                        if (code != 0 || info.length == 0) {
                            return;
                        }
                        // info[0] must be a JSON object; it is parsed once, and the same
                        // JSONObject feeds both the UserBean and the "list" field below. Malformed
                        // text makes fastjson throw here, before anything is saved.
                        JSONObject data = com.alibaba.fastjson.JSON.parseObject(info[0]);
                        UserBean userBean = com.alibaba.fastjson.JSON.toJavaObject(data, UserBean.class);
                        // The raw string is stored rather than the bean, and it is written before
                        // App receives the bean, so the preferences and App hold the same reply.
                        SharedPreferencesUtil.getInstance().saveUserInfo(info[0]);
                        App.getInstance().setUser(userBean);
                        if (callback != null) {
                            // The list is parsed only when there is a callback to receive it. If
                            // "list" holds two objects, onUserLoaded receives the same UserBean
                            // that was stored, plus a List of two UserFunctionBean.
                            List<UserFunctionBean> userFunctionBeans = com.alibaba.fastjson.JSON.parseArray(data.getString("list"), UserFunctionBean.class);
                            callback.onUserLoaded(userBean, userFunctionBeans);
                        }
                    }
                });
    }

    public static final String GET_CONFIG = "getConfig";

    /**
     * Fetches the config without uid or token. showLoadingDialog and loadingDialog are captured by
     * the anonymous callback and returned from its two overrides, so HttpCallback uses the
     * caller's dialog choice and dialog instance for this one request.
     */
    public static void getConfig(ResultCallback<ConfigBean> callback, boolean showLoadingDialog, Dialog loadingDialog) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Home.getConfig")
                .a(GET_CONFIG))
                .a(
                        new HttpCallback() {
                            @Override
                            public boolean showLoadingDialog() {
                                return showLoadingDialog;
                            }

                            @Override
                            public Dialog createLoadingDialog() {
                                return loadingDialog;
                            }

                            @Override
                            public void onSuccess(int code, String msg, String[] info) {
                                // A nonzero code or an empty info array skips the whole block, so
                                // nothing is stored and callback is never called.
                                if (code == 0 && info.length > 0) {
                                    ConfigBean configBean = com.alibaba.fastjson.JSON.parseObject(info[0], ConfigBean.class);
                                    // The raw JSON is saved first, then the parsed bean is set on
                                    // App, and the callback receives that same bean instance.
                                    SharedPreferencesUtil.getInstance().saveConfig(info[0]);
                                    App.getInstance().setConfig(configBean);
                                    if (callback != null) {
                                        callback.accept(configBean);
                                    }
                                }
                            }
                        }
                );
    }

    public static final String IF_TOKEN = "ifToken";

    /**
     * Takes uid and token as arguments instead of reading them from App, so any stored pair can be
     * checked, whatever App holds at the time.
     */
    public static void ifToken(String uid, String token, HttpCallback callback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=User.iftoken")
                .a("uid", uid)
                .a("token", token)
                .a("ifToken"))
                .a(callback);
    }

    public static final String LOGIN = "login";

    /**
     * nation_code is sent as an int next to user_login and code. The reply goes straight to the
     * caller's callback, with nothing cached here.
     */
    public static void login(String user_login, String code, int nation_code, HttpCallback callback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Login.userLogin")
                .a("user_login", user_login)
                .a("code", code)
                .a("nation_code", nation_code)
                .a("login"))
                .a(callback);
    }

    public static final String GET_BALANCE = "getBalance";

    /**
     * Like every signed-in request here, it reads uid and token from App at call time, not from
     * the headers captured in initHeadParams.
     */
    public static void getBalance(HttpCallback callback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=User.getBalance")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("getBalance"))
                .a(callback);
    }

    public static final String GET_VALIDATE_CODE = "getValidateCode";

    /**
     * sendWatsupVerifyCode uses the same two keys and the same "getValidateCode" string, and
     * differs only in its service path.
     */
    public static void getValidateCode(String mobile, int nationCode, HttpCallback callback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Login.getCode")
                .a("mobile", mobile)
                .a("nation_code", nationCode)
                .a("getValidateCode"))
                .a(callback);
    }

    public static final String ENTER_ROOM = "enterRoom";

    /**
     * liveUid travels under the key "liveuid", next to App's uid and token; checkLive and
     * roomCharge build the same three pairs for other services.
     */
    public static void enterRoom(String liveUid, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Live.enterRoom")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("liveuid", liveUid)
                .a("enterRoom"))
                .a(httpCallback);
    }

    public static final String CHECK_LIVE = "checkLive";

    public static void checkLive(String liveUid, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Live.checkLive")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("liveuid", liveUid)
                .a("checkLive"))
                .a(httpCallback);
    }


    public static final String GET_LATELY_LIST = "getLatelyList";

    /**
     * Sends only liveuid, with no user credentials.
     */
    public static void getLatelyList(String liveUid, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Live.getLatelyList")
                .a("liveuid", liveUid)
                .a("getLatelyList"))
                .a(httpCallback);
    }

    public static final String GET_WA_WA_RA_REN_LIST = "getWaWaRaRenList";

    /**
     * The method name and its constant differ from the service path it calls, Live.getMasterList.
     */
    public static void getWaWaRaRenList(String liveUid, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Live.getMasterList")
                .a("liveuid", liveUid)
                .a("getWaWaRaRenList"))
                .a(httpCallback);
    }

    public static final String ROOM_CHARGE = "roomCharge";

    public static void roomCharge(String liveUid, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Live.roomCharge")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("liveuid", liveUid)
                .a("roomCharge"))
                .a(httpCallback);
    }

    public static final String GET_WX_ORDER = "getWxOrder";

    /**
     * money stays a String and coin an int. changeId goes under the lower-case key "changeid", and
     * App's uid is included.
     */
    public static void getWxOrder(String money, String changeId, int coin, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Charge.getWxOrder")
                .a("uid", App.getInstance().getUid())
                .a("money", money)
                .a("changeid", changeId)
                .a("coin", coin)
                .a("getWxOrder"))
                .a(httpCallback);
    }

    public static final String LOGIN_BY_WX = "loginByWx";


    /**
     * The parameter order differs from the chain's key order: accessToken is the first argument
     * but the third pair, after "origin_openid" and "openid".
     */
    public static void loginByWx(String accessToken, String originOpenid, String openId, String nickname, String avatar, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Login.UserLoginByWx")
                .a("origin_openid", originOpenid)
                .a("openid", openId)
                .a("access_token", accessToken)
                .a("nickname", nickname)
                .a("avatar", avatar)
                .a(LOGIN_BY_WX))
                .a(httpCallback);
    }

    public static final String FEEDBACK_ADD = "FeedbackAdd";

    /**
     * The user's text goes under "title". model and version are read from DeviceUtils at call
     * time, and version is the Android SDK version name, not the app version.
     */
    public static void feedbackAdd(String info, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Feedback.Add")
                .a("title", info)
                .a("model", DeviceUtils.getModel())
                .a("version", DeviceUtils.getSDKVersionName())
                .a(FEEDBACK_ADD))
                .a(httpCallback);
    }

    public static final String WAWA_EXCHANGE = "wawaExchange";

    /**
     * dollsId is sent under the generic key "id" together with App's credentials.
     */
    public static void wawaExchange(String dollsId, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Dolls.DollsExchange")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("id", dollsId)
                .a(WAWA_EXCHANGE))
                .a(httpCallback);
    }

    public static final String DOLLS_POSTAGE = "DollsPostage";

    /**
     * Copies seven getters of waWaPostBean into the chain in a fixed order. waWaPostBean must not
     * be null, because a getter is called on it for each pair.
     */
    public static void wawaPostage(WaWaPostBean waWaPostBean, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Dolls.DollsPostage")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("id", waWaPostBean.getId())
                .a("contacts", waWaPostBean.getContacts())
                .a("mobile", waWaPostBean.getMobile())
                .a("province", waWaPostBean.getProvince())
                .a("city", waWaPostBean.getCity())
                .a("addr", waWaPostBean.getAddr())
                .a("type", waWaPostBean.getType())
                .a(DOLLS_POSTAGE))
                .a(httpCallback);
    }

    public static final String GET_ALI_ORDER = "getAliOrder";

    /**
     * Builds the same four pairs as getWxOrder; only the service path and the trailing name string
     * differ.
     */
    public static void getAliOrder(String money, String changeId, int coin, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Charge.getAliOrder")
                .a("uid", App.getInstance().getUid())
                .a("money", money)
                .a("changeid", changeId)
                .a("coin", coin)
                .a(GET_ALI_ORDER))
                .a(httpCallback);
    }

    public static final String CHECK_COIN = "checkCoin";

    /**
     * Only liveuid is sent, with no uid or token.
     */
    public static void checkCoin(String liveUid, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Live.checkCoin")
                .a("liveuid", liveUid)
                .a(CHECK_COIN))
                .a(httpCallback);
    }

    /**
     * delDollsReceipt has the same shape and differs only in its service path and name constant;
     * id is passed through exactly as given.
     */
    public static void delDollsExchange(String id, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Dolls.delDollsExchange")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("id", id)
                .a(DEL_DOLLS_EXCHANGE))
                .a(httpCallback);
    }

    public static void delDollsReceipt(String id, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Dolls.delDollsReceipt")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("id", id)
                .a(DEL_DOLLS_RECEIPT))
                .a(httpCallback);
    }

    /**
     * Sends only App's credentials, with no paging parameter, unlike the getDolls* list methods
     * further down.
     */
    public static void getDolls(HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Dolls.getDolls")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a(GET_DOLLS))
                .a(httpCallback);
    }

    public static final String USER_SHARE = "User.Share";

    /**
     * Sends no parameters apart from the USER_SHARE name string.
     */
    public static void share(HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=User.Share")
                .a(USER_SHARE))
                .a(httpCallback);
    }

    /**
     * page goes under "p". scoreRanklist uses the same key and the same GET_RANKLIST string, but
     * calls another service and sends no credentials.
     */
    public static void getRanklist(int page, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Rank.GetRanklist")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("p", page)
                .a(GET_RANKLIST))
                .a(httpCallback);
    }

    /**
     * No version parameter is sent; the X-APP-VERSION value is among the headers built in
     * initHeadParams.
     */
    public static void checkAppVersion(HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Home.CheckAppVersion")
                .a(CHECK_APP_VERSION))
                .a(httpCallback);
    }

    public static final String SET_WIN = "setWin";

    /**
     * isWin is a String passed under "type", and recordId goes under "toyrecordid"; neither is
     * converted here.
     */
    public static void setWin(String liveUid, String recordId, String isWin, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Live.setWin")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("liveuid", liveUid)
                .a("toyrecordid", recordId)
                .a("type", isWin)
                .a("setWin"))
                .a(httpCallback);
    }


    /**
     * Sends App's uid and token plus liveuid, following the same pattern as enterRoom.
     */
    public static void applyGame(String liveUid, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Live.applyGame")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("liveuid", liveUid)
                .a(APPLY_GAME))
                .a(httpCallback);
    }

    /**
     * Sends no parameters; it can run before login, since it reads nothing from App.
     */
    public static void getNationCode(HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Login.getNationCode")
                .a(GET_NATION_CODE))
                .a(httpCallback);
    }

    /**
     * Sends App's uid and token only.
     */
    public static void getBonus(HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=User.Bonus")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a(GET_BONUS))
                .a(httpCallback);
    }

    /**
     * onlineRoomId is an int sent under "online_room_id", with no user credentials.
     */
    public static void onlineRoomList(int onlineRoomId, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Live.GetOnlineRoomList")
                .a("online_room_id", onlineRoomId)
                .a(ONLINE_ROOM_LIST))
                .a(httpCallback);
    }

    /**
     * For example, roomList(2, 5, cb) targets HTTP_URL + "/?service=Live.GetRoomList" with the
     * pairs p=2 and cid=5.
     */
    public static void roomList(int page, int cid, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Live.GetRoomList")
                .a("p", page)
                .a("cid", cid)
                .a(ROOM_LIST))
                .a(httpCallback);
    }

    public static void sendWatsupVerifyCode(String mobile, int nationCode, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Login.sendWatsupVerifyCode")
                .a("mobile", mobile)
                .a("nation_code", nationCode)
                .a("getValidateCode"))
                .a(httpCallback);
    }

    /**
     * Shares the "login" name string with login, but sends the number under "mobile" rather than
     * "user_login".
     */
    public static void userLoginByWatsupVerifyCode(String mobile, String code, int nationCode, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Login.userLoginByWatsupVerifyCode")
                .a("mobile", mobile)
                .a("code", code)
                .a("nation_code", nationCode)
                .a("login"))
                .a(httpCallback);
    }

    /**
     * roomId is an int under "room_id". This method shares FEEDBACK_ADD with feedbackAdd although
     * it calls a different service.
     */
    public static void roomFeedbackAdd(int roomId, String content, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Live.FeedbackAdd")
                .a("room_id", roomId)
                .a("content", content)
                .a(FEEDBACK_ADD))
                .a(httpCallback);
    }

    public static void roomCategoryList(HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Live.GetCategoryList")
                .a(ROOM_CATEGORY_LIST))
                .a(httpCallback);
    }

    /**
     * The score argument is sent under the key "coins"; score2Coins(100, cb) sends coins=100.
     */
    public static void score2Coins(int score, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=User.Score2Coins")
                .a("coins", score)
                .a(USER_SCORE2COINS))
                .a(httpCallback);
    }

    public static void checkScore2Coins(HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=User.CheckScore2Coins")
                .a(USER_CHECK_SCORE2COINS))
                .a(httpCallback);
    }

    /**
     * type is the fixed int 1 here and in loginByGoogleApp. Both methods, like loginByFacebook,
     * reuse the LOGIN_BY_WX name string.
     */
    public static void loginByGoogle(String id_token, HttpCallback callback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Login.userLoginByGoogle")
                .a("id_token", id_token)
                .a("type", 1)
                .a(LOGIN_BY_WX))
                .a(callback);
    }
    /**
     * name is sent under "nickname" and icon under "icon", unlike loginByFacebook, which uses
     * "avatar" for the picture.
     */
    public static void loginByGoogleApp(String openid, String icon, String name, HttpCallback callback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Login.userLoginByGoogleApp")
                .a("openid", openid)
                .a("icon", icon)
                .a("nickname", name)
                .a("type", 1)
                .a(LOGIN_BY_WX))
                .a(callback);
    }

    public static void getGameChargeTip(HttpCallback callback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=User.GetGameChargeTip")
                .a(GAME_CHARGE_TIP))
                .a(callback);
    }

    /**
     * payType is an int under "pay_type". This method and verifyGooglePurchase both end with
     * GET_WX_ORDER as their name string.
     */
    public static void createChargeOrder(String chargeId, int payType, HttpCallback callback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Charge.createOrder")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("chargeid", chargeId)
                .a("pay_type", payType)
                .a(GET_WX_ORDER))
                .a(callback);

    }

    /**
     * Each cast restates the chain's type before the next pair is added. The (Object) cast makes
     * Java choose an overload of a that takes Object for the name string.
     */
    public static void verifyGooglePurchase(int user_charge_id, String origin_json, String signature, HttpCallback callback) {
        ((a_2) ((a_2) ((a_2) ((a_2)
                com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Charge.verifyGooglePurchase")
                        .a("user_charge_id", user_charge_id))
                .a("origin_json", origin_json))
                .a("signature", signature))
                .a((Object) GET_WX_ORDER))
                .a(callback);
    }

    /**
     * The service path is Dolls.GetPayment, and the name string is GET_PAYMENT.
     */
    public static void getPostPayment(HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Dolls.GetPayment")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a(GET_PAYMENT))
                .a(httpCallback);

    }

    /**
     * scoreReward ends with the same GET_REWARD string but calls ScoreRank.Reward and sends no
     * credentials.
     */
    public static void getReward(HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Rank.GetReward")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a(GET_REWARD))
                .a(httpCallback);
    }

    /**
     * sex is sent as an int under "gender"; name and icon use the "nickname" and "avatar" keys
     * that loginByWx also uses.
     */
    public static void loginByFacebook(String accessToken, String name, String icon, int sex, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Login.userLoginByFacebook")
                .a("access_token", accessToken)
                .a("nickname", name)
                .a("avatar", icon)
                .a("gender", sex)
                .a(LOGIN_BY_WX))
                .a(httpCallback);
    }

    /**
     * touid is passed through unchanged along with App's credentials. scoreLikeSb sends touid
     * alone and shares SET_WORSHIP.
     */
    public static void setWorship(String touid, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Rank.SetWorship")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("touid", touid)
                .a(SET_WORSHIP))
                .a(httpCallback);
    }

    public static void scoreRanklist(int page, HttpCallback httpCallback) {
        ((a_2)com.lzy.okgo.a_2.a(HTTP_URL + "/?service=ScoreRank.RankList")
                .a("p", page)
                .a(GET_RANKLIST))
                .a(httpCallback);
    }

    public static void scoreReward(HttpCallback httpCallback) {
        ((a_2)com.lzy.okgo.a_2.a(HTTP_URL + "/?service=ScoreRank.Reward")
                .a(GET_REWARD))
                .a(httpCallback);
    }

    public static void scoreLikeSb(String touid, HttpCallback httpCallback) {
        ((a_2)com.lzy.okgo.a_2.a(HTTP_URL + "/?service=ScoreRank.likeSb")
                .a("touid", touid)
                .a(SET_WORSHIP))
                .a(httpCallback);
    }

    /**
     * page goes under "p", and the name string is HOME.
     */
    public static void getHot(int page, HttpCallback httpCallback) {
        ((a_2)com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Home.getHot")
                .a("p", page)
                .a(HOME))
                .a(httpCallback);
    }

    /**
     * getDollsExchange, getDollsDeposit and getDollsDeliver build the same pairs: App's uid and
     * token plus page as "p". Only the path and the constant change.
     */
    public static void getDollsReceipt(int page, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Dolls.getDollsReceipt")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("p", page)
                .a(GET_DOLLS_RECEIPT))
                .a(httpCallback);
    }

    public static void getDollsExchange(int page, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Dolls.getDollsExchange")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("p", page)
                .a(GET_DOLLS_EXCHANGE))
                .a(httpCallback);
    }

    public static void getDollsDeposit(int page, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Dolls.getDollsDeposit")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("p", page)
                .a(GET_DOLLS_DEPOSIT))
                .a(httpCallback);
    }

    public static void getDollsDeliver(int page, HttpCallback httpCallback) {
        ((a_2) com.lzy.okgo.a_2.a(HTTP_URL + "/?service=Dolls.getDollsDeliver")
                .a("uid", App.getInstance().getUid())
                .a("token", App.getInstance().getToken())
                .a("p", page)
                .a(GET_DOLLS_DELIVER))
                .a(httpCallback);
    }

    /**
     * These static final String constants are compile-time constants, so it does not matter that
     * they are declared after the methods that use them.
     */
    public static final String GET_NATION_CODE = "getNationCode";

    public static final String APPLY_GAME = "applyGame";

    public static final String CHECK_APP_VERSION = "CheckAppVersion";

    public static final String GET_BONUS = "getBonus";

    public static final String USER_SCORE2COINS = "User.Score2Coins";

    public static final String USER_CHECK_SCORE2COINS = "User.CheckScore2Coins";

    public static final String ONLINE_ROOM_LIST = "Live.GetOnlineRoomList";

    public static final String ROOM_LIST = "Live.GetRoomList";

    public static final String ROOM_CATEGORY_LIST = "Live.GetCategoryList";

    public static final String GAME_CHARGE_TIP = "User.GetGameChargeTip";

    public static final String GET_RANKLIST = "GetRanklist";

    public static final String GET_DOLLS_DEPOSIT = "getDollsDeposit";

    public static final String GET_DOLLS_DELIVER = "getDollsDeliver";

    /**
     * Returns a new HashMap on every call, with the same seven header names that initHeadParams
     * sets. Here the uid and token come from getUid() and getToken() at call time, not from the
     * (false) variants read at init. Each caller gets its own map and may change it freely.
     */
    public static HashMap<String, String> getWebViewAuthHeader() {
        HashMap<String, String> map = new HashMap<>();
        map.put("Accept-Language", App.getInstance().getLanguageTag());
        map.put("X-ENV", "APP");
        map.put("X-APP-SYSTEM", "Android");
        map.put("X-APP-VERSION", VersionUtil.getVersion());
        map.put("X-APP-CHANNEL", MetaDataUtils.getMetaDataInApp("APP_CHANNEL"));
        map.put("X-USER-UID", App.getInstance().getUid());
        map.put("X-USER-TOKEN", App.getInstance().getToken());
        return map;
    }
}
