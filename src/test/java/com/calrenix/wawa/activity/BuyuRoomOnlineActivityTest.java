/*
 * Tests the seat page in front of each fishing seat: the seat states it shows, which seat view it
 * builds for a seat count, and which room and orientation each seat opens. It also checks that
 * leaving early or detaching the seat view does no harm. A seat page is reached through the home
 * screen with enter, or directly with seats, which starts it from a copy of room 11's data with a
 * chosen seat total. delivered repeats the parcel round trip that an intent's extras make, so a
 * LiveBean can be checked as the started screen receives it.
 */
package com.calrenix.wawa.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Parcel;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenix.wawa.R;
import com.calrenix.wawa.Visitor;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.custom.buyu.BuyuRoomPositionView;
import com.calrenix.wawa.custom.buyu.RoomPositionView;
import com.calrenix.wawa.custom.buyu.WSYRoomPositionView;
import com.calrenix.wawa.custom.buyu.YrmtRoomPosition8View;

import org.junit.Test;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The fishing seat page (seats 1-4 = rooms 11-14 of online room 1): seat views, seat states, the seat's room. */
public class BuyuRoomOnlineActivityTest extends MachineRoomTest {

    private String text(int id) {
        // The view is looked up in whatever activity is on top, so the caller must already be on
        // the screen that holds it.
        return ((TextView) device.top().findViewById(id)).getText().toString();
    }

    private BuyuRoomOnlineActivity seats(int total) {
        // The server's room 11 JSON is parsed with fastjson into a LiveBean, so positionTotal can
        // change without touching the server's data.
        LiveBean bean = JSON.parseObject(server.room("11").toJSONString(), LiveBean.class);
        bean.getBuyu().positionTotal = total;
        device.top().startActivity(new Intent(device.top(), BuyuRoomOnlineActivity.class).putExtra("LIVE_DATA", bean));
        // The seats count as built once seat 4's arrow appears.
        assertTrue(device.waitFor(() -> device.top() instanceof BuyuRoomOnlineActivity && device.shows("player4_arrow"), 5000));
        return (BuyuRoomOnlineActivity) device.top();
    }

    /** The intent as Android hands it to the screen it starts: its extras cross in a parcel. */
    private static Intent delivered(Intent intent) {
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        // The position is rewound to 0 before reading, because writing leaves it at the end of the
        // data.
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        // The extras are unparcelled later with this loader. Without it, getParcelableExtra could
        // not find LiveBean's class.
        delivered.setExtrasClassLoader(LiveBean.class.getClassLoader());
        return delivered;
    }

    @Test
    public void aTakenSeatQueuesAndEachSeatOpensItsOwnRoomWithItsOrientationAndControls() throws Exception {
        // Player 10002 takes room 11, which is seat 1, so that seat shows as busy and a newcomer
        // must queue.
        Visitor other = otherPlayer("10002", "11", "buyu_start_game");
        // Orientation 1 on room 12 makes seat 2 open in portrait, while room 11 keeps landscape.
        server.room("12").getJSONObject("buyu").put("orientation", 1);
        enter("捕鱼", "深海捕鱼 1号位");
        assertTrue(device.waitFor(() -> device.top() instanceof BuyuRoomOnlineActivity && device.shows("游戏中"), 5000));
        // Room 11's own seat total gives a WSYRoomPositionView. Totals 6 and 8 below give the
        // other two kinds.
        assertTrue(((BuyuRoomOnlineActivity) device.top()).roomPositionView instanceof WSYRoomPositionView);
        assertEquals("游戏中", text(R.id.player1_room_status));
        assertEquals("空闲", text(R.id.player2_room_status));

        device.tap("player1_arrow");
        assertTrue(device.waitFor(() -> device.top() instanceof BuyuRoomActivity && device.shows("前面排队:1"), 8000));
        assertEquals("11", ((BuyuRoomActivity) device.top()).liveBean.getId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, device.top().getRequestedOrientation());
        // When the other player quits, the queued user is offered the seat through the confirm
        // button.
        other.send("buyu_quit_game", null);
        assertTrue(device.waitFor(() -> device.shows("btn_confirm"), 5000));
        device.tap("btn_confirm");
        assertTrue(device.waitFor(() -> device.shows("btn_ic"), 5000));
        device.back();
        device.tap("退出");
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));

        assertTrue(seats(6).roomPositionView instanceof BuyuRoomPositionView);
        device.tap("player2_arrow");
        assertTrue(device.waitFor(() -> device.top() instanceof BuyuRoomActivity && device.shows("btn_ic"), 8000));
        assertEquals("12", ((BuyuRoomActivity) device.top()).liveBean.getId());
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, device.top().getRequestedOrientation());
        device.tap("btn_left");
        // One tap on the left button records a press and a release, and only for room 12.
        assertEquals(Arrays.asList("l", "lr"), server.controls("12"));
        device.back();
        device.tap("退出");
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));

        assertTrue(seats(8).roomPositionView instanceof YrmtRoomPosition8View);
        // Even with the 8-seat view, no arrow for a fifth seat shows here.
        assertFalse(device.shows("player5_arrow"));
    }

    @Test
    public void leavingBeforeTheSeatsArriveLeavesQuietly() {
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        LiveBean bean = JSON.parseObject(server.room("11").toJSONString(), LiveBean.class);
        synchronized (server) { // the server answers nothing until the user has left
            // The page is started inside the lock, so its requests stay unanswered while both Back
            // presses happen.
            device.top().startActivity(new Intent(device.top(), BuyuRoomOnlineActivity.class).putExtra("LIVE_DATA", bean));
            assertTrue(device.waitFor(() -> device.top() instanceof BuyuRoomOnlineActivity, 5000));
            device.back(); // the loading dialog
            device.back();
            assertTrue(device.top() instanceof MainActivity);
        }
        // Leaving the block releases the server, and settle lets the held answers arrive. They
        // must not open a screen over the main one.
        device.settle();
        assertTrue(device.top() instanceof MainActivity);
    }

    @Test
    public void theSeatViewTakenOutAndPutBackShowsSeatsAndComesOutAgain() {
        enter("捕鱼", "深海捕鱼 1号位");
        assertTrue(device.waitFor(() -> device.top() instanceof BuyuRoomOnlineActivity && device.shows("空闲"), 5000));
        RoomPositionView view = ((BuyuRoomOnlineActivity) device.top()).roomPositionView;
        ViewGroup layout = (ViewGroup) view.getParent();
        layout.removeView(view);
        layout.addView(view);
        // Index 1 addresses the second seat, so the status lands in player2_room_status. This
        // shows the re-attached view still updates its seats.
        view.setPlayerArrowAnimation(1, "游戏中");
        assertEquals("游戏中", text(R.id.player2_room_status));
        // A last removal checks detaching again after the re-add.
        layout.removeView(view);
    }

    @Test
    public void aSeatWhoseRoomHasNoMachineValueOpensItsRoom() {
        // Without a machine value, room 12 still opens. Its LiveBean must keep its id through the
        // parcel round trip.
        server.room("12").remove("machine");
        enter("捕鱼", "深海捕鱼 1号位");
        assertTrue(device.waitFor(() -> device.top() instanceof BuyuRoomOnlineActivity && device.shows("空闲"), 5000));
        device.tap("player2_arrow");
        assertTrue(device.waitFor(() -> device.top() instanceof BuyuRoomActivity && device.shows("btn_ic"), 8000));
        assertEquals("12", ((LiveBean) delivered(device.top().getIntent()).getParcelableExtra("LIVE_DATA")).getId());
    }
}
