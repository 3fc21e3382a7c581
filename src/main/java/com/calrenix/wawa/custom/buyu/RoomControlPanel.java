/*
 * Base for control panels that inflate a layout chosen by a subclass into themselves and bind its
 * views with ButterKnife. Every constructor runs init, so once super.init returns, an overridden
 * init can use the bound fields. Bindings are dropped on detach and restored on re-attach.
 */
package com.calrenix.wawa.custom.buyu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

public abstract class RoomControlPanel extends RelativeLayout {
    protected Unbinder mUnbinder;

    public RoomControlPanel(Context context) {
        super(context);
        init(context, null);
    }

    public RoomControlPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public RoomControlPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    protected abstract int getLayoutId();

    protected void init(Context context, AttributeSet attrs) {
        // getLayoutId is called from the constructor, before subclass fields are initialized, so
        // it must return a constant and must not read instance state.
        View view = LayoutInflater.from(context).inflate(getLayoutId(), this, true);
        setOnTouchListener(null);
        setOnClickListener(null);
        mUnbinder = ButterKnife.bind(this, view);
    }

    /**
     * Views unbound at a detach are bound again when the panel is attached once more.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Only the fields are bound again. init does not run a second time, so setup done in an
        // overridden init is not repeated.
        if (mUnbinder == null) {
            mUnbinder = ButterKnife.bind(this);
        }
    }

    /**
     * Bound fields are null after this, until the panel is attached again.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mUnbinder != null) {
            mUnbinder.unbind();
            mUnbinder = null;
        }
    }
}
