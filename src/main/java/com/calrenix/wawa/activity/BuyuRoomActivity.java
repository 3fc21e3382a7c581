/*
 * Game room for the Buyu game: it picks landscape or portrait from the room data, hosts a
 * BuyuGameFragment built from the same intent extras, and plays the "buyu_1" media asset as
 * background music. Tapping the room detail view hides it, and the feedback options come from the
 * app config under the "buyu" key.
 */
package com.calrenix.wawa.activity;

import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.fragment.BuyuGameFragment;
import com.calrenix.wawa.fragment.WebDetailFragment;
import com.calrenix.wawa.utils.ResourceUtil;

public class BuyuRoomActivity extends BaseGameRoomActivity
        implements View.OnClickListener {

    private WebDetailFragment buyuFragment;
    /**
     * Landscape unless the room data asks for portrait; getScreenOrientation returns this value.
     */
    protected int orientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;

    @BindView(R.id.room_detail)
    View roomDetail;

    @Override
    protected int getScreenOrientation() {
        return orientation;
    }

    @Override
    protected int getLayoutId() {
        // LIVE_DATA is read here, ahead of main, so the orientation is decided along with the
        // layout; main reads it again.
        liveBean = getIntent().getExtras().getParcelable("LIVE_DATA");
        //如果该房间设置为竖屏展示，则修改orientation
        LiveBean.Buyu buyu = liveBean.getBuyu();
        if (buyu != null) {
            if (buyu.orientation == LiveBean.Buyu.ORIENTATION_PORTRAIT) {
                orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            }
        }
        return R.layout.activity_buyu_room;
    }

    @Override
    protected void main() {
        super.main();
        com.blankj.utilcode.util.BarUtils.setStatusBarVisibility(this, false);
        Bundle bundle = getIntent().getExtras();
        // gameFragment is assigned before setSoundEnabled below, which forwards to it.
        gameFragment = new BuyuGameFragment();
        gameFragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.grab_replaced, gameFragment);
        transaction.commit();
        // Applies the stored music switch to the icon, the music and, in single-switch mode, the
        // fragment's channels.
        setSoundEnabled(bgmEnabled);
    }

    @Override
    protected MediaPlayer createBgmPlayer() {
        ResourceUtil.MediaAsset asset = ResourceUtil.getInstance().getMediaAsset("buyu_1");
        // A missing asset yields no player, which leaves the room silent.
        if (asset == null) {
            return null;
        }
        return MediaPlayer.create(this, Uri.parse(asset.localFilepath));
    }

    @Override
    @OnClick({R.id.btn_sound, R.id.room_detail})
    public void onClick(View v) {
        // The base class handles sound and feedback; the room detail view hides itself once
        // tapped.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.room_detail:
                v.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        buyuFragment = null;
    }

    @Override
    protected String[] getFeedbackOptions() {
        return App.getInstance().getConfig().getMalfunctionTitle("buyu");
    }
}
