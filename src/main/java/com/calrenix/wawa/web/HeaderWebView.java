/*
 * WebView that sends the headers map with every loadUrl, including links followed through its
 * WebViewClient. It adds the app and user headers for https pages on the app's host and removes
 * them for any other URL. The attribute constructor also turns on JavaScript, zoom, storage and
 * caching and adds Accept-Language, while the one-argument constructor only sets a background
 * color.
 */
package com.calrenix.wawa.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;

import com.blankj.utilcode.util.MetaDataUtils;
import com.calrenix.wawa.App;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.VersionUtil;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

public class HeaderWebView extends WebView {
    private HashMap<String, String> headers = new HashMap<>();
    /**
     * Sends each clicked link back through this view's loadUrl so followed links get the same
     * headers; returning true stops the default navigation.
     */
    private WebViewClient client = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            L.e("H5-------->" + url);
            view.loadUrl(url);
            return true;
        }
    };

    public HeaderWebView(Context context) {
        super(context);
        setBackgroundColor(85621);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public HeaderWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 重写 WebViewClient
        this.setWebViewClient(client);
        initWebViewSettings();
        this.setWebChromeClient(new WebChromeClient());
        getView().setClickable(true);
    }

    private void initWebViewSettings() {
        // The language header is added only here, so only views built with attributes send it.
        headers = new HashMap<>();
        headers.put("Accept-Language", App.getInstance().getLanguageTag());
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAllowFileAccess(true);
        //设置自适应屏幕，窄列显示
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setSupportZoom(true);//开启zoom
        settings.setBuiltInZoomControls(true);//显示zoom
        //将图片调整到适合webView的大小
        settings.setUseWideViewPort(true);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setGeolocationEnabled(true);
        settings.setAppCacheMaxSize(Long.MAX_VALUE);
        settings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    }

    @Override
    public void loadUrl(String url) {
        if (isAppSite(url)) {
            headers.put("X-ENV", "APP");
            headers.put("X-APP-SYSTEM", "Android");
            headers.put("X-APP-VERSION", VersionUtil.getVersion());
            headers.put("X-APP-CHANNEL", MetaDataUtils.getMetaDataInApp("APP_CHANNEL"));
            headers.put("X-USER-UID", App.getInstance().getUid());
            headers.put("X-USER-TOKEN", App.getInstance().getToken());
        } else if (headers != null) {
            // the app headers are only meant for the app's own site
            headers.remove("X-ENV");
            headers.remove("X-APP-SYSTEM");
            headers.remove("X-APP-VERSION");
            headers.remove("X-APP-CHANNEL");
            headers.remove("X-USER-UID");
            headers.remove("X-USER-TOKEN");
        }
        // One map is reused across loads, so the app headers stay until a load of another URL
        // removes them; Accept-Language is never removed.
        super.loadUrl(url, headers);
    }

    private static boolean isAppSite(String url) {
        // A URL without a scheme or host gives null for that part, and equalsIgnoreCase on the
        // literal returns false for null, so such URLs count as other sites.
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "www.clawgame.example".equalsIgnoreCase(uri.getHost());
    }
}
