// Plain stand-in for a ShareSDK platform: authorising answers on the main looper with the device's one account on it, as the service would after the user agreed.
package cn.sharesdk.framework;

import android.app.ActivityThread;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public class Platform {
    private static volatile String nextAnswer;
    private final String name;
    private PlatformDb db;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
        db = new PlatformDb(name);
    }

    /** Test only: the next authorisation answers "cancel" or "error" instead of completing (null: complete). */
    public static void answerNextForTest(String answer) {
        nextAnswer = answer;
    }

    public String getName() {
        return name;
    }

    public PlatformDb getDb() {
        return db;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    public void removeAccount(boolean removeCookie) {
        db = new PlatformDb(name);
    }

    public void showUser(String account) {
        String answer = nextAnswer;
        nextAnswer = null;
        String key = name.toLowerCase();
        new Handler(Looper.getMainLooper()).post(() -> {
            // 8: the action of reading the user's profile
            if ("cancel".equals(answer)) {
                listener.onCancel(this, 8);
            } else if ("error".equals(answer)) {
                listener.onError(this, 8, new Throwable("authorisation failed"));
            } else {
                db.values.put("userID", "uid-" + key);
                db.values.put("openid", "openid-" + key);
                db.values.put("unionid", "unionid-" + key);
                db.values.put("token", "token-" + key);
                // Google hands out an id_token only through its own client (Play services) on the device
                db.values.put("id_token", "GooglePlus".equals(name) && !googleClient() ? "" : "idtoken-" + key);
                db.values.put("nickname", name + "用户");
                db.values.put("icon", "https://avatar.example/" + key + ".png");
                db.values.put("gender", "0");
                listener.onComplete(this, 8, new HashMap<>(db.values));
            }
        });
    }

    private static boolean googleClient() {
        try {
            ActivityThread.currentApplication().getPackageManager().getPackageInfo("com.google.android.gms", 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** What a share sends; the stand-in sends nothing. */
    public static class ShareParams {
        public void setUrl(String url) {
        }

        public void setText(String text) {
        }
    }
}
