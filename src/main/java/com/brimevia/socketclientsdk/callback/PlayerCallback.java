/*
 * Lists the events MessageListener delivers to the app: server notifications such as game results,
 * queue status and room changes, plus the outcomes of ready, join, queue and leave requests, where
 * a failure carries the server's errcode and errmsg.
 */
package com.brimevia.socketclientsdk.callback;

import org.json.JSONObject;

public interface PlayerCallback {

    void onStarted();

    void onGameReady(int timeLeft);

    void onRequestError(int errcode, String message);

    void onReconnect(JSONObject message);

    void onGameResult(boolean isSuccess, int recordId);

    void onQueueStatus(boolean isJoin, int queueNo, int position);

    void onQueueJoin(boolean success, int errcode, String message);

    void onJoinRoom(boolean success, JSONObject message, int errcode, String errmsg);

    void onQueueKickOff();

    void onMessageNotify(JSONObject message);

    void onLeaveRoom(boolean success, int errcode, String errmsg);

    void onRoomUserAmountChanged(JSONObject message);

    void onGameStart(JSONObject message);

    void onGameOver(JSONObject object);

}
