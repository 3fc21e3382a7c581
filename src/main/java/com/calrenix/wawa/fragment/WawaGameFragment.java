/*
 * Runs the player's side of a claw-machine room: it shows the live stream through a child
 * game-controller fragment, sends the move and grab commands, and mirrors the room's queue,
 * players, chat and stream quality on screen. Callbacks from the player manager, the stream player
 * and the event bus all update the inherited queueState, this class's gameState and the dialogs
 * and views. A turn starts when insertCoins succeeds and onChargeSuccess sets queueState to 2. It
 * ends through onGameResult, onCountdownFinish or cancelQueue, each of which moves queueState away
 * from 2 and returns the panels to the queue view. Handlers that may arrive off the main thread
 * post their view work through runOnUiThread.
 */
package com.calrenix.wawa.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnTouch;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.BaseGameRoomActivity;
import com.calrenix.wawa.adapter.ChatAdapter;
import com.calrenix.wawa.adapter.LiveUserAdapter;
import com.calrenix.wawa.event.GrabEvent;
import com.calrenix.wawa.event.PaySuccessEvent;
import com.calrenix.wawa.event.SendInputMessageEvent;
import com.calrenix.wawa.event.VideoLoadedEvent;
import com.calrenix.wawa.bean.DanMuBean;
import com.calrenix.wawa.bean.LiveChatBean;
import com.calrenix.wawa.bean.UserBean;
import com.calrenix.wawa.custom.MyLinearLayoutManger;
import com.calrenix.wawa.custom.NoAlphaItemAnimator;
import com.calrenix.wawa.danmu.DanmuManager;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.GameSoundPool;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.eventhandle.NTSmartEventCallbackV2;
import com.pridatra.wawajisdk.core.XHLivePlayer;
import com.pridatra.wawajisdk.core.listener.XHLivePlayerListener;
import com.pridatra.wawajisdk.source.control.PlayerManager;
import com.pridatra.wawajisdk.source.control.listener.WawaGameListener;
import com.pridatra.wawajisdk.source.control.message.Message;
import com.pridatra.wawajisdk.source.control.message.OnGameOver;
import com.pridatra.wawajisdk.source.control.message.OnGameReconnect;
import com.pridatra.wawajisdk.source.control.message.OnGameResult;
import com.pridatra.wawajisdk.source.control.message.OnGameStart;
import com.pridatra.wawajisdk.source.control.message.OnLiveStreamChanged;
import com.pridatra.wawajisdk.source.control.message.OnMarqueeMsgNotify;
import com.pridatra.wawajisdk.source.control.message.OnMsgNotify;
import com.pridatra.wawajisdk.source.control.message.OnOnlineRoomPlayerChanged;
import com.pridatra.wawajisdk.source.control.message.OnRoomUserAmountChanged;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WawaGameFragment extends BasePortraitGameFragment implements
        View.OnClickListener, View.OnTouchListener,
        NTSmartEventCallbackV2, 
        XHLivePlayerListener, WawaGameListener {

	private static final String TAG = "WawaGameFragment";

	/**
	 * The three quality arrays are read in parallel by setQualityLevel, so each must hold exactly
	 * four entries, for levels 0 to 3.
	 */
	private static final int[] qualityDrawables = new int[] {
			R.drawable.vt_shape_green_circle, R.drawable.vt_shape_yellow_circle, R.drawable.vt_shape_red_circle, R.drawable.vt_shape_gray_circle };
	private static final int[] qualityColors = new int[] {
			R.color.green, R.color.yellow, android.R.color.holo_red_light, android.R.color.darker_gray };
	private static final String[] qualityLabels = new String[] {
			"正常", "良好", "很差", "离线" };

	private LiveUserAdapter userAdapter;
	private RecyclerView userList;
	private RecyclerView chatList;
	protected ChatAdapter chatAdapter;

	protected int roomUserCount;

	/**
	 * Queue position last reported by the room; cancelQueue shows it again after a reset.
	 */
	private int currentIndex;

	private DanmuManager danMuManager;


	private TextView qualityView;
	private TextView qualityText;

	@BindView(R.id.btn_go)
	View mBtnGrab;
	@BindView(R.id.btn_up)
	View mBtnUp;
	@BindView(R.id.btn_down)
	View mBtnDown;
	@BindView(R.id.btn_left)
	View mBtnLeft;
	@BindView(R.id.btn_right)
	View mBtnRight;
	@BindView(R.id.btn_rotate)
	View mBtnRotate;


	// 0: waiting to start, 1: showing the grab result
	private int gameState = 0;

	private android.support.v4.app.FragmentManager fragmentManager;

	private WawaReadyDialog readyDialog;
	private WawaResultDialog resultDialog;

	/**
	 * Read only when the result dialog is first built, to fill its "result" argument.
	 */
	private boolean lastGrabSuccess = false;
	/**
	 * Flipped on each camera switch; while true, onDirectionPress sends each direction button a
	 * different command so moves still match the swapped view.
	 */
	private boolean reversedControls = false;

	private ImageView chatSwitchImage;
	private View contentView;

	private TextView feeView;
	private TextView roomNumView;

	private void toggleChatList() {
		if (chatList.getVisibility() == View.VISIBLE) {
			chatList.setVisibility(View.INVISIBLE);
			chatSwitchImage.setImageResource(R.mipmap.icon_wawa_chat_up);
		} else {
			chatList.setVisibility(View.VISIBLE);
			chatSwitchImage.setImageResource(R.mipmap.icon_wawa_chat_down);
		}
	}

	/**
	 * Acts on the inherited queueState: 0 starts the coin check, 1 and 3 cancel the appointment,
	 * and any other value, including 2 while playing, does nothing.
	 */
	private void onMainButtonClick() {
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
	 * The move buttons and grab are made unclickable first, so no move can follow the grab command
	 * during the same turn.
	 */
	private void onGrabClick() {
		L.e(TAG, "-----machineGrab---->下爪");

		setControlsClickable(false);
		playerManager.control("g", createPlayerCallback(false));

		// Message 0 on the countdown handler and the countdown image are both stopped here, so the
		// turn timer no longer runs once the claw drops.
		if (countdownHandler != null) {
			countdownHandler.removeMessages(0);
		}
		if (countdownImage.getVisibility() == View.VISIBLE) {
			countdownImage.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Sends a move command when a button is pressed; onDirectionRelease sends the matching stop.
	 * For example, with reversedControls true, pressing up sends "l" instead of "u". Rotate
	 * ignores reversedControls.
	 */
	private void onDirectionPress(View v) {
		soundPool.playKeyBgm();
		switch (v.getId()) {
			case R.id.btn_down:
				if (reversedControls) {
					playerManager.control("r", null);
				} else {
					playerManager.control("d", null);
				}
				break;
			case R.id.btn_left:
				if (reversedControls) {
					playerManager.control("d", null);
				} else {
					playerManager.control("l", null);
				}
				break;
			case R.id.btn_right:
				if (reversedControls) {
					playerManager.control("u", null);
				} else {
					playerManager.control("r", null);
				}
				break;
			case R.id.btn_up:
				if (reversedControls) {
					playerManager.control("l", null);
				} else {
					playerManager.control("u", null);
				}
				break;
			case R.id.btn_rotate:
				playerManager.control("rotate_start", null);
				break;
		}
	}

	/**
	 * The tick value is ignored; each call formats the current date as yyyy/MM/dd.
	 */
	private void updateDate(Long tick){
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		Calendar calendar = Calendar.getInstance();
		gameDateView.setText(format.format(calendar.getTime()));
		gameDateViewGroup.setVisibility(View.VISIBLE);
	}

	/**
	 * All four direction buttons share the single stop command "lr", so releasing any of them
	 * stops horizontal and vertical movement alike.
	 */
	private void onDirectionRelease(View v) {
		switch (v.getId()) {
			case R.id.btn_up:
			case R.id.btn_left:
			case R.id.btn_down:
			case R.id.btn_right:
				playerManager.control("lr", null);
				break;
			case R.id.btn_rotate:
				playerManager.control("rotate_stop", null);
				break;
		}
	}

	/**
	 * The rotate button is not covered here; it stays under the control of setPlayingUi's
	 * visibility.
	 */
	private void setControlsClickable(boolean clickable) {
		mBtnUp.setClickable(clickable);
		mBtnDown.setClickable(clickable);
		mBtnLeft.setClickable(clickable);
		mBtnRight.setClickable(clickable);
		mBtnGrab.setClickable(clickable);
	}

	/**
	 * Reuses one dialog of each kind and shows it only when it is not already added, so repeated
	 * calls update the countdown instead of stacking dialogs.
	 */
	private void showStateDialog(int countdown) {
		if (gameState == 0) {
			if (readyDialog == null) {
				readyDialog = new WawaReadyDialog();
			}
			if (!readyDialog.isAdded()) {
				readyDialog.show(fragmentManager, "WaWaReadyFragment");
			}
			readyDialog.setCountdown(countdown);
		} else if (gameState == 1) {
			// The result argument is fixed when the dialog is built, which is why onChargeSuccess
			// and cancelQueue drop resultDialog: the next result then builds a fresh dialog from
			// the newest lastGrabSuccess.
			if (resultDialog == null) {
				resultDialog = new WawaResultDialog();
				Bundle bundle = new Bundle();
				if (lastGrabSuccess) {
					bundle.putInt("result", 1);
				} else {
					bundle.putInt("result", 0);
				}
				resultDialog.setArguments(bundle);
			}
			if (!resultDialog.isAdded()) {
				resultDialog.show(fragmentManager, "WaWaResultFragment");
			}
			resultDialog.updateCountdown(countdown);
		}
	}

	/**
	 * Notifies the game controller after every toggle so the stream fragment can react to the
	 * overlay being hidden or shown.
	 */
	private void toggleContentView() {
		if (contentView.getVisibility() == View.VISIBLE) {
			contentView.setVisibility(View.INVISIBLE);
			gameController.onContentHidden();
		} else {
			contentView.setVisibility(View.VISIBLE);
			gameController.onContentShown();
		}
	}

	private void showChatInput() {
		if (gameDialog == null) {
			gameDialog = new LiveInputFragment();
		}
		if (!gameDialog.isAdded()) {
			gameDialog.show(fragmentManager, "WaWaInputFragment");
		}

		// The activity is scrolled so the chat list top stays visible above the input.
		int containerTop = chatList.getTop();
		((BaseGameRoomActivity) getActivity()).scrollContentTo(0, containerTop);
	}


	/**
	 * Uses the room's full game time as the countdown; getGametime must be a whole-number string,
	 * or parseInt throws NumberFormatException.
	 */
	public void startGame(int coin, int recordId) {
		onChargeSuccess(coin, recordId, Integer.parseInt(liveBean.getGametime()));
	}
	
	/**
	 * Shared entry point for a new turn and for a reconnect. It stores the new coin balance on the
	 * app-wide user bean, keeps the record id as gameName, sets queueState to 2 and starts the
	 * turn countdown with leftSeconds.
	 */
	public void onChargeSuccess(final int coin, final int recordId, final int leftSeconds) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				((BaseGameRoomActivity)getActivity()).scrollToTop();
				// Dropping the old result dialog makes the next round's result build a new one
				// with its own outcome.
				if (resultDialog != null) {
					resultDialog = null;
				}

				App.getInstance().getUserBean().setCoin(coin);
				showCoinCount();

				gameName = ""+recordId;

				L.e(TAG, "-----mRoomChargeCallback------>扣费成功，开始上机");

				if(queueState!=2){
					queueState = 2;
				}

				setPlayingUi(true);

				soundPool.playGameBgm(1);
				setControlsClickable(true);
				startGameCountDown(leftSeconds);
			}
		});
	}

	/**
	 * The code value is not used; the message is shown and the queue is left as a whole.
	 */
	public void onChargeFailure(final int code, final String msg) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				ToastUtil.show(msg);
				cancelQueue();
			}
		});
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_wawa_game;
	}

	@Override
	protected void initViews() {
		super.initViews();

		// liveBean must be in the arguments under "LIVE_DATA"; the fee text and game time below
		// read from it.
		Bundle bundle = getArguments();
		liveBean = bundle.getParcelable("LIVE_DATA");

		// gameType is fixed to "DANIU", so the switch always builds a DaniuLiveGameFragment.
		String gameType = "DANIU";
		switch (gameType) {
			case "DANIU":
				gameController = new DaniuLiveGameFragment();
				break;
			default:
				gameController = new LiveGameFragment();
				break;
		}

		// The camera options are written into this fragment's own arguments bundle, which is then
		// handed to the game controller further down.
		bundle.putBoolean("ARGS_SWITCH_CAMERA", true);
		bundle.putInt("ARGS_CAMERA_NUM", 2);

		gameController.setPlayerListener(this);

		playerManager = PlayerManager.getInstance();
		XHLivePlayer.getInstance().setRotation(0).setLogPrint(false, Log.ERROR);

		getChildFragmentManager().beginTransaction().replace(R.id.stream_replaced, gameController).commitAllowingStateLoss();

		userList = rootView.findViewById(R.id.user_list);
		LinearLayoutManager llMgr = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
		userList.setLayoutManager(llMgr);
		userAdapter = new LiveUserAdapter(context);
		userList.setAdapter(userAdapter);

		chatList = rootView.findViewById(R.id.chat_list);
		chatList.setHasFixedSize(true);
		MyLinearLayoutManger lineLayoutManager = new MyLinearLayoutManger(context, LinearLayoutManager.VERTICAL, false);
		chatList.setLayoutManager(lineLayoutManager);

		NoAlphaItemAnimator itemAnimator = new NoAlphaItemAnimator();

		chatList.setItemAnimator(itemAnimator);
		chatAdapter = new ChatAdapter(context);
		chatList.setAdapter(chatAdapter);

		danMuManager = new DanmuManager(context);
		danMuManager.setTextView(rootView.findViewById(R.id.enter_room_anim));
		danMuManager.setContainer(rootView.findViewById(R.id.danmu_group));

		queueGroupView = rootView.findViewById(R.id.startPanel);
		coinGroupView = rootView.findViewById(R.id.controlPanel);
		queueImageView = rootView.findViewById(R.id.btn_main);
		scoreGroupView = rootView.findViewById(R.id.btn_camera);
		queueTextView = rootView.findViewById(R.id.queue_count);
		roomNumView = rootView.findViewById(R.id.num);
		contentView = rootView.findViewById(R.id.content);
		countdownImage = rootView.findViewById(R.id.count_down_img);
		countdownGroupView = rootView.findViewById(R.id.user_group);
		statusText = rootView.findViewById(R.id.uname);
		chatSwitchImage = rootView.findViewById(R.id.btn_chat_switch_img);
		feeView = rootView.findViewById(R.id.fee);
		feeView.setText(WordUtil.getString(R.string.this_time) + "：" + liveBean.getCoin());

		showCoinCount();
		showScoreCount();

		soundPool = new GameSoundPool();

		queueImageView.setOnClickListener(this);

		qualityView = rootView.findViewById(R.id.tv_quality_color);
		qualityText = rootView.findViewById(R.id.tv_live_quality);
		fragmentManager = getActivity().getSupportFragmentManager();

		// Starts at level 3, the gray offline state, until a player event or net status reports
		// otherwise.
		setQualityLevel(3);

		gameController.setArguments(bundle);

		startDateTicker();
	}

	/**
	 * Swaps the queue panel for the control panel while playing, and the reverse otherwise. It
	 * posts to the UI thread itself, so callers on any thread may use it.
	 */
	public void setPlayingUi(final boolean isPlaying) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (isPlaying) {
					scoreGroupView.setVisibility(View.VISIBLE);
					// The rotate button appears only when the room's machine reports machineRotate
					// equal to 1; when not playing it is set to GONE so it takes no layout space.
					if (liveBean.wawaji != null && liveBean.wawaji.machineRotate == 1) {
						mBtnRotate.setVisibility(View.VISIBLE);
					}
					if (queueGroupView.getVisibility() == View.VISIBLE) {
						queueGroupView.setVisibility(View.INVISIBLE);
					}
					if (coinGroupView.getVisibility() != View.VISIBLE) {
						coinGroupView.setVisibility(View.VISIBLE);
					}
				} else {
					scoreGroupView.setVisibility(View.INVISIBLE);
					mBtnRotate.setVisibility(View.GONE);
					if (queueGroupView.getVisibility() != View.VISIBLE) {
						queueGroupView.setVisibility(View.VISIBLE);
					}
					if (coinGroupView.getVisibility() == View.VISIBLE) {
						coinGroupView.setVisibility(View.INVISIBLE);
					}
				}
			}
		});
	}

	@Override
	public void releasePlayer() {
		if (danMuManager != null) {
			danMuManager.release();
		}
		gameController.setPlayerListener(null);
		gameController.stopPlay();
	}

	/**
	 * The null check lets this run before initViews has found the room-count view; the count is
	 * still stored.
	 */
	public void updateRoomCount(int count) {
		roomUserCount = count;
		if (roomNumView != null) {
			roomNumView.setText(roomUserCount + WordUtil.getString(R.string.ren) + WordUtil.getString(R.string.in_room));
		}
	}

	/**
	 * level must be 0 to 3; any other value throws ArrayIndexOutOfBoundsException from the quality
	 * arrays.
	 */
	public void setQualityLevel(int level) {
		qualityView.setBackgroundResource(qualityDrawables[level]);
		qualityText.setTextColor(getResources().getColor(qualityColors[level]));
		qualityText.setText(qualityLabels[level]);
	}

	@Override
	public void joinRoomError(int code, String message) {
	}

	@Override
	public void joinRoomSuccess() {

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@OnClick({R.id.btn_charge, R.id.btn_camera, R.id.btn_chat,
			R.id.btn_chat_switch, R.id.btn_go, R.id.content_wrap, R.id.btn_rotate})
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_charge:
				showExchangeDialog();
				break;
			case R.id.btn_camera:
				gameController.switchCamera();
				// Each camera switch flips the direction mapping, so two switches restore the
				// normal controls.
				reversedControls = !reversedControls;
				break;
			case R.id.btn_chat:
				showChatInput();
				break;
			case R.id.btn_chat_switch:
				toggleChatList();
				break;
			case R.id.btn_go:
				onGrabClick();
				break;
			case R.id.content_wrap:
				toggleContentView();
				break;
			case R.id.btn_main:
				onMainButtonClick();
				break;
		}
	}

	@Override
	public void onDestroy() {
		HttpUtil.cancel("enterRoom");
		HttpUtil.cancel("checkCoin");
		HttpUtil.cancel("roomCharge");
		HttpUtil.cancel("setWin");
		HttpUtil.cancel("applyGame");
		super.onDestroy();
	}

	@Override
	public void onDisconnect(String msg) {
		L.e(TAG, "-----onDisconnect---->reason: " + msg);
		// The socket is reconnected only during this player's own turn; in any other queue state a
		// disconnect is just logged.
		if (queueState == 2) {
			L.e(TAG, "-----onDisconnect---->继续游戏，重新连接socket");
			playerManager.connect(App.getInstance().getBaseUrl());
		}
	}

	@Override
	public void onGameOver(final OnGameOver msg) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				final String uid = msg.params.getUserId() + "";
				final String uname = msg.params.getUserName();
				final String uavatar = msg.params.getAvatarThumb();

				L.e(TAG, "-----onUserXiaji---->uid-->" + uid + "-->" + uname + "下机了~~~");
				if (countdownGroupView.getVisibility() == View.VISIBLE) {
					countdownGroupView.setVisibility(View.GONE);
				}

				DanMuBean danmuBean = new DanMuBean();
				danmuBean.setUname(uname);
				danmuBean.setUid(uid);
				danmuBean.setUhead(uavatar);
				danmuBean.setAction(1);

				danmuBean.setContent(danmuBean.getUname() + "下机了");

				if (danMuManager != null) {
					danMuManager.showDanmu(danmuBean);
				}

				gameController.clearPlayerInfo();
			}
		});
	}

	@Override
	public void onGameReady(int countdown) {
		if (queueState == 1) {
			currentIndex = 0;
			queueIndex = currentIndex;
			showBeforeQueue(queueIndex);
			getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {
					showStateDialog(countdown);
				}
			});
		}
	}

	@Override
	public void onGameReconnect(final OnGameReconnect msg) {
		onChargeSuccess(App.getInstance().getUserBean().getCoin(), msg.params.toyrecordid, msg.params.surplusSeconds);
	}

	@Override
	public void onGameResult(final OnGameResult msg) {
		gameState = 1;
		queueState = 1;

		setPlayingUi(false);

		boolean isGrabSuccess = msg.params.isCatch == 1;
		if (isGrabSuccess) {
			L.e(TAG, "-----onGrabSuccess---->抓到娃娃了");
			lastGrabSuccess = true;
			soundPool.playGameBgm(2);
		} else {
			L.e(TAG, "-----onGrabFailure---->抓取失败");
			lastGrabSuccess = false;
			soundPool.playGameBgm(3);
		}
	}

	@Override
	public void onGameStart(final OnGameStart msg) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (countdownGroupView.getVisibility() != View.VISIBLE) {
					countdownGroupView.setVisibility(View.VISIBLE);
				}

				final String uid = msg.params.getUserId() + "";
				final String uname = msg.params.getUserName();
				final String uavatar = msg.params.getAvatarThumb();

				L.e(TAG, "-----onUserShangji---->uid-->" + uid + "-->" + uname + "上机了！！");

				statusText.setText(uname);

				DanMuBean danmuBean = new DanMuBean();
				danmuBean.setAction(2);
				danmuBean.setContent(uname + WordUtil.getString(R.string.wawa_shangji));
				danmuBean.setUname(uname);
				danmuBean.setUid(uid);
				danmuBean.setUhead(uavatar);

				if (danMuManager != null) {
					danMuManager.showDanmu(danmuBean);
				}

				gameController.setPlayerInfo(null, uavatar);
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onGrabEvent(GrabEvent event) {
		int type = event.getType();
		switch (type) {
			case 0:
				L.e(TAG, "-----onGrabEvent------>确认上机,连接熊猫抓抓的socket");
				queueState = 3;
				insertCoins();
				break;
			case 1:
				L.e(TAG, "-----onGrabEvent------>放弃上机");
				cancelQueue();
				break;
			case 2:
				L.e(TAG, "-----onGrabEvent------>继续游戏");
				queueState = 3;
				insertCoins();
				break;
			case 3:
				L.e(TAG, "-----onGrabEvent------>轮到自己的时候 放弃了");
				cancelQueue();
				break;
		}
	}

	@Override
	public void onIMNotify(final OnMsgNotify msg) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				OnMsgNotify.Params params = msg.params;
				L.e(TAG, "收到聊天消息--->" + msg.toString());
				String uid = params.fromUserId + "";
				String uname = params.fromUserNickname;
				// Only the text of the first message body entry is shown; an empty body list would
				// throw here.
				String textmessage = params.msgBody.get(0).msgContent.text;
				LiveChatBean chat = new LiveChatBean();
				chat.setId(uid);
				chat.setUser_nicename(uname);
				chat.setContent(textmessage);
				chatAdapter.addMessage(chat);
			}
		});
	}

	@Override
	public void onLiveStreamChanged(OnLiveStreamChanged msg) {
		
	}

	@Override
	public void onMarqueeMsgNotify(OnMarqueeMsgNotify msg) {
		
	}

	@Override
	public void onNTSmartEventCallbackV2(long handle, int eventId, long param1, long param2, String param3, String param4, Object param5) {
		// only these two player events change the quality indicator
		switch (eventId) {
			case DaniuLiveGameFragment.EVENT_PLAYER_CONNECTED:
				setQualityLevel(0);
				break;
			case 16777221:
				setQualityLevel(3);
				break;
			default:
				break;
		}
	}

	@Override
	public void onNetStatus(int index, Bundle param) {
		// Jitter is clamped to 0 through 12 and divided by 4. For example, 7 gives level 1,
		// yellow; 12 or more gives level 3; a negative value gives level 0.
		int netJitter = param.getInt("NET_JITTER");
		netJitter = netJitter >= 0 ? netJitter : 0;
		netJitter = netJitter > 12 ? 12 : netJitter;
		int level = netJitter / 4;
		setQualityLevel(level);
	}

	@Override
	public void onOnlineRoomPlayerChanged(OnOnlineRoomPlayerChanged msg) {
	
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPaySuccessEvent(PaySuccessEvent event) {
		showCoinCount();
	}

	@Override
	public void onPlayEvent(int index, int event, Bundle bundle) {
		switch (event) {
			case -2301:
				ToastUtil.show("拉流失败：网络断开");
				setQualityLevel(3);
				break;
			case 2103:
				ToastUtil.show("拉流失败：网络重连中");
				setQualityLevel(3);
				break;
			case 2105:
				setQualityLevel(2);
				break;
		}
	}

	@Override
	public void onRoomQueueKickOff() {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				showStateDialog(0);
				onCountdownFinish();
			}
		});
	}

	@Override
	public void onRoomQueueStatus(boolean isQueueUP, int appointment,int waitingNumber) {
		if (isQueueUP) {
			currentIndex = appointment;
			showCurrentQueue(currentIndex);
		} else {
			currentIndex = appointment;
			queueIndex = waitingNumber;
			// When not at the front of the queue, the number of players ahead is waitingNumber minus
			// one.
			showBeforeQueue(queueIndex-1);
		}
	}

	@Override
	public void onRoomUserAmountChanged(final OnRoomUserAmountChanged msg) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				roomUserCount = msg.params.total;
				updateRoomCount(roomUserCount);

				Message.User[] listUser = msg.params.users;
				userAdapter.clear();
				for (int i = 0; i < listUser.length; i++) {
					// Each user is converted through JSON into a UserBean, and its "user_id" field
					// becomes the bean id.
					com.alibaba.fastjson.JSONObject userJson = com.alibaba.fastjson.JSON.parseObject(com.alibaba.fastjson.JSON.toJSONString(listUser[i]));
					UserBean bean = com.alibaba.fastjson.JSON.toJavaObject(userJson, UserBean.class);
					bean.setId(userJson.getString("user_id"));
					if (userAdapter == null || !userAdapter.containsUser(bean.getId())) {
						userAdapter.addUser(bean);
					}
				}

				// The queue position from this message is ignored while queueState is 1, so it
				// does not overwrite the position that onGameReady and onRoomQueueStatus set.
				if (queueState != 1) {
					currentIndex = msg.params.queue.queueNo;
					showCurrentQueue(currentIndex);
				}

				Message.User player = msg.params.player;
				// A user id of 0 or less is treated as no current player, and the player panel is
				// left as it is.
				if (player != null && player.getUserId() > 0) {
					if (countdownGroupView.getVisibility() != View.VISIBLE) {
						countdownGroupView.setVisibility(View.VISIBLE);
					}
					statusText.setText(player.getUserName());
					gameController.setPlayerInfo(null, player.getAvatarThumb());
				}
			}
		});
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSendInputMessageEvent(SendInputMessageEvent event) {
		playerManager.sendIMText(event.message, null);
	}

	@OnTouch({R.id.btn_rotate, R.id.btn_down, R.id.btn_right, R.id.btn_left, R.id.btn_up})
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				onDirectionPress(v);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				onDirectionRelease(v);
				break;
		}
		return true;
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onVideoLoadedEvent(VideoLoadedEvent event) {
		((BaseGameRoomActivity) context).playBgm();
	}

	@Override
	protected void cancelQueue() {
		playerManager.cancelQueue(null);
		if (readyDialog != null) {
			readyDialog.setListener(null);
			readyDialog = null;
		}
		if (resultDialog != null) {
			resultDialog = null;
		}
		queueState = 0;
		gameName = "";
		setPlayingUi(false);
		gameState = 0;
		showCurrentQueue(currentIndex);
	}

	@Override
	public void onCountdownFinish() {
		if (queueState == 2) {
			cancelQueue();
		} else if (queueState == 1) {
			playerManager.cancelQueue(null);
		}
		resetGameState();
	}

	/**
	 * Runs only when the gameDate option is on. Any earlier subscription is disposed first so only
	 * one ticker runs. The interval emits at once and then every minute, so the date appears
	 * immediately and is updated later.
	 */
	protected void startDateTicker() {
		if(App.getInstance().getConfig().appOptions.functionList.gameDate){
			if(disposable != null){
				disposable.dispose();
			}
			disposable = Observable.interval(0, 1, TimeUnit.MINUTES)
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(tick -> updateDate(tick));
		}
	}

	@Override
	public void websocketClosed() {

	}

	/**
	 * On success the returned user_coins and toyrecordid start the turn; on failure the message is
	 * shown and the queue is cancelled.
	 */
	public void insertCoins() {
		playerManager.insertCoins(new PlayerManager.Callback() {

			@Override
			public void failure(int errorCode, String message) {
				onChargeFailure(errorCode, message);
			}

			@Override
			public void success(com.alibaba.fastjson.JSONObject json) {
				startGame(json.getIntValue("user_coins"), json.getInteger("toyrecordid"));
			}
		});
	}

	public void resetGameState() {
		// All pending countdown handler messages are removed, not just message 0. Hiding the
		// countdown image is posted to the UI thread because this may be called from a callback
		// thread.
		queueState = 0;
		if (countdownHandler != null) {
			countdownHandler.removeCallbacksAndMessages(null);
		}
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				countdownImage.setVisibility(View.INVISIBLE);
			}
		});
	}
}
