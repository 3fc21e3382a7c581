/*
 * Drives the settings screen from a signed-in start. Before opening it, the test turns the
 * game-sound switch off and writes a 4096-byte file into Glide's photo cache directory. It then
 * opens the fourth row of the "me" tab and checks the version, the cache-size label, four sound
 * checkboxes against their saved preferences, cache clearing, the profile link and logout.
 */
package com.calrenix.wawa.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrenix.wawa.App;
import com.calrenix.wawa.AppTest;
import com.calrenix.wawa.utils.SharedPreferencesUtil;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Settings, opened from the user centre: sound switches, image cache, version, profile, logout. */
public class SettingActivityTest extends AppTest {

    private String text(String id) {
        return ((TextView) device.find(id)).getText().toString();
    }

    @Test
    public void settingsSaveTheSoundSwitchesClearTheCacheAndLogOut() throws IOException {
        startSignedIn(DEMO_UID);
        assertTrue(device.waitFor(() -> device.top() instanceof MainActivity, 5000));
        SharedPreferencesUtil prefs = SharedPreferencesUtil.getInstance();
        // Turning this switch off gives the four checkboxes mixed starting states, so the third
        // expected state below is false.
        prefs.saveGameBgmSwitch(false);
        File cache = Glide.getPhotoCacheDir(App.getInstance());
        // A nonzero file makes the label show a size instead of the empty text. The regex accepts
        // any digits with two decimals, such as "清除缓存 (4.00KB)".
        try (FileOutputStream out = new FileOutputStream(new File(cache, "test.0"))) {
            out.write(new byte[4096]);
        }
        device.tap("btn_me");
        device.item("listView", 3);
        assertTrue(device.top() instanceof SettingActivity);
        assertEquals("1.0.0", text("btn_version_text"));
        assertTrue(text("clear_cache_text"), text("clear_cache_text").matches("清除缓存 \\(\\d+\\.\\d\\dKB\\)"));

        // The three arrays are index-aligned: ids[i] is a checkbox, saved[i] reads its preference,
        // and before[i] is its state when the screen opens.
        String[] ids = {"btn_bgm_switch", "btn_bgm_live_switch", "btn_bgm_game_switch", "btn_bgm_key_switch"};
        BooleanSupplier[] saved = {prefs::readBgmSwitch, prefs::readLiveBgmSwitch, prefs::readGameBgmSwitch, prefs::readKeyBgmSwitch};
        boolean[] before = {true, true, false, true};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(ids[i], before[i], ((CheckBox) device.find(ids[i])).isChecked());
            device.tap(ids[i]);
            assertEquals(ids[i], !before[i], ((CheckBox) device.find(ids[i])).isChecked());
            // The preference is read straight after the tap, so each toggle must be saved
            // immediately.
            assertEquals(ids[i], !before[i], saved[i].getAsBoolean());
        }

        device.tap("btn_clear_cache");
        assertTrue(device.screen().contains("正在清除"));
        // Clearing runs while the progress text is shown, and two simulated seconds let it finish
        // before the label reports no cache.
        device.pass(2000);
        assertEquals("清除缓存 (暂无缓存)", text("clear_cache_text"));

        assertEquals(View.VISIBLE, device.find("profile_layout").getVisibility());
        device.tap("profile_layout");
        assertEquals("https://www.clawgame.example/Appapi/user/edit", device.top().getIntent().getStringExtra("url"));
        device.back();

        device.tap("btn_logout");
        assertTrue(device.top() instanceof WatsupLoginActivity);
        assertEquals("", App.getInstance().getUid());
        // The first toggle turned this switch off, and it still reads false after logout.
        assertEquals(false, prefs.readBgmSwitch());
    }
}
