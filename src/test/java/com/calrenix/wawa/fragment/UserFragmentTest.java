/*
 * Checks the user centre tab: the server's functions array becomes the rows of its list, the user
 * record fills the head (name, id, VIP logo, unread-message icon), and each row opens the activity
 * its function id selects. Tests edit the server before startSignedIn and reach the tab with
 * btn_me; opens() taps one row, checks what opened and returns, so calls chain in row order.
 */
package com.calrenix.wawa.fragment;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.CustomerServiceActivity;
import com.calrenix.wawa.activity.MainActivity;
import com.calrenix.wawa.activity.SettingActivity;
import com.calrenix.wawa.activity.ShopActivity;
import com.calrenix.wawa.activity.WaWaActivity;
import com.calrenix.wawa.activity.WebActivity;
import com.calrenix.wawa.activity.WebChooseImgActivity;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The user centre: the user's head and the server's list of functions. */
public class UserFragmentTest extends AppTest {

    /**
     * A null url skips the url check, for screens started without that extra; back must return to
     * MainActivity before the next row is tapped.
     */
    private void opens(int row, Class<? extends Activity> screen, String url) {
        device.item("listView", row);
        assertEquals(screen, device.top().getClass());
        if (url != null) {
            assertEquals(url, device.top().getIntent().getStringExtra("url"));
        }
        device.back();
        assertTrue(device.top() instanceof MainActivity);
    }

    /**
     * Reads the resource id the ImageView's drawable was made from through its Robolectric shadow,
     * which tells icon_nm_unread from icon_nm.
     */
    private int icon(String id) {
        return shadowOf(((ImageView) device.find(id)).getDrawable()).getCreatedFromResId();
    }

    /** The list's rows on screen, each as its function's index, then s if its small delimiter is hidden and b if its big one shows. */
    private static String rows(ListView list) {
        // Subtracting the header count gives the function's index, so header rows come out
        // negative and are skipped; with one header, the list child at position 3 is written as
        // function 2, for example "2s ".
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            int position = list.getPositionForView(row) - list.getHeaderViewsCount();
            if (position >= 0) {
                rows.append(position).append(row.findViewById(R.id.small_delimiter).getVisibility() == View.VISIBLE ? "" : "s")
                        .append(row.findViewById(R.id.big_delimiter).getVisibility() == View.VISIBLE ? "b " : " ");
            }
        }
        return rows.toString();
    }

    @Test
    public void aLongListScrolledDownAndBackKeepsTheDelimitersOfTheThirdAndFourthFunction() {
        // Ten more functions make the list longer than the screen, so row views get recycled while
        // scrolling.
        for (int i = 0; i < 10; i++) {
            server.settings().getJSONArray("functions").add(new JSONObject().fluentPut("id", 12).fluentPut("name", "活动" + i).fluentPut("href", "x"));
        }
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.tap("btn_me");
        ListView list = (ListView) device.find("listView");
        assertTrue(device.waitFor(() -> list.getChildCount() > 5, 5000));
        // Function 2 hides its small delimiter and function 3 shows its big one.
        assertTrue(rows(list).startsWith("0 1 2s 3b 4 "));
        // Scrolls 100 px at a time to the last row; none of the later rows may carry s or b, so a
        // recycled view must not keep the delimiters of function 2 or 3.
        while (list.getLastVisiblePosition() < list.getCount() - 1) {
            list.scrollListBy(100);
            device.settle();
        }
        assertFalse(rows(list).matches(".*[sb].*"));
        // Back at the top, the delimiters of functions 2 and 3 must show again.
        while (list.getFirstVisiblePosition() > 0) {
            list.scrollListBy(-100);
            device.settle();
        }
        assertTrue(rows(list).startsWith("0 1 2s 3b 4 "));
    }

    @Test
    public void theUserCentreShowsTheUserAndEachFunctionOpensWhatItsIdSays() {
        String help = server.config().getString("wx_siteurl");
        // Two unread messages and a VIP record make the head show the VIP logo and the unread
        // icon.
        server.user(DEMO_UID).fluentPut("unread_nm_amount", 2).put("vip_member",
                new JSONObject().fluentPut("energy", 1).fluentPut("vip_member", new JSONObject().fluentPut("name", "黄金会员").fluentPut("logo", help)));
        // The two added functions become rows 5 and 6 after the list's first five.
        server.settings().getJSONArray("functions").fluentAdd(new JSONObject().fluentPut("id", 2).fluentPut("name", "晒单").fluentPut("href", help))
                .fluentAdd(new JSONObject().fluentPut("id", 12).fluentPut("name", "活动").fluentPut("href", help));
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.tap("btn_me");
        assertTrue(device.waitFor(() -> "演示玩家".equals(((TextView) device.find("name")).getText().toString()), 5000));
        assertEquals("ID:10001", ((TextView) device.find("id_value")).getText().toString());
        assertEquals(View.VISIBLE, device.find("vip_logo").getVisibility());
        assertEquals(R.mipmap.icon_nm_unread, icon("btn_nm"));

        opens(0, WaWaActivity.class, null);
        opens(1, CustomerServiceActivity.class, null);
        opens(2, WebActivity.class, help);
        opens(3, SettingActivity.class, null);
        opens(4, ShopActivity.class, null);
        // Row 5 (id 2) opens WebChooseImgActivity with the help page plus a version query, so
        // opens() cannot check its url exactly.
        device.item("listView", 5);
        assertEquals(WebChooseImgActivity.class, device.top().getClass());
        assertTrue(device.top().getIntent().getStringExtra("url").startsWith(help + "?version="));
        device.back();
        opens(6, WebActivity.class, help);

        // Opening the messages page and coming back switches the icon to the read one.
        device.tap("btn_nm");
        assertEquals("https://www.clawgame.example/wechat/user/message", device.top().getIntent().getStringExtra("url"));
        device.back();
        assertEquals(R.mipmap.icon_nm, icon("btn_nm"));
    }
}
