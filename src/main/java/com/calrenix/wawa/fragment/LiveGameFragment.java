package com.calrenix.wawa.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.callback.LiveRoomFragment;
import com.calrenix.wawa.callback.PlayerListener;
import com.calrenix.wawa.event.VideoLoadedEvent;
import com.calrenix.wawa.image.ImageLoader;
import com.pridatra.wawajisdk.core.XHLivePlayer;
import com.pridatra.wawajisdk.core.listener.XHLivePlayerListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Live video and room controller that the game fragments put in R.id.stream_replaced. It connects
 * the room (initPlayer), so the socket events reach the game fragment set as listener, plays the
 * room's camera streams through XHLivePlayer, reports player events to the game fragment in
 * Tencent LiteAV form, and shows the current player in user_group.
 */
public class LiveGameFragment extends LiveRoomFragment implements XHLivePlayerListener {

    @BindView(R.id.user_group)
    RelativeLayout mUserGroupView;

    private ViewGroup videoGroup;
    private ImageView avatarView;
    private TextView nameView;
    private final List<View> videoViews = new ArrayList<>();
    private int currentCamera = 0;
    private boolean canSwitchCamera;
    private boolean hasPlayer = false;
    private boolean contentShown = true;
    private boolean videoLoaded = false;

    @Override
    protected int getLayoutId() {
        return R.layout.live_fragment_game;
    }

    @Override
    protected void initViews() {
        super.initViews();
        videoGroup = rootView.findViewById(R.id.live_video);
        avatarView = rootView.findViewById(R.id.live_avatar);
        nameView = rootView.findViewById(R.id.live_name);
        // The pc room passes the top offset of its full-screen layout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) mUserGroupView.getLayoutParams();
        params.topMargin += getArguments().getInt("ARGS_MARGIN_TOP");
        mUserGroupView.setLayoutParams(params);
        onInit();
    }

    /**
     * Connects the room and starts one stream per camera; only the current camera is visible.
     */
    @Override
    public void onInit() {
        initPlayer();
        Bundle args = getArguments();
        canSwitchCamera = args.getBoolean("ARGS_SWITCH_CAMERA");
        int cameraNum = Math.min(args.getInt("ARGS_CAMERA_NUM"), liveBean.liveStreamList.size());
        for (int i = 0; i < cameraNum; i++) {
            View view = XHLivePlayer.getInstance().startPlay(videoGroup, i, liveBean.liveStreamList.get(i).liveRtmpUrl, this);
            view.setVisibility(i == currentCamera ? View.VISIBLE : View.INVISIBLE);
            videoViews.add(view);
        }
    }

    @Override
    public void setPlayerListener(PlayerListener listener) {
        setListener(listener);
    }

    @Override
    public void setGameFragment(BasePortraitGameFragment fragment) {
        setListener(fragment);
    }

    @Override
    public void setCallback(PlayerListener callback) {
        setListener(callback);
    }

    @Override
    public void setRotationDegrees(int degrees) {
        XHLivePlayer.getInstance().setRotation(degrees);
    }

    @Override
    public void switchCamera() {
        if (!canSwitchCamera || videoViews.size() < 2) {
            return;
        }
        videoViews.get(currentCamera).setVisibility(View.INVISIBLE);
        currentCamera = (currentCamera + 1) % videoViews.size();
        videoViews.get(currentCamera).setVisibility(View.VISIBLE);
    }

    @Override
    public void stopPlay() {
        for (View view : videoViews) {
            XHLivePlayer.getInstance().stopPlay(view);
        }
        videoViews.clear();
    }

    @Override
    public void destroyPlayer() {
        stopPlay();
    }

    @Override
    public void release() {
        stopPlay();
    }

    @Override
    public void onExitRoom() {
        release();
    }

    /**
     * name may be null; the label then reads "上机中".
     */
    @Override
    public void setPlayerInfo(String name, String avatar) {
        hasPlayer = true;
        nameView.setText(name != null ? name : getString(R.string.live_playing));
        ImageLoader.load(avatar, avatarView);
        updateUserGroup();
    }

    @Override
    public void showPlayer(String name, String avatar) {
        setPlayerInfo(name, avatar);
    }

    @Override
    public void clearPlayerInfo() {
        hasPlayer = false;
        avatarView.setImageDrawable(null);
        updateUserGroup();
    }

    @Override
    public void onPlayerLeave() {
        clearPlayerInfo();
    }

    @Override
    public void onContentShown() {
        contentShown = true;
        updateUserGroup();
    }

    @Override
    public void onContentHidden() {
        contentShown = false;
        updateUserGroup();
    }

    private void updateUserGroup() {
        mUserGroupView.setVisibility(hasPlayer && contentShown ? View.VISIBLE : View.GONE);
    }

    /**
     * From XHLivePlayer: the first frames mark the video as loaded; the event goes on to the game
     * fragment.
     */
    @Override
    public void onPlayEvent(int index, int event, Bundle param) {
        if (event == XHLivePlayer.PLAY_EVT_PLAY_BEGIN) {
            onReady();
        }
        if (listener instanceof XHLivePlayerListener) {
            ((XHLivePlayerListener) listener).onPlayEvent(index, event, param);
        }
    }

    @Override
    public void onNetStatus(int index, Bundle param) {
        if (listener instanceof XHLivePlayerListener) {
            ((XHLivePlayerListener) listener).onNetStatus(index, param);
        }
    }

    /**
     * First frame: VideoLoadedEvent (which starts the room music) is posted once.
     */
    @Override
    public void onReady() {
        if (!videoLoaded) {
            videoLoaded = true;
            EventBus.getDefault().post(new VideoLoadedEvent());
        }
    }

    /**
     * Player states are reported by onPlayEvent/onNetStatus here; DaniuLiveGameFragment uses this.
     */
    @Override
    public void onStatus(int state) {
    }

    // Nothing calls these; the game fragments stop the video through stopPlay, destroyPlayer and release.
    @Override
    public void onMessage(String type, String data) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void stopGame() {
    }
}
