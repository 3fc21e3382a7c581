/*
 * Room screen for the "wawaji" machine type, which MainActivity opens with the room under
 * LIVE_DATA. After the base setup, initView places a game fragment and an info fragment in two
 * containers, gives both the intent's extras, and blocks scrolling while the soft keyboard shows.
 * Overridden hooks supply the background music player from a media asset and the feedback options
 * for this machine type.
 */
package com.calrenix.wawa.activity;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.fragment.WawaGameFragment;
import com.calrenix.wawa.fragment.WawaInfoFragment;
import com.calrenix.wawa.utils.ResourceUtil;

public class WaWaLVBRoomActivity extends BaseGameRoomActivity implements View.OnClickListener {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_room;
    }

    @Override
    protected void initView() {
        super.initView();

        gameView = findViewById(R.id.rootLayout);
        scrollView = findViewById(R.id.scrollView);
        // Returning softInputVisible consumes touches while the soft keyboard shows, so the scroll
        // view only scrolls while it is hidden.
        scrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return softInputVisible;
            }
        });

        Bundle bundle = getIntent().getExtras();
        gameFragment = new WawaGameFragment();
        gameFragment.setArguments(bundle);
        sideFragment = new WawaInfoFragment();
        sideFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.grab_replaced, gameFragment)
                .replace(R.id.info_replaced, sideFragment)
                .commit();
        setSoundEnabled(bgmEnabled);
    }

    @Override
    protected MediaPlayer createBgmPlayer() {
        ResourceUtil.MediaAsset asset = ResourceUtil.getInstance().getMediaAsset("wawaji_1");
        // Returns null when the wawaji_1 asset is unavailable; otherwise MediaPlayer.create opens
        // its local file path and itself returns null if that fails.
        return asset == null ? null : MediaPlayer.create(this, Uri.parse(asset.localFilepath));
    }

    @Override
    protected String[] getFeedbackOptions() {
        return App.getInstance().getConfig().getMalfunctionTitle("wawaji");
    }

}
