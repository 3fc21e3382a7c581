/*
 * Base fragment for a live room. It reads the room's LiveBean from the arguments, asks the server
 * to enter that room, and connects the singleton PlayerManager to the chat server address the
 * server returns. initPlayer registers the inner ForwardingListener with the manager before
 * joinRoom runs, so every manager event reaching this fragment passes through that adapter. The
 * adapter relays each event to whatever PlayerListener is set at that moment and drops events when
 * none is set. Wawa, PC and Buyu result events reach the listener only if it also implements the
 * matching SDK interface. onDestroy clears the listener and closes the manager.
 */
package com.calrenix.wawa.callback;

import com.calrenix.wawa.App;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.fragment.BasePortraitGameFragment;
import com.calrenix.wawa.fragment.BaseFragment;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.utils.SharedPreferencesUtil;
import com.calrenix.wawa.utils.ToastUtil;
import com.pridatra.wawajisdk.source.control.PlayerManager;
import com.pridatra.wawajisdk.source.control.listener.BuyuGameListener;
import com.pridatra.wawajisdk.source.control.listener.PCGameListener;
import com.pridatra.wawajisdk.source.control.listener.PlayerManagerListener;
import com.pridatra.wawajisdk.source.control.listener.WawaGameListener;
import com.pridatra.wawajisdk.source.control.message.BuyuOnGameResult;
import com.pridatra.wawajisdk.source.control.message.BuyuOnInsertCoins;
import com.pridatra.wawajisdk.source.control.message.OnGameOver;
import com.pridatra.wawajisdk.source.control.message.OnGameReconnect;
import com.pridatra.wawajisdk.source.control.message.OnGameResult;
import com.pridatra.wawajisdk.source.control.message.OnGameStart;
import com.pridatra.wawajisdk.source.control.message.OnLiveStreamChanged;
import com.pridatra.wawajisdk.source.control.message.OnMarqueeMsgNotify;
import com.pridatra.wawajisdk.source.control.message.OnMsgNotify;
import com.pridatra.wawajisdk.source.control.message.OnOnlineRoomPlayerChanged;
import com.pridatra.wawajisdk.source.control.message.OnRoomUserAmountChanged;
import com.pridatra.wawajisdk.source.control.message.PCOnEarnCoins;
import com.pridatra.wawajisdk.source.control.message.PCOnGameResult;
import com.pridatra.wawajisdk.source.control.message.PCOnInsertCoins;

abstract public class LiveRoomFragment extends BaseFragment {
    /**
     * Read from the "LIVE_DATA" argument in initViews. joinRoom reads its id, so initViews must
     * run before initPlayer.
     */
    protected LiveBean liveBean;
    protected PlayerManager playerManager;
    /**
     * One adapter per fragment, registered with the manager in initPlayer. It reads `listener` on
     * every event, so replacing the listener later takes effect without registering again.
     */
    private ForwardingListener listenerAdapter = new ForwardingListener();
    /**
     * Receives the forwarded events. While it is null, events are silently dropped; onDestroy sets
     * it back to null.
     */
    protected PlayerListener listener;
    protected boolean ready = true;
    protected int gameMode = 1;
    /**
     * Set in initViews as the inverse of the stored live BGM switch: a switch that is on means not
     * muted.
     */
    protected boolean muted = false;
    protected int count = 0;

    abstract public void onInit();

    abstract public void onMessage(String type, String data);

    abstract public void onFinish();

    abstract public void stopGame();

    abstract public void onExitRoom();

    abstract public void onReady();

    abstract public void onStatus(int state);

    // Video-controller API called by the game fragments on their gameController; implemented by
    // fragment.LiveGameFragment (and so DaniuLiveGameFragment). The three setters route the game
    // fragment into `listener`.
    abstract public void setPlayerListener(PlayerListener listener);

    abstract public void setGameFragment(BasePortraitGameFragment fragment);

    abstract public void setCallback(PlayerListener callback);

    abstract public void setPlayerInfo(String name, String avatar);

    abstract public void showPlayer(String name, String avatar);

    abstract public void clearPlayerInfo();

    abstract public void onPlayerLeave();

    abstract public void onContentShown();

    abstract public void onContentHidden();

    abstract public void switchCamera();

    abstract public void stopPlay();

    abstract public void destroyPlayer();

    abstract public void release();

    abstract public void setRotationDegrees(int degrees);

    @Override
    protected void initViews() {
        // Expects the fragment arguments to carry the room under the "LIVE_DATA" key.
        liveBean = getArguments().getParcelable("LIVE_DATA");
        muted = !SharedPreferencesUtil.getInstance().readLiveBgmSwitch();
    }

    /**
     * Sets the manager listener before starting the room request, because the connect that follows
     * the HTTP reply raises events that must find the adapter already registered.
     */
    protected void initPlayer() {
        playerManager = PlayerManager.getInstance();
        playerManager.setLogPrint(true);
        playerManager.setManagerListener(listenerAdapter);
        joinRoom();
    }

