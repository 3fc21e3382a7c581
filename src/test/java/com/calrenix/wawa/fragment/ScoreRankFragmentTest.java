/*
 * Checks the weekly ranking tab against the test server: each test sets the demo user's scores or
 * bonus date on the server, signs in, opens the tab with btn_list and reads the header, the rows
 * and the toasts. Reward claims and likes are checked both in the server's coins and in the App's
 * user bean. Some tests change server state behind the app with direct HttpUtil calls through
 * request(), so that the screen meets a refusal it loaded too early to foresee. Paging is tested
 * with extra players created through the Google login call.
 */
package com.calrenix.wawa.fragment;

import android.graphics.Typeface;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.MainActivity;
import com.calrenix.wawa.activity.WebActivity;
import com.calrenix.wawa.http.HttpUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Tab 1: the weekly score ranking, last week's reward and the like ("mobai") of the top player. */
public class ScoreRankFragmentTest extends AppTest {

    /**
     * After the tap it waits for the ranking adapter and settles so that the visible rows have
     * view holders for row().
     */
    private void openRanking() {
        // today's check-in is done, so the app's coins are the server's
        server.user(DEMO_UID).put("bonus_date", LocalDate.now().toString());
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        device.tap("btn_list");
        assertTrue(device.waitFor(() -> ((RecyclerView) device.find("recyclerView")).getAdapter() != null, 5000));
        device.settle();
    }

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    /**
     * findViewHolderForAdapterPosition() gives null for rows not laid out, so n has to be a row on
     * screen; callers use 0 to 3.
     */
    private TextView row(int n, int id) {
        RecyclerView list = (RecyclerView) device.find("recyclerView");
        return (TextView) list.findViewHolderForAdapterPosition(n).itemView.findViewById(id);
    }

    @Test
    public void lastWeeksRewardIsClaimedOnceAndTheRulesOpen() {
        openRanking();
        // The demo user ranks 3rd with 600 points.
        assertEquals("3", text("my_order"));
        assertEquals("600", text("my_grab_count"));
        assertEquals("小熊猫", row(0, R.id.name).getText().toString());
        assertEquals("150分", row(3, R.id.grab_count).getText().toString());
        // The name in row 1 must use exactly Typeface.DEFAULT_BOLD.
        assertSame(Typeface.DEFAULT_BOLD, row(1, R.id.name).getTypeface());
        int coins = server.coins(DEMO_UID);

        // A claim adds 200 coins both on the server and in the user bean; a second tap only shows
        // a toast and adds nothing.
        device.tap("btn_get_reward");
        assertTrue(device.waitFor(() -> text("btn_get_reward").equals("已领取"), 5000));
        assertEquals(coins + 200, server.coins(DEMO_UID));
        assertEquals(coins + 200, App.getInstance().getUserBean().getCoin());
        device.tap("btn_get_reward");
        assertEquals("奖励已领取", ShadowToast.getTextOfLatestToast());
        assertEquals(coins + 200, server.coins(DEMO_UID));

        device.tap("btn_reward_rule");
        assertTrue(device.top() instanceof WebActivity);
        assertEquals("https://www.rank.example/Appapi/Rankrules/index", device.top().getIntent().getStringExtra("url"));
    }

