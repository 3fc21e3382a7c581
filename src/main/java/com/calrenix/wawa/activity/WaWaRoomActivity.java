/*
 * Hosts a game room screen built from the LIVE_DATA parcelable in the intent extras: setup puts a
 * game fragment and an info fragment into two containers, and asks the server to enter the room,
 * storing the returned chat server as the app's base URL. A soft-input listener sets touchBlocked,
 * which the ScrollView's touch listener returns, so the scroll view eats touches while the
 * keyboard is up. exitRoom frees the background player and the game fragment's player, and
 * playerReleased lets it run once whether back or destroy comes first. The background player is
 * paused in onPause and restarted in onResume only after a pause.
 */
package com.calrenix.wawa.activity;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ScrollView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.KeyboardUtils;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.fragment.WawaGameFragment;
import com.calrenix.wawa.fragment.WawaInfoFragment;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.IMMLeaks;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.SharedPreferencesUtil;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.TxSdkUtil;

/**
 * 直播间游戏
 */
public class WaWaRoomActivity extends BaseGameRoomActivity{

    /**
     * Root view whose ViewTreeObserver removeLayoutListener detaches layoutListener from.
     */
    protected View rootLayout;

    private WawaGameFragment wawaGameFragment;
    private WawaInfoFragment infoFragment;
    private MediaPlayer bgmPlayer2;
    private boolean bgmSwitch;
    private boolean paused;
    /**
     * Set by exitRoom so onBackPressed and onDestroy skip a second release.
     */
    private boolean playerReleased;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    private ScrollView scrollView2;
    private LiveBean liveBean2;
    private AudioManager audioManager2;

    /**
     * Returned from the ScrollView's onTouch: true consumes the touch so the view cannot scroll;
     * false lets it handle the touch normally.
     */
    private boolean touchBlocked = false;

    //请求进入房间，成功后保存聊天服务器地址
    private void enterRoom(){
        // On code 0 only the first info element is read, and an empty array changes nothing; any
        // other code shows the server message.
        HttpUtil.enterRoom(liveBean2.getId(),new HttpCallback(){
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if(code == 0){
                    if (info.length > 0) {
                        JSONObject room = JSON.parseObject(info[0]);
                        App.getInstance().setBaseUrl(room.getString("chatserver"));
                    }
                }else{
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * 判断当前Android版本在5.0以下
     */
    private boolean isBelowLollipop() {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live_room;
    }

    @Override
    protected void initView(){
        audioManager2 = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // Keeps the display on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);//保持屏幕常亮
        //初始化LiveManager
        TxSdkUtil.getInstance().initLiveManager();
        Bundle bundle = getIntent().getExtras();
        // Assumes the intent carries extras; the same bundle is handed to both fragments below.
        liveBean2 = bundle.getParcelable("LIVE_DATA");
        rootLayout = findViewById(R.id.rootLayout);
        scrollView2 = findViewById(R.id.scrollView);
        scrollView2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return touchBlocked;
            }
        });
        // Also stored in the inherited gameFragment field so base-class code can reach it.
        gameFragment = wawaGameFragment = new WawaGameFragment();
        infoFragment = new WawaInfoFragment();
        wawaGameFragment.setArguments(bundle);//这里是传递参数进入 Fragment
        infoFragment.setArguments(bundle);//这里是传递参数进入 Fragment
        // Both containers are filled in one transaction.
        getSupportFragmentManager()//创建并提交 Fragment
                .beginTransaction()
                .replace(R.id.grab_replaced, wawaGameFragment)
                .replace(R.id.info_replaced, infoFragment)
                .commit();
        // Saved preference read once at setup; later changes to it are not picked up here.
        bgmSwitch = SharedPreferencesUtil.getInstance().readBgmSwitch();
        IMMLeaks.fixFocusedViewLeak(getApplication());
        enterRoom();

        KeyboardUtils.fixSoftInputLeaks(this);
        KeyboardUtils.fixAndroidBug5497(this);
        KeyboardUtils.registerSoftInputChangedListener(this, new KeyboardUtils.OnSoftInputChangedListener() {
            @Override
            public void onSoftInputChanged(int height) {
                // While the soft input shows, hand scrolling is blocked and its height is passed
                // on. Otherwise scrolling is allowed again and the game dialog is hidden.
                if (KeyboardUtils.isSoftInputVisible(WaWaRoomActivity.this)) {
                    touchBlocked = true;//屏蔽滚动view的点击事件
                    onSoftInputShown(height);
                } else {
                    touchBlocked = false;
                    onSoftInputHidden();
                }
            }
        });
    }

    @Override
    protected void exitRoom() {
        // Flag is set first, so a later back press or destroy finds it true and skips exitRoom.
        playerReleased = true;
        if (bgmPlayer2 != null) {
            //结束播放
            bgmPlayer2.stop();
            //释放MediaPlayer对象。
            bgmPlayer2.release();
            bgmPlayer2 = null;
        }
        if(wawaGameFragment != null){
            wawaGameFragment.releasePlayer();
        }
    }

    @Override
    protected MediaPlayer createBgmPlayer() {
        return null;
    }

    @Override
    public void playBgm() {
        if (bgmSwitch) {
            if(bgmPlayer2 !=null){
            }
        }
    }

    @Override
    public void onBackPressed() {
        if (!playerReleased) {
            exitRoom();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        KeyboardUtils.unregisterSoftInputChangedListener(getWindow());
        // The layout listener is removed only on versions below Lollipop.
        if (isBelowLollipop()) {
            removeLayoutListener();
        }
        if (!playerReleased) {
            exitRoom();
        }
        wawaGameFragment = null;
        infoFragment = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        if (bgmPlayer2 != null) {
            bgmPlayer2.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts the player only if onPause ran, not on the first resume after creation.
        if (paused) {
            paused = false;
            if (bgmPlayer2 != null) {
                bgmPlayer2.start();
            }
        }
    }

    @Override
    public void scrollToTop() {
        // Skips the animation when already at the top.
        if (scrollView2.getScrollY() != 0) {
            scrollView2.smoothScrollTo(0, 0);
        }
    }

    @Override
    public void scrollContentTo(int x, int y) {
        scrollView2.smoothScrollTo(x, y);
    }

    @Override
    protected String[] getFeedbackOptions() {
        // Feedback options are looked up in the app config under the "wawaji" key.
        return App.getInstance().getConfig().getMalfunctionTitle("wawaji");
    }

    public void removeLayoutListener() {
        rootLayout.getViewTreeObserver().removeOnGlobalLayoutListener(layoutListener);
        L.e("onGlobalLayout-----移除onGlobalLayout--->");
    }
}
