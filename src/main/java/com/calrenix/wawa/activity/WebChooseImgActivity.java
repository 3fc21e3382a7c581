package com.calrenix.wawa.activity;

import android.content.Intent;
import android.net.Uri;

import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

/**
 * A WebActivity whose page can pick an image (an <input type=file>, e.g. the avatar on the profile
 * page): the system picker opens and the chosen image goes back to the page.
 */
public class WebChooseImgActivity extends WebActivity {
    private static final int REQUEST_CHOOSE_IMAGE = 1001;
    private ValueCallback<Uri[]> filePathCallback;

    @Override
    protected WebChromeClient createChromeClient() {
        return new TitleChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback,
                                             FileChooserParams params) {
                filePathCallback = callback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                        .addCategory(Intent.CATEGORY_OPENABLE)
                        .setType("image/*");
                startActivityForResult(intent, REQUEST_CHOOSE_IMAGE);
                return true;
            }
        };
    }

    /**
     * The page always gets an answer, null when nothing was chosen, so it can ask again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CHOOSE_IMAGE && filePathCallback != null) {
            Uri uri = resultCode == RESULT_OK && data != null ? data.getData() : null;
            filePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
            filePathCallback = null;
        }
    }
}
