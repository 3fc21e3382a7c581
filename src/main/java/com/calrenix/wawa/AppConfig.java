package com.calrenix.wawa;

/**
 * Build switches. The names do not say what the code gates with them; the comments do.
 */
public class AppConfig {
    /** TalkingData page and order tracking (BaseFragment, ChargeCupidFragment). */
    public static boolean enableAnalytics = true;
    /** Room sound button opens the four-switch sound dialog instead of one on/off toggle. */
    public static boolean enableAutoLogin = true;
    /** Coin pusher: "insert to continue" dialog in the last 10 seconds of a game. */
    public static boolean enableHttpLog = true;
    /** Home: banner-collapse scroll animation, together with function_list.home_full_scroll. */
    public static boolean enableAdTracking = true;
}