    /**
     * Returns this so the call can be chained. Because the adapter reads the field at event time,
     * calling it again later redirects all subsequent events.
     */
    public LiveRoomFragment setListener(PlayerListener listener) {
        this.listener = listener;
        return this;
    }

    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * The listener is cleared before the manager is closed, so events raised during close are not
     * forwarded. close() acts on the shared singleton. Nulling the reference also makes a late
     * joinRoom reply skip the connect.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        listener = null;
        if (playerManager != null) {
            playerManager.close();
        }
        playerManager = null;
    }

    /**
     * Enters the room by id. On code 0, the first info element is parsed as JSON and its
     * "chatserver" value is stored as the app's base URL, which is then read back to connect the
     * manager. On any other code, the server message is shown as a toast. A success with an empty
     * info array does nothing, which leaves the manager unconnected.
     */
    private void joinRoom() {
        HttpUtil.enterRoom(liveBean.getId(), new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                if (code == 0) {
                    if (info.length > 0) {
                        com.alibaba.fastjson.JSONObject room = com.alibaba.fastjson.JSON.parseObject(info[0]);
                        App.getInstance().setBaseUrl(room.getString("chatserver"));
                        // playerManager becomes null in onDestroy, so a reply that arrives after
                        // the fragment is destroyed does not connect.
                        if (playerManager != null) {
                            playerManager.connect(App.getInstance().getBaseUrl());
                        }
                    }
                } else {
                    ToastUtil.show(msg);
                }
            }
        });
    }

    /**
     * Implements all four SDK listener interfaces so that a single instance can be handed to
     * setManagerListener. Shared events go to any non-null listener. Game-specific events require
     * the listener to implement the matching game interface as well, because PlayerListener itself
     * extends only PlayerManagerListener.
     */
    public class ForwardingListener implements PlayerManagerListener, BuyuGameListener, PCGameListener, WawaGameListener {
        @Override
        public void onConnect() {
            if (listener != null) {
                listener.onConnect();
            }
        }

        @Override
        public void onDisconnect(String disconnect) {
            if (listener != null) {
                listener.onDisconnect(disconnect);
            }
        }

        @Override
        public void onConnectError(Throwable throwable) {
            if (listener != null) {
                listener.onConnectError(throwable);
            }
        }

        @Override
        public void joinRoomError(int errCode, String msg) {
            if (listener != null) {
                listener.joinRoomError(errCode, msg);
            }
        }

        @Override
        public void joinRoomSuccess() {
            if (listener != null) {
                listener.joinRoomSuccess();
            }
        }

        @Override
        public void onLiveStreamChanged(OnLiveStreamChanged event) {
            if (listener != null) {
                listener.onLiveStreamChanged(event);
            }
        }

        @Override
        public void onRoomQueueStatus(boolean inQueue, int remainingWaitTime, int userQueueSeq) {
            if (listener != null) {
                listener.onRoomQueueStatus(inQueue, remainingWaitTime, userQueueSeq);
            }
        }

        @Override
        public void onRoomQueueKickOff() {
            if (listener != null) {
                listener.onRoomQueueKickOff();
            }
        }

        @Override
        public void onGameReady(int timeout) {
            if (listener != null) {
                listener.onGameReady(timeout);
            }
        }

        @Override
        public void onGameCountdown(int timeout) {
            if (listener != null) {
                listener.onGameCountdown(timeout);
            }
        }

        @Override
        public void onGameStart(OnGameStart event) {
            if (listener != null) {
                listener.onGameStart(event);
            }
        }

        @Override
        public void onGameResult(OnGameResult event) {
            // instanceof is false for null, so this one check covers both a missing listener and a
            // PlayerListener that is not a WawaGameListener; in either case the result is dropped.
            if (listener instanceof WawaGameListener) {
                ((WawaGameListener) listener).onGameResult(event);
            }
        }

        @Override
        public void onGameOver(OnGameOver event) {
            if (listener != null) {
                listener.onGameOver(event);
            }
        }

        @Override
        public void onOnlineRoomPlayerChanged(OnOnlineRoomPlayerChanged event) {
            if (listener != null) {
                listener.onOnlineRoomPlayerChanged(event);
            }
        }

        @Override
        public void pcOnInsertCoins(PCOnInsertCoins event) {
            // Same pattern for PC coin events: only a listener that also implements PCGameListener
            // receives them.
            if (listener instanceof PCGameListener) {
                ((PCGameListener) listener).pcOnInsertCoins(event);
            }
        }

        @Override
        public void pcOnEarnCoins(PCOnEarnCoins event) {
            if (listener instanceof PCGameListener) {
                ((PCGameListener) listener).pcOnEarnCoins(event);
            }
        }

        @Override
        public void pcOnGameResult(PCOnGameResult event) {
            if (listener instanceof PCGameListener) {
                ((PCGameListener) listener).pcOnGameResult(event);
            }
        }

        @Override
        public void buyuOnInsertCoins(BuyuOnInsertCoins event) {
            // Same pattern for Buyu events, which require the listener to also implement
            // BuyuGameListener.
            if (listener instanceof BuyuGameListener) {
                ((BuyuGameListener) listener).buyuOnInsertCoins(event);
            }
        }

        @Override
        public void buyuOnGameResult(BuyuOnGameResult event) {
            if (listener instanceof BuyuGameListener) {
                ((BuyuGameListener) listener).buyuOnGameResult(event);
            }
        }

        @Override
        public void onGameReconnect(OnGameReconnect event) {
            if (listener != null) {
                listener.onGameReconnect(event);
            }
        }

        @Override
        public void onIMNotify(OnMsgNotify event) {
            if (listener != null) {
                listener.onIMNotify(event);
            }
        }

        @Override
        public void onMarqueeMsgNotify(OnMarqueeMsgNotify event) {
            if (listener != null) {
                listener.onMarqueeMsgNotify(event);
            }
        }

        @Override
        public void onRoomUserAmountChanged(OnRoomUserAmountChanged event) {
            if (listener != null) {
                listener.onRoomUserAmountChanged(event);
            }
        }

        @Override
        public void websocketClosed() {
            if (listener != null) {
                listener.websocketClosed();
            }
        }
    }

}
