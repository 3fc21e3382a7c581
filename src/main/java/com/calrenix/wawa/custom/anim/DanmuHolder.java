package com.calrenix.wawa.custom.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.DanMuBean;
import com.calrenix.wawa.callback.ResultCallback;
import com.calrenix.wawa.image.ImageLoader;

/**
 * One bullet comment: a view that crosses its track of the container from right to left. The
 * container is split into three tracks from the top. When the view has left the screen it is
 * removed, the holder is idle again and the track is reported free.
 */
public class DanmuHolder {
    private static final int TRACKS = 3;
    private final ViewGroup container;
    private final ResultCallback<Integer> trackFreed;
    private final View view;
    private final ImageView avatarView;
    private final TextView contentView;
    private boolean idle = true;

    public DanmuHolder(ViewGroup container, ResultCallback<Integer> trackFreed) {
        this.container = container;
        this.trackFreed = trackFreed;
        view = LayoutInflater.from(container.getContext()).inflate(R.layout.view_danmu, container, false);
        avatarView = view.findViewById(R.id.headImg);
        contentView = view.findViewById(R.id.content);
    }

    public boolean isIdle() {
        return idle;
    }

    public void show(DanMuBean bean, final int track) {
        idle = false;
        ImageLoader.load(bean.getUhead(), avatarView);
        contentView.setText(bean.getContent());
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        view.setTranslationY(track * container.getHeight() / TRACKS);
        container.addView(view);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, "translationX",
                container.getWidth(), -view.getMeasuredWidth());
        animator.setDuration(6000);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                container.removeView(view);
                idle = true;
                trackFreed.accept(track);
            }
        });
        animator.start();
    }
}
