package com.calrenix.wawa.utils;

import android.media.SoundPool;

/**
 * Short game sounds from the downloaded media assets (see ResourceUtil). A sound whose asset is not
 * downloaded yet stays silent. The game and key switches start from the saved settings.
 */
public class GameSoundPool {
    private SoundPool soundPool;
    private int keySound;
    private int successSound;
    private int failureSound;
    private boolean gameSwitch;
    private boolean keySwitch;

    public GameSoundPool() {
        soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        keySound = load(ResourceUtil.TAG_WAWAJI_BTN);
        successSound = load(ResourceUtil.TAG_WAWAJI_SUCCESS);
        failureSound = load(ResourceUtil.TAG_WAWAJI_FAILURE);
        gameSwitch = SharedPreferencesUtil.getInstance().readGameBgmSwitch();
        keySwitch = SharedPreferencesUtil.getInstance().readKeyBgmSwitch();
    }

    /**
     * @return the SoundPool id, or 0 when the asset is not downloaded
     */
    private int load(String searchKey) {
        ResourceUtil.MediaAsset asset = ResourceUtil.getInstance().getMediaAsset(searchKey);
        return asset == null ? 0 : soundPool.load(asset.localFilepath, 1);
    }

    private void play(int soundId) {
        if (soundId != 0) {
            soundPool.play(soundId, 1f, 1f, 1, 0, 1f);
        }
    }

    /**
     * @param type 1 game start, 2 grab success, 3 grab failure. The assets have no start sound,
     *             so the start plays the button sound.
     */
    public void playGameBgm(int type) {
        if (!gameSwitch) {
            return;
        }
        switch (type) {
            case 1:
                play(keySound);
                break;
            case 2:
                play(successSound);
                break;
            case 3:
                play(failureSound);
                break;
        }
    }

    public void playKeyBgm() {
        if (keySwitch) {
            play(keySound);
        }
    }

    /**
     * Coins won on the pusher; the assets have no coin sound, so it is the success sound.
     */
    public void playEarnCoinBgm() {
        if (gameSwitch) {
            play(successSound);
        }
    }

    public void setGameSwtich(boolean on) {
        gameSwitch = on;
    }

    public void setKeySwtich(boolean on) {
        keySwitch = on;
    }

    public void release() {
        soundPool.release();
    }
}
