/*
 * Wraps ShareSDK login and sharing behind a lazily created singleton. One PlatformActionListener
 * receives every outcome, dismisses any stored loading dialog and posts a message coded 200, 300
 * or 400 that carries the platform. NoLeakHandler turns that message into onSuccess, onError or
 * onCancel on the current ShareListener. login, share and shareOnePlatform each overwrite that
 * listener, so only the latest caller hears results; releaseShareListener clears it, so late
 * results go nowhere.
 */
package com.calrenix.wawa.utils;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.system.email.Email;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 第三方分享
 */

public class SharedSdkUitl {
    private static SharedSdkUitl sInstance;
    private ShareListener mListener;
    private Dialog mLoadingDialog;
    /**
     * Message codes used only between mPlatformActionListener and NoLeakHandler.
     */
    private final static int CODE_SUCCESS = 200;
    private final static int CODE_ERROR = 300;
    private final static int CODE_CANCEL = 400;

    private PlatformActionListener mPlatformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(cn.sharesdk.framework.Platform platform, int action, HashMap<String, Object> res) {
            // The outcome is posted instead of delivered directly, so the ShareListener runs on
            // the handler's thread; the platform travels in obj and is cast back in handleMessage.
            Message msg = Message.obtain();
            msg.what = CODE_SUCCESS;
            msg.obj = platform;
            mHandler.sendMessage(msg);
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }

        @Override
        public void onError(cn.sharesdk.framework.Platform platform, int action, Throwable throwable) {
            Message msg = Message.obtain();
            msg.what = CODE_ERROR;
            msg.obj = platform;
            mHandler.sendMessage(msg);
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }

        @Override
        public void onCancel(cn.sharesdk.framework.Platform platform, int action) {
            Message msg = Message.obtain();
            msg.what = CODE_CANCEL;
            msg.obj = platform;
            mHandler.sendMessage(msg);
            if (mLoadingDialog != null) {
                mLoadingDialog.dismiss();
            }
        }
    };
    /**
     * Built with the no-argument Handler constructor while the singleton is constructed, so it
     * uses the looper of the thread that first calls getInstance.
     */
    private Handler mHandler = new NoLeakHandler(this);

    public interface ShareListener {
        void onSuccess(cn.sharesdk.framework.Platform platform);

        void onError(Platform platform);

        void onCancel(Platform platform);
    }

    private static class NoLeakHandler extends Handler {
        /**
         * The owner is held weakly, and mListener is read when a message is handled, not when it
         * is sent.
         */
        private WeakReference<SharedSdkUitl> mOwner;

        public NoLeakHandler(SharedSdkUitl owner) {
            mOwner = new WeakReference<>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            Platform platform = (Platform) msg.obj;
            switch (msg.what) {
                case CODE_SUCCESS:
                    // A null listener, as after releaseShareListener, drops the result with no
                    // callback.
                    if (mOwner.get().mListener != null) {
                        mOwner.get().mListener.onSuccess(platform);
                    }
                    break;
                case CODE_ERROR:
                    if (mOwner.get().mListener != null) {
                        mOwner.get().mListener.onError(platform);
                    }
                    break;
                case CODE_CANCEL:
                    if (mOwner.get().mListener != null) {
                        mOwner.get().mListener.onCancel(platform);
                    }
                    break;
                default:
                    break;
            }
        }
    }

    private SharedSdkUitl() {
    }

    public static SharedSdkUitl getInstance() {
        if (sInstance == null) {
            synchronized (SharedSdkUitl.class) {
                if (sInstance == null) {
                    sInstance = new SharedSdkUitl();
                }
            }
        }
        return sInstance;
    }

    public void login(String platformName, ShareListener listener) {
        // The listener is stored before the platform check, so it stays set even when the failure
        // dialog is shown.
        mListener = listener;
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {  //获取不到平台时显示授权失败
            DialogUitl.messageDialog(App.getInstance(), "授权失败", "请关闭APP，稍后再试。", null).show();
            return;
        }
        // Results come back asynchronously through this shared listener, not through a return
        // value.
        platform.setPlatformActionListener(mPlatformActionListener);
        platform.SSOSetting(false);
        platform.removeAccount(true);
        platform.showUser(null);
    }

    public void releaseShareListener() {
        // Clearing the dialog too means later outcomes no longer dismiss it.
        mListener = null;
        mLoadingDialog = null;
    }

    public void share(String title, String text, String imgUrl, final String shareUrl, ShareListener listener, Dialog loadingDialog) {
        // Listener and dialog are shared with the callbacks; the dialog is dismissed on success,
        // error or cancel alike.
        mListener = listener;
        mLoadingDialog = loadingDialog;
        OnekeyShare oks = new OnekeyShare();
        oks.setSilent(false);
        oks.disableSSOWhenAuthorize();
        oks.setTitle(title);
        oks.setText(text);
        oks.setImageUrl(imgUrl);
        oks.setUrl(shareUrl);
        oks.setSiteUrl(shareUrl);
        oks.setTitleUrl(shareUrl);
        oks.setSite(WordUtil.getString(R.string.app_name));
        oks.setCallback(mPlatformActionListener);
        // For email the URL field is cleared and the link goes into the body: text Hi with
        // shareUrl u becomes Hi, a newline, a space, then u.
        oks.setShareContentCustomizeCallback((platform, paramsToShare) -> {
            // 邮箱的话 不能带链接
            if (platform.getName().equals(Email.NAME)) {
                paramsToShare.setUrl(null);
                paramsToShare.setText(text + "\n " + shareUrl);
            }
        });
        oks.show(App.getInstance());
    }


    public void shareOnePlatform(String platform, String title, String text, String imgUrl, String shareUrl, ShareListener listener) {
        String platformName = null;
        // Only wx, wchat and facebook map to a platform; qq, qzone, twitter and any other code
        // leave platformName null.
        switch (platform) {
            case "qq":
                break;
            case "qzone":
                break;
            case "wx":
                platformName = Wechat.NAME;
                break;
            case "wchat":
                platformName = WechatMoments.NAME;
                break;
            case "facebook":
                platformName = Facebook.NAME;
                break;
            case "twitter":
                break;
        }
        // An unsupported code returns before mListener is set, so the caller gets no callback at
        // all.
        if (platformName == null) {
            return;
        }
        mListener = listener;
        OnekeyShare oks = new OnekeyShare();
        // Unlike share, this request is silent and targets the single platform set next, and no
        // loading dialog is stored.
        oks.setSilent(true);
        oks.disableSSOWhenAuthorize();
        oks.setPlatform(platformName);
        oks.setTitle(title);
        oks.setText(text);
        oks.setImageUrl(imgUrl);
        oks.setUrl(shareUrl);
        oks.setSiteUrl(shareUrl);
        oks.setTitleUrl(shareUrl);
        oks.setSite(WordUtil.getString(R.string.app_name));
        oks.setCallback(mPlatformActionListener);
        oks.show(App.getInstance());
    }
}
