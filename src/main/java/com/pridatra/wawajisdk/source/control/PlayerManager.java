/*
 * Keeps one shared Socket.IO websocket session to a game room server and turns it into typed
 * requests and callbacks. Each request method builds a Message, gives it a generated id and emits
 * it on the "message" event; any supplied Callback is stored under that id until a response with
 * the same id arrives. Incoming "message" events that carry a "method" are server pushes and are
 * parsed into typed objects for the PlayerManagerListener or its WawaGameListener, PCGameListener
 * or BuyuGameListener subtype. gameStatus moves between free, playing and end through start and
 * insert-coin success wrappers, reconnect and result pushes, and connection events.
 * setManagerListener must be called before connect, which throws otherwise, and requests made
 * while the socket is not connected are dropped without calling their callback.
 */
package com.pridatra.wawajisdk.source.control;

import android.util.Log;


import com.pridatra.wawajisdk.source.control.listener.BuyuGameListener;
import com.pridatra.wawajisdk.source.control.listener.PCGameListener;
import com.pridatra.wawajisdk.source.control.listener.PlayerManagerListener;
import com.pridatra.wawajisdk.source.control.listener.WawaGameListener;
import com.pridatra.wawajisdk.source.control.message.BuyuControl;
import com.pridatra.wawajisdk.source.control.message.BuyuInsertCoins;
import com.pridatra.wawajisdk.source.control.message.BuyuOnGameResult;
import com.pridatra.wawajisdk.source.control.message.BuyuOnInsertCoins;
import com.pridatra.wawajisdk.source.control.message.BuyuQuitGame;
import com.pridatra.wawajisdk.source.control.message.BuyuStartGame;
import com.pridatra.wawajisdk.source.control.message.CancelQueue;
import com.pridatra.wawajisdk.source.control.message.Control;
import com.pridatra.wawajisdk.source.control.message.InsertCoins;
import com.pridatra.wawajisdk.source.control.message.JoinRoom;
import com.pridatra.wawajisdk.source.control.message.Message;
import com.pridatra.wawajisdk.source.control.message.OnGameCountdown;
import com.pridatra.wawajisdk.source.control.message.OnGameOver;
import com.pridatra.wawajisdk.source.control.message.OnGameReady;
import com.pridatra.wawajisdk.source.control.message.OnGameReconnect;
import com.pridatra.wawajisdk.source.control.message.OnGameResult;
import com.pridatra.wawajisdk.source.control.message.OnGameStart;
import com.pridatra.wawajisdk.source.control.message.OnLiveStreamChanged;
import com.pridatra.wawajisdk.source.control.message.OnMarqueeMsgNotify;
import com.pridatra.wawajisdk.source.control.message.OnMsgNotify;
import com.pridatra.wawajisdk.source.control.message.OnOnlineRoomPlayerChanged;
import com.pridatra.wawajisdk.source.control.message.OnRoomQueueStatus;
import com.pridatra.wawajisdk.source.control.message.OnRoomUserAmountChanged;
import com.pridatra.wawajisdk.source.control.message.OpenLiveStream;
import com.pridatra.wawajisdk.source.control.message.PCControl;
import com.pridatra.wawajisdk.source.control.message.PCInsertCoins;
import com.pridatra.wawajisdk.source.control.message.PCOnEarnCoins;
import com.pridatra.wawajisdk.source.control.message.PCOnGameResult;
import com.pridatra.wawajisdk.source.control.message.PCOnInsertCoins;
import com.pridatra.wawajisdk.source.control.message.PCQuitGame;
import com.pridatra.wawajisdk.source.control.message.PCStartGame;
import com.pridatra.wawajisdk.source.control.message.RoomInfo;
import com.pridatra.wawajisdk.source.control.message.SendGroupMessage;
import com.pridatra.wawajisdk.source.control.message.StartQueue;

