// Plain stand-in for ShareSDK's OnekeyShare: showing it shares to the chosen platform (Wechat if none) and reports completion.
package cn.sharesdk.onekeyshare;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

/**
 * Unlike ShareSDK, show opens no share page and sends nothing: it hands the customizer empty
 * params, then always posts onComplete with an empty map, never onError or onCancel.
 */
public class OnekeyShare {
    private String platform = Wechat.NAME;
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    public interface ShareContentCustomizeCallback {
        void onShare(Platform platform, Platform.ShareParams paramsToShare);
    }

    public void setSilent(boolean silent) {
    }

    public void disableSSOWhenAuthorize() {
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    // The content is not sent anywhere by the stand-in.
    public void setTitle(String title) {
    }

    public void setText(String text) {
    }

    public void setImageUrl(String imageUrl) {
    }

    public void setUrl(String url) {
    }

    public void setSiteUrl(String siteUrl) {
    }

    public void setTitleUrl(String titleUrl) {
    }

    public void setSite(String site) {
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    public void show(Context context) {
        Platform p = ShareSDK.getPlatform(platform);
        if (customizeCallback != null) {
            customizeCallback.onShare(p, new Platform.ShareParams());
        }
        // 9: the share action
        new Handler(Looper.getMainLooper()).post(() -> callback.onComplete(p, 9, new HashMap<>()));
    }
}
