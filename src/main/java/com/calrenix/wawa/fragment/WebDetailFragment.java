/*
 * Base fragment that creates a web view in code, adds it to the root LinearLayout and loads the
 * "url" argument with extra request headers. Subclasses can supply their own clients through
 * createWebViewClient and createChromeClient, and can reload through loadCurrentUrl. A null or
 * empty url leaves mWebView null, and onDestroy allows for that.
 */
package com.calrenix.wawa.fragment;

import android.net.Uri;
import android.widget.LinearLayout;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.custom.MyWebView;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.web.HeaderWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.HashMap;

/**
 * @Describe Webview Fragment基类
 */
public class WebDetailFragment extends BaseFragment {

    protected HeaderWebView mWebView;
    protected String mUrl;
    protected HashMap<String, String> mHeaders;

    protected void loadCurrentUrl() {
        loadUrlWithHeaders(mUrl);
    }

    /**
     * The language header is built first. For the app's own host the whole map is replaced by
     * HttpUtil's auth headers rather than merged, so Accept-Language is sent there only if that
     * map includes it.
     */
    protected void loadUrlWithHeaders(String url) {
        mHeaders = new HashMap<>();
        mHeaders.put("Accept-Language", App.getInstance().getLanguageTag());
        // 自家域名的页面改用带鉴权的请求头
        if (isOwnHost(url)) {
            mHeaders = HttpUtil.getWebViewAuthHeader();
        }
        mWebView.loadUrl(url, mHeaders);
    }

    /**
     * True only for the https scheme and one exact host, compared case-insensitively. For example,
     * http on the same host or a subdomain returns false.
     */
    private static boolean isOwnHost(String url) {
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "www.clawgame.example".equalsIgnoreCase(uri.getHost());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_wawa_detail;
    }


    @Override
    protected void initViews() {
        com.blankj.utilcode.util.KeyboardUtils.fixSoftInputLeaks(getActivity());
        com.blankj.utilcode.util.KeyboardUtils.fixAndroidBug5497(getActivity());
        mUrl = getArguments().getString("url");
        // Returning here leaves mWebView null, so loadCurrentUrl must not be called when no url
        // was given.
        if (mUrl == null || mUrl.isEmpty()) return;
        LinearLayout root = (LinearLayout) rootView;
        mWebView = new MyWebView(mContext, null);
        // The web view fills the root in both directions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebView.setLayoutParams(params);
        root.addView(mWebView);
        WebViewClient client = createWebViewClient();
        // The default hook returns null, which keeps the web view's own client.
        if (client != null) {
            mWebView.setWebViewClient(client);
        }
        WebChromeClient chromeClient = createChromeClient();
        mWebView.setWebChromeClient(chromeClient);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        loadCurrentUrl();
    }

    /**
     * Hook for subclasses; null means no client is set.
     */
    protected WebViewClient createWebViewClient() {
        return null;
    }

    protected WebChromeClient createChromeClient() {
        return new WebChromeClient();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Child views are removed before destroy, and the field is cleared so the view isn't
            // used after it is destroyed. Any exception is only printed, so destroying the
            // fragment goes on.
            if (mWebView != null) {
                mWebView.removeAllViews();
                mWebView.destroy();
                mWebView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
