/*
 * Full-screen room host screen: getLayoutId sets fullScreen to true before returning the
 * full-screen layout.
 */
package com.calrenix.wawa.activity;

import com.calrenix.wawa.R;

/**
 * full screen pc game
 */
public class PCRoomFullScreenActivity extends RoomHostActivity {
    @Override
    protected int getLayoutId() {
        fullScreen = true;
        return R.layout.activity_live_room_full_screen;
    }

    @Override
    protected void initView() {
        super.initView();
    }


}
