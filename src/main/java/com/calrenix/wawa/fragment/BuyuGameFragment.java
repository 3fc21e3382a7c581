/*
 * Drives a live remote-control game room. After the socket connects, it joins the room and tracks
 * the player's queue position. Once a game starts or reconnects, it shows the control panel and
 * runs a play countdown. Touches on the button panel, rocker panel and fire button become short
 * string commands sent through the shared PlayerManager. Coin inserts, quits and game results come
 * back through PlayerManager callbacks and BuyuGameListener events, and their view changes are
 * posted with runOnUiThread. The inherited queueState steers most branches: 2 marks an active
 * game, 0 lets the start button check coins, and 1 or 3 make it cancel the appointment.
 */
package com.calrenix.wawa.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.BuyuRoomActivity;
import com.calrenix.wawa.event.GrabEvent;
import com.calrenix.wawa.event.PaySuccessEvent;
import com.calrenix.wawa.event.SendInputMessageEvent;
import com.calrenix.wawa.event.VideoLoadedEvent;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.bean.LiveChatBean;
import com.calrenix.wawa.custom.MyImageView;
import com.calrenix.wawa.custom.buyu.ButtonControlPanel;
import com.calrenix.wawa.custom.buyu.RockerControlPanel;
import com.calrenix.wawa.custom.buyu.RoomControlPanel;
import com.calrenix.wawa.custom.buyu.RoomPositionView;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.GameSoundPool;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.kongqw.rockerlibrary.view.RockerView;
import com.pridatra.wawajisdk.source.control.PlayerManager;
import com.pridatra.wawajisdk.source.control.listener.BuyuGameListener;
import com.pridatra.wawajisdk.source.control.message.BuyuOnGameResult;
import com.pridatra.wawajisdk.source.control.message.BuyuOnInsertCoins;
import com.pridatra.wawajisdk.source.control.message.Message;
import com.pridatra.wawajisdk.source.control.message.OnGameOver;
import com.pridatra.wawajisdk.source.control.message.OnGameReconnect;
import com.pridatra.wawajisdk.source.control.message.OnGameStart;
import com.pridatra.wawajisdk.source.control.message.OnLiveStreamChanged;
import com.pridatra.wawajisdk.source.control.message.OnMarqueeMsgNotify;
import com.pridatra.wawajisdk.source.control.message.OnMsgNotify;
import com.pridatra.wawajisdk.source.control.message.OnOnlineRoomPlayerChanged;
import com.pridatra.wawajisdk.source.control.message.OnRoomUserAmountChanged;

