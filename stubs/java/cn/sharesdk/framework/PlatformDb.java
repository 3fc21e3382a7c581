// Plain stand-in for ShareSDK's store of an authorised account on one platform.
package cn.sharesdk.framework;

import java.util.HashMap;

/**
 * Holds values only in memory, unlike ShareSDK's PlatformDb, which saves the account on the
 * device.
 */
public class PlatformDb {
    final HashMap<String, String> values = new HashMap<>();
    private final String platformName;

    PlatformDb(String platformName) {
        this.platformName = platformName;
    }

    public String get(String key) {
        return values.get(key);
    }

    public String getPlatformNname() {
        return platformName;
    }

    public String getUserId() {
        return get("userID");
    }

    public String getUserName() {
        return get("nickname");
    }

    public String getUserIcon() {
        return get("icon");
    }
}
