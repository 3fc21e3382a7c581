/*
 * Room screen using the activity_live_room layout. All of its behaviour comes from
 * RoomHostActivity, whose initView it simply calls.
 */
package com.calrenix.wawa.activity;

import android.view.View;

import com.calrenix.wawa.R;

public class PCRoomActivity extends RoomHostActivity implements View.OnClickListener {
    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_room;
    }

    @Override
    protected void initView() {
        super.initView();
    }

}
