package com.calrenix.wawa.image;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.calrenix.wawa.App;

/**
 * Loads network images into views through Glide, with the application as the request context.
 */
public class ImageLoader {

    public static void load(String url, ImageView imageView) {
        Glide.with(App.getInstance()).load(url).into(imageView);
    }

    public static void load(String url, ImageView imageView, int placeholderResId) {
        Glide.with(App.getInstance()).load(url).placeholder(placeholderResId).into(imageView);
    }

    /**
     * Used for avatars; the same load as load(url, imageView).
     */
    public static void display(String url, ImageView imageView) {
        load(url, imageView);
    }
}
