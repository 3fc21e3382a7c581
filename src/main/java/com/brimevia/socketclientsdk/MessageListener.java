/*
 * Routes each incoming socket message, read as a JSON object, either to the PlayerManager's
 * listener or to a pending callback for one request. A message with a "method" key is a server
 * notification and is dispatched by method name to the matching PlayerCallback method. The
 * game_result and game_reconnect notifications, and a successful join response, also update the
 * manager's gameState. Otherwise, a message with an "id" key is a response: a callback registered
 * under that id in the manager's callbacks map is used first and then removed. Failing that, the
 * id is compared with the manager's stored ready, join, queue and leave request ids. Messages with
 * neither key are only logged.
 */
package com.brimevia.socketclientsdk;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every branch reads the manager field, so it must be assigned before the first call.
 */
class MessageListener implements io.socket.emitter.Emitter.Listener {


    PlayerManager manager;


    @Override
    public void call(Object... args) {
        // The first emitter argument is cast to JSONObject; a payload of another type throws
        // ClassCastException, which the JSONException handler below does not catch.
        JSONObject message = (JSONObject) args[0];
        manager.log("PlayerManager-----onMessage :" + message.toString());
        try {

            // Notifications are checked first, so a message carrying both "method" and "id" is
            // never handled as a response.
            if (manager.isNotification(message)) {
                // A method name with no case here gets no callback and no state change.
                switch (message.getString("method")) {
                    case "game_result": {
                        JSONObject params = message.getJSONObject("params");
                        // Only an is_catch of 1 counts as caught; 0, 2 or any other integer is
                        // reported as false.
                        Boolean isCatch = params.getInt("is_catch") == 1;
                        int recordId = params.getInt("toyrecordid");
                        if (manager.listener != null)
                            manager.listener.onGameResult(isCatch, recordId);
                        // Request ids are cleared after the listener has been told of the result,
                        // and the state then marks the game as over.
                        manager.reset();
                        manager.gameState = 2;
                    }
                    break;
                    case "game_reconnect": {
                        manager.gameState = 1;
                        JSONObject params = message.getJSONObject("params");
                        if (manager.listener != null) manager.listener.onReconnect(params);
                    }
                    break;
                    case "room_queue_status": {
                        JSONObject params = message.getJSONObject("params");
                        // A type of 0 reports joining the queue; any other value is passed as
                        // isJoin false.
                        boolean isJoin = params.getInt("type") == 0;
                        int queueNo = params.getInt("queue_no");
                        int position = params.getInt("position");
                        if (manager.listener != null)
                            manager.listener.onQueueStatus(isJoin, queueNo, position);
                    }
                    break;
                    case "game_ready": {
                        JSONObject params = message.getJSONObject("params");
                        int timeLeft = params.getInt("time_left");
                        if (manager.listener != null)
                            manager.listener.onGameReady(timeLeft);
                    }
                    break;
                    case "room_queue_kick_off":
                        if (manager.listener != null) manager.listener.onQueueKickOff();
                        break;
                    case "on_msg_notify": {
                        JSONObject params = message.getJSONObject("params");
                        if (manager.listener != null) manager.listener.onMessageNotify(params);
                    }
                    break;
                    case "on_room_user_amount_changed": {
                        JSONObject params = message.getJSONObject("params");
                        if (manager.listener != null)
                            manager.listener.onRoomUserAmountChanged(params);
                    }
                    break;
                    case "on_game_start": {
                        JSONObject params = message.getJSONObject("params");
                        if (manager.listener != null) manager.listener.onGameStart(params);
                    }
                    break;

                    case "on_game_over": {
                        JSONObject params = message.getJSONObject("params");
                        if (manager.listener != null) manager.listener.onGameOver(params);
                    }
                    break;

                }
            } else if (manager.hasId(message)) {
                String requestId = message.getString("id");
                // These defaults describe a success and are replaced only when the response
                // carries errcode.
                boolean success = false;
                String eMessage = "";
                int eCode = 0;
                // A failure must carry both errcode and errmsg; if either is missing, a
                // JSONException ends handling and no callback runs.
                if (manager.isSuccessResponse(message)) {
                    success = true;
                } else {
                    eCode = message.getInt("errcode");
                    eMessage = message.getString("errmsg");
                }
                // A per-request callback takes precedence over the fixed ids. It is removed after
                // one call, so a repeated id finds nothing, and the return skips the comparisons
                // below.
                PlayerManager.ResponseCallback callback = manager.callbacks.get(requestId);
                if (callback != null) {
                    if (success) {
                        callback.onResult(message.getJSONObject("params"));
                    } else {
                        callback.onError(eCode, eMessage);
                    }
                    manager.callbacks.remove(requestId);
                    return;
                }


                // The ids are compared in this order, and an id that matches none of them is
                // dropped.
                if (requestId.equals(manager.readyRequestId)) {
                    if (success) {
                        manager.listener.onStarted();
                    } else {
                        manager.listener.onRequestError(message.getInt("errcode"), message.getString("errmsg"));
                    }
                } else if (requestId.equals(manager.joinRequestId)) {
                    JSONObject result = null;
                    if (success) {
                        result = message.getJSONObject("params");
                        // Only a successful join sets gameState to 1; on failure, result stays
                        // null and eCode and eMessage carry the server error.
                        manager.gameState = 1;
                    }
                    manager.listener.onJoinRoom(success, result, eCode, eMessage);
                } else if (requestId.equals(manager.queueRequestId)) {
                    manager.listener.onQueueJoin(success, eCode, eMessage);
                } else if (requestId.equals(manager.leaveRequestId)) {
                    manager.listener.onLeaveRoom(success, eCode, eMessage);
                }


            }


        } catch (JSONException e) {
            // A missing or mistyped field stops handling of this message after the trace is
            // printed; listener calls already made are not undone.
            e.printStackTrace();
        }

    }
}
