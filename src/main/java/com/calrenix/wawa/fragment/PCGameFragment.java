/*
 * Runs the coin-pusher live room screen: it builds the room UI, embeds a child fragment
 * (gameController) that plays the stream, and reacts to PlayerManager socket callbacks, EventBus
 * events and player network events. Most socket callbacks can arrive off the UI thread, so they
 * post their view work through runOnUiThread. The shared queueState drives the flow: 0 idle, 1
 * queued, 3 confirming a turn, 2 playing. A round goes requestGameStart → startGame →
 * onRoomChargeSuccess, which starts the countdown. Each coin insert or coin win restarts that
 * countdown, and a game result, kick-off or quit ends in onCountdownFinish and resetGameState.
 */
package com.calrenix.wawa.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.blankj.utilcode.util.SizeUtils;
import com.calrenix.wawa.App;
import com.calrenix.wawa.AppConfig;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.BaseGameRoomActivity;
import com.calrenix.wawa.activity.RoomHostActivity;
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
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.GameSoundPool;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.eventhandle.NTSmartEventCallbackV2;
import com.pridatra.wawajisdk.core.XHLivePlayer;
import com.pridatra.wawajisdk.core.listener.XHLivePlayerListener;
import com.pridatra.wawajisdk.source.control.PlayerManager;
import com.pridatra.wawajisdk.source.control.listener.PCGameListener;
import com.pridatra.wawajisdk.source.control.message.Message;
import com.pridatra.wawajisdk.source.control.message.OnGameOver;
import com.pridatra.wawajisdk.source.control.message.OnGameReconnect;
import com.pridatra.wawajisdk.source.control.message.OnGameStart;
import com.pridatra.wawajisdk.source.control.message.OnLiveStreamChanged;
import com.pridatra.wawajisdk.source.control.message.OnMarqueeMsgNotify;
import com.pridatra.wawajisdk.source.control.message.OnMsgNotify;
import com.pridatra.wawajisdk.source.control.message.OnOnlineRoomPlayerChanged;
import com.pridatra.wawajisdk.source.control.message.OnRoomUserAmountChanged;
import com.pridatra.wawajisdk.source.control.message.PCOnEarnCoins;
import com.pridatra.wawajisdk.source.control.message.PCOnGameResult;
import com.pridatra.wawajisdk.source.control.message.PCOnInsertCoins;

import io.reactivex.Observable;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 推币机直播游戏 Fragment
 */