import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayerManager {
    /**
     * Tag for every Log.d line that logDebug writes.
     */
    private final String TAG = "[DEV]PlayerManager";

    /**
     * Gates logDebug and is false by default, so nothing is logged until setLogPrint(true) is
     * called.
     */
    private boolean isLogEnable = false;
    /**
     * Set by setDebug; the methods shown in this class do not read it.
     */
    private boolean isDebug = false;

    /**
     * URL from the latest connect call, used to build the socket there.
     */
    private String wsURL;
    /**
     * Current Socket.IO client. It is null before the first connect, and each connect replaces it.
     */
    private Socket socket;

    /**
     * roomId, userId and token are copied from the joinRoom arguments before the join request is
     * sent.
     */
    private int roomId;
    private int userId;
    private String token;

    /**
     * Receives connection events, join results and server pushes. connect refuses to run while it
     * is null, and handlers read the field at event time, so a later setManagerListener takes
     * effect for later events.
     */
    private PlayerManagerListener managerListener;

    /**
     * Pending request callbacks keyed by message id. addCallback adds them, and the response
     * handler removes each one just before running it, so a callback runs at most once. A
     * concurrent map is used because requests are sent from caller threads while responses are
     * handled in socket listener callbacks.
     */
    private ConcurrentMap<String, Callback> callbacks = new ConcurrentHashMap<>();

    /**
     * resetGameStatus sets this back to an empty string together with gameStatus.
     */
    private String closeMessageId = "";

    /**
     * Becomes true once websocketClosed has been delivered for the current connection, and the
     * connect handler clears it so the next loss is reported again. The failure handlers read and
     * set it only while holding closeNoticeLock.
     */
    private boolean websocketClosedSended = false;

    /**
     * Holds one of the GAME_STATUS_* values. It is volatile because socket handlers and response
     * wrappers write it, while isPlaying may read it from any thread.
     */
    private volatile int gameStatus = GAME_STATUS_FREE;

    /**
     * Monitor that serialises the check-and-set of websocketClosedSended across the disconnect,
     * connect_error and error handlers.
     */
    private final Object closeNoticeLock = new Object();

    /**
     * 游戏状态 空闲
     */
    public static final int GAME_STATUS_FREE = 0;
    /**
     * 游戏状态 游戏中
     */
    public static final int GAME_STATUS_PLAYING = 1;
    /**
     * 游戏状态 已结束
     */
    public static final int GAME_STATUS_END = 2;

    /**
     * Action strings a caller can pass to control. Each direction has a press code and a matching
     * release code (for example "u" then "ur"), grab is a single code, and rotate has a start and
     * a stop code.
     */
    public static final String PLAYER_OPERATION_UP = "u";
    public static final String PLAYER_OPERATION_UP_RELEASE = "ur";
    public static final String PLAYER_OPERATION_RIGHT = "r";
    public static final String PLAYER_OPERATION_RIGHT_RELEASE = "rr";
    public static final String PLAYER_OPERATION_DOWN = "d";
    public static final String PLAYER_OPERATION_DOWN_RELEASE = "dr";
    public static final String PLAYER_OPERATION_LEFT = "l";
    public static final String PLAYER_OPERATION_LEFT_RELEASE = "lr";
    public static final String PLAYER_OPERATION_GRAB = "g";
    public static final String PLAYER_OPERATION_ROTATE_START = "rotate_start";
    public static final String PLAYER_OPERATION_ROTATE_STOP = "rotate_stop";

    /**
     * Private so that getInstance is the only way to obtain the manager.
     */
    private PlayerManager() {
    }

    /**
     * Returns the single instance, which is created when the holder class is first initialised.
     * The JVM performs that initialisation once and without races.
     */
    public static synchronized PlayerManager getInstance() {
        return PlaeryManagerHolder.instance;
    }

    private static class PlaeryManagerHolder {
        private static final PlayerManager instance = new PlayerManager();
    }

    /**
     * Server pushes carry a "method" field. The message handler checks this first, so a message
     * that has both "method" and "id" is treated as a push.
     */
    private boolean isMethodMessage(com.alibaba.fastjson.JSONObject json) {
        return json.containsKey("method");
    }

    private boolean isResponseMessage(com.alibaba.fastjson.JSONObject json) {
        return json.containsKey("id");
    }

    /**
     * Only the presence of the key is checked, not its value, so a response with "errcode": 0
     * still counts as a failure.
     */
    private boolean isFailureResponseMessage(com.alibaba.fastjson.JSONObject json) {
        return isResponseMessage(json) && json.containsKey("errcode");
    }

    /**
     * The complement of isFailureResponseMessage among messages that have an "id".
     */
    private boolean isSuccessResponseMessage(com.alibaba.fastjson.JSONObject json) {
        return isResponseMessage(json) && !json.containsKey("errcode");
    }

    /**
     * 重置游戏状态
     */
    private void resetGameStatus() {
        // Called on connect, on connect_error and error, and after a game_result push is
        // delivered. A plain disconnect leaves the status unchanged until one of these runs.
        gameStatus = GAME_STATUS_FREE;
        closeMessageId = "";
    }

    private void sendMessage(final Message message, final Callback callback) {
        // When there is no connected socket, the message is dropped before its callback is
        // registered, so the caller gets neither success nor failure.
        if (socket == null || !socket.connected()) {
            return;
        }

        String json = message.toJson();
        logDebug("sendMessage " + json);
        // The callback is registered before emitting so that a response that arrives quickly
        // already finds its entry in callbacks.
        addCallback(message.getId(), callback);
        try {
            // The message serialises with fastjson, but the Socket.IO client emits org.json
            // objects, so the text is parsed again into an org.json JSONObject.
            socket.emit("message", new JSONObject(json));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 添加回调
     */
    public void addCallback(String messageId, Callback callback) {
        // With a null callback nothing is stored, so the later response finds no entry and is
        // ignored.
        if (callback == null) {
            return;
        }

        // If an entry already exists for this id, it is removed and then replaced, so the newest
        // callback for an id is the one that runs.
        Callback cb = callbacks.get(messageId);
        if (cb != null) {
            callbacks.remove(messageId);
        }
        callbacks.putIfAbsent(messageId, callback);
    }

    /**
     * 捕鱼操作
     *
     * @param action: 操作字符串
     */
    public void buyuControl(String action, Callback callback) {
        BuyuControl message = new BuyuControl(action);
        // The generated id is what the server echoes back in its response, and sendMessage keys
        // the callback by it.
        message.generateId();
        sendMessage(message, callback);
    }

    /**
     * 捕鱼消耗币
     */
    public void buyuInsertCoins(int coins, Callback callback) {
        // The coin count is passed straight into the message, and no range check happens here.
        BuyuInsertCoins message = new BuyuInsertCoins(coins);
        message.generateId();
        sendMessage(message, callback);
    }

    /**
     * 捕鱼退出游戏
     */
    public void buyuQuitGame(Callback callback) {
        // Sends the quit request; gameStatus is left unchanged here.
        BuyuQuitGame message = new BuyuQuitGame();
        message.generateId();
        sendMessage(message, callback);
    }

    /**
     * 捕鱼开始游戏
     */
    public void buyuStartGame(final Callback cb) {
        BuyuStartGame message = new BuyuStartGame();
        message.generateId();
        // Wraps the caller's callback so that gameStatus becomes PLAYING before cb.success runs.
        // Code inside cb therefore sees isPlaying() as true. Failures are passed through without
        // touching the status.
        sendMessage(message, new Callback() {
            @Override
            public void success(com.alibaba.fastjson.JSONObject json) {
                gameStatus = GAME_STATUS_PLAYING;
                if (cb != null) {
                    cb.success(json);
                }
            }

            @Override
            public void failure(int errcode, String errmsg) {
                if (cb != null) {
                    cb.failure(errcode, errmsg);
                }
            }
        });
    }

    /**
     * 取消排队
     */
    public void cancelQueue(Callback callback) {
        // Catches fastjson JSONException thrown while building or serialising the message, so the
        // exception does not reach the caller.
        try {
            CancelQueue message = new CancelQueue();
            message.generateId();
            sendMessage(message, callback);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    public void close() {
        // Does nothing before the first connect. The socket reference is kept, so isConnected
        // reports false afterwards and a later connect replaces it.
        if (socket == null) {
            return;
        }
        socket.disconnect();
    }

    /**
     * 连接到游戏服务器
     */
    public void connect(String wsURL) {
        if (managerListener == null) {
            // Fails before any socket work, because every handler registered below reports through
            // managerListener.
            throw new NullPointerException("managerListener is null");
        }

        this.wsURL = wsURL;

        // Disconnects and discards the previous socket so that only the new one's listeners
        // receive events.
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }

        try {
            IO.Options option = new IO.Options();
            // Restricts the client to the websocket transport, with no HTTP long-polling fallback.
            option.transports = new String[]{"websocket"};
            socket = IO.socket(this.wsURL, option);
        } catch (URISyntaxException e) {
            // A malformed URL is reported through onConnectError and the method returns. In that
            // case socket stays null, so isConnected is false and requests are dropped.
            managerListener.onConnectError(e);
            return;
        }

        // On every successful connect, the game status is reset to FREE and the websocketClosed
        // flag is re-armed before the listener's onConnect runs.
        socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                logDebug("PlayerManager-----onConnect");
                resetGameStatus();
                websocketClosedSended = false;
                managerListener.onConnect();
            }
        }).on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                logDebug("PlayerManager-----onDisconnect");
                // The disconnect reason arrives as a string in the first event argument.
                String reason = (String) args[0];

                // disconnect, connect_error and error can all follow one lost connection. The
                // flag, guarded by closeNoticeLock, makes websocketClosed fire once per connection.
                // onDisconnect and onConnectError still fire every time.
                synchronized (closeNoticeLock) {
                    if (!(managerListener == null)) {
                        if (!websocketClosedSended) {
                            websocketClosedSended = true;
                            managerListener.websocketClosed();
                        }
                    }
                }

                // Runs outside the lock and on every disconnect, after websocketClosed has been
                // considered.
                if (!(managerListener == null)) {
                    managerListener.onDisconnect(reason);
                }
            }
        }).on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                logDebug("PlayerManager-----onConnectError");
                // The Socket.IO client passes the cause as the first argument, and it is cast to
                // Exception for onConnectError.
                Exception e = (Exception) args[0];
                logDebug("PlayerManager-----onConnectError:" + e.toString());

                synchronized (closeNoticeLock) {
                    if (!(managerListener == null)) {
                        if (!websocketClosedSended) {
                            websocketClosedSended = true;
                            managerListener.websocketClosed();
                        }
                    }
                }

                if (!(managerListener == null)) {
                    managerListener.onConnectError(e);
                }

                // The status is reset only after the listener calls, so code in onConnectError
                // that calls isPlaying() still sees the status from before the failure.
                resetGameStatus();
            }
        }).on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                logDebug("PlayerManager-----onError");
                // Handled like connect_error: websocketClosed is sent once per connection,
                // onConnectError runs every time, and the status is reset afterwards.
                Exception e = (Exception) args[0];
                logDebug("PlayerManager-----onError:" + e.toString());

                synchronized (closeNoticeLock) {
                    if (!(managerListener == null)) {
                        if (!websocketClosedSended) {
                            websocketClosedSended = true;
                            managerListener.websocketClosed();
                        }
                    }
                }

                if (!(managerListener == null)) {
                    managerListener.onConnectError(e);
                }

                resetGameStatus();
            }
        }).on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // Only logs; the status reset and listener notice come from the connect event that
                // follows.
                logDebug("PlayerManager-----onReconnect");
            }
        }).on("message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The payload is read through toString and parsed again with fastjson, which the
                // typed messages and callbacks below use.
                com.alibaba.fastjson.JSONObject json = com.alibaba.fastjson.JSON.parseObject(args[0].toString());
                logDebug("PlayerManager-----onMessage :" + json.toString());
                try {
                    if (isMethodMessage(json)) {
                        // Each case below parses the whole message again into its typed class
                        // before calling the listener. Methods this switch does not know fall
                        // through to default and are ignored.
                        String method = json.getString("method");
                        switch (method) {
                            case "on_msg_notify":
                                if (managerListener != null) {
                                    OnMsgNotify message = com.alibaba.fastjson.JSON.parseObject(json.toString(), OnMsgNotify.class);
                                    managerListener.onIMNotify(message);
                                }
                                break;
                            case "on_marquee_msg_notify":
                                if (managerListener != null) {
                                    OnMarqueeMsgNotify message = com.alibaba.fastjson.JSON.parseObject(json.toString(), OnMarqueeMsgNotify.class);
                                    managerListener.onMarqueeMsgNotify(message);
                                }
                                break;
                            case "on_room_user_amount_changed":
                                if (managerListener != null) {
                                    OnRoomUserAmountChanged message = com.alibaba.fastjson.JSON.parseObject(json.toString(), OnRoomUserAmountChanged.class);
                                    managerListener.onRoomUserAmountChanged(message);
                                }
                                break;
                            case "on_online_room_player_changed":
                                if (managerListener != null) {
                                    OnOnlineRoomPlayerChanged message = com.alibaba.fastjson.JSON.parseObject(json.toString(), OnOnlineRoomPlayerChanged.class);
                                    managerListener.onOnlineRoomPlayerChanged(message);
                                }
                                break;
                            case "on_game_start":
                                if (managerListener != null) {
                                    OnGameStart message = com.alibaba.fastjson.JSON.parseObject(json.toString(), OnGameStart.class);
                                    managerListener.onGameStart(message);
                                }
                                break;
                            case "on_game_over":
                                if (managerListener != null) {
                                    OnGameOver message = com.alibaba.fastjson.JSON.parseObject(json.toString(), OnGameOver.class);
                                    managerListener.onGameOver(message);
                                }
                                break;
                            case "on_live_stream_changed":
                                if (managerListener != null) {
                                    OnLiveStreamChanged message = com.alibaba.fastjson.JSON.parseObject(json.toString(), OnLiveStreamChanged.class);
                                    managerListener.onLiveStreamChanged(message);
                                }
                                break;
                            case "on_game_reconnect":
                                // The status is set to PLAYING before the listener is called, so
                                // isPlaying() is already true inside onGameReconnect.
                                gameStatus = GAME_STATUS_PLAYING;
                                if (managerListener != null) {
                                    OnGameReconnect message = com.alibaba.fastjson.JSON.parseObject(json.toString(), OnGameReconnect.class);
                                    managerListener.onGameReconnect(message);
                                }
                                break;
                            case "room_queue_kick_off":
                                if (managerListener != null) {
                                    managerListener.onRoomQueueKickOff();
                                }
                                break;
                            case "room_queue_status":
                                if (managerListener != null) {
                                    OnRoomQueueStatus message = com.alibaba.fastjson.JSON.parseObject(json.toString(), OnRoomQueueStatus.class);
                                    // A params.type of 0 is mapped to true for the first argument.
                                    // The queue number and position are passed as they arrive.
                                    managerListener.onRoomQueueStatus(message.params.type == 0, message.params.queueNo, message.params.position);
                                }
                                break;
                            case "game_ready":
                                if (managerListener != null) {
                                    OnGameReady message = com.alibaba.fastjson.JSON.parseObject(json.toString(), OnGameReady.class);
                                    // The listener receives only params.time_left, not the parsed
                                    // message.
                                    managerListener.onGameReady(message.params.time_left);
                                }
                                break;
                            case "on_game_countdown":
                                if (managerListener != null) {
                                    OnGameCountdown message = com.alibaba.fastjson.JSON.parseObject(json.toString(), OnGameCountdown.class);
                                    managerListener.onGameCountdown(message.params.time_left);
                                }
                                break;
                            case "game_result":
                                // The status is END only while onGameResult runs, because
                                // resetGameStatus sets it back to FREE right after. For example,
                                // isPlaying() is false both during and after the callback.
                                gameStatus = GAME_STATUS_END;
                                // instanceof is false for null, so no separate null check is
                                // needed before the cast.
                                if (managerListener instanceof WawaGameListener) {
                                    OnGameResult message = com.alibaba.fastjson.JSON.parseObject(json.toString(), OnGameResult.class);
                                    ((WawaGameListener) managerListener).onGameResult(message);
                                }
                                resetGameStatus();
                                break;
                            case "pc_on_insert_coins":
                                if (managerListener instanceof PCGameListener) {
                                    PCOnInsertCoins message = com.alibaba.fastjson.JSON.parseObject(json.toString(), PCOnInsertCoins.class);
                                    ((PCGameListener) managerListener).pcOnInsertCoins(message);
                                }
                                break;
                            case "pc_on_earn_coins":
                                if (managerListener instanceof PCGameListener) {
                                    PCOnEarnCoins message = com.alibaba.fastjson.JSON.parseObject(json.toString(), PCOnEarnCoins.class);
                                    ((PCGameListener) managerListener).pcOnEarnCoins(message);
                                }
                                break;
                            case "pc_on_game_result":
                                // The status is set to END and stays END until a later connect or
                                // connection error resets it.
                                gameStatus = GAME_STATUS_END;
                                if (managerListener instanceof PCGameListener) {
                                    PCOnGameResult message = com.alibaba.fastjson.JSON.parseObject(json.toString(), PCOnGameResult.class);
                                    ((PCGameListener) managerListener).pcOnGameResult(message);
                                }
                                break;
                            case "buyu_on_insert_coins":
                                // Only listeners that implement BuyuGameListener get buyu pushes.
                                // Other listener types silently skip them.
                                if (managerListener instanceof BuyuGameListener) {
                                    BuyuOnInsertCoins message = com.alibaba.fastjson.JSON.parseObject(json.toString(), BuyuOnInsertCoins.class);
                                    ((BuyuGameListener) managerListener).buyuOnInsertCoins(message);
                                }
                                break;
                            case "buyu_on_game_result":
                                if (managerListener instanceof BuyuGameListener) {
                                    BuyuOnGameResult message = com.alibaba.fastjson.JSON.parseObject(json.toString(), BuyuOnGameResult.class);
                                    ((BuyuGameListener) managerListener).buyuOnGameResult(message);
                                }
                                break;
                            default:
                                break;
                        }
                    } else if (isResponseMessage(json)) {
                        // A response whose "id" matches no pending callback is parsed but
                        // otherwise dropped.
                        String id = json.getString("id");
                        boolean success = false;
                        int errcode = 0;
                        String errmsg = "";
                        if (isSuccessResponseMessage(json)) {
                            success = true;
                        } else {
                            // The failure branch reads errcode as an int. errmsg is whatever
                            // string the server sent under "errmsg", and it may be null if that
                            // key is missing.
                            errcode = json.getIntValue("errcode");
                            errmsg = json.getString("errmsg");
                        }

                        Callback callback = callbacks.get(id);
                        // Here return leaves the listener call, because no further work follows in
                        // the response branch.
                        if (callback == null) {
                            return;
                        }
                        // The entry is removed before the callback runs, so a second response with
                        // the same id is ignored.
                        callbacks.remove(id);

                        if (success) {
                            // success receives only the "params" object of the response, which may
                            // be null if the server sent none.
                            callback.success(json.getJSONObject("params"));
                        } else {
                            callback.failure(errcode, errmsg);
                        }
                    }
                } catch (com.alibaba.fastjson.JSONException e) {
                    // Parse and cast errors are printed and the message is dropped, so pending
                    // callbacks for it are never called.
                    e.printStackTrace();
                }
            }
        });

        // The handlers are registered before connecting so that the first connect event is not
        // missed.
        socket.connect();
    }

    /**
     * 操作指令
     *
     * @param action: 操作字符串
     */
    public void control(String action, Callback callback) {
        // Wraps the message in a try block that catches fastjson JSONException, in the same way as
        // cancelQueue.
        try {
            Control message = new Control(action);
            message.generateId();
            sendMessage(message, callback);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 投币
     */
    public void insertCoins(final Callback cb) {
        try {
            InsertCoins message = new InsertCoins();
            message.generateId();
            // Like buyuStartGame, a successful insert-coin response sets gameStatus to PLAYING
            // before the caller's success runs.
            sendMessage(message, new Callback() {
                @Override
                public void success(com.alibaba.fastjson.JSONObject json) {
                    gameStatus = GAME_STATUS_PLAYING;
                    if (cb != null) {
                        cb.success(json);
                    }
                }

                @Override
                public void failure(int errcode, String errmsg) {
                    if (cb != null) {
                        cb.failure(errcode, errmsg);
                    }
                }
            });
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    public boolean isConnected() {
        // Reports false before the first connect, after close, and after a URL error in connect.
        return socket != null && socket.connected();
    }

    public boolean isPlaying() {
        // END counts as not playing, just like FREE.
        return gameStatus == GAME_STATUS_PLAYING;
    }

    /**
     * 加入房间
     */
    public void joinRoom(final int roomId, int userId, String token, final Callback cb) {
        try {
            // The room, user and token are stored before sending, even if the request is then
            // dropped because the socket is not connected.
            this.userId = userId;
            this.roomId = roomId;
            this.token = token;

            JoinRoom message = new JoinRoom(userId, token, roomId);
            message.generateId();
            // On a response, the manager listener is told first (joinRoomSuccess or
            // joinRoomError), and then the caller's callback runs with the same result.
            sendMessage(message, new Callback() {
                @Override
                public void success(com.alibaba.fastjson.JSONObject json) {
                    if (managerListener != null) {
                        managerListener.joinRoomSuccess();
                    }
                    if (cb != null) {
                        cb.success(json);
                    }
                }

                @Override
                public void failure(int errcode, String errmsg) {
                    if (managerListener != null) {
                        managerListener.joinRoomError(errcode, errmsg);
                    }
                    if (cb != null) {
                        cb.failure(errcode, errmsg);
                    }
                }
            });
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    public void logDebug(String msg) {
        // Returns early unless setLogPrint(true) was called.
        if (!isLogEnable) {
            return;
        }
        Log.d(TAG, msg);
    }

    /**
     * 打开直播流
     */
    public void openLiveStream(int type, Callback callback) {
        // The type is forwarded as given to the live stream request.
        OpenLiveStream message = new OpenLiveStream(type);
        message.generateId();
        sendMessage(message, callback);
    }

    /**
     * PC 操作指令
     *
     * @param action: 操作字符串
     */
    public void pcControl(String action, Callback callback) {
        // The action string is sent as given, and no check against the PLAYER_OPERATION_* codes
        // happens here.
        PCControl message = new PCControl(action);
        message.generateId();
        sendMessage(message, callback);
    }

    /**
     * PC 消耗币
     */
    public void pcInsertCoins(int coins, Callback callback) {
        // Sends the coin count; unlike insertCoins, gameStatus is not changed here.
        PCInsertCoins message = new PCInsertCoins(coins);
        message.generateId();
        sendMessage(message, callback);
    }

    /**
     * PC 退出游戏
     */
    public void pcQuitGame(Callback callback) {
        // Sends the quit request; gameStatus is not changed here.
        PCQuitGame message = new PCQuitGame();
        message.generateId();
        sendMessage(message, callback);
    }

    /**
     * PC 开始游戏
     */
    public void pcStartGame(final Callback cb) {
        PCStartGame message = new PCStartGame();
        message.generateId();
        // Sets gameStatus to PLAYING on success before forwarding to cb, which mirrors
        // buyuStartGame.
        sendMessage(message, new Callback() {
            @Override
            public void success(com.alibaba.fastjson.JSONObject json) {
                gameStatus = GAME_STATUS_PLAYING;
                if (cb != null) {
                    cb.success(json);
                }
            }

            @Override
            public void failure(int errcode, String errmsg) {
                if (cb != null) {
                    cb.failure(errcode, errmsg);
                }
            }
        });
    }

    /**
     * 获取房间信息
     */
    public void roomInfo(Callback callback) {
        // The response params go unchanged to the callback.
        RoomInfo message = new RoomInfo();
        message.generateId();
        sendMessage(message, callback);
    }

    /**
     * 发送文本消息
     */
    public void sendIMText(String text, Callback callback) {
        // The text is wrapped in a SendGroupMessage request; there is no length or empty-string
        // check here.
        SendGroupMessage message = new SendGroupMessage(text);
        message.generateId();
        sendMessage(message, callback);
    }

    public void setDebug(boolean debug) {
        // Only stores the flag.
        isDebug = debug;
    }

    public void setLogPrint(boolean enable) {
        // Turns logDebug output on or off from then on.
        isLogEnable = enable;
    }

    public void setManagerListener(PlayerManagerListener managerListener) {
        // May be called at any time, and may also pass null. Handlers skip the listener calls when
        // the field is null, but connect throws.
        this.managerListener = managerListener;
    }

    /**
     * 开始排队
     */
    public void startQueue(Callback callback) {
        try {
            // Wraps the message in a try block that catches fastjson JSONException, in the same
            // way as cancelQueue.
            StartQueue message = new StartQueue();
            message.generateId();
            sendMessage(message, callback);
        } catch (com.alibaba.fastjson.JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回调接口
     */
    public interface Callback {
        /**
         * Called with the "params" object of a response that has the request's id and no "errcode"
         * key.
         */
        void success(com.alibaba.fastjson.JSONObject params);

        /**
         * Called with the errcode and errmsg of a response that carries "errcode". Neither method
         * runs when the request was dropped because the socket was not connected.
         */
        void failure(int errcode, String errmsg);
    }
}
