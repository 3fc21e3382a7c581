/*
 * Opens WaWaRoomActivity directly with room 1 passed under LIVE_DATA as a LiveBean, made by
 * reparsing the server's room JSON. From there the test plays one game to a miss, turns the key
 * sound switch, sends a chat line, and backs out to the main screen. It reuses the live-room
 * test's text helper, which yields "" for views not shown.
 */
package com.calrenix.wawa.activity;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.bean.LiveBean;

import org.junit.Test;

import static com.calrenix.wawa.activity.WaWaLVBRoomActivityTest.text;
import static org.junit.Assert.assertTrue;

/** The older claw room, which nothing in the app starts, opened with a room as the newer one is. */
public class WaWaRoomActivityTest extends AppTest {

    @Test
    public void startedWithARoomItPlaysChatsTurnsTheSoundsAndLeaves() {
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 30000));
        // Reparsing the server JSON builds the same bean fields the room list would carry.
        LiveBean room = JSON.parseObject(server.room("1").toJSONString(), LiveBean.class);
        device.top().startActivity(new Intent(device.top(), WaWaRoomActivity.class).putExtra("LIVE_DATA", room));
        // Only the signed-in player is present, so the count must be exactly one.
        assertTrue(device.waitFor(() -> device.top() instanceof WaWaRoomActivity && "1人在房间".equals(text(device, "num")), 30000));

        device.tap("btn_main");
        assertTrue(device.waitFor(() -> device.shows("btn_confirm"), 10000));
        device.tap("btn_confirm");
        assertTrue(device.waitFor(() -> device.shows("btn_go"), 10000));
        device.tap("btn_go");
        // No direction keys are pressed before grabbing, and this game ends in a miss.
        assertTrue(device.waitFor(() -> "很遗憾，没有抓中".equals(text(device, "result_text")), 10000));
        device.tap("btn_cancel");

        device.tap("btn_sound");
        device.tap("voice_key_bgm");
        device.tap("confirm_btn");
        device.tap("btn_chat");
        device.type("input", "你好");
        device.tap("btn_send");
        assertTrue(device.waitFor(() -> device.shows("演示玩家: 你好"), 10000));
        // The main screen is awaited only after both backs.
        device.back();
        device.back();
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 10000));
    }
}
