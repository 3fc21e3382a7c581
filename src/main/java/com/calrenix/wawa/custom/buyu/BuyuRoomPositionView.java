/*
 * Six-seat version of the room position view. It supplies the six-seat layout and exposes its
 * arrows, status texts and arrow images as the lists that the base class drives by seat index. The
 * lists are filled inside the base constructor, and arrow clicks are handed to the base handler,
 * which reports the seat to the listener.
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

public class BuyuRoomPositionView extends RoomPositionView {
    /**
     * List order fixes the seat index: player1 is index 0 and player6 is index 5, so positions
     * given to the base setters run from 0 to 5. These fields carry no initializer. They are set
     * inside the base constructor, and an initializer would run afterwards and wipe them.
     */
    @BindViews({
            R.id.player1_arrow, R.id.player2_arrow, R.id.player3_arrow,
            R.id.player4_arrow, R.id.player5_arrow, R.id.player6_arrow
    })
    List<View> playerArrowList;
    @BindViews({
            R.id.player1_room_status, R.id.player2_room_status, R.id.player3_room_status,
            R.id.player4_room_status, R.id.player5_room_status, R.id.player6_room_status
    })
    List<TextView> playerRoomStatusList;
    @BindViews({
            R.id.player1_arrow_img, R.id.player2_arrow_img, R.id.player3_arrow_img,
            R.id.player4_arrow_img, R.id.player5_arrow_img, R.id.player6_arrow_img
    })
    List<ImageView> playerArrowImgList;

    public BuyuRoomPositionView(Context context) {
        super(context);
    }

    public BuyuRoomPositionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BuyuRoomPositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_buyu_room_position;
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

    @OnClick({R.id.player1_arrow, R.id.player2_arrow, R.id.player3_arrow, R.id.player4_arrow, R.id.player5_arrow, R.id.player6_arrow})
    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
