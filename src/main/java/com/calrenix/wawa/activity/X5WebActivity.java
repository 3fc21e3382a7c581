package com.calrenix.wawa.activity;

/**
 * The home screen's startup page. It is a WebActivity: its web view (MyWebView, a HeaderWebView)
 * already is the X5 web view (com.tencent.smtt.sdk.WebView).
 */
public class X5WebActivity extends WebActivity {
}
