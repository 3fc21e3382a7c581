/*
 * Callback contract for a room session over WebSocket. It covers the connection opening, failing
 * and closing, the outcome of joining a room, and queue state and kick-off. It then follows the
 * game from ready and start through countdown, reconnect and game over, plus room population, live
 * stream, chat and marquee notices. Some events arrive as plain values, such as countdown seconds
 * and queue position, while the rest carry objects from the message package.
 */
package com.pridatra.wawajisdk.source.control.listener;

import com.pridatra.wawajisdk.source.control.message.OnGameOver;
import com.pridatra.wawajisdk.source.control.message.OnGameReconnect;
import com.pridatra.wawajisdk.source.control.message.OnGameStart;
import com.pridatra.wawajisdk.source.control.message.OnLiveStreamChanged;
import com.pridatra.wawajisdk.source.control.message.OnMarqueeMsgNotify;
import com.pridatra.wawajisdk.source.control.message.OnMsgNotify;
import com.pridatra.wawajisdk.source.control.message.OnOnlineRoomPlayerChanged;
import com.pridatra.wawajisdk.source.control.message.OnRoomUserAmountChanged;

/**
 * There are no default methods, so every implementer must define all eighteen callbacks, even ones
 * it ignores.
 */
public interface PlayerManagerListener {

    /**
     * WebSocket 已连接
     */
    void onConnect();

    /**
     * WebSocket 连接异常
     */
    void onConnectError(Throwable cause);

    /**
     * WebSocket 关闭信息
     */
    void onDisconnect(String message);

    /**
     * 加入房间失败
     */
    void joinRoomError(int errCode, String msg);

    /**
     * 加入房间成功
     */
    void joinRoomSuccess();

    /**
     * 排队状态
     */
    void onRoomQueueStatus(boolean isQueued, int queueNo, int position);

    /**
     * WebSocket 已关闭
     */
    void websocketClosed();


    /**
     * 被踢出排队
     */
    void onRoomQueueKickOff();

    /**
     * 排队，游戏就绪
     */
    void onGameReady(int countDown);

    /**
     * 排队，游戏开始
     */
    void onGameStart(OnGameStart message);

    /**
     * 游戏倒计时
     */
    void onGameCountdown(int timeLeft);

    /**
     * 监听房间用户数、房间玩家数变化
     */
    void onRoomUserAmountChanged(OnRoomUserAmountChanged msg);

    /**
     * 排队，游戏重连
     */
    void onGameReconnect(OnGameReconnect message);

    /**
     * 游戏结束
     */
    void onGameOver(OnGameOver message);

    /**
     * 在线玩家数变化
     */
    void onOnlineRoomPlayerChanged(OnOnlineRoomPlayerChanged message);

    /**
     * LiveStream 变化
     */
    void onLiveStreamChanged(OnLiveStreamChanged message);

    /**
     * 接收 IM 消息
     */
    void onIMNotify(OnMsgNotify msgNotify);

    /**
     * 跑马灯消息
     *
     * @see OnMarqueeMsgNotify
     */
    void onMarqueeMsgNotify(OnMarqueeMsgNotify message);

}
