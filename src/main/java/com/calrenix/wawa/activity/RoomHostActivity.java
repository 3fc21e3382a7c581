/*
 * Sets up the "pc" game room on top of BaseGameRoomActivity by overriding three of its methods.
 * initFragments puts a PCGameFragment into the game container and, unless compactMode is on, a
 * WawaInfoFragment into the info container, with the intent extras as arguments to both. It also
 * makes the scroll view ignore touches while softInputVisible is true. createBgmPlayer plays a
 * locally stored media asset, and getFeedbackOptions takes the "pc" malfunction titles from the
 * app config.
 */
package com.calrenix.wawa.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ScrollView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.fragment.PCGameFragment;
import com.calrenix.wawa.fragment.WawaInfoFragment;
import com.calrenix.wawa.utils.ResourceUtil;

public abstract class RoomHostActivity extends BaseGameRoomActivity implements View.OnClickListener {


    /**
     * Read only in initFragments, so it must be set before that method runs; when it is true,
     * neither the info fragment nor the touch listener is added.
     */
    public boolean compactMode = false;

    @Override
    protected void initFragments() {
        super.initFragments();
        scrollView = findViewById(R.id.scrollView);
        if (!compactMode) {
            // softInputVisible is read on every touch, not captured once, so a later keyboard
            // change takes effect without registering the listener again.
            scrollView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // 为 true 时拦截触摸，ScrollView 不滚动
                    return softInputVisible;
                }
            });
        }

        Bundle bundle = getIntent().getExtras();
        gameFragment = new PCGameFragment();
        gameFragment.setArguments(bundle);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.grab_replaced, gameFragment);

        if (!compactMode) {
            sideFragment = new WawaInfoFragment();
            sideFragment.setArguments(bundle);
            transaction.replace(R.id.info_replaced, sideFragment);
        }
        transaction.commit();

        setSoundEnabled(bgmEnabled);
    }

    @Override
    protected MediaPlayer createBgmPlayer() {
        ResourceUtil.MediaAsset backgroundAsset = ResourceUtil.getInstance().getMediaAsset("pc_1");
        // A missing asset gives null, and MediaPlayer.create also returns null when it cannot
        // prepare the file, so callers get null in both cases.
        if (backgroundAsset == null) return null;
        return MediaPlayer.create(this, Uri.parse(backgroundAsset.localFilepath));
    }

    @Override
    protected String[] getFeedbackOptions() {
        return App.getInstance().getConfig().getMalfunctionTitle("pc");
    }

}
