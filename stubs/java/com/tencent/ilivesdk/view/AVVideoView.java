// Plain stand-in for Tencent iLive's video view: a placeholder showing its stream id that reports its stream as connected.
package com.tencent.ilivesdk.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

public class AVVideoView extends BaseVideoView {
    private final String identifier;
    private final int srcType;

    public AVVideoView(Context context) {
        this(context, null, 0);
    }

    AVVideoView(Context context, String identifier, int srcType) {
        super(context);
        this.identifier = identifier;
        this.srcType = srcType;
        setText(identifier == null ? "视频" : "视频 " + identifier);
    }

    public String getIdentifier() {
        return identifier;
    }

    /** The placeholder has a picture at once: it reports the video and its first frame on the main looper. */
    public void setVideoListener(VideoListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            listener.onHasVideo(identifier, srcType);
            listener.onFirstFrameRecved(640, 480, 0, identifier);
        });
    }

    // Rotation and mirroring act on the video picture, which the placeholder has not.
    public void setRotate(boolean rotate) {
    }

    public void setRotation(int rotation) {
    }

    public void setMirror(boolean mirror) {
    }

    public void setDragable(boolean dragable) {
    }

    public void setPosTop(int top) {
        ((ViewGroup.MarginLayoutParams) getLayoutParams()).topMargin = top;
        requestLayout();
    }

    public void setPosLeft(int left) {
        ((ViewGroup.MarginLayoutParams) getLayoutParams()).leftMargin = left;
        requestLayout();
    }

    public void setPosWidth(int width) {
        getLayoutParams().width = width;
        requestLayout();
    }

    public void setPosHeight(int height) {
        getLayoutParams().height = height;
        requestLayout();
    }
}
