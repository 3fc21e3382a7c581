/*
 * Hosts a shop web page in a WebView built at runtime, sends app identity headers to the home host
 * and routes page navigation. shouldOverrideUrlLoading is the hub: links with the app's configured
 * scheme become commands (go back, set a back target in goBackUrl, show the right button), http(s)
 * links are reloaded inside the WebView with headers chosen by headersFor, and other schemes go to
 * an external activity. The back button, check() and onClick share goBackUrl, so a back target
 * supplied by the page overrides normal history. The home page loads in initViews when from is 1,
 * and also on the first onHiddenChanged(false) through pendingLoad. Page JavaScript can call
 * chooseCity through the "android" bridge.
 */
package com.calrenix.wawa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import cn.qqtheme.framework.entity.City;
import cn.qqtheme.framework.entity.County;
import cn.qqtheme.framework.entity.Province;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.callback.Condition;
import com.calrenix.wawa.utils.AddressPickTask;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.VersionUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class ShopFragment extends BaseFragment  implements  View.OnClickListener, Condition {
    private WebView webView;
    /**
     * Back target set by a goback_url command. When it is non-empty, back actions load it instead
     * of walking WebView history, and every intercepted navigation clears it.
     */
    private String goBackUrl;
    private Dialog loadingDialog;
    /**
     * True until chooseCity first runs, which then seeds the picker from app-level values.
     */
    private boolean firstOpen = true;
    private String province, city, county;
    /**
     * Value of the "from" argument. With 1 the back button is always visible and the home page
     * loads in initViews. With 0 onPageFinished shows or hides the button.
     */
    private int from;
    private View backButton;
    private String homeUrl;
    /**
     * Set in initViews and consumed by the first onHiddenChanged(false), so that deferred load
     * happens once.
     */
    private boolean pendingLoad;
    private boolean atHomePage;//当前是否在项目首页

    @BindView(R.id.btn_plug)  View plugBtn;

    /**
     * Request headers built in initViews. headersFor sends the full map only to URLs on the home
     * scheme and host.
     */
    HashMap<String,String> headers;

    /**
     * Splits a query on & into name-to-values lists, keeping first-seen order and repeated names.
     * Names are decoded only when an = follows at least one character; a pair with no =, or
     * nothing after it, adds null. Example: "url=a%2Fb&x&url=" gives url to [a/b, null] and x to
     * [null]. A pair starting with = keeps the whole text, undecoded, as its name.
     */
    public static Map<String, List<String>> parseQuery(String query) throws UnsupportedEncodingException {
        final Map<String, List<String>> params = new LinkedHashMap<String, List<String>>();

        for (String param : query.split("&")) {
            int idx = param.indexOf("=");
            String name;
            String value;
            if (idx > 0) {
                name = URLDecoder.decode(param.substring(0, idx), "UTF-8");
            } else {
                name = param;
            }
            if (!params.containsKey(name)) {
                params.put(name, new LinkedList<String>());
            }
            // ++idx steps past the =, and the length check turns an empty value into null.
            if (idx > 0 && param.length() > ++idx) {
                value = URLDecoder.decode(param.substring(idx), "UTF-8");
            } else {
                value = null;
            }
            params.get(name).add(value);
        }
        return params;
    }


    /**
     * Returns the shared map only when the URL's scheme and host match homeUrl's, ignoring case.
     * Any other URL gets a new map holding Accept-Language alone, so the X- headers are not sent
     * off the home host. If homeUrl has no host or scheme, every URL gets the reduced map.
     */
    private Map<String, String> headersFor(String url) {
        Uri target = Uri.parse(url);
        Uri home = Uri.parse(homeUrl);
        String homeHost = home.getHost();
        String homeScheme = home.getScheme();
        if (homeHost != null && homeScheme != null
                && homeScheme.equalsIgnoreCase(target.getScheme())
                && homeHost.equalsIgnoreCase(target.getHost())) {
            return headers;
        }
        Map<String, String> result = new HashMap<String, String>();
        result.put("Accept-Language", headers.get("Accept-Language"));
        return result;
    }

    /**
     * True when at least one activity matches under MATCH_DEFAULT_ONLY, so startActivity has a
     * handler.
     */
    private boolean canResolveIntent(Intent intent){
        List<ResolveInfo> resolveInfo = App.getInstance().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfo.size() > 0;

    }

    private boolean openExternalUrl(String url) {
	    if(TextUtils.isEmpty(url))
	        return false;
		try {
			if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
				Uri uri = Uri.parse(url);
				String host = uri.getHost();
				String scheme = uri.getScheme();

				if (!TextUtils.isEmpty(host) && !TextUtils.isEmpty(scheme)) {
					Intent intent = new Intent(Intent.ACTION_VIEW, uri);
					if (canResolveIntent(intent)) {
						startActivity(intent);
						return true;
					}
				}
			}

		} catch (Exception e) {
		}
		return false;

    }

    /**
     * Back-press hook from Condition. Returns true after loading goBackUrl or stepping back in
     * history, and false when the WebView has no history.
     */
    @Override
    public boolean check() {
        if( webView.canGoBack() ) {
            if( goBackUrl==null || goBackUrl.isEmpty() ) {
                webView.goBack();
            } else {
                webView.loadUrl(goBackUrl,headersFor(goBackUrl));
            }
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_shop;
    }

    /**
     * JavaScript bridge calls arrive off the UI thread, so the picker is built inside
     * runOnUiThread. The picked names go back to the page's androidChooseCity function.
     */
    @JavascriptInterface
    public void chooseCity() {
        ((Activity) context) .runOnUiThread(new Runnable() {
            public void run() {
                AddressPickTask task = new AddressPickTask(((Activity) context));
                task.setHideProvince(false);
                task.setHideCounty(false);
                task.setCallback(new AddressPickTask.Callback() {
                    @Override
                    public void onAddressPicked(Province province, City city, County county) {
                        // Keeps the pick so the next chooseCity call opens the picker at this
                        // selection.
                        ShopFragment.this.province = province.getAreaName(); ShopFragment.this.city =city.getAreaName();ShopFragment.this.county = county.getAreaName();
                        L.e("ShopFragment------->" + ShopFragment.this.province + ShopFragment.this.city +ShopFragment. this.county);
                        // The three names are joined with no separator and quoted inside a
                        // javascript: URL.
                        webView.loadUrl("javascript:androidChooseCity('" + ShopFragment.this.province + ShopFragment.this.city + ShopFragment.this.county + "')",headers);

                    }
                    @Override
                    public void onAddressInitFailed() {
                    }
                });

                // Only the first call seeds from App values, with fixed defaults for empty ones;
                // later calls reuse the last pick.
                if (firstOpen) {
                    firstOpen = false;
                    ShopFragment.this.province = App.getInstance().getProvince();
                    if (TextUtils.isEmpty(ShopFragment.this.province)) ShopFragment.this.province = "北京市";
                    ShopFragment.this.city = App.getInstance().getAppVersion();
                    if (TextUtils.isEmpty(ShopFragment.this.city)) ShopFragment.this.city = "北京市";
                    ShopFragment.this.county = App.getInstance().getRegion();
                    if (TextUtils.isEmpty(ShopFragment.this.county)) ShopFragment.this.county = "东城区";
                }

                // The three strings are the picker's initial selection.
                task.execute(ShopFragment.this.province, ShopFragment.this.city, ShopFragment.this.county);
            }
        });
    }

    @Override
    protected void initViews() {
        com.blankj.utilcode.util.KeyboardUtils.fixSoftInputLeaks(getActivity());
        com.blankj.utilcode.util.KeyboardUtils.fixAndroidBug5497(getActivity());

        homeUrl = "https://www.clawgame.example/wechat/shop/index?android=1";

        // With from 0 nothing loads here; the first onHiddenChanged(false) loads the home page.
        pendingLoad = true;
        atHomePage = true;

        // Back Btn
        backButton = rootView.findViewById(R.id.btn_back);
        backButton.setOnClickListener(this);
        // The fragment needs an arguments bundle; a missing "from" key reads as 0.
        from = getArguments().getInt("from");
        if( from==1 ) {
            backButton.setVisibility(View.VISIBLE);
        }

        LinearLayout root = rootView.findViewById(R.id.root);
        // Built in code and added to the root layout, sized to fill it.
        webView = new WebView(context);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        root.addView(webView);

        headers = new HashMap();
        headers.put("Accept-Language", App.getInstance().getLanguageTag());
        // The X- identity headers are added only when homeUrl is on this host. Accept-Language is
        // always present, and headersFor copies it for other hosts.
        if( homeUrl.startsWith("https://www.clawgame.example") ) {
            headers.put("X-ENV","APP");
            headers.put("X-APP-SYSTEM","Android");
            headers.put("X-APP-VERSION",VersionUtil.getVersion());
            headers.put("X-APP-CHANNEL",com.blankj.utilcode.util.MetaDataUtils.getMetaDataInApp("APP_CHANNEL"));
            headers.put("X-USER-UID",App.getInstance().getUid());
            headers.put("X-USER-TOKEN",App.getInstance().getToken());
        }

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                // atHomePage is true when the finished URL is a substring of homeUrl, such as
                // homeUrl itself. homeUrl with "&x=1" appended does not match.
                if( !homeUrl.contains(url) ) {
                    atHomePage = false;
                } else {
                    atHomePage = true;
                }
                // With from 0 the back button is hidden on the home page and shown elsewhere. With
                // from 1 it stays visible from initViews.
                if( from == 0 ) {
                    if( atHomePage ) {
                        if(backButton.getVisibility() == View.VISIBLE )
                            backButton.setVisibility(View.INVISIBLE);
                    }else {
                        if(backButton.getVisibility() != View.VISIBLE )
                            backButton.setVisibility(View.VISIBLE);
                    }
                }

                // Closes the dialog shown in onPageStarted.
                if( loadingDialog!=null ) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // One dialog is created lazily and reused for every page load.
                if( loadingDialog==null ) {
                    loadingDialog = DialogUitl.loadingDialog(context);
                }
                loadingDialog.show();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // 证书校验失败时按默认方式取消加载
                super.onReceivedSslError(view, handler, error);
            }

            // Every branch returns true, so the WebView never loads a link by itself. http(s)
            // links are reloaded through loadUrl so headers can be attached.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Each navigation clears the back target and hides the right button, so a page
                // must send those commands again after it loads.
                goBackUrl = null;
                plugBtn.setVisibility(View.INVISIBLE);
                L.e("ShopFragment----h5--->"+url);
                String appScheme = App.getInstance().getConfig().getAppUrlScheme();
                if ( url.startsWith(appScheme) ) {
                    String prefix = appScheme+"://";

                    int index = url.indexOf("?");
                    String type;
                    if( index==-1 ) {
                        type = url.substring(url.indexOf(prefix) + prefix.length());
                    } else {
                        type = url.substring(url.indexOf(prefix) + prefix.length(), index);
                    }

                    switch(type){

                        case "goback":
                            getActivity() .onBackPressed();
                            break;
                        // Without a ? nothing changes. A missing url parameter throws inside the
                        // try, is only printed, and leaves goBackUrl null.
                        case "goback_url":
                            if( index > -1 ) {
                                try {
                                    Map<String,List<String> > query = parseQuery(url.substring(index+1));
                                    goBackUrl = query.get("url").get(0);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;
                        case "show_right_nav":
                            plugBtn.setVisibility(View.VISIBLE);
                            break;
                    }

                    return true;
                }
                // startsWith("http") already covers https, so every http and https link goes
                // through loadUrl with headers from headersFor.
                if( url.startsWith("http") || url.startsWith("https") ) {
                    view.loadUrl(url,headersFor(url));
                    return true;

                } else {
                    // Other schemes go to openExternalUrl. If no app handles one, the link is
                    // dropped, since true is still returned.
                    openExternalUrl(url) ;
                    return true;
                }

            }

        });
        webView.setWebChromeClient(new WebChromeClient());

        WebSettings webSettings =webView.getSettings();
        webSettings.setJavaScriptEnabled( true );
        webSettings.setDomStorageEnabled( true );
        // Exposes the fragment's @JavascriptInterface methods, such as chooseCity, to page script
        // as the "android" object.
        webView.addJavascriptInterface(this, "android" );

        if ( from == 1 ) {
            webView.loadUrl(homeUrl,headers);
        }
    }

    /**
     * btn_plug is wired by the binding class and btn_back by initViews; both land here.
     */
    @OnClick(R.id.btn_plug)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_plug:
                // Loads the address-add page with the full header map.
                webView.loadUrl("https://www.clawgame.example/wechat/address/add",headers);
                break;
            case R.id.btn_back:
                // Same order as check(). With no history the activity's back handling runs;
                // otherwise goBackUrl is loaded, or history steps back.
                if( !webView.canGoBack() ) {
                    getActivity() .onBackPressed();
                } else {
                    if (goBackUrl == null || goBackUrl.isEmpty() ) {
                        webView.goBack();
                    } else {

                        webView.loadUrl(goBackUrl,headersFor(goBackUrl));
                    }
                }
                break;

        }
    }

    /**
     * Dismisses the dialog and destroys the WebView. The webView field is not cleared.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if( loadingDialog!=null ) {
            loadingDialog.dismiss();
        }
        if( webView!=null ) {
            webView.destroy();
        }
        loadingDialog = null;
    }

    /**
     * pendingLoad makes this home-page load happen only on the first time the fragment is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if( !hidden && pendingLoad ) {
            webView.loadUrl(homeUrl, headers);
            pendingLoad = false;
        }
    }

}
