/*
 * Eight-seat variant of RoomPositionView. It names its layout resource and hands the base class
 * three ButterKnife-bound lists through its getter overrides: arrow views, status texts and arrow
 * images, each ordered player1 to player8. The generated binding wires arrow clicks to onClick,
 * which defers to the base implementation.
 */
package com.calrenix.wawa.custom.buyu;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindViews;
import butterknife.OnClick;

import com.calrenix.wawa.R;

import java.util.List;

public class YrmtRoomPosition8View extends RoomPositionView {
    /**
     * Filled by YrmtRoomPosition8View_ViewBinding. The three lists share one order, so index i in
     * each refers to the same seat; for example, index 2 is player3's arrow, status text and
     * image.
     */
    @BindViews({R.id.player1_arrow, R.id.player2_arrow, R.id.player3_arrow, R.id.player4_arrow, R.id.player5_arrow, R.id.player6_arrow, R.id.player7_arrow, R.id.player8_arrow})
    List<View> playerArrowList;
    @BindViews({R.id.player1_room_status, R.id.player2_room_status, R.id.player3_room_status, R.id.player4_room_status, R.id.player5_room_status, R.id.player6_room_status, R.id.player7_room_status, R.id.player8_room_status})
    List<TextView> playerRoomStatusList;
    @BindViews({R.id.player1_arrow_img, R.id.player2_arrow_img, R.id.player3_arrow_img, R.id.player4_arrow_img, R.id.player5_arrow_img, R.id.player6_arrow_img, R.id.player7_arrow_img, R.id.player8_arrow_img})
    List<ImageView> playerArrowImgList;


    @Override
    protected int getLayoutId() {
        return R.layout.view_yrmt_room_position_8;
    }

    @Override
    protected void init(Context context, AttributeSet attrs) {
        super.init(context, attrs);
    }

    @Override
    protected List<View> getPlayerArrowList() {
        return playerArrowList;
    }

    @Override
    protected List<TextView> getPlayerRoomStatusList() {
        return playerRoomStatusList;
    }

    @Override
    protected List<ImageView> getPlayerArrowImageList() {
        return playerArrowImgList;
    }

    @OnClick({R.id.player1_arrow, R.id.player2_arrow, R.id.player3_arrow, R.id.player4_arrow, R.id.player5_arrow, R.id.player6_arrow, R.id.player7_arrow, R.id.player8_arrow})
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    public YrmtRoomPosition8View(Context context) {
        super(context);
    }

    public YrmtRoomPosition8View(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YrmtRoomPosition8View(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
