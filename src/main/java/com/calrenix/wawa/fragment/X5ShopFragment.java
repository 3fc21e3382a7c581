/*
 * Shop page shown in a web view, with a back button and a right-hand button driven by what the
 * page asks for. The WebViewClient from createWebViewClient takes over every navigation. Links
 * that start with the configured app scheme are read as commands, http links are reloaded through
 * loadUrlWithHeaders, and other schemes are handed to an external app. The client and the buttons
 * share navigation state in fields: pendingUrl sets where back goes, isShopPage picks the right
 * button's target, and atHomePage and sourceType control the back button. Each page start starts a
 * 500 ms timer that shows a loading dialog unless the page finishes first.
 */
package com.calrenix.wawa.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.callback.Condition;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.L;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import io.reactivex.Observable;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class X5ShopFragment extends WebDetailFragment implements View.OnClickListener, Condition {

    @BindView(R.id.btn_right)
    ImageView plugBtn;

    /**
     * Page that the back button and check load instead of stepping back in history. Only the
     * goback_url command sets it, and it is cleared at the start of every intercepted navigation.
     */
    private String pendingUrl;
    /**
     * True until the fragment is first shown, which triggers the single reload in onHiddenChanged.
     */
    private boolean needsReload;
    /**
     * 右上角按钮的目标：true 时打开商城首页，false 时打开添加地址页
     */
    private boolean isShopPage = true;

    /**
     * 当前加载的页面是否为商城首页
     */
    private boolean atHomePage;


    private View backButton;
    //from来源
    private int sourceType;

    /**
     * Parses a query string into keys, each with all its values in order of appearance. A key is
     * URL-decoded only when an '=' follows at least one character; otherwise the whole piece is
     * the key, undecoded, with a null value. A value is null when nothing follows '='. Example:
     * "url=a%2Fb&x&url=" gives {url=[a/b, null], x=[null]}.
     */
    public static Map<String, List<String>> parseQuery(String query) throws UnsupportedEncodingException {
        Map<String, List<String>> query_pairs = new LinkedHashMap<String, List<String>>();
        String[] pairs = query.split("&");
        for (String pair : pairs) {
            int idx = pair.indexOf("=");
            String key=null;
            if (idx > 0) {
                key =  URLDecoder.decode(pair.substring(0, idx), "UTF-8");
            }else {
                key = pair;
            }
            if (!query_pairs.containsKey(key)) {
                query_pairs.put(key, new LinkedList<>());
            }
            String value =null ;
            if (idx > 0 && pair.length() > idx + 1) {
                value =  URLDecoder.decode(pair.substring(idx + 1), "UTF-8");
            }
            query_pairs.get(key).add(value);
        }
        return query_pairs;
    }

    /**
     * 查询给定的 intent 是否可处理
     *
     * @return 是否可以启动 activity
     */
    private boolean canResolveIntent(Intent intent) {
        // MATCH_DEFAULT_ONLY limits the check to activities that declare the default category,
        // which are the ones startActivity can reach with this implicit intent.
        List<ResolveInfo> resolveInfo = App.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;
    }

    /**
     * 是否为可跳出 app 的 url。
     */
    private boolean isExternalUrl(String url) {
        // Any non-empty url that does not begin with http or ftp counts as external.
        return !TextUtils.isEmpty(url) && (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp"));
    }

    /**
     * 跳出 app 访问 url
     */
    private boolean openExternalUrl(String url) {
        if (!isExternalUrl(url)) {
            return false;
        }
        // Any failure while parsing or starting the activity is swallowed and reported as false.
        try {
            Uri uri = Uri.parse(url);
            //得到url的 主机名
            String host = uri.getHost();
            //得到url的 协议名
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme)) {
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                if (canResolveIntent(intent)) {
                    startActivity(intent);
                    return true;
                }
            }
        } catch (Exception ignore) {

        }

        return false;
    }

    /**
     * 创建处理页面加载与跳转的 WebViewClient
     */
    @Override
    protected WebViewClient createWebViewClient() {
        return new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // A page counts as home when the finished url is contained in mUrl, for example
                // when it equals mUrl or is a prefix of it.
                if (!mUrl.contains(url)) {
                    atHomePage = false;
                } else {
                    atHomePage = true;
                }
                // Only source 0 toggles the back button, and INVISIBLE keeps its space in the
                // layout. For source 1 the button stays visible.
                if (0 == sourceType) {
                    if (atHomePage) {
                        if (backButton.getVisibility() == View.VISIBLE) {
                            backButton.setVisibility(View.INVISIBLE);
                        }
                    } else {
                        if (backButton.getVisibility() != View.VISIBLE) {
                            backButton.setVisibility(View.VISIBLE);
                        }
                    }
                }

                //加载完成后取消 500 毫秒后显示加载框的定时任务
                if (delayDisposable != null) {
                    delayDisposable.dispose();
                }
                //关闭加载框
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }

            }

            @Override
            public void onPageStarted(WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Loading dialog is shown only if the page takes longer than 500 ms.
                // onPageFinished, or the next start (a redirect), cancels this task.
                if (delayDisposable != null) {
                    delayDisposable.dispose();
                }
                delayDisposable = Observable.timer(500L, TimeUnit.MILLISECONDS).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(tick -> showLoading(tick));

            }

            // The timer calls this on the main thread. The dialog is created once and then reused.
            private void showLoading(Long tick) {
                //网页加载500毫秒后开始loading
                if (loadingDialog == null) {
                    loadingDialog = DialogUitl.loadingDialog(context);
                }
                loadingDialog.show();

            }

            @Override
            public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
                // 证书无效时交由默认处理，取消加载
                super.onReceivedSslError(webView, sslErrorHandler, sslError);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                // These are reset on every navigation, so the plus button, pendingUrl and the
                // address target apply only to the page that requested them.
                pendingUrl = null;
                plugBtn.setVisibility(View.INVISIBLE);
                isShopPage = false;
                L.e("ShopFragment----h5--->"+url);
                String appScheme = App.getInstance().getConfig().getAppUrlScheme();
                if (url.startsWith(appScheme)) {
                    String schemePrefix = appScheme + "://";
                    int paramsStart = url.indexOf("?");
                    // 不带参数的 scheme 请求，即没有 ? 号
                    String command = (paramsStart == -1) ? url.substring(url.indexOf(schemePrefix) + schemePrefix.length()) :
                            url.substring(url.indexOf(schemePrefix) + schemePrefix.length(), paramsStart);
                    // Unknown commands match no case and are still consumed, because this branch
                    // returns true.
                    switch (command) {
                        // 返回上一个页面
                        case "goback":
                            getActivity().onBackPressed();
                            break;
                        //显示右上角
                        case "show_right_nav":
                            plugBtn.setImageResource(R.mipmap.icon_btn_plus);
                            plugBtn.setVisibility(View.VISIBLE);
                            break;
                        //赋值pendingUrl
                        case "goback_url":
                            if (paramsStart > -1) {
                                String parameter = url.substring(paramsStart + 1);// ? 之后的查询参数
                                try {
                                    Map<String, List<String>> params = parseQuery(parameter);
                                    // Example: "url=%2Fpage" sets pendingUrl to "/page". If the
                                    // "url" key is missing, params.get returns null, the resulting
                                    // exception is caught and pendingUrl stays null.
                                    pendingUrl = params.get("url").get(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                    }
                    return true;
                } else if (url.startsWith("https://mes.jd.com")) {
                    //京东商城的链接
                    isShopPage = true;
                    plugBtn.setImageResource(R.mipmap.icon_shop_white);
                    plugBtn.setVisibility(View.VISIBLE);
                }
                // 在 web 中可响应的链接
                if (url.startsWith("http") || url.startsWith("https")) {
                    // The link is loaded through loadUrlWithHeaders instead of being followed
                    // directly by the web view.
                    loadUrlWithHeaders(url);
                    return true;
                }

                // 跳出 app 响应的链接
                if (openExternalUrl(url)) {
                    return true;
                }

                // Every path returns true, so the web view never follows a link by itself; a link
                // that no app can open is not loaded.
                return true;
            }
        };
    }


    @Override
    protected void loadCurrentUrl() {
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    @Override
    protected void initViews() {

        needsReload = true;
        atHomePage = true;
        backButton = rootView.findViewById(R.id.btn_back);
        // Arguments are required here; a missing "from" reads as 0.
        sourceType= getArguments().getInt("from");
        super.initViews();
        //来源为 1 时显示返回键并直接加载
        if (1 == sourceType) {
            backButton.setVisibility(View.VISIBLE);
            loadUrlWithHeaders(mUrl);
        }
    }

    private Dialog loadingDialog;
    private io.reactivex.disposables.Disposable delayDisposable;

    @OnClick({R.id.btn_back, R.id.btn_right})
    @Override
    public void onClick(View v) {
        String url = "";
        switch (v.getId()) {

            case R.id.btn_back:
                // With no history, back leaves the screen. With history, a pending url takes
                // priority over goBack.
                if (!mWebView.canGoBack()) {
                    getActivity().onBackPressed();
                    return;
                }
                url = (pendingUrl != null && !pendingUrl.isEmpty()) ? pendingUrl : "";
                if (url.isEmpty()) {
                    mWebView.goBack();
                    return;
                }
                break;
            case R.id.btn_right:
                // When isShopPage is true, the shop home is reloaded; otherwise the fixed address
                // form is opened.
                url = isShopPage ? mUrl : "https://mall.example/wechat/address/add";//添加地址接口
                break;
            default:
                return;

        }
        loadUrlWithHeaders(url);
    }

    @Override
    public boolean check() {
        if (mWebView.canGoBack()) {
            if (null != pendingUrl && !pendingUrl.isEmpty()) {
                loadUrlWithHeaders(pendingUrl);
            } else {
                mWebView.goBack();
            }
            return true;
        }
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing the timer stops showLoading from running after the fragment is gone.
        if (delayDisposable != null) {
            delayDisposable.dispose();
        }
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        loadingDialog = null;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // 显示且需要刷新则刷新此页面
        if (!hidden && needsReload) {
            loadUrlWithHeaders(mUrl);
            needsReload = false;
        }
    }

}
