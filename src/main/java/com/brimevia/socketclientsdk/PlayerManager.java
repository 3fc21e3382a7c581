/*
 * Holds the one shared client state that MessageListener reads and writes: the PlayerCallback
 * listener, the per-request callback map, the ready, join, queue and leave request ids, and a
 * gameState number. getInstance returns a single instance that a nested holder class creates on
 * first use.
 */
package com.brimevia.socketclientsdk;

import android.util.Log;

import com.brimevia.socketclientsdk.callback.PlayerCallback;

import io.socket.client.Socket;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

import org.json.JSONObject;

public class PlayerManager {

    private static boolean debug = false;
    private static boolean initialized = false;

    public static synchronized PlayerManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * onResult receives the response's params and onError receives errcode and errmsg;
     * MessageListener removes the entry after either call.
     */
    public interface ResponseCallback {
        void onResult(JSONObject response);

        void onError(int code, String message);
    }

    private static class InstanceHolder {
        private static final PlayerManager INSTANCE = new PlayerManager();
    }

    private PlayerManager() {

    }

    private final String tag = "[DEV]PlayerManager";

    private Socket socket;

    private boolean active;

    PlayerCallback listener;

    ConcurrentMap<String, ResponseCallback> callbacks = new ConcurrentHashMap<String, ResponseCallback>();

    private final Object lock = new Object();

    /**
     * Response ids are matched against these with equals; reset empties all of them except
     * readyRequestId.
     */
    String readyRequestId = "";
    String joinRequestId = "";
    private String roomId = "";
    String queueRequestId = "";
    String leaveRequestId = "";

    /*
     0:initialized
     join > 1
     reconnect > 1
     game result > 2
     */
    int gameState = 0;


    public static void setDebug(boolean debug) {
        PlayerManager.debug = debug;
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    boolean isNotification(JSONObject message) {
        return message.has("method");
    }

    final boolean hasId(JSONObject message) {
        return message.has("id");
    }

    /**
     * After game_result, MessageListener calls this and then sets gameState to 2, replacing the 0
     * set here.
     */
    final void reset() {
        gameState = 0;
        joinRequestId = "";
        roomId = "";
        queueRequestId = "";
        leaveRequestId = "";
    }


    /**
     * Success needs only an id and no errcode key, whatever errmsg holds.
     */
    final boolean isSuccessResponse(JSONObject message) {
        return hasId(message) && !message.has("errcode");
    }


    public void log(String message) {
        if (!debug) {
            return;
        }
        Log.d(tag, message);
    }


    public void disconnect() {
        if (socket == null) return;
        socket.disconnect();
    }


}