import io.reactivex.Observable;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BuyuGameFragment extends BaseGameFragment implements View.OnClickListener, View.OnTouchListener, BuyuGameListener {



    /**
     * The three status arrays line up by index, so the drawable, the color and the label at one
     * index describe the same status level, four levels in all.
     */
    private static final int[] statusDrawables = { R.drawable.vt_shape_green_circle, R.drawable.vt_shape_yellow_circle, R.drawable.vt_shape_red_circle,
            R.drawable.vt_shape_gray_circle };
    private static final int[] statusColors = { R.color.green, R.color.yellow, android.R.color.holo_red_light, android.R.color.darker_gray };
    private static final String[] statusLabels = { "正常", "良好", "很差", "离线" };
    protected RoomPositionView roomPositionView;
    protected RoomControlPanel controlPanel;
    protected Dialog quitDialog;
    @BindView(R.id.user_data_group)
    View userDataGroupView;
    @BindView(R.id.btn_start_game)
    MyImageView mBtnStartGame;
    @BindView(R.id.count_down_text)
    TextView mTextCountDown;
    @BindView(R.id.fee)
    TextView mFee;
    @BindView(R.id.guest_panel)
    View mGuestPanel;
    @BindView(R.id.control_panel)
    View mControlPanel;
    @BindView(R.id.control_panel_container)
    LinearLayout mContainerControlPanel;
    private RockerView.b_2 currentDirection = null;
    private io.reactivex.disposables.Disposable fireDisposable;
    private io.reactivex.disposables.Disposable hideDisposable;
    /**
     * Set by the fire timer when the fire button has been held for 3 seconds; it makes the later
     * release skip sending "fire_r".
     */
    private boolean fireTimedOut = false;
    /**
     * Used when the room is set up with button controls. It sends one direction letter on press
     * and "lr" on release or cancel, so that movement stops when the finger leaves.
     */
    private ButtonControlPanel.OnTouchListener buttonTouchListener = new ButtonControlPanel.OnTouchListener() {
        @Override
        public boolean onTouch(View view, RockerView.b_2 direction, MotionEvent event) {

            int action = event.getAction();

            switch (action) {
                case MotionEvent.ACTION_DOWN:
                    // Only the press plays the key sound; release and cancel send the stop command
                    // silently.
                    soundPool.playKeyBgm();
                    switch (direction) {
                        case DIRECTION_LEFT:
                            playerManager.buyuControl("l", createPlayerCallback(false));
                            break;
                        case DIRECTION_RIGHT:
                            playerManager.buyuControl("r", createPlayerCallback(false));
                            break;
                        case DIRECTION_UP:
                            playerManager.buyuControl("u", createPlayerCallback(false));
                            break;
                        case DIRECTION_DOWN:
                            playerManager.buyuControl("d", createPlayerCallback(false));
                            break;
                    }
                    break;

                case MotionEvent.ACTION_UP:
                    playerManager.buyuControl("lr", createPlayerCallback(false));
                    break;

                case MotionEvent.ACTION_CANCEL:
                    playerManager.buyuControl("lr", createPlayerCallback(false));
                    break;

            }
            // Consuming every event, ACTION_DOWN included, is what lets Android deliver the
            // matching ACTION_UP or ACTION_CANCEL that stops the movement.
            return true;
        }
    };

    /**
     * Shows the user data group and, when present, the room position view. Each view is only
     * touched if its visibility differs. createChargeCallback calls this on a successful coin
     * insert.
     */
    private void showPanels() {
        if (userDataGroupView.getVisibility() != View.VISIBLE) {
            userDataGroupView.setVisibility(View.VISIBLE);
        }

        if (roomPositionView != null) {
            if (roomPositionView.getVisibility() != View.VISIBLE) {
                roomPositionView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Counterpart of showPanels, run by the one-second hide timer after a coin insert. It uses
     * INVISIBLE rather than GONE, so the layout keeps its space.
     */
    private void hidePanels() {
        if (userDataGroupView.getVisibility() != View.INVISIBLE) {
            userDataGroupView.setVisibility(View.INVISIBLE);
        }

        if (roomPositionView != null) {
            if (roomPositionView.getVisibility() != View.INVISIBLE) {
                roomPositionView.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * The start button's action depends on queueState. At 0 it checks coins, at 1 or 3 it cancels
     * the appointment, and at 2 (game running) only the key sound plays.
     */
    private void handleStartClick() {
        soundPool.playKeyBgm();
        switch (queueState) {
            case 0:
                checkCoin();
                break;

            case 1:
                cancelAppointment();
                break;

            case 3:
                cancelAppointment();
                break;
        }
    }

    /**
     * Used for the rocker panel. The direction callback sends one command for straight directions
     * and two back-to-back commands for diagonals. For example, up-right sends "u" and then "r".
     */
    private RockerView.e rockerListener = new RockerView.e() {
        @Override
        public void a(RockerView.b_2 direction) {

            switch (direction) {
                case DIRECTION_UP:
                    playerManager.buyuControl("u", createPlayerCallback(false));
                    break;
                case DIRECTION_DOWN:
                    playerManager.buyuControl("d", createPlayerCallback(false));
                    break;
                case DIRECTION_LEFT:
                    playerManager.buyuControl("l", createPlayerCallback(false));
                    break;
                case DIRECTION_RIGHT:
                    playerManager.buyuControl("r", createPlayerCallback(false));
                    break;

                case DIRECTION_UP_LEFT:
                    playerManager.buyuControl("u", createPlayerCallback(false));
                    playerManager.buyuControl("l", createPlayerCallback(false));
                    break;

                case DIRECTION_UP_RIGHT:
                    playerManager.buyuControl("u", createPlayerCallback(false));
                    playerManager.buyuControl("r", createPlayerCallback(false));

                    break;

                case DIRECTION_DOWN_LEFT:
                    playerManager.buyuControl("l", createPlayerCallback(false));
                    playerManager.buyuControl("d", createPlayerCallback(false));

                    break;

                case DIRECTION_DOWN_RIGHT:


                    playerManager.buyuControl("r", createPlayerCallback(false));
                    playerManager.buyuControl("d", createPlayerCallback(false));

                    break;
            }
        }

        @Override
        public void a() {

        }

        // The no-argument b callback sends the same "lr" stop command that button releases use.
        @Override
        public void b() {
            playerManager.buyuControl("lr", createPlayerCallback(false));
        }
    };
    private android.support.v4.app.FragmentManager fragmentManager;
    private WawaReadyDialog readyFragment;
    private WawaResultDialog resultFragment;

    /**
     * Drops the ready dialog's listener and the dialog references, so that the next
     * showReadyFragment builds a fresh dialog. It then swaps the control panel back to the guest
     * panel and redraws the queue button from appointmentState.
     */
    private void resetState() {
        if (readyFragment != null) {
            readyFragment.setListener(null);
            readyFragment = null;
        }
        if (resultFragment != null) {
            resultFragment = null;
        }

        setPanelsVisible(false);
        showCurrentQueue(appointmentState);
    }

    private void hideCountDown() {
        mTextCountDown.setVisibility(View.INVISIBLE);
    }

    /**
     * Shared handler for the insert-coin, quit and improve buttons. Every press plays the key
     * sound before the command is dispatched.
     */
    private void handleViewClick(View v) {
        soundPool.playKeyBgm();
        switch (v.getId()) {
            case R.id.btn_ic:
                int coin = App.getInstance().getUserBean().getCoin();
                int ic = liveBean.getBuyu().batchIcNumber;
                float scale = liveBean.getBuyu().coin2hardScale;

                // The insert amount is the room's batch size, capped by what the user's coins can
                // buy. With ic=100 and scale=2, a user holding 50 coins (50 ≤ 200) inserts
                // 50/2=25. A user holding 0 coins still inserts 100, and so does a user with 1
                // coin, whose 1/2 truncates to 0.
                int chargeNumber = ic;
                if (coin <= (int) (ic * scale) && coin != 0) {
                    chargeNumber = (int) (coin / scale);
                }
                if (chargeNumber <= 0) {
                    chargeNumber = ic;
                }

                playerManager.buyuInsertCoins(chargeNumber, createChargeCallback());
                break;

            case R.id.btn_quitgame:
                // Quitting only acts during an active game. The pending countdown ticks are
                // removed first, so they can't fire while leaveRoom is running.
                if (queueState == 2) {
                    if (countdownHandler != null) {
                        countdownHandler.removeCallbacksAndMessages(null);
                    }
                    exitQueue();
                }

                break;
            case R.id.btn_improve:
                playerManager.buyuControl("improve", createPlayerCallback(false));
                break;
        }
    }

    /**
     * Runs on the timer's emission; it only sets the flag that onTouch reads on release.
     */
    private void onFireTimeout(Long tick) {
        fireTimedOut = true;
    }

    /**
     * The dialog is created lazily and shown only if it is not already added, so repeated ready
     * steps update one dialog's countdown instead of stacking new ones.
     */
    private void showReadyFragment(int step) {
        if (readyFragment == null) {
            readyFragment = new WawaReadyDialog();
        }
        if (!readyFragment.isAdded()) {
            readyFragment.show(fragmentManager, "WaWaReadyFragment");
        }
        readyFragment.setCountdown(step);
    }

    public void onReadyStep(int step) {
    }

    /**
     * During an active game this shows a non-cancelable notice whose button sends the activity
     * back, releases fire, and asks the server to quit. Quit success moves queueState to 3.
     * Outside a game, or when isFinish is true, it cancels the queue and resets both the state and
     * the UI. buyuOnGameResult and onCountdownFinish pass true to force that cleanup.
     */
    public void leaveRoom(boolean isFinish) {
        if (queueState == 2) {
            // The notice dialog is built once and reused on later calls.
            if (quitDialog == null) {
                quitDialog = DialogUitl.messageDialog(context, "提醒", String.format("退分中，请留意位置数字变化"), "退出房间", new DialogUitl.Callback2() {
                    @Override
                    public void confirm(Dialog dialog) {
                        dialog.dismiss();
                        ((BuyuRoomActivity) getActivity()).back(null);
                    }
                });
                quitDialog.setCancelable(false);
                quitDialog.setCanceledOnTouchOutside(false);
            }
            quitDialog.show();

            playerManager.buyuControl("fire_r", null);
            playerManager.buyuQuitGame(new PlayerManager.Callback() {
                @Override
                public void failure(int code, String msg) {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.show(msg);
                        }
                    });
                }

                @Override
                public void success(com.alibaba.fastjson.JSONObject data) {
                    queueState = 3;
                }
            });
        }

        // queueState is read again here after the quit request, so an active game that is not
        // finishing keeps its state until the quit or result callbacks change it.
        if (queueState != 2 || isFinish) {
            playerManager.cancelQueue(null);
            resetState();
            resetRoomUi();
        }
    }

    @Override
    protected int getLayoutId() {
        // Besides choosing the layout, this loads liveBean from the LIVE_DATA argument, which the
        // rest of the fragment reads. The portrait layout is used only when buyu data exists and
        // its orientation is portrait.
        liveBean = getArguments().getParcelable("LIVE_DATA");

        LiveBean.Buyu buyu = liveBean.getBuyu();
        if (buyu != null && buyu.orientation == LiveBean.Buyu.ORIENTATION_PORTRAIT) {
            return R.layout.fragment_buyu_game_portrait;
        } else {
            return R.layout.fragment_buyu_game;
        }
    }

    @Override
    public void showCurrentQueue(int queueNo) {
        super.showCurrentQueue(queueNo);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                if (queueNo > 0) {
                    mBtnStartGame.setImageResource(R.drawable.buyu_bg_btn_start_game);
                } else {
                    mBtnStartGame.setImgResource(R.drawable.buyu_bg_btn_start_game);
                }
            }
        });
    }

    @Override
    protected void initViews() {
        super.initViews();
        Bundle args = getArguments();

        // The switch is on a literal, so the "DANIU" case picks the video controller here.
        switch ("DANIU") {
            case "DANIU": {
                gameController = new DaniuLiveGameFragment();
                break;
            }

            default:
                gameController = new LiveGameFragment();
        }

        // The fragment's own arguments are passed to the video controller, with camera switching
        // turned off and a single camera.
        args.putBoolean("ARGS_SWITCH_CAMERA", false);
        args.putInt("ARGS_CAMERA_NUM", 1);

        // The stream rotation comes from the first live stream entry. A null entry leaves the
        // rotation at 0 degrees.
        LiveBean.LiveStream liveStream = liveBean.liveStreamList.get(0);
        int rotation = 0;
        if (liveStream != null) {
            rotation = liveStream.rotationDegress;
        }

        gameController.setRotationDegrees(rotation);

        gameController.setArguments(args);
        gameController.setCallback(this);

        // PlayerManager is a shared instance, and every command and callback in this fragment goes
        // through it.
        playerManager = PlayerManager.getInstance();

        getChildFragmentManager().beginTransaction().replace(R.id.stream_replaced, gameController).commitAllowingStateLoss();
        mFee.setText(String.format("%s：%s", WordUtil.getString(R.string.this_time), liveBean.getCoin()));
        showCoinCount();
        showScoreCount();
        soundPool = new GameSoundPool();

        fragmentManager = getActivity().getSupportFragmentManager();

        onReadyStep(3);

        queueTextView = rootView.findViewById(R.id.queue_count);

        LiveBean.Buyu buyu = liveBean.getBuyu();
        // The control panel type chooses the widget. Button type wires buttonTouchListener, while
        // unknown or rocker type wires rockerListener. Any other value returns early, so the
        // container stays empty and no direction commands can be sent.
        if (buyu.controlPanel == LiveBean.Buyu.CONTROL_PANEL_BUTTON) {
            ButtonControlPanel panel = new ButtonControlPanel(getActivity());
            controlPanel = panel;
            panel.setListener(buttonTouchListener);
        } else if (buyu.controlPanel == LiveBean.Buyu.CONTROL_PANEL_UNKNOW || buyu.controlPanel == LiveBean.Buyu.CONTROL_PANEL_ROCKER) {
            RockerControlPanel panel = new RockerControlPanel(getActivity());
            controlPanel = panel;
            panel.setListener(rockerListener);
        } else {
            return;
        }
        mContainerControlPanel.addView(controlPanel);
    }

    @Override
    public void showBeforeQueue(int queueNo) {
        super.showBeforeQueue(queueNo);
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mBtnStartGame.setImageResource(R.drawable.buyu_bg_btn_cancel_game);
            }
        });
    }

    /**
     * The guest panel and the control panel are kept mutually exclusive: true shows controls and
     * hides the guest panel, and false does the reverse. The change is posted to the UI thread, so
     * it can be called from network callbacks.
     */
    public void setPanelsVisible(final boolean visible) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (visible) {
                    if (mGuestPanel.getVisibility() == View.VISIBLE) {
                        mGuestPanel.setVisibility(View.INVISIBLE);
                    }
                    if (mControlPanel.getVisibility() != View.VISIBLE) {
                        mControlPanel.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mGuestPanel.getVisibility() != View.VISIBLE) {
                        mGuestPanel.setVisibility(View.VISIBLE);
                    }
                    if (mControlPanel.getVisibility() == View.VISIBLE) {
                        mControlPanel.setVisibility(View.INVISIBLE);
                    }
                }
            }
        });
    }

    @Override
    public void onGameReady2() {
        super.onGameReady2();
    }

    /**
     * Parses the room's gametime string as the play length in seconds; a non-numeric value throws
     * NumberFormatException here.
     */
    public void onChargeResult(final int coin, final int toyrecordId) {
        int seconds = Integer.parseInt(liveBean.getGametime());
        onRoomChargeSuccess(coin, toyrecordId, seconds);
    }

    /**
     * Common entry for a started game, used by both startGame success and onGameReconnect. It
     * stores the coin balance, keeps the record id in gameName, forces queueState to 2, shows the
     * controls, starts the game music, and starts the countdown from the given seconds.
     */
    public void onRoomChargeSuccess(final int coin, final int toyrecordId, final int seconds) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (resultFragment != null) {
                    resultFragment = null;
                }

                App.getInstance().getUserBean().setCoin(coin);
                showCoinCount();

                BuyuGameFragment.this.gameName = "" + toyrecordId;
                L.e("BuyuGameFragment", "-----mRoomChargeCallback------>扣费成功，开始上机");
                if (queueState != 2) {
                    queueState = 2;
                }
                setPanelsVisible(true);
                soundPool.playGameBgm(1);
                startGameCountDown(seconds);
            }
        });
    }

    /**
     * A failed start shows the server message and then leaves the queue through leaveRoom(false).
     */
    public void onChargeFailed(int code, final String msg) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.show(msg);
                exitQueue();
            }
        });
    }

    @Override
    public void onGameStop() {
        super.onGameStop();
        // If the stop comes during an active game, a fire release is sent with no callback, so a
        // held fire does not stay active.
        if (queueState == 2 && playerManager != null) {
            playerManager.buyuControl("fire_r", null);
        }
    }

    @Override
    public void buyuOnGameResult(BuyuOnGameResult onGameResult) {
        App.getInstance().getUserBean().setCoin(onGameResult.params.userCoins);
        App.getInstance().getUserBean().setScore(onGameResult.params.userScores);
        showCoinCount();
        showScoreCount();

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BuyuGameFragment.this.leaveRoom(true);
                if (quitDialog != null && quitDialog.isShowing()) {
                    quitDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void buyuOnInsertCoins(BuyuOnInsertCoins onInsertCoins) {
        // After an insert, the coin count shown comes from the server's reported balance.
        int coins = onInsertCoins.params.userCoins;
        App.getInstance().getUserBean().setCoin(coins);
        showCoinCount();
    }

    @Override
    public void joinRoomSuccess() {

    }

    @Override
    public void joinRoomError(int code, String message) {

    }

    /**
     * The callback is cleared before release so that the video controller can no longer call back
     * into this fragment.
     */
    @Override
    public void releasePlayer() {
        if (gameController != null) {
            gameController.setCallback(null);
            gameController.release();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @OnClick({ R.id.btn_quitgame, R.id.btn_ic, R.id.btn_improve, R.id.stream_replaced, R.id.btn_start_game, R.id.btn_charge })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_quitgame:
            case R.id.btn_ic:
            case R.id.btn_improve:
                handleViewClick(v);
                break;

            // Tapping the video toggles the overlay panels, flipping each one between VISIBLE and
            // INVISIBLE independently.
            case R.id.stream_replaced:
                if (roomPositionView != null) {
                    if (roomPositionView.getVisibility() == View.VISIBLE) {
                        roomPositionView.setVisibility(View.INVISIBLE);
                    } else {
                        roomPositionView.setVisibility(View.VISIBLE);
                    }
                }

                if (userDataGroupView.getVisibility() == View.VISIBLE) {
                    userDataGroupView.setVisibility(View.INVISIBLE);
                } else {
                    userDataGroupView.setVisibility(View.VISIBLE);
                }

                break;

            case R.id.btn_start_game:
                handleStartClick();
                break;

            case R.id.btn_charge:
                showExchangeDialog();
                break;
        }
    }

    @Override
    @OnTouch(R.id.btn_fire)
    public boolean onTouch(View v, MotionEvent event) {
        // The fire button sends "fire" on press and "fire_r" on release. Each press cancels the
        // previous 3-second timer and clears the flag. A press held longer than 3 seconds sends no
        // release, since the timer has set fireTimedOut by then.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                v.setPressed(true);
                soundPool.playKeyBgm();
                if (fireDisposable != null) {
                    fireDisposable.dispose();
                }
                playerManager.buyuControl("fire", createPlayerCallback(true));
                fireTimedOut = false;

                fireDisposable = Observable.timer(3, TimeUnit.SECONDS)
                        .subscribe((tick) -> {
                            onFireTimeout(tick);
                        });
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                v.setPressed(false);
                if (!fireTimedOut) {
                    playerManager.buyuControl("fire_r", createPlayerCallback(true));
                }
                break;
        }
        // Returning true consumes ACTION_DOWN, which Android needs in order to deliver the
        // matching release or cancel to this listener.
        return true;
    }

    @Override
    public void onConnect() {
        // The room id and the user id are parsed from strings. A failed join shows the message and
        // closes the room activity, while success goes straight to checkCoin.
        playerManager.joinRoom(Integer.parseInt(liveBean.getId()), Integer.parseInt(App.getInstance().getUid()), App.getInstance().getToken(),
                new PlayerManager.Callback() {
                    @Override
                    public void failure(int code, String msg) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtil.show(msg);
                                ((BuyuRoomActivity)context).finish();
                            }
                        });
                    }

                    @Override
                    public void success(com.alibaba.fastjson.JSONObject data) {
                        BuyuGameFragment.this.checkCoin();
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Pending HTTP calls are cancelled by tag, and both Rx timers are disposed, so no late
        // callback touches a destroyed fragment.
        HttpUtil.cancel("enterRoom");
        HttpUtil.cancel("checkCoin");
        HttpUtil.cancel("roomCharge");
        HttpUtil.cancel("setWin");
        HttpUtil.cancel("applyGame");
        if (fireDisposable != null) {
            fireDisposable.dispose();
        }
        if (hideDisposable != null) {
            hideDisposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onDisconnect(String msg) {
        L.e("BuyuGameFragment", "-----onDisconnect---->reason: " + msg);
        // The socket is reconnected only during an active game; in any other state a disconnect is
        // just logged.
        if (queueState == 2) {
            L.e("BuyuGameFragment", "-----onDisconnect---->继续游戏，重新连接socket");
            playerManager.connect(App.getInstance().getBaseUrl());
        }
    }

    @Override
    public void websocketClosed() {

    }

    @Override
    public void onGameReady(int step) {
        // Ready steps matter only while queueState is 1. The waiting count is saved before the
        // queue fields are zeroed. Step 9 with nobody waiting starts the game at once; any other
        // step shows the ready dialog with that step.
        if (queueState == 1) {
            int waitingNumber = queueIndex;
            appointmentState = 0;
            queueIndex = 0;
            showBeforeQueue(queueIndex);
            if (step == 9 && waitingNumber == 0) {
                startGame();
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    showReadyFragment(step);
                }
            });
        }
    }

    @Override
    public void onRoomUserAmountChanged(final OnRoomUserAmountChanged event) {

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Message.User[] users = event.params.users;
                // While queueState is 1, the room-wide queue number is not applied, so it cannot
                // overwrite the queued display.
                if (queueState != 1) {
                    BuyuGameFragment.this.appointmentState = event.params.queue.queueNo;
                    BuyuGameFragment.this.showCurrentQueue(appointmentState);
                }
            }
        });
    }

    @Override
    public void onRoomQueueStatus(boolean isFirstInLine, int queueNo, int waitingNumber) {
        // When the player is first in line, the current queue is shown. Otherwise the count before
        // the player is waitingNumber minus one, so 3 waiting shows 2.
        if (isFirstInLine) {
            appointmentState = queueNo;
            showCurrentQueue(appointmentState);
        } else {
            appointmentState = queueNo;
            queueIndex = waitingNumber;
            showBeforeQueue(queueIndex - 1);
        }
    }

    @Override
    public void onRoomQueueKickOff() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The ready dialog is shown with step 0 before the queue is left.
                showReadyFragment(0);
                BuyuGameFragment.this.exitQueue();
            }
        });
    }

    @Override
    public void onOnlineRoomPlayerChanged(OnOnlineRoomPlayerChanged playerChanged) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnOnlineRoomPlayerChanged.Room[] rooms = playerChanged.params.rooms;
                for (int i = 0; i < rooms.length; i++) {
                }
            }
        });
    }

    @Override
    public void onMarqueeMsgNotify(OnMarqueeMsgNotify marqueeMsg) {

    }

    @Override
    public void onGameStart(OnGameStart gameStart) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userId = gameStart.params.getUserId() + "";
                String userName = gameStart.params.getUserName();
                String avatar = gameStart.params.getAvatarThumb();
                L.e("BuyuGameFragment", "-----onUserShangji---->uid-->" + userId + "-->" + userName + "上机了！！");
            }
        });
    }

    @Override
    public void onGameReconnect(OnGameReconnect reconnect) {
        // A reconnect resumes the game with the locally stored coin balance and the server's
        // remaining seconds instead of the full gametime.
        onRoomChargeSuccess(App.getInstance().getUserBean().getCoin(), reconnect.params.toyrecordid, reconnect.params.surplusSeconds);
    }

    @Override
    public void onGameOver(OnGameOver gameOver) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String userId = gameOver.params.getUserId() + "";
                String userName = gameOver.params.getUserName();
                String avatar = gameOver.params.getAvatarThumb();
                L.e("BuyuGameFragment", "-----onUserXiaji---->uid-->" + userId + "-->" + userName + "下机了~~~");
            }
        });
    }

    @Override
    public void onLiveStreamChanged(OnLiveStreamChanged liveStream) {

    }

    @Override
    public void onIMNotify(OnMsgNotify event) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OnMsgNotify.Params params = event.params;

                L.e("BuyuGameFragment", "收到聊天消息--->" + event.toString());
                String userId = params.fromUserId + "";
                String userName = params.fromUserNickname;
                // Only the first message body's text is read, so an event with an empty msgBody
                // list would throw here.
                String content = params.msgBody.get(0).msgContent.text;
                LiveChatBean item = new LiveChatBean();
                item.setId(userId);
                item.setUser_nicename(userName);
                item.setContent(content);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGrabEvent(GrabEvent e) {
        // Types 0 and 2 mark queueState 3 and request the game start. Types 1 and 3 leave the
        // queue. Any other type is ignored.
        switch (e.getType()) {
            case 2:
                L.e("BuyuGameFragment", "-----onGrabEvent------>继续游戏");
                queueState = 3;
                startGame();
                break;
            case 1:
                L.e("BuyuGameFragment", "-----onGrabEvent------>放弃上机");
                exitQueue();
                break;
            case 0:
                L.e("BuyuGameFragment", "-----onGrabEvent------>确认上机,连接熊猫抓抓的socket");
                queueState = 3;
                startGame();
                break;
            case 3:
                L.e("BuyuGameFragment", "-----onGrabEvent------>轮到自己的时候 放弃了");
                exitQueue();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPaySuccessEvent(PaySuccessEvent e) {
        showCoinCount();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSendInputMessageEvent(SendInputMessageEvent e) {
        playerManager.sendIMText(e.message, null);
    }

    /**
     * Game start reuses the charge result paths. Success hands the server's user_coins and
     * toyrecordid to onChargeResult; failure goes to onChargeFailed.
     */
    public void startGame() {
        playerManager.buyuStartGame(new PlayerManager.Callback() {
            @Override
            public void failure(int code, String msg) {
                BuyuGameFragment.this.onChargeFailed(code, msg);
            }

            @Override
            public void success(com.alibaba.fastjson.JSONObject data) {
                BuyuGameFragment.this.onChargeResult(data.getIntValue("user_coins"), data.getInteger("toyrecordid"));
            }
        });
    }

    public void exitQueue() {
        leaveRoom(false);
    }

    /**
     * Puts the room back to idle: queueState 0, an empty gameName, no pending countdown ticks, and
     * the countdown text hidden on the UI thread.
     */
    public void resetRoomUi() {
        queueState = 0;
        gameName = "";
        if (countdownHandler != null) {
            countdownHandler.removeCallbacksAndMessages(null);
        }

        getActivity().runOnUiThread(() -> {
            hideCountDown();
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onVideoLoadedEvent(VideoLoadedEvent event) {
    }

    @Override
    protected void cancelQueue() {
        exitQueue();
    }

    @Override
    public void onCountdownFinish() {
        leaveRoom(true);
    }

    /**
     * A countdown of 0 hides the text and leaves the queue. Otherwise the text is visible only at
     * or below countdownLtSecond. With a threshold of 10, a countdown of 15 stays hidden and 10
     * shows the text.
     */
    @Override
    protected void updateCountdown() {
        mTextCountDown.setText(countdown + " s");
        if (countdown == 0) {
            mTextCountDown.setVisibility(View.INVISIBLE);
            exitQueue();

        } else {
            mTextCountDown.setText(countdown + " s");
            if (countdown <= liveBean.getBuyu().countdownLtSecond) {
                if (mTextCountDown.getVisibility() == View.VISIBLE) {
                    return;
                }
                mTextCountDown.setVisibility(View.VISIBLE);
            } else {
                mTextCountDown.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected void showQueuedState() {
        mBtnStartGame.setImageResource(R.drawable.buyu_bg_btn_cancel_game);
    }

    /**
     * Charge flow. Success restarts the play countdown from the full gametime, then updates coins
     * and shows the panels on the UI thread. Failure code 51028 is silent, 51011 opens the charge
     * prompt, and any other code is shown as a toast.
     */
    public PlayerManager.Callback createChargeCallback() {
        return new PlayerManager.Callback() {
            // A pending hide timer is cancelled before a new one starts, so repeated inserts keep
            // the panels up until 1 second after the last success.
            private void onChargeSuccess(com.alibaba.fastjson.JSONObject data, final String msgPrompt) {
                if (hideDisposable != null) {
                    hideDisposable.dispose();
                }

                App.getInstance().getUserBean().setCoin(data.getIntValue("user_coins"));
                showCoinCount();
                showPanels();

                // The timer result is delivered on the Android main thread, because onHideTick
                // changes views.
                hideDisposable = Observable
                        .timer(1, TimeUnit.SECONDS)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(tick -> onHideTick(tick));

                // The toast is placed at the top center, offset down by the status bar height so
                // it is not covered.
                ToastUtil.showLong(msgPrompt, Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, com.blankj.utilcode.util.BarUtils.getStatusBarHeight());
            }

            // Clears the reference once the timer has fired, so a later success has nothing left
            // to dispose.
            private void onHideTick(Long tick) {
                hidePanels();
                hideDisposable = null;
            }

            @Override
            public void failure(int code, String msg) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        switch (code) {
                            case Message.ERRCODE_WAITING_IC:
                                break;
                            case Message.ERRCODE_USER_COIN_NOT_ENOUGH:
                                BuyuGameFragment.this.showChargeTip();
                                break;
                            default:
                                ToastUtil.show(msg);
                                break;
                        }
                    }
                });
            }

            @Override
            public void success(com.alibaba.fastjson.JSONObject data) {
                final String msgPrompt = data.getString("waiting_ic_msg");
                BuyuGameFragment.this.startGameCountDown(Integer.parseInt(liveBean.getGametime()));
                // The countdown restarts before the posted UI work runs; the coin, panel and toast
                // updates wait for the main thread.
                BuyuGameFragment.this.getActivity().runOnUiThread(() -> {
                    onChargeSuccess(data, msgPrompt);
                });
            }
        };
    }
}
