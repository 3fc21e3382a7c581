// Plain stand-in for ShareSDK's GooglePlus platform: only its name is used.
package cn.sharesdk.google;

public class GooglePlus {
    public static final String NAME = "GooglePlus";
}
