/*
 * Four-seat version of the room position view. It supplies the four-seat layout and exposes four
 * arrows, status texts and arrow images as the lists the base class indexes by seat, so positions
 * given to the base setters run from 0 to 3. Arrow clicks are handed to the base handler, which
 * reports the seat to the listener.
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

public class WSYRoomPositionView extends RoomPositionView {
    /**
     * Index 0 is player1 in every list, and the three lists must keep the same length and order.
     */
    @BindViews({
            R.id.player1_arrow, R.id.player2_arrow,
            R.id.player3_arrow, R.id.player4_arrow
    })
    List<View> playerArrowList;
    @BindViews({
            R.id.player1_room_status, R.id.player2_room_status,
            R.id.player3_room_status, R.id.player4_room_status
    })
    List<TextView> playerRoomStatusList;
    @BindViews({
            R.id.player1_arrow_img, R.id.player2_arrow_img,
            R.id.player3_arrow_img, R.id.player4_arrow_img
    })
    List<ImageView> playerArrowImgList;

    public WSYRoomPositionView(Context context) {
        super(context);
    }

    public WSYRoomPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WSYRoomPositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_wsy_room_position;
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

    /**
     * The OnClick annotation routes clicks on the four arrows here, and they go on to the base
     * class handler.
     */
    @OnClick({R.id.player1_arrow, R.id.player2_arrow, R.id.player3_arrow, R.id.player4_arrow})
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

}