    @Test
    public void theTopPlayerIsLikedForCoins() {
        openRanking();
        int coins = server.coins(DEMO_UID);
        // A like needs the confirm dialog; it pays 10 coins and raises the top player's count to
        // 1, and a second tap the same day is refused.
        device.tap("btn_mobai");
        device.tap("btn_confirm");
        assertTrue(device.waitFor(() -> text("mobai_text").equals("已膜拜"), 5000));
        assertEquals("被膜拜1分", text("mobai_count"));
        assertEquals(coins + 10, server.coins(DEMO_UID));
        assertEquals("膜拜成功，获得10金币", ShadowToast.getTextOfLatestToast());
        device.tap("btn_mobai");
        assertEquals("今天已经膜拜过了", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void refusedRewardsAndLikes() {
        // With nothing last week and 5000 points this week, the demo user is the top player, so
        // neither the reward nor a like is possible.
        server.user(DEMO_UID).put("last_week_scores", 0);
        server.user(DEMO_UID).put("week_scores", 5000);
        openRanking();
        // nothing last week: no reward; the top player is oneself
        assertEquals("不可领取", text("btn_get_reward"));
        device.tap("btn_get_reward");
        assertEquals("暂无可领取的奖励", ShadowToast.getTextOfLatestToast());
        device.tap("btn_mobai");
        assertEquals("不能膜拜自己", ShadowToast.getTextOfLatestToast());

        // a reward taken elsewhere since the list loaded, and a like already given today elsewhere
        device.stop();
        // reset() restores the server's data before the second run.
        server.reset();
        openRanking();
        // The reward is claimed and player 10003 is liked directly, with code 0 meaning accepted,
        // while the tab still offers both.
        assertEquals(0, request(HttpUtil::scoreReward).code);
        assertEquals(0, request(cb -> HttpUtil.scoreLikeSb("10003", cb)).code);
        int coins = server.coins(DEMO_UID);
        device.tap("btn_get_reward");
        assertTrue(device.waitFor(() -> "奖励已领取".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // After the refusal the button keeps its claim text, and the refused like leaves the count
        // at 0 and the coins unchanged.
        assertEquals("领取奖励", text("btn_get_reward"));
        device.tap("btn_mobai");
        device.tap("btn_confirm");
        assertTrue(device.waitFor(() -> "今天已经膜拜过了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("被膜拜0分", text("mobai_count"));
        assertEquals(coins, server.coins(DEMO_UID));
    }

    @Test
    public void laterPagesAreAppendedAFailedPageIsAskedForAgainAndTheTabShownAgainStartsFromPageOne() {
        // The same bonus date as openRanking(), but the tab opens only after the extra players
        // exist.
        server.user(DEMO_UID).put("bonus_date", LocalDate.now().toString());
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        // 37 more players scored this week: 41 ranks, 20 to a page
        for (int i = 0; i < 37; i++) {
            String name = "玩家" + i;
            // Each Google login with a new name creates a user whose id is read from the first
            // info entry; they score 100 down to 64.
            String id = JSON.parseObject(request(cb -> HttpUtil.loginByGoogleApp(name, "", name, cb)).info[0]).getString("id");
            server.user(id).put("week_scores", 100 - i);
        }
        device.tap("btn_list");
        RecyclerView list = (RecyclerView) device.find("recyclerView");
        assertTrue(device.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 20, 5000));
        device.settle();

        // a player the server cannot read makes it fail the next page
        server.user("10004").put("week_scores", "x");
        int toasts = ShadowToast.shownToastCount();
        list.scrollBy(0, 100000);
        assertTrue(device.waitFor(() -> ShadowToast.shownToastCount() > toasts, 5000));
        server.user("10004").put("week_scores", 300);
        list.scrollBy(0, -300);
        list.scrollBy(0, 100000);
        // After the failed page is asked for again the list grows to 40 and then 41; one more
        // scroll ends paging with a toast, and no_data stays hidden because rows exist.
        assertTrue(device.waitFor(() -> list.getAdapter().getItemCount() == 40, 5000));
        list.scrollBy(0, 100000);
        assertTrue(device.waitFor(() -> list.getAdapter().getItemCount() == 41, 5000));
        list.scrollBy(0, 100000);
        assertTrue(device.waitFor(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals(View.GONE, device.top().findViewById(R.id.no_data).getVisibility());

        // Going home and back shows the tab again from page one, 20 rows.
        device.tap("btn_home");
        device.tap("btn_list");
        assertTrue(device.waitFor(() -> list.getAdapter().getItemCount() == 20, 5000));
    }
}
