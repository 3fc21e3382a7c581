package com.calrenix.wawa.custom.buyu;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.calrenix.wawa.R;
import com.kongqw.rockerlibrary.view.RockerView;

/**
 * Four direction buttons, the alternative to the rocker. Every touch event on a button is passed
 * on with that button's direction, so the listener sees the press and the release.
 */
public class ButtonControlPanel extends RoomControlPanel {
    @BindView(R.id.btn_bg)
    View mBtnBg;
    @BindView(R.id.btn_up)
    View mBtnUp;
    @BindView(R.id.btn_down)
    Button mBtnDown;
    @BindView(R.id.btn_left)
    Button mBtnLeft;
    @BindView(R.id.btn_right)
    Button mBtnRight;

    public ButtonControlPanel(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_button_control_panel;
    }

    /**
     * Returns this so setup calls can be chained.
     */
    public ButtonControlPanel setListener(final OnTouchListener listener) {
        bind(mBtnUp, RockerView.b_2.DIRECTION_UP, listener);
        bind(mBtnDown, RockerView.b_2.DIRECTION_DOWN, listener);
        bind(mBtnLeft, RockerView.b_2.DIRECTION_LEFT, listener);
        bind(mBtnRight, RockerView.b_2.DIRECTION_RIGHT, listener);
        return this;
    }

    private static void bind(View button, final RockerView.b_2 direction, final OnTouchListener listener) {
        button.setOnTouchListener((v, event) -> listener.onTouch(v, direction, event));
    }

    public interface OnTouchListener {
        boolean onTouch(View v, RockerView.b_2 direction, MotionEvent event);
    }
}
