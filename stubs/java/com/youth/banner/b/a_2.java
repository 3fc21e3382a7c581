// Stand-in for Banner's image loader (com.youth.banner.loader.ImageLoader), written from this project's callers.
package com.youth.banner.b;

import android.content.Context;
import android.widget.ImageView;

public abstract class a_2 {
    /** Shows image (one element of the banner's list) in imageView. */
    public abstract void a(Context context, Object image, ImageView imageView);
}
