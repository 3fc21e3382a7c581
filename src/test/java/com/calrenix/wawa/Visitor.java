package com.calrenix.wawa;

import org.json.JSONException;
import org.json.JSONObject;

import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * Another person in a room, as another phone would be: a socket.io client joined as a seeded user,
 * which then sends the given requests (without params).
 */
public class Visitor {
    private final Socket socket;
    private int id;

    public Visitor(String uid, String roomId, String... then) throws Exception {
        IO.Options options = new IO.Options();
        options.transports = new String[]{"websocket"};
        options.reconnection = false;
        socket = IO.socket("http://127.0.0.1:" + Integer.getInteger("wawa.socket.port"), options);
        String join = "{\"token\":\"" + AppTest.server.user(uid).getString("token") + "\",\"user_id\":" + uid + ",\"room_id\":" + roomId + "}";
        socket.on(Socket.EVENT_CONNECT, args -> {
            send("join_room", join);
            for (String method : then) {
                send(method, null);
            }
        });
        socket.connect();
    }

    /** Sends a request of the machine-control protocol; params is JSON text or null. */
    public void send(String method, String params) {
        try {
            JSONObject message = new JSONObject().put("id", "v" + ++id).put("method", method);
            socket.emit("message", params == null ? message : message.put("params", new JSONObject(params)));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public void leave() {
        socket.disconnect();
    }
}
