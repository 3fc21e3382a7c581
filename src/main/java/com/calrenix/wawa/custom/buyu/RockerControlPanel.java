/*
 * Control panel built on a RockerView. The base constructor inflates the rocker layout and binds
 * mBtnRocker, init then sets the rocker's call-back mode, and setListener registers a caller's
 * listener with the rocker.
 */
package com.calrenix.wawa.custom.buyu;

import android.content.Context;
import android.util.AttributeSet;

import butterknife.BindView;

import com.calrenix.wawa.R;
import com.kongqw.rockerlibrary.view.RockerView;

public class RockerControlPanel extends RoomControlPanel {
    @BindView(R.id.btn_rocker)
    RockerView mBtnRocker;

    public RockerControlPanel(Context context) {
        super(context);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_rocker_control_panel;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
        // This must follow super.init, which is where mBtnRocker gets bound. Called before it, the
        // field would still be null.
        mBtnRocker.setCallBackMode(RockerView.a_2.CALL_BACK_MODE_STATE_CHANGE);
    }

    public RockerControlPanel setListener(RockerView.e listener) {
        mBtnRocker.a(RockerView.c.DIRECTION_4_ROTATE_45, listener);
        return this;
    }
}
