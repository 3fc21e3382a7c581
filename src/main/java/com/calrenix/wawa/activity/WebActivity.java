package com.calrenix.wawa.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.utils.AndroidBug5497Workaround;
import com.calrenix.wawa.web.HeaderWebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * Shows the page of the "url" extra in the header-adding web view, with the page title in the
 * title bar. Extras: "SORT_INPUT_FIX" keeps inputs above the keyboard; "canGoBack" false makes
 * Back close the page instead of going back in its history (payment pages).
 * The page ends itself with the app-scheme link "<appUrlScheme>://goback", which closes the
 * screen with RESULT_OK (the postage page, for example, so the doll list reloads).
 */
public class WebActivity extends BaseActivity {
    protected HeaderWebView mWebView;
    private boolean canGoBack;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        Intent intent = getIntent();
        canGoBack = intent.getBooleanExtra("canGoBack", true);
        if (intent.getBooleanExtra("SORT_INPUT_FIX", false)) {
            AndroidBug5497Workaround.assistActivity(this);
        }
        mWebView = findViewById(R.id.webView);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith(App.getInstance().getConfig().getAppUrlScheme() + "://")) {
                    // app commands other than goback are not handled on this screen
                    if ("goback".equals(Uri.parse(url).getHost())) {
                        setResult(RESULT_OK);
                        finish();
                    }
                } else if (url.startsWith("http")) {
                    view.loadUrl(url);
                } else {
                    // links for other apps (payment, chat); nothing happens when none is installed
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException ignored) {
                    }
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(createChromeClient());
        mWebView.loadUrl(intent.getStringExtra("url"));
    }

    protected WebChromeClient createChromeClient() {
        return new TitleChromeClient();
    }

    @Override
    public void onBackPressed() {
        if (canGoBack && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        mWebView.destroy();
        super.onDestroy();
    }

    /**
     * Puts the page title into the title bar.
     */
    protected class TitleChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            setTitleText(title);
        }
    }
}
