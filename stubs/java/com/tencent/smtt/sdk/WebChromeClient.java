// Plain stand-in for X5's chrome client: the page title and the file chooser, which WebView passes on from android.webkit.
package com.tencent.smtt.sdk;

import android.net.Uri;

public class WebChromeClient {
    public void onReceivedTitle(WebView view, String title) {
    }

    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        return false;
    }

    public static class FileChooserParams {
    }
}
