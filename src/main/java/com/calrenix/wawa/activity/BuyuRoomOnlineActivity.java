/*
 * Shows a seat-selection screen for a room and hands the chosen seat's room on to
 * BuyuRoomActivity. initView reads the room passed under "LIVE_DATA", picks a seat view from its
 * seat count, and requests the list of rooms that share its online room id. Each returned room
 * then marks its own seat on that view. onClick maps a tapped seat back to a room in that list,
 * and onDestroy tears the view and request down.
 */
package com.calrenix.wawa.activity;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.custom.buyu.BuyuRoomPositionView;
import com.calrenix.wawa.custom.buyu.RoomPositionView;
import com.calrenix.wawa.custom.buyu.WSYRoomPositionView;
import com.calrenix.wawa.custom.buyu.YrmtRoomPosition8View;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.image.ImageLoader;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.ToastUtil;

import java.util.List;

public class BuyuRoomOnlineActivity extends BaseActivity implements RoomPositionView.Listener {


    @BindView(R.id.rootLayout)
    RelativeLayout rootLayout;
    @BindView(R.id.bg_img)
    ImageView bgImg;

    RoomPositionView roomPositionView;
    private LiveBean liveBean;
    private List<LiveBean> roomList;
    /**
     * Returned by getPosition; nothing in this class assigns it, so it stays 0.
     */
    protected int position = 0;

    @Override
    protected int getPosition() {
        return position;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buyu_room_online;
    }

    @Override
    protected void initView() {
        // The intent must carry a LiveBean under "LIVE_DATA"; without extras this line throws
        // before anything is shown.
        liveBean = getIntent().getExtras().getParcelable("LIVE_DATA");
        LiveBean.Buyu buyu = liveBean.getBuyu();
        // With no image URL, the layout's own background stays.
        if (buyu.positionImg != null) {
            ImageLoader.load(buyu.positionImg, bgImg);
        }
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(this, false);
        // Only seat counts 4, 6 and 8 have a view. For example, positionTotal 5 returns here, so
        // no seats appear, no listener is set and the room list is never requested.
        switch (buyu.positionTotal) {
            case 4:
                roomPositionView = new WSYRoomPositionView(this);
                break;
            case 6:
                roomPositionView = new BuyuRoomPositionView(this);
                break;
            case 8:
                roomPositionView = new YrmtRoomPosition8View(this);
                break;
            default:
                return;
        }
        // Seat taps come back to onClick below with the tapped seat index.
        roomPositionView.setListener(this);
        rootLayout.addView(roomPositionView);

        HttpUtil.onlineRoomList(liveBean.getOnlineRoomId(), new HttpCallback() {
            @Override
            public boolean showLoadingDialog() {
                return true;
            }

            @Override
            public Dialog createLoadingDialog() {
                return DialogUitl.loadingDialog(context);
            }

            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // A code above zero is an error shown as a toast; zero or below is handled as
                // success.
                if (code > 0) {
                    ToastUtil.show(msg);
                } else {
                    // The first info string is a JSON object whose "list" field holds the rooms as
                    // an array.
                    JSONObject jsonObject = com.alibaba.fastjson.JSON.parseObject(info[0]);
                    roomList = com.alibaba.fastjson.JSON.parseArray(jsonObject.getString("list"), LiveBean.class);

                    for (int i = 0; i < roomList.size(); i++) {
                        LiveBean liveBean = roomList.get(i);
                        // Seats are zero-based while onlineNo starts at 1, so a room with onlineNo
                        // 3 animates seat index 2 with that room's status text. The local liveBean
                        // above shadows the field, which still holds the room from the intent.
                        roomPositionView.setPlayerArrowAnimation(liveBean.getOnlineNo() - 1, liveBean.getRoom_status_format());
                    }
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(int position, View v) {
        // the room list arrives asynchronously
        if (roomList == null) {
            return;
        }
        // Picks the first room whose onlineNo minus one equals the tapped seat, so seat 0 matches
        // onlineNo 1. A seat with no matching room does nothing.
        for (int i = 0; i < roomList.size(); i++) {
            LiveBean bean = roomList.get(i);
            if (bean.getOnlineNo() - 1 == position) {
                Intent intent = new Intent(context, BuyuRoomActivity.class);
                intent.putExtra("LIVE_DATA", bean);
                startActivity(intent);
                // This screen closes once the room is opened, so going back from that room does
                // not return to the seat picker.
                finish();
                break;
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The room list's answer would otherwise reach the seat view cleared below.
        HttpUtil.cancel(HttpUtil.ONLINE_ROOM_LIST);
        // Null when the seat count fell through the switch in initView, in which case there is
        // nothing to detach.
        if (roomPositionView != null) {
            roomPositionView.setListener(null);
            roomPositionView = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
