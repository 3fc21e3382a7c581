// Plain stand-in for ShareSDK's Email platform: only its name is used.
package cn.sharesdk.system.email;

public class Email {
    public static final String NAME = "Email";
}
