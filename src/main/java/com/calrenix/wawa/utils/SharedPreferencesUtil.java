/*
 * Stores login data, server config, the media download list and the music switches in one private
 * SharedPreferences file through a lazily created singleton. Strings default to an empty string,
 * and switches to true, when nothing was saved. Config and the media list are kept as fastjson
 * text and parsed on read. Every write commits synchronously before returning.
 */
package com.calrenix.wawa.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.calrenix.wawa.App;
import com.calrenix.wawa.bean.ConfigBean;

import java.util.List;

/*
SP 工具类
 */

public class SharedPreferencesUtil {
    private static SharedPreferencesUtil sInstance;
    private SharedPreferences mSharedPreferences;
    public static final String USER_INFO = "userInfo";
    public static final String TOKEN = "token";
    public static final String UID = "uid";
    public static final String CONFIG = "config";
    public static final String ZEGO_ID = "zego_id";
    public static final String MEDIA_ASSET = "MEDIA_ASSET";
    //设置里面的音乐开关
    public static final String BGM = "bgm";
    public static final String BGM_LIVE = "live_bgm";
    public static final String BGM_GAME = "bgm_game";
    public static final String BGM_KEY = "bgm_key";

    private SharedPreferencesUtil() {
        // All keys in this class share this one file, whose name is the TOKEN value.
        mSharedPreferences = App.getInstance().getSharedPreferences(TOKEN, Context.MODE_PRIVATE);
    }

    public static SharedPreferencesUtil getInstance() {
        // Built on first call; the second check inside the lock stops two threads that both saw
        // null from each creating an instance.
        if (sInstance == null) {
            synchronized (SharedPreferencesUtil.class) {
                if (sInstance == null) {
                    sInstance = new SharedPreferencesUtil();
                }
            }
        }
        return sInstance;
    }

    public void clear() {
        // 清除缓存前先记录音乐开关状态
        boolean bgm = readBgmSwitch();
        boolean bgmLive = readLiveBgmSwitch();
        boolean bgmGame = readGameBgmSwitch();
        boolean bgmKey = readKeyBgmSwitch();
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.clear().commit();
        // 把备份的音乐开关状态在重新赋值回去
        ed.putBoolean(BGM, bgm);
        ed.putBoolean(BGM_LIVE, bgmLive);
        ed.putBoolean(BGM_GAME, bgmGame);
        ed.putBoolean(BGM_KEY, bgmKey);
        ed.commit();
    }

    /**
     * 缓存相关信息----------------------------------------------------------------------------------------
     */
    public void saveUidAndToken(String uid, String token) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putString(UID, uid);
        ed.putString(TOKEN, token);
        ed.commit();
    }

    public String readUid() {
        return mSharedPreferences.getString(UID, "");
    }

    public String readToken() {
        return mSharedPreferences.getString(TOKEN, "");
    }

    public String[] readUidAndToken() {
        String uid = mSharedPreferences.getString(UID, "");
        // Returns null unless both values are non-empty, so a caller gets either the pair uid,
        // token or nothing.
        if ("".equals(uid)) return null;
        String token = mSharedPreferences.getString(TOKEN, "");
        if ("".equals(token)) return null;
        return new String[]{uid, token};
    }

    public void saveUserInfo(String data) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putString(USER_INFO, data);
        ed.commit();
    }

    public String readUserInfo() {
        return mSharedPreferences.getString(USER_INFO, "");
    }

    public void saveConfig(String data) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putString(CONFIG, data);
        ed.commit();
    }

    public ConfigBean readConfig() {
        ConfigBean config;
        String data = mSharedPreferences.getString(CONFIG, "");
        // Null means no config was saved, or it was removed by clear.
        if ("".equals(data)) {
            config = null;
        } else {
            config = JSON.parseObject(data, ConfigBean.class);
        }
        return config;
    }

    public String getZegoUserID() {
        return mSharedPreferences.getString(ZEGO_ID, "");
    }

    public void saveZegoUserID(String zegoID) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putString(ZEGO_ID, zegoID);
        ed.commit();
    }

    public List<ResourceUtil.MediaAsset> readMediaAssetList() {
        List<ResourceUtil.MediaAsset> list = null;
        String json = mSharedPreferences.getString(MEDIA_ASSET, "");
        // Null when nothing is stored; ResourceUtil's constructor substitutes an empty list.
        if (!"".equals(json)) {
            list = JSON.parseArray(json, ResourceUtil.MediaAsset.class);
        }
        return list;
    }

    public void saveMediaAssetList(List<ResourceUtil.MediaAsset> mediaAssetList) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        // The whole list is serialised and replaces the previous value; no single entry is ever
        // updated on its own.
        ed.putString(MEDIA_ASSET, JSON.toJSONString(mediaAssetList));
        ed.commit();
    }

    /**
     * 设置音乐开关 相关----------------------------------------------------------------------------------------
     */
    public boolean readBgmSwitch() {
        // Music is on by default, because a switch that was never saved reads as true.
        return mSharedPreferences.getBoolean(BGM, true);
    }

    public void saveBgmSwitch(boolean bgmSwitch) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putBoolean(BGM, bgmSwitch);
        ed.commit();
    }

    public boolean readLiveBgmSwitch() {
        return mSharedPreferences.getBoolean(BGM_LIVE, true);
    }

    public void saveLiveBgmSwitch(boolean liveBgmSwitch) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putBoolean(BGM_LIVE, liveBgmSwitch);
        ed.commit();
    }

    public boolean readGameBgmSwitch() {
        return mSharedPreferences.getBoolean(BGM_GAME, true);
    }

    public void saveGameBgmSwitch(boolean gameBgmSwitch) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putBoolean(BGM_GAME, gameBgmSwitch);
        ed.commit();
    }

    public boolean readKeyBgmSwitch() {
        return mSharedPreferences.getBoolean(BGM_KEY, true);
    }

    public void saveKeyBgmSwitch(boolean keyBgmSwitch) {
        SharedPreferences.Editor ed = mSharedPreferences.edit();
        ed.putBoolean(BGM_KEY, keyBgmSwitch);
        ed.commit();
    }
}
