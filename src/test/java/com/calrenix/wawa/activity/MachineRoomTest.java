package com.calrenix.wawa.activity;

import android.Manifest;

import com.calrenix.wawa.AppTest;

import io.socket.client.IO;
import io.socket.client.Socket;

import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pusher and fishing rooms' tests: a room entered from the home screen, and another player on its machine. */
abstract class MachineRoomTest extends AppTest {

    protected boolean shows(String idOrText) {
        try {
            device.find(idOrText);
            return true;
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    /** Signs in the demo user, opens the home tab and taps the room, the camera being allowed. */
    protected void enter(String tab, String room) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> shows(tab), 10000));
        device.tap(tab);
        assertTrue(device.waitFor(() -> shows(room), 5000));
        device.tap(room);
    }

    /** A seeded user who joins the room's machine, queues and starts (start = pc_start_game or buyu_start_game). */
    protected class OtherPlayer {
        private final Socket socket;
        private int id = 1000;

        OtherPlayer(String uid, String roomId, String start) throws Exception {
            String token = server.user(uid).getString("token");
            IO.Options options = new IO.Options();
            options.transports = new String[]{"websocket"};
            socket = IO.socket("http://127.0.0.1:" + Integer.getInteger("wawa.socket.port"), options);
            socket.on(Socket.EVENT_CONNECT, args -> {
                send("join_room", "{\"token\":\"" + token + "\",\"user_id\":" + uid + ",\"room_id\":" + roomId + "}");
                send("start_queue", null);
                send(start, null);
            });
            int coins = server.coins(uid);
            socket.connect();
            assertTrue(device.waitFor(() -> server.coins(uid) < coins, 5000));
        }

        void send(String method, String params) {
            try {
                JSONObject message = new JSONObject().put("id", String.valueOf(++id)).put("method", method);
                socket.emit("message", params == null ? message : message.put("params", new JSONObject(params)));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
