/*
 * Shared base for live game-room screens: it checks the balance over HTTP, joins the play queue
 * through PlayerManager, runs the play countdown, and shows coin, score, charge-tip and
 * score-exchange UI. The appointment path runs checkCoin, then appointmentCallback, then either
 * startQueue or connect, after which onConnect joins the room; createQueueCallback moves
 * queueState from 0 to 1. CountdownHandler ticks the countdown locally unless config says the
 * server syncs it, in which case onGameCountdown feeds values in. Subclasses supply how countdown
 * and queue state are drawn and what happens when the countdown ends. View updates coming from
 * callbacks are posted through runOnUiThread.
 */
package com.calrenix.wawa.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSONObject;
import com.blankj.utilcode.util.Utils;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.ChargeActivity;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.callback.PlayerListener;
import com.calrenix.wawa.custom.dialog.InputDialog;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.GameSoundPool;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.pridatra.wawajisdk.source.control.PlayerManager;

import java.lang.ref.WeakReference;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseGameFragment extends BaseFragment
        implements Utils.OnAppStatusChangedListener, PlayerListener
{
    protected LiveBean liveBean;
    protected GameSoundPool soundPool;
    protected int appointmentState;
    protected int queueIndex;
    /**
     * Seconds left in the play countdown; written by startGameCountDown, onCountdownTick and
     * onGameCountdown, and read by the subclass's updateCountdown.
     */
    protected int countdown;
    protected TextView queueTextView;
    protected View queueGroupView;
    protected View coinGroupView;
    protected View scoreGroupView;
    protected ImageView countdownImage;
    protected View countdownGroupView;
    protected TextView statusText;
    protected PlayerManager playerManager;
    protected LiveInputFragment gameDialog;
    protected Dialog confirmDialog;
    protected String gameName;
    protected com.calrenix.wawa.callback.LiveRoomFragment gameController;
    protected Handler countdownHandler;
    protected InputDialog exchangeDialog;
    io.reactivex.disposables.Disposable disposable;
    /**
     * Queue progress: 0 before queueing, 1 once a queue request succeeds, and 2 counts as started
     * for isGameStarted; only the step from 0 to 1 happens in this class.
     */
    protected int queueState = 0;

    /**
     * Bound as optional, so layouts without these views leave the fields null.
     */
    @BindView(R.id.coin)
    TextView mCoin;
    @BindView(R.id.score)
    TextView mScore;

    protected HttpCallback appointmentCallback = new HttpCallback()
    {

        @Override
        public Dialog createLoadingDialog()
        {
            return DialogUitl.loadingDialog(context, WordUtil.getString(R.string.please_wait));
        }

        @Override
        public boolean showLoadingDialog()
        {
            return true;
        }

        @Override
        public void onSuccess(int code, String msg, String[] info)
        {
            // Code 0 means the balance check passed; the queue is joined only while queueState is
            // still 0, so a repeat check after queueing does nothing.
            if (code == 0)
            {
                L.e("BaseGameFragment", "-----mAppointmentCallback------>检查余额够用，可以预约排队");
                if (queueState == 0)
                {
                    // If the socket is not connected, this call only connects; onConnect then
                    // joins the room, and no queue request is sent from here.
                    if (playerManager.isConnected())
                    {
                        playerManager.startQueue(createQueueCallback());
                    } else
                    {
                        playerManager.connect(App.getInstance().getBaseUrl());
                    }
                }
            } else
            {
                // Any nonzero code shows the server message as a toast; a low balance also offers
                // the charge tip.
                if (code == HttpUtil.ERRCODE_BALANCE_NOT_ENOUGH)
                {
                    showChargeTip();
                }
                ToastUtil.show(msg);
            }
        }
    };

    protected Dialog loadingDialog;

    public BaseGameFragment()
    {

    }

    @Override
    public void onForeground(Activity activity)
    {

    }

    public void updateGameDialog(int height)
    {
        if (gameDialog != null)
        {
            gameDialog.onInputHeightChanged(height);
        }
    }

    public void showCoin(final String message)
    {
        // Screens without the coin view skip the update; the text is posted to the UI thread so
        // callers on any thread can use this.
        if (mCoin == null)
        {
            return;
        }
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mCoin.setText(message);
            }
        });
    }

    public void setLiveSoundEnabled(boolean enabled)
    {
        if (gameController != null)
        {
            gameController.setMuted(!enabled);
        }
    }

    @Override
    public void onBackground(Activity activity)
    {

    }

    public void showScore(final String message)
    {
        if (mScore == null)
        {
            return;
        }
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                mScore.setText(message);
            }
        });
    }

    /**
     * 开启关闭音效
     */
    public void setSoundEnabled(boolean enabled)
    {
        if (soundPool != null)
        {
            soundPool.setGameSwtich(enabled);
        }
    }

    public void showCurrentQueue(final int queue)
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // Empty text when queue is 0 or less, otherwise the label, a colon and the count,
                // e.g. 3 gives the label followed by ":3".
                queueTextView.setText(queue > 0 ? WordUtil.getString(R.string.cur_queue) + ":" + queue : "");
            }
        });
    }


    /**
     * 开启关闭按键音效
     */
    public void setKeySoundEnabled(boolean enabled)
    {
        if (soundPool != null)
        {
            soundPool.setKeySwtich(enabled);
        }
    }

    public PlayerManager.Callback createPlayerCallback(final boolean startCountdown)
    {
        return new PlayerManager.Callback()
        {
            @Override
            public void success(JSONObject data)
            {
                // Only callers that pass true start the countdown, using the room's game time
                // parsed from liveBean as whole seconds; a non-numeric value throws
                // NumberFormatException.
                if (startCountdown)
                {
                    startGameCountDown(Integer.parseInt(liveBean.getGametime()));
                }
            }

            @Override
            public void failure(final int code, final String message)
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // Failure handling runs on the UI thread because it shows dialogs and
                        // toasts; a coin shortage also offers the charge tip.
                        if (code == com.pridatra.wawajisdk.source.control.message.Message.ERRCODE_USER_COIN_NOT_ENOUGH)
                        {
                            showChargeTip();
                        }
                        ToastUtil.show(message);
                    }
                });
            }
        };
    }

    @Override
    protected void initViews()
    {
        EventBus.getDefault().register(this);
        com.blankj.utilcode.util.AppUtils.registerAppStatusChangedListener(this);
        ConfigBean configBean = ConfigBean.getInstance();
        // Local countdown only when the server does not sync it
        if (configBean.socketServerOptions != null && configBean.socketServerOptions.countdownSync != 1)
        {
            // With sync on this stays null, so startGameCountDown only sets and draws the start
            // value, and later values come through onGameCountdown.
            countdownHandler = new CountdownHandler(this);
        }
    }

    public void showBeforeQueue(final int queue)
    {
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                queueTextView.setText(queue > 0 ? WordUtil.getString(R.string.brefore_queue) + ":" + queue : "");
            }
        });
    }

    protected void startGameCountDown(final int seconds)
    {
        L.e("BaseGameFragment", "------startGameCountDown------->倒计时开始");
        // Clearing pending ticks first keeps a restart from running two tick chains at once.
        if (countdownHandler != null)
        {
            countdownHandler.removeCallbacksAndMessages(null);
        }
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                // e.g. seconds 30 draws 30, the first tick 1000 ms later draws 29, and ticking
                // stops once 0 has been drawn.
                countdown = seconds;
                updateCountdown();
                if (BaseGameFragment.this.countdownHandler != null)
                {
                    BaseGameFragment.this.countdownHandler.sendEmptyMessageDelayed(0, 1000);
                }
            }
        });
    }

    public void hideGameDialog()
    {
        if (gameDialog != null)
        {
            gameDialog.onInputHidden();
            // The input fragment is told first; getDialog can return null, which skips the
            // dismiss.
            Dialog dialog = gameDialog.getDialog();
            if (dialog != null)
            {
                dialog.dismiss();
            }
        }
    }

    public abstract void releasePlayer();

    public void onGameReady2()
    {

    }

    public void onGameStop()
    {

    }

    public void openCharge()
    {
        startActivity(new Intent(context, ChargeActivity.class));
    }

    public void showCoinCount()
    {
        this.showCoin(WordUtil.getString(R.string.last_coin) + "：" + App.getInstance().getUserBean().getCoin());
    }

    public void showScoreCount()
    {
        this.showScore("积分：" + App.getInstance().getUserBean().getScore());
    }

    public void showChargeTip()
    {
        // The tip is fetched only when the app config enables it.
        if (!ConfigBean.getInstance().appOptions.functionList.gameChargeTip)
        {
            return;
        }
        HttpUtil.getGameChargeTip(new HttpCallback()
        {
            @Override
            public void onSuccess(int code, String msg, String[] info)
            {
                // Positive codes are errors shown as a toast; otherwise info[0] holds JSON whose
                // show field must equal 1 for the dialog to appear.
                if (code > 0)
                {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject json = JSONObject.parseObject(info[0]);
                if (json.getInteger("show").intValue() != 1)
                {
                    return;
                }
                String tipText = json.getString("tip_text");
                confirmDialog = DialogUitl.confirmDialog(getActivity(),
                        "提醒",
                        tipText, "马上充值", "放弃", true, new DialogUitl.Callback()
                {
                    @Override
                    public void cancel(Dialog dialog)
                    {
                        // confirmDialog is cleared on either button, so it refers only to a dialog
                        // that is still open.
                        confirmDialog = null;
                        dialog.dismiss();
                    }

                    @Override
                    public void confirm(Dialog dialog)
                    {
                        openCharge();
                        confirmDialog = null;
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
        });
    }

    protected void onCountdownTick()
    {
        // Called from CountdownHandler once per second; schedules the next tick only while time
        // remains, e.g. 1 becomes 0, is drawn, and nothing more is scheduled.
        countdown--;
        updateCountdown();
        if (countdown > 0)
        {
            countdownHandler.sendEmptyMessageDelayed(0, 1000);
        }
    }

    @Override
    public void onGameCountdown(final int countdown)
    {
        // A server-pushed value replaces the local count at once; only the drawing is posted to
        // the UI thread.
        this.countdown = countdown;
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                updateCountdown();
            }
        });
    }

    public void showExchangeDialog()
    {
        // Built once and reused; each call then refreshes its title, label and prefilled amount
        // from the server check below.
        if (exchangeDialog == null)
        {
            exchangeDialog = new InputDialog.Builder(getActivity())
                    .setTitle(String.format("当前有%d积分，可兑换游戏币", App.getInstance().getUserBean().getScore()))
                    .setInputType(InputType.TYPE_CLASS_NUMBER)
                    .setPositiveButton("兑换", new InputDialog.PositiveCallback()
                    {
                        @Override
                        public void onClick(String content)
                        {
                            // Blank input is ignored; other text is parsed as a whole-number
                            // amount to exchange.
                            if (content.trim().isEmpty())
                            {
                                return;
                            }
                            HttpUtil.score2Coins(Integer.parseInt(content.trim()), new HttpCallback()
                            {
                                @Override
                                public boolean showLoadingDialog()
                                {
                                    return true;
                                }

                                @Override
                                public Dialog createLoadingDialog()
                                {
                                    return DialogUitl.loadingDialog(context);
                                }

                                @Override
                                public void onSuccess(int code, String msg, String[] info)
                                {
                                    // Positive codes report failure; on success the response
                                    // carries the new coin and score balances, which are stored on
                                    // the user and redrawn before the dialog closes.
                                    if (code > 0)
                                    {
                                        ToastUtil.show(msg);
                                        return;
                                    }
                                    ToastUtil.show("兑换成功");
                                    JSONObject json = JSONObject.parseObject(info[0]);
                                    int remainCoins = json.getInteger("coins");
                                    App.getInstance().getUserBean().setCoin(remainCoins);
                                    showCoinCount();
                                    int remainScore = json.getInteger("scores");
                                    App.getInstance().getUserBean().setScore(remainScore);
                                    showScoreCount();
                                    exchangeDialog.dismiss();
                                }
                            });
                        }
                    })
                    .setNegativeButton("继续充值", new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            openCharge();
                        }
                    })
                    .create();
        }
        // Asks the server how much can be exchanged; this runs every time the dialog is requested.
        HttpUtil.checkScore2Coins(new HttpCallback()
        {
            @Override
            public void onSuccess(int code, String msg, String[] info)
            {
                if (code > 0)
                {
                    ToastUtil.show(msg);
                    return;
                }
                JSONObject json = JSONObject.parseObject(info[0]);
                int allScore = json.getInteger("score");
                int coins = json.getInteger("coins");
                String title = json.getString("title");
                String sub_title = json.getString("sub_title");
                // Without a server-supplied title and subtitle, the ratio label is built locally
                // from the configured score-to-coin scale.
                if (title == null || sub_title == null)
                {
                    float scale = App.getInstance().getConfig().getScore2coinScale();
                    int coinScale = 1;
                    // Scale both sides by 10 until the score side is a whole number
                    while (true)
                    {
                        // e.g. scale 0.5: 5 % 10 is 5, so coinScale becomes 10 and scale 5; next
                        // 50 % 10 is 0, giving the ratio 5 : 10. A whole scale such as 2 stops at
                        // once with 2 : 1.
                        float compareScale = scale * 10;
                        if ((int) compareScale % 10 == 0)
                        {
                            break;
                        }
                        coinScale *= 10;
                        scale = compareScale;
                    }
                    String label = String.format("兑换比例 %d : %d", (int) scale, coinScale);
                    // A positive amount prefills the input; zero means nothing can be exchanged,
                    // so the charge screen opens and this callback does not show the dialog.
                    if (coins > 0)
                    {
                        exchangeDialog.setInputText(coins + "");
                        exchangeDialog.setTitle(String.format("当前有%d积分，可兑换%d个游戏币", allScore, coins));
                        exchangeDialog.setLabel(label);
                    } else
                    {
                        exchangeDialog.setInputText("");
                        exchangeDialog.setTitle(String.format("当前有%d积分，不足以兑换游戏币", allScore));
                        openCharge();
                        return;
                    }
                } else
                {
                    exchangeDialog.setTitle(title);
                    exchangeDialog.setLabel(sub_title);

                    if (coins > 0)
                    {
                        exchangeDialog.setInputText(coins + "");
                    } else
                    {
                        exchangeDialog.setInputText("");
                        openCharge();
                        return;
                    }
                }
                exchangeDialog.show();
            }
        });
        exchangeDialog.show();
    }

    public boolean isGameStarted()
    {
        return queueState == 2;
    }

    protected void checkCoin()
    {
        HttpUtil.checkCoin(liveBean.getId(), appointmentCallback);
    }

    @Override
    public void onConnect()
    {
        // Once connected, joins the room using the room id and user id parsed as integers plus the
        // login token.
        if (playerManager != null)
            playerManager.joinRoom(
                    Integer.parseInt(liveBean.getId()),
                    Integer.parseInt(App.getInstance().getUid()),
                    App.getInstance().getToken(),
                    null);
    }

    @Override
    public void onConnectError(Throwable throwable)
    {

    }

    @Override
    public void onDestroy()
    {
        // Listeners and pending ticks are stopped first so no callback reaches the fragment after
        // the sound pool, controller and player manager are released; super.onDestroy runs last.
        com.blankj.utilcode.util.AppUtils.unregisterAppStatusChangedListener(this);
        if (countdownHandler != null)
        {
            countdownHandler.removeCallbacksAndMessages(null);
            countdownHandler = null;
        }
        EventBus.getDefault().unregister(this);
        if (soundPool != null)
        {
            soundPool.release();
        }
        if (gameController != null)
        {
            gameController.setListener(null);
            gameController = null;
        }
        playerManager = null;
        if (disposable != null)
        {
            disposable.dispose();
            disposable = null;
        }
        super.onDestroy();
    }

    public void cancelAppointment()
    {
        L.e("BaseGameFragment", "-----cancelAppointment---->取消预约排队");
        cancelQueue();
    }

    protected abstract void cancelQueue();

    public PlayerManager.Callback createQueueCallback()
    {
        return new PlayerManager.Callback()
        {
            @Override
            public void success(JSONObject data)
            {
                getActivity().runOnUiThread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // queueState is checked again on the UI thread so a late success cannot
                        // overwrite a state already past 0.
                        if (queueState == 0)
                        {
                            L.e("BaseGameFragment", "-----onQueueSuccess---->预约成功，等待上机");
                            queueState = 1;
                            showQueuedState();
                        }
                    }
                });
            }

            @Override
            public void failure(int code, String msg)
            {

            }
        };
    }

    protected abstract void updateCountdown();

    protected abstract void showQueuedState();

    public abstract void onCountdownFinish();

    static final class CountdownHandler extends Handler
    {
        /**
         * Held weakly so pending delayed ticks do not keep a destroyed fragment in memory; a
         * cleared reference turns the tick into a no-op.
         */
        private final WeakReference<BaseGameFragment> fragmentRef;

        CountdownHandler(BaseGameFragment fragment)
        {
            fragmentRef = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {
                case 0:
                    BaseGameFragment fragment = fragmentRef.get();
                    if (fragment != null)
                    {
                        fragment.onCountdownTick();
                    }
                    break;
            }
        }
    }
}