public class PCGameFragment extends BasePortraitGameFragment implements View.OnClickListener, NTSmartEventCallbackV2,
		XHLivePlayerListener, PCGameListener {

	/**
	 * These three arrays run in parallel and are indexed by the quality level 0..3 that
	 * setNetQuality receives: 0 normal/green, 1 good/yellow, 2 poor/red, 3 offline/gray. Any index
	 * outside 0..3 throws ArrayIndexOutOfBoundsException.
	 */
	private static final int[] qualityBgRes = {R.drawable.vt_shape_green_circle, R.drawable.vt_shape_yellow_circle, R.drawable.vt_shape_red_circle, R.drawable.vt_shape_gray_circle};
	private static final String[] qualityTexts = {"正常", "良好", "很差", "离线"};
	private static final int[] qualityColors = {R.color.green, R.color.yellow, android.R.color.holo_red_light, android.R.color.darker_gray};

	/**
	 * Last viewer total, taken from room-amount messages and shown by setUserCount.
	 */
	protected int userCount;

	private DanmuManager danmuManager;

	/**
	 * Receives chat lines from onIMNotify. It is protected so subclasses can reach it.
	 */
	protected ChatAdapter chatAdapter;
	private android.support.v4.app.FragmentManager fragmentManager;
	/**
	 * Built lazily on first chat tap and reused after that. updateGameDialog and hideGameDialog
	 * forward keyboard changes to it only once it exists.
	 */
	private LiveInputFragment inputFragment;
	/**
	 * Created once and reused while in the ready stage. cancelQueue clears its listener and drops
	 * the reference, so the next round builds a new one.
	 */
	private WawaReadyDialog readyFragment;
	/**
	 * Its win or lose argument is fixed when it is created, so the field is set to null at each
	 * new charge and at cancel, and the next result dialog reads a fresh isResultWin.
	 */
	private WawaResultDialog resultFragment;

	private RecyclerView userList;
	private LiveUserAdapter userListAdapter;
	private RecyclerView chatList;
	private TextView feeText;
	private TextView earnCoinsText;
	private ImageView chatSwitchImage;
	private TextView userCountText;
	private View contentView;
	private View wmGroupView;
	private TextView qualityColorView;
	private TextView qualityText;

	@BindView(R.id.btn_ic_batch)
	ImageView mBtnIcBatch;
	@BindView(R.id.coin)
	TextView mCoin;
	@BindView(R.id.score)
	TextView mScore;
	@BindView(R.id.playing_coin)
	TextView mPlayingCoin;
	@BindView(R.id.playing_score)
	TextView mPlayingScore;
	/**
	 * Chooses what showGameDialog shows: 0 is the ready countdown dialog, 1 is the result dialog.
	 * cancelQueue sets it back to 0.
	 */
	private int gameStage = 0;
	/**
	 * Read only when the result dialog is first built, and turned into its "result" argument (1
	 * win, 0 lose).
	 */
	private boolean isResultWin = false;
	/*本轮中奖总分*/
	private int winScore = 0;
	/**
	 * Set as a side effect of getLayoutId. initViews later reads it to push the top content down
	 * 65dp in full-screen layout.
	 */
	protected boolean isFullScreen = false;

	@Override
	protected int getLayoutId() {
		// Casting to RoomHostActivity throws ClassCastException if the fragment is hosted by any
		// other activity.
		isFullScreen = ((RoomHostActivity)getActivity()).fullScreen;
		return isFullScreen ? R.layout.fragment_pc_game_full_screen : R.layout.fragment_pc_game;
	}

	@Override
	protected void initViews() {
		super.initViews();

		// 获取直播数据
		Bundle bundle = getArguments();
		// Every later label that reads liveBean (fee, batch icon, game time) needs the "LIVE_DATA"
		// parcelable. Without it those calls throw NullPointerException.
		liveBean = bundle.getParcelable("LIVE_DATA");

		gameController = "DANIU".hashCode() == 64813149 && "DANIU".equals("DANIU") ? new DaniuLiveGameFragment() : new LiveGameFragment();
		// The same arguments bundle is reused for the child player fragment. These keys, and
		// ARGS_MARGIN_TOP below, are added so that fragment reads them from its arguments.
		bundle.putBoolean("ARGS_SWITCH_CAMERA", false);
		bundle.putInt("ARGS_CAMERA_NUM", 1);
		this.gameController.setGameFragment(this);

		// PlayerManager is a shared singleton that carries all game socket requests (start, insert
		// coins, control, quit, chat) for this fragment.
		playerManager = PlayerManager.getInstance();
		XHLivePlayer.getInstance().setRotation(0).setLogPrint(false, Log.ERROR);

		// commitAllowingStateLoss lets the player fragment be placed even after the activity has
		// saved its state, at the cost of losing this transaction if state is restored.
		getChildFragmentManager().beginTransaction().replace(R.id.stream_replaced, this.gameController).commitAllowingStateLoss();

		// 初始化用户列表控件
		userList = this.rootView.findViewById(R.id.user_list);
		// Viewer avatars scroll in a row.
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.context, LinearLayoutManager.HORIZONTAL, false);
		this.userList.setLayoutManager(linearLayoutManager);
		this.userListAdapter = new LiveUserAdapter(this.context);
		this.userList.setAdapter(this.userListAdapter);

		// 初始化聊天列表控件
		this.chatList = this.rootView.findViewById(R.id.chat_list);
		// Declares that item changes do not resize the list itself, so RecyclerView can skip a
		// full layout pass on each new chat line.
		this.chatList.setHasFixedSize(true);
		MyLinearLayoutManger chatLayoutManager = new MyLinearLayoutManger(this.context, LinearLayoutManager.VERTICAL, false);
		this.chatList.setLayoutManager(chatLayoutManager);
		// A custom animator is swapped in for the default one.
		this.chatList.setItemAnimator(new NoAlphaItemAnimator());
		this.chatAdapter = new ChatAdapter(this.context);
		this.chatList.setAdapter(this.chatAdapter);

		// 初始化用户进场动画组件
		this.danmuManager = new DanmuManager(this.context);
		this.danmuManager.setTextView(this.rootView.findViewById(R.id.enter_room_anim));

		this.danmuManager.setContainer(this.rootView.findViewById(R.id.danmu_group));

		this.queueGroupView = this.rootView.findViewById(R.id.startPanel);
		this.coinGroupView = this.rootView.findViewById(R.id.controlPanel);
		this.queueImageView = this.rootView.findViewById(R.id.btn_main);
		this.scoreGroupView = this.rootView.findViewById(R.id.btn_camera);
		this.queueTextView = this.rootView.findViewById(R.id.queue_count);
		this.userCountText = this.rootView.findViewById(R.id.num);
		this.contentView = this.rootView.findViewById(R.id.content);
		this.countdownImage = this.rootView.findViewById(R.id.count_down_img);
		this.countdownGroupView = this.rootView.findViewById(R.id.user_group);
		this.statusText = this.rootView.findViewById(R.id.uname);
		this.chatSwitchImage = this.rootView.findViewById(R.id.btn_chat_switch_img);
		this.feeText = this.rootView.findViewById(R.id.fee);
		this.earnCoinsText = this.rootView.findViewById(R.id.earn_coins);

		// The fee label shows the room's coin2hardScale cut to an int, for example 2.0 shows as 2.
		// The same text is copied to the in-game fee label.
		this.feeText.setText(WordUtil.getString(R.string.this_time) + "：" + ((int)liveBean.getPushcoin().coin2hardScale));
		((TextView)rootView.findViewById(R.id.playing_fee)).setText(this.feeText.getText());
		showCoinCount();
		showScoreCount();

		// The round's win total starts at zero and is drawn straight away, so the label never
		// shows stale text.
		this.winScore = 0;
		this.refreshWinScore();
		// The batch button art follows the room's batch size. See getBatchIcDrawableId for the
		// range.
		this.mBtnIcBatch.setImageResource(getBatchIcDrawableId());

		soundPool = new GameSoundPool();


		// These views get this as their listener in code, while the ids in the @OnClick annotation
		// are bound through ButterKnife. Both paths end in the same onClick switch.
		this.rootView.findViewById(R.id.btn_camera).setOnClickListener(this);
		this.rootView.findViewById(R.id.content_wrap).setOnClickListener(this);
		this.rootView.findViewById(R.id.btn_chat_switch).setOnClickListener(this);
		this.rootView.findViewById(R.id.btn_ic_1).setOnClickListener(this);

		this.wmGroupView = this.rootView.findViewById(R.id.btn_wm_group);
		this.wmGroupView.setOnClickListener(this);
		this.queueImageView.setOnClickListener(this);

		this.qualityColorView = this.rootView.findViewById(R.id.tv_quality_color);
		this.qualityText = this.rootView.findViewById(R.id.tv_live_quality);
		this.fragmentManager = this.getActivity().getSupportFragmentManager();

		// The quality badge starts as offline (3) until a player event or net status reports
		// otherwise.
		this.setNetQuality(3);
		if (isFullScreen) {
			// Only the full-screen layout moves the top content 65dp down, the same offset that is
			// passed to the player fragment below.
			RelativeLayout.LayoutParams contentLayoutParams = (RelativeLayout.LayoutParams)this.contentTopView.getLayoutParams();
			contentLayoutParams.setMargins(0, SizeUtils.dp2px(65.0F), 0, 0);
			this.contentTopView.setLayoutParams(contentLayoutParams);
		}

		bundle.putInt("ARGS_MARGIN_TOP", SizeUtils.dp2px(65.0F));
		this.gameController.setArguments(bundle);
		// Starts the per-minute date label, which only runs if the gameDate option is on.
		startDateTicker();
	}

	/**
	 * This can be called from socket callbacks, so the change is posted to the UI thread.
	 * INVISIBLE is used rather than GONE, so the panels keep their layout space.
	 */
	public void setControlPanelVisible(final boolean visible) {
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// In play, the control panel and wm button show and the queue panel hides. Out of
				// play it is the reverse. Each branch only changes a view whose state differs.
				if(visible) {
					PCGameFragment.this.wmGroupView.setVisibility(View.VISIBLE);
					if(PCGameFragment.this.queueGroupView.getVisibility() == View.VISIBLE) {
						PCGameFragment.this.queueGroupView.setVisibility(View.INVISIBLE);
					}

					if(PCGameFragment.this.coinGroupView.getVisibility() != View.VISIBLE) {
						PCGameFragment.this.coinGroupView.setVisibility(View.VISIBLE);
					}
				} else {
					PCGameFragment.this.wmGroupView.setVisibility(View.INVISIBLE);
					if(PCGameFragment.this.queueGroupView.getVisibility() != View.VISIBLE) {
						PCGameFragment.this.queueGroupView.setVisibility(View.VISIBLE);
					}

					if(PCGameFragment.this.coinGroupView.getVisibility() == View.VISIBLE) {
						PCGameFragment.this.coinGroupView.setVisibility(View.INVISIBLE);
					}
				}

			}
		});
	}

	@Override
	public void releasePlayer() {
		// Stops the enter-room danmu first. Then it clears the controller's back-reference to this
		// fragment before destroying the player, so late player callbacks do not reach a fragment
		// being torn down.
		if(this.danmuManager != null) {
			this.danmuManager.release();
		}

		if(this.gameController != null) {
			this.gameController.setGameFragment(null);
			this.gameController.destroyPlayer();
		}

	}

	/**
	 * 设置观看数
	 */
	public void setUserCount(int viewerCount) {
		// The count is stored even before the view exists. The label is only written once
		// userCountText has been found in initViews.
		userCount = viewerCount;
		if (userCountText != null) {
			userCountText.setText(userCount + WordUtil.getString(R.string.ren) + WordUtil.getString(R.string.in_room));
		}

	}

	@Subscribe(
			threadMode = ThreadMode.MAIN
	)
	public void onPaySuccessEvent(PaySuccessEvent event) {
		// After a payment, the coin label is refreshed from the current user data.
		showCoinCount();
	}

	/* Room Callback */

	@Override
	public void joinRoomSuccess() {

	}

	@Override
	public void joinRoomError(final int code, final String message) {
	}

	@Override
	public void updateGameDialog(int height) {
		// Called with the keyboard height. It is passed on to the chat input so it can move above
		// the keyboard.
		if(this.inputFragment != null) {
			this.inputFragment.onInputHeightChanged(height);
		}

	}

	@Override
	public void hideGameDialog() {
		// Tells the input fragment first, then dismisses its dialog window if one is showing.
		if(this.inputFragment != null) {
			this.inputFragment.onInputHidden();
			Dialog dialog = this.inputFragment.getDialog();
			if(dialog != null) {
				dialog.dismiss();
			}
		}

	}

	/**
	 * 播放器事件回调
	 */
	@Override
	public void onNTSmartEventCallbackV2(long userData, int eventId, long param0, long param1, String param2, String param3, Object param4) {

		switch (eventId) {
			// Only two player event ids are handled. Connected sets quality 0 and the other sets
			// offline (3). All other ids leave the badge unchanged.
			case DaniuLiveGameFragment.EVENT_PLAYER_CONNECTED:
				this.setNetQuality(0);
				break;

			case 16777221:
				this.setNetQuality(3);
				break;

			default:
				break;
		}
	}

	@Override
	public void onPlayEvent(int index, int event, Bundle bundle) {
		// Both disconnect codes mark the stream offline, and 2105 marks it poor.
		switch (event) {
			case -2301:
				ToastUtil.show("拉流失败：网络断开");
				setNetQuality(3);
				break;
			case 2103:
				ToastUtil.show("拉流失败：网络重连中");
				setNetQuality(3);
				break;
			case 2105:
				setNetQuality(2);
				break;
			default:
				break;
		}
	}

	@Override
	public void onNetStatus(int index, Bundle bundle) {
		// Jitter is clamped to 0..12 and then integer-divided by 4. For example, jitter 7 gives
		// level 1 (good), jitter 12 or more gives 3 (offline), and a negative value gives 0.
		int jitter = bundle.getInt("NET_JITTER");
		jitter = jitter < 0 ? 0 : jitter;
		jitter = jitter > 12 ? 12 : jitter;
		int level = jitter / 4;
		this.setNetQuality(level);
	}

	public void setNetQuality(int quality) {
		// Must run on the UI thread. The quality must be 0..3 to index the three parallel arrays.
		this.qualityColorView.setBackgroundResource(qualityBgRes[quality]);
		this.qualityText.setTextColor(this.getResources().getColor(qualityColors[quality]));
		this.qualityText.setText(qualityTexts[quality]);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@OnClick({R.id.btn_chat, R.id.playing_btn_chat, R.id.btn_ic_batch, R.id.btn_charge, R.id.playing_btn_charge})
	@Override
	public void onClick(View view) {
		// Ids from both click paths meet here. Control ids go through handleControlClick, which
		// also plays the key sound.
		switch (view.getId()) {
			case R.id.btn_camera:
				this.gameController.switchCamera();
				break;
			case R.id.btn_charge:
			case R.id.playing_btn_charge:
				this.showExchangeDialog();
				break;
			case R.id.btn_chat:
			case R.id.playing_btn_chat:
				this.showChatInput();
				break;
			case R.id.btn_chat_switch:
				this.toggleChatList();
				break;
			case R.id.btn_quitgame:
			case R.id.btn_wm_group:
			case R.id.btn_ic_1:
			case R.id.btn_ic_batch:
				this.handleControlClick(view);
				break;
			case R.id.btn_main:
				this.onMainButtonClick();
				break;
			default:
				break;
		}

	}

	// 显示聊天输入框
	private void showChatInput() {
		// One input fragment is kept and reused. The isAdded check stops it from being shown twice
		// when the button is tapped again.
		if (inputFragment == null) {
			inputFragment = new LiveInputFragment();
		}

		if (!inputFragment.isAdded()) {
			inputFragment.show(fragmentManager, "WaWaInputFragment");
		}

		// The host activity scrolls so the top of the chat list is in view while typing.
		int scrollY = chatList.getTop();
		RoomHostActivity host = ((RoomHostActivity) getActivity());
		host.scrollContentTo(0, scrollY);
	}

	// 聊天列表的显示和隐藏
	private void toggleChatList() {
		// INVISIBLE keeps the chat area's space in the layout. The arrow icon flips to match the
		// new state.
		if (this.chatList.getVisibility() == View.VISIBLE) {
			this.chatList.setVisibility(View.INVISIBLE);
			this.chatSwitchImage.setImageResource(R.mipmap.icon_wawa_chat_up);
		} else {
			this.chatList.setVisibility(View.VISIBLE);
			this.chatSwitchImage.setImageResource(R.mipmap.icon_wawa_chat_down);
		}
	}

	// 主按钮的点击
	private void onMainButtonClick() {
		// A click while playing (2) does nothing here. Only idle starts the coin check, and queued
		// or confirming cancels the appointment.
		switch (queueState) {

			// 未排队，检查游戏币
			case 0:
				this.checkCoin();
				break;

			// 排队或上机确认中，点击取消
			case 1:
			case 3:
				cancelAppointment();
				break;

			default:
				break;
		}
	}

	// 控制点击
	private void handleControlClick(View view) {
		// The key sound plays for every control id, including ones that match no case.
		soundPool.playKeyBgm();

		switch (view.getId()) {
			// 退出游戏
			case R.id.btn_quitgame: {
				onCountdownFinish();
				break;
			}

			// 投币1次
			case R.id.btn_ic_1: {
				// Both insert buttons use the same callback style. Batch sends the room's
				// batchIcNumber coins in one request, while this one sends a single coin.
				playerManager.pcInsertCoins(1, createPlayerCallback(true));
				break;
			}

			// 投币批量
			case R.id.btn_ic_batch: {
				int batchIcNumber = liveBean.getPushcoin().batchIcNumber;
				playerManager.pcInsertCoins(batchIcNumber, createPlayerCallback(true));
				break;
			}

			case R.id.btn_wm_group: {
				// Sends the "wm" control command. It passes false to createPlayerCallback, while
				// coin inserts pass true.
				playerManager.pcControl("wm", createPlayerCallback(false));
				break;
			}

			default: {
				break;
			}
		}
	}

	/**
	 * 更新游戏日期
	 */
	private void updateGameDate(Long tick) {
		// The tick value is ignored, and each emission simply formats the current local date as
		// yyyy/MM/dd and makes the date label visible.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
		gameDateView.setText(formatter.format(Calendar.getInstance().getTime()));
		gameDateViewGroup.setVisibility(View.VISIBLE);
	}

	// 每分钟刷新一次游戏日期
	protected void startDateTicker() {
		// Only runs when the app config turns gameDate on. A disabled option leaves the date group
		// as it was.
		if (App.getInstance().getConfig().appOptions.functionList.gameDate) {
			// Any earlier subscription is disposed first, so repeated calls do not stack several
			// tickers.
			if (disposable != null) {
				disposable.dispose();
			} // 取消之前的计时

			// interval(0, 1, MINUTES) emits at once and then every minute. Updates are moved to
			// the Android main thread because they touch views.
			disposable = Observable
					.interval(0L, 1L, TimeUnit.MINUTES)
					.observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
					.subscribe(this::updateGameDate);
		}
	}

	//
	// Game
	//

	/**
	 * 显示游戏进度提示框
	 *
	 * @param countdown 游戏进度
	 */
	private void showGameDialog(int countdown) {
		// Stage 0 shows or refreshes the ready countdown dialog, and stage 1 shows or refreshes
		// the result dialog. Any other value shows nothing. Both dialogs are shown only if not
		// already added and then just get the new countdown.
		if (gameStage == 0) {
			// 就绪阶段，显示准备提示框
			if (readyFragment == null) {
				readyFragment = new WawaReadyDialog();
			}

			if (!readyFragment.isAdded()) {
				readyFragment.show(fragmentManager, "WaWaReadyFragment");
			}

			readyFragment.setCountdown(countdown);
		} else if (gameStage == 1) {
			// 结算阶段，显示游戏结果
			if (resultFragment == null) {
				resultFragment = new WawaResultDialog();
				Bundle bundle = new Bundle();
				if (isResultWin) {
					bundle.putInt("result", 1);
				} else {
					bundle.putInt("result", 0);
				}

				resultFragment.setArguments(bundle);
			}

			if (!resultFragment.isAdded()) {
				resultFragment.show(fragmentManager, "WaWaResultFragment");
			}

			resultFragment.updateCountdown(countdown);
		}

	}

	/**
	 * 开始游戏，使用房间配置的游戏时间
	 *
	 * @param userCoin 用户游戏币
	 * @param recordId 游戏记录id
	 */
	public void startGame(final int userCoin, final int recordId) {
		// Game time comes from the room data as a string. Integer.parseInt throws
		// NumberFormatException if it is not a plain integer.
		onRoomChargeSuccess(userCoin, recordId, Integer.parseInt(liveBean.getGametime()));
	}


	/**
	 * 开始游戏成功回调
	 *
	 * @param userCoin     用户游戏币
	 * @param recordId     游戏记录id
	 * @param intervalTime 本轮游戏时间，秒
	 */
	public void onRoomChargeSuccess(final int userCoin, final int recordId, final int intervalTime) {

		// Socket and HTTP callbacks call this, so all setup runs on the UI thread.
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// 初始化游戏
				BaseGameRoomActivity activity = (BaseGameRoomActivity)getActivity();
				activity.scrollToTop();

				if (resultFragment != null) {
					// Drops the previous round's result dialog so the next result reflects this
					// round.
					resultFragment = null;
				}

				// The server-reported coin balance replaces the local one before the label is
				// redrawn.
				App.getInstance().getUserBean().setCoin(userCoin);
				showCoinCount();
				// gameName holds the record id as text. cancelQueue empties it again.
				gameName = "" + recordId;
				L.e("PcGameFragment", "-----mRoomChargeCallback------>扣费成功，开始上机");
				// Moving to 2 marks the game as started, which isGameStarted, onDisconnect and
				// onCountdownFinish all check.
				if (queueState != 2) {
					queueState = 2;
				}

				setControlPanelVisible(true);
				soundPool.playGameBgm(1);

				// 倒计时游戏时间
				startGameCountDown(intervalTime);
			}
		});
	}

	/**
	 * 开始游戏失败
	 *
	 * @param code    错误码
	 * @param message 错误信息
	 */
	public void onRoomChargeError(final int code, final String message) {
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// On a failed charge the server message is shown and the queue is left through
				// cancelQueue, which resets queueState to 0.
				ToastUtil.show(message);
				cancelQueue();
			}
		});
	}

	/**
	 * 显示游戏币数量
	 *
	 * @param coin 游戏币数量
	 */
	@Override
	public void showCoin(final String coin) {
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Both the idle panel and the in-game panel have a coin label, and both are kept
				// in step.
				mCoin.setText(coin);
				mPlayingCoin.setText(coin);
			}
		});
	}

	/**
	 * 显示积分数量
	 *
	 * @param score 积分
	 */
	@Override
	public void showScore(final String score) {
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Like showCoin, both the idle and in-game score labels are written.
				mScore.setText(score);
				mPlayingScore.setText(score);
			}
		});
	}

	@Override
	public void onDisconnect(String reason) {
		// 如果游戏中断开连接，则重新连接socket
		L.e("PcGameFragment", "-----onDisconnect---->reason: " + reason);

		// Only a player in a game (queueState 2) triggers a reconnect. Dropped sockets while idle
		// or queued are only logged.
		if (queueState == 2) {
			L.e("PcGameFragment", "-----onDisconnect---->继续游戏，重新连接socket");
			playerManager.connect(App.getInstance().getBaseUrl());
		}
	}

	/**
	 * 上机确认事件处理
	 */
	@Subscribe(
			threadMode = ThreadMode.MAIN
	)
	public void onGrabEvent(GrabEvent event) {
		String message = "-----onGrabEvent------>";
		switch (event.getType()) {
			//确认上机
			case 0:
				message = message + "确认上机,连接熊猫抓抓的socket";
				L.e("PcGameFragment", message);
				queueState = 3;
				requestGameStart();
				break;
			//继续游戏
			case 2:
				message = message + "继续游戏";
				L.e("PcGameFragment", message);
				queueState = 3;
				requestGameStart();
				break;
			//放弃
			case 1:
				message = message + "放弃上机";
				L.e("PcGameFragment", message);
				cancelQueue();
				break;
			//轮到自己时放弃
			case 3:
				message = message + "轮到自己的时候 放弃了";
				L.e("PcGameFragment", message);
				cancelQueue();
				break;
			default:
				break;
		}
	}


	@Override
	public void onGameReady(final int countdown) {
		// Only acts while queued (1). The old queue index is kept first because it is reset to 0
		// before the check below.
		if (queueState == 1) {
			int lastIndex = this.queueIndex;
			this.appointmentState = 0;
			this.queueIndex = 0;
			// Resets the position display to the front of the queue.
			showBeforeQueue(this.queueIndex);

			// countdown 为 9 且原排位为 0 时直接开始游戏
			if (countdown == 9 && lastIndex == 0) {
				requestGameStart();
			} else {
				// 倒计时进入游戏面板
				this.getActivity().runOnUiThread(new Runnable() {
					@Override
					public void run() {
						showGameDialog(countdown);
					}
				});
			}
		}
	}

	@Override
	public void onGameStart(final OnGameStart socketMessage) {
		// Announces that a player has taken the machine. It shows the player group, sets the name,
		// raises an action-2 danmu, and hands the avatar to the player fragment.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (!(countdownGroupView.getVisibility() == View.VISIBLE)) {
					countdownGroupView.setVisibility(View.VISIBLE);
				}

				String uid = socketMessage.params.getUserId() + "";
				String userName = socketMessage.params.getUserName();
				String userAvatar = socketMessage.params.getAvatarThumb();
				String message = "-----onUserShangji---->uid-->" + uid + "-->" + userName + "上机了！！";
				L.e("PcGameFragment", message);

				statusText.setText(userName);
				DanMuBean danmuBean = new DanMuBean();
				danmuBean.setAction(2);
				danmuBean.setContent(userName + WordUtil.getString(R.string.wawa_shangji));
				danmuBean.setUname(userName);
				danmuBean.setUid(uid);
				danmuBean.setUhead(userAvatar);

				if (danmuManager != null) {
					danmuManager.showDanmu(danmuBean);
				}

				gameController.showPlayer(null, userAvatar);
			}
		});
	}

	@Override
	public void onGameOver(final OnGameOver event) {
		// The reverse of onGameStart. It hides the player group, raises an action-1 danmu with the
		// name, and tells the player fragment the player has left.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				String uid = event.params.getUserId() + "";
				String userName = event.params.getUserName();
				String userAvatar = event.params.getAvatarThumb();
				String message = "-----onUserXiaji---->uid-->" + uid + "-->" + userName + "下机了~~~";
				L.e("PcGameFragment", message);

				if (countdownGroupView.getVisibility() == View.VISIBLE) {
					countdownGroupView.setVisibility(View.GONE);
				}

				DanMuBean danmuBean = new DanMuBean();
				danmuBean.setUname(userName);
				danmuBean.setUid(uid);
				danmuBean.setUhead(userAvatar);
				danmuBean.setAction(1);
				danmuBean.setContent(danmuBean.getUname() + "下机了");

				if (danmuManager != null) {
					danmuManager.showDanmu(danmuBean);
				}

				gameController.onPlayerLeave();
			}
		});
	}

	/**
	 * 请求游戏 开始
	 */
	public void requestGameStart() {
		// On success the new coin balance ("user_coins") and record id ("toyrecordid") from the
		// response start the round with the room's game time. On failure the error path cancels
		// the queue.
		playerManager.pcStartGame(new PlayerManager.Callback() {
			@Override
			public void success(com.alibaba.fastjson.JSONObject data) {
				int userCoin = data.getIntValue("user_coins");
				int recordId = data.getInteger("toyrecordid");

				startGame(userCoin, recordId);
			}

			@Override
			public void failure(int code, String message) {
				onRoomChargeError(code, message);
			}
		});
	}

	//
	// Game Logic
	//

	@Override
	protected void cancelQueue() {
		// 通知服务器取消队列
		playerManager.cancelQueue(null);

		if (readyFragment != null) {
			// Clearing the listener before dropping the reference keeps the old ready dialog from
			// calling back into this fragment.
			readyFragment.setListener(null);
			readyFragment = null;
		}

		if (resultFragment != null) {
			resultFragment = null;
		}
		queueState = 0;
		gameName = "";
		setControlPanelVisible(false);
		gameStage = 0;

		showCurrentQueue(appointmentState);
	}

	/**
	 * 游戏中则退出游戏，排队中则取消排队
	 */
	@Override
	public void onCountdownFinish() {
		// While playing, this quits the game and runs cancelQueue. While queued, it only tells the
		// server to cancel. In every case it then resets local game state.
		if (queueState == 2) {
			// 游戏中,退出游戏
			playerManager.pcQuitGame(null);
			cancelQueue();
		} else if (queueState == 1) {
			// 排队中，取消排队
			playerManager.cancelQueue(null);
		}

		resetGameState();
	}

	/**
	 * 投币回调，更新游戏币数量并重置游戏时间
	 *
	 */
	@Override
	public void pcOnInsertCoins(PCOnInsertCoins onInsertCoins) {
		// Server balance after the insert. The countdown is then restarted with the full room game
		// time, so each insert extends play.
		App.getInstance().getUserBean().setCoin(onInsertCoins.params.userCoins);
		showCoinCount();
		startGameCountDown(Integer.parseInt(liveBean.getGametime()));
	}

	/**
	 * 游戏结果回调，退出游戏
	 *
	 */
	@Override
	public void pcOnGameResult(PCOnGameResult onGameResult) {
		// Any game result ends the session the same way a timeout does.
		onCountdownFinish();
	}

	/**
	 * 得币回调，更新分数
	 *
	 */
	@Override
	public void pcOnEarnCoins(PCOnEarnCoins onEarnCoins) {
		soundPool.playEarnCoinBgm();
		// winScore adds up the coins earned this round, for example 3 then 5 gives 8. The user's
		// coin and score totals are replaced with the server values instead of being added up.
		winScore += onEarnCoins.params.coins;
		UserBean user = App.getInstance().getUserBean();
		user.setCoin(onEarnCoins.params.userCoins);
		user.setScore(onEarnCoins.params.userScores);

		showScoreCount();
		refreshWinScore();
		//获取币之后，重置游戏时间
		startGameCountDown(Integer.parseInt(liveBean.getGametime()));
	}

	/*
	 * 更新抓中的分数
	 */
	public void refreshWinScore() {
		// Posted to the UI thread because earn-coin callbacks may arrive from the socket thread.
		// The label reads as win N points.
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				earnCoinsText.setText(String.format("赢 %d 分", winScore));
			}
		});
	}

	/**
	 * 重置游戏状态
	 */
	public void resetGameState() {
		// Sets the state to idle and clears the round's winnings without talking to the server.
		queueState = 0;
		winScore = 0;
		refreshWinScore();
		if (countdownHandler != null) {
			// Removing all callbacks and messages stops any pending countdown ticks from firing
			// after the reset.
			countdownHandler.removeCallbacksAndMessages(null);
		}

		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				countdownImage.setVisibility(View.INVISIBLE);
			}
		});

		// Closes the top-up reminder if it is still on screen.
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}

	@Override
	protected void updateCountdown() {
		super.updateCountdown();

		// The reminder shows only when AppConfig.enableHttpLog is set and 1..10 seconds remain. At
		// 0 or above 10 the else branch dismisses it.
		if (AppConfig.enableHttpLog && countdown > 0 && countdown <= 10) {
			String message = String.format("您将于 %d 秒后退出游戏，请投币续时", countdown);
			// The dialog is built once. Later ticks only rewrite its content text with the new
			// seconds, for example from 10 to 9.
			if (loadingDialog == null) {
				// The cancel button quits through onCountdownFinish. The confirm button inserts
				// one coin, and pcOnInsertCoins then restarts the game time.
				loadingDialog = DialogUitl.confirmDialog(context, "提醒", message, "投币续时",
						"退出游戏", true, new DialogUitl.Callback() {
							@Override
							public void cancel(Dialog dialog) {
								// 退出游戏
								dialog.dismiss();
								onCountdownFinish();
							}

							@Override
							public void confirm(Dialog dialog) {
								// 投币续时
								dialog.dismiss();

								playerManager.pcInsertCoins(1, createPlayerCallback(true));
							}
						});
			} else {
				TextView textView = loadingDialog.findViewById(R.id.content);
				textView.setText(message);
			}

			if (!loadingDialog.isShowing()) {
				loadingDialog.show();
			}

		} else {
			// 非计时状态下，关闭对话框
			if (loadingDialog != null) {
				loadingDialog.dismiss();

			}
		}
	}

	public int getBatchIcDrawableId() {
		int batchIcNumber = this.liveBean.getPushcoin().batchIcNumber;
		int drawableIndex = batchIcNumber;
		// Batch sizes from 1 to 10 pick their own drawable, and anything else falls back to 5. For
		// example, 3 gives pc_bg_btn_3 and 20 gives pc_bg_btn_5. getIdentifier returns 0 if no
		// drawable has that name.
		if (batchIcNumber > 10 || batchIcNumber <= 0) {
			drawableIndex = 5;
		}

		String drawableName = String.format("pc_bg_btn_%d", drawableIndex);
		return this.getResources().getIdentifier(drawableName, "drawable", com.blankj.utilcode.util.AppUtils.getAppPackageName());
	}

	@Override
	public void websocketClosed() {
	}

	@Override
	public void onLiveStreamChanged(OnLiveStreamChanged onLiveStreamChanged) {
	}

	@Override
	public void onRoomUserAmountChanged(final OnRoomUserAmountChanged event) {
		// Each room-amount message updates the viewer count, rebuilds the avatar row, may update
		// the queue display and shows the current player.
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				userCount = event.params.total;
				setUserCount(userCount);
				Message.User[] users = event.params.users;
				// The viewer list is rebuilt from scratch on every message. Each user goes through
				// a JSON round trip into a UserBean, its id is taken from "user_id", and repeated ids
				// are skipped.
				userListAdapter.clear();

				int i;
				for (i = 0; i < users.length; ++i) {
					String jsonString = com.alibaba.fastjson.JSON.toJSONString(users[i]);
					com.alibaba.fastjson.JSONObject parsed = com.alibaba.fastjson.JSON.parseObject(jsonString);
					UserBean userBean = com.alibaba.fastjson.JSON.toJavaObject(parsed, UserBean.class);
					userBean.setId(parsed.getString("user_id"));
					if (userListAdapter == null || !userListAdapter.containsUser(userBean.getId())) {
						userListAdapter.addUser(userBean);
					}
				}

				// While this user is queued (1), the queue display is left to the queue callbacks.
				// Otherwise the room's queue number is shown.
				if (queueState != 1) {
					appointmentState = event.params.queue.queueNo;
					showCurrentQueue(appointmentState);
				}

				Message.User player = event.params.player;
				// Only a player with a positive user id is shown. Messages without one leave the
				// player area as it was.
				if (player != null && player.getUserId() > 0) {
					if (!(countdownGroupView.getVisibility() == View.VISIBLE)) {
						countdownGroupView.setVisibility(View.VISIBLE);
					}

					statusText.setText(player.getUserName());

					gameController.showPlayer(null, player.getAvatarThumb());
				}

			}
		});
	}

	@Override
	public boolean isGameStarted() {
		// Only the playing state (2) counts as started. Queued and confirming do not.
		return queueState == 2;
	}

	@Override
	public void onDestroy() {
		// Cancels pending HTTP calls by their tags before the base class tears the fragment down.
		HttpUtil.cancel("enterRoom");
		HttpUtil.cancel("checkCoin");
		HttpUtil.cancel("roomCharge");
		HttpUtil.cancel("setWin");
		HttpUtil.cancel("applyGame");


		super.onDestroy();
	}

	@Override
	public void onOnlineRoomPlayerChanged(OnOnlineRoomPlayerChanged onOnlineRoomPlayerChanged) {
	}

	@Override
	public void onMarqueeMsgNotify(OnMarqueeMsgNotify onMarqueeMsgNotify) {
	}

	@Override
	public void onIMNotify(final OnMsgNotify event) {
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Only the first body entry's text becomes the chat line. An empty msgBody makes
				// get(0) throw.
				OnMsgNotify.Params params = event.params;
				L.e("PcGameFragment", "收到聊天消息--->" + event.toString());
				String id = params.fromUserId + "";
				String nickname = params.fromUserNickname;
				String text = params.msgBody.get(0).msgContent.text;
				LiveChatBean bean = new LiveChatBean();
				bean.setId(id);
				bean.setUser_nicename(nickname);
				bean.setContent(text);
				PCGameFragment.this.chatAdapter.addMessage(bean);
			}
		});
	}

	@Subscribe(
			threadMode = ThreadMode.MAIN
	)
	public void onSendInputMessageEvent(SendInputMessageEvent event) {
		// Typed chat from the input fragment is sent as a text message over the game socket.
		// Incoming copies arrive through onIMNotify.
		this.playerManager.sendIMText(event.message, null);
	}

	@Subscribe(
			threadMode = ThreadMode.MAIN
	)
	public void onVideoLoadedEvent(VideoLoadedEvent event) {
		((RoomHostActivity)this.context).playBgm();
	}

	@Override
	public void onRoomQueueStatus(boolean showQueue,  final int state, final int index) {
		// If showQueue is set, only the state is stored and the queue view is redrawn. Otherwise
		// the index is stored too, and the index minus one is shown, for example index 3 shows 2.
		if (showQueue) {
			this.appointmentState = state;
			showCurrentQueue(this.appointmentState);
		} else {
			this.appointmentState = state;
			this.queueIndex = index;
			showBeforeQueue(this.queueIndex - 1);
		}

	}

	@Override
	public void onRoomQueueKickOff() {
		this.getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// A kick-off shows the game dialog at 0 and then leaves the game or queue through
				// onCountdownFinish.
				showGameDialog(0);
				PCGameFragment.this.onCountdownFinish();
			}
		});
	}

	@Override
	public void onGameReconnect(final OnGameReconnect reconnect) {
		// A reconnect resumes the round through the normal charge-success path. It uses the
		// locally stored coin balance and the server's remaining seconds in place of the full game
		// time.
		this.onRoomChargeSuccess(App.getInstance().getUserBean().getCoin(), reconnect.params.toyrecordid, reconnect.params.surplusSeconds);
	}
}
