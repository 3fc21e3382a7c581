/*
 * Clears stored media records and files, then signs in and waits until every asset in the config's
 * list has a record. It then damages two files, changes one key and removes another before
 * restarting. This checks that a file is fetched again only when its key changes, and that an
 * asset with no key is dropped.
 */
package com.calrenix.wawa.utils;

import com.alibaba.fastjson.JSONArray;
import com.calrenix.wawa.AppTest;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The game media the home tab fetches from the config's asset list. */
public class ResourceUtilTest extends AppTest {

    /**
     * Every asset name the test expects from the config's media list.
     */
    private static final String[] ALL = {"wawaji_1", "wawaji_2", "wawaji_5", "wawaji_6", "pc_1", "pc_2", "pc_5", "buyu_1", "buyu_2", "buyu_3"};

    private static File file(String name) {
        return new File(ResourceUtil.MUSIC_PATH, name + ".wav");
    }

    /**
     * Overwrites the file with a single byte, so its SHA-1 no longer matches its key.
     */
    private static void spoil(String name) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file(name))) {
            out.write(1);
        }
    }

    @Test
    public void mediaIsFetchedOnceKeptWhileItsKeyMatchesAndDroppedWithoutAKey() throws IOException {
        for (String name : ALL) { // as after a fresh install (the singleton's records outlive a test run)
            ResourceUtil.getInstance().removeMediaAssetBySearchKey(name);
            file(name).delete();
        }
        // Entries 0, 1 and 3 of this list are, by the assertions below, wawaji_1, wawaji_2 and
        // wawaji_6.
        JSONArray wawaji = server.config().getJSONObject("media_asset_list").getJSONArray("wawaji");
        String bgm = wawaji.getJSONObject(0).getString("key");
        String key = wawaji.getJSONObject(1).getString("key");

        startSignedIn(DEMO_UID);
        for (String name : ALL) {
            assertTrue(name, device.waitFor(() -> ResourceUtil.getInstance().getMediaAsset(name) != null, 10000));
        }
        // The key is the SHA-1 of the fetched file.
        assertEquals(bgm, EncryptUtil.fileToSHA1(file("wawaji_1").getPath()));

        // wawaji_1 is spoiled with its key unchanged, while wawaji_2 is spoiled and gets a new
        // key.
        spoil("wawaji_1");
        spoil("wawaji_2");
        wawaji.getJSONObject(1).put("key", "a changed key");
        wawaji.getJSONObject(3).remove("key");
        device.stop();
        startSignedIn(DEMO_UID);
        // wawaji_2 is fetched again, so its content matches the original key once more; meanwhile
        // wawaji_1 stays 1 byte, showing that only the key is compared, not the file.
        assertTrue(device.waitFor(() -> key.equals(EncryptUtil.fileToSHA1(file("wawaji_2").getPath())), 10000));
        assertEquals(1, file("wawaji_1").length());
        assertNull(ResourceUtil.getInstance().getMediaAsset("wawaji_6"));
    }
}
