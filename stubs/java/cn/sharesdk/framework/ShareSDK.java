// Plain stand-in for ShareSDK's platform registry: every named platform is available.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
