package com.calrenix.wawa.fragment;

import android.os.Bundle;

import com.eventhandle.NTSmartEventCallbackV2;
import com.pridatra.wawajisdk.core.XHLivePlayer;

/**
 * The live controller the game fragments use: LiveGameFragment reporting player events as the
 * Daniu SmartPlayer does, through NTSmartEventCallbackV2.
 */
public class DaniuLiveGameFragment extends LiveGameFragment {

    /**
     * Daniu SmartPlayer event EVENT_DANIULIVE_ERC_PLAYER_CONNECTED.
     */
    public static final int EVENT_PLAYER_CONNECTED = 0x01000004;

    @Override
    public void onPlayEvent(int index, int event, Bundle param) {
        if (event == XHLivePlayer.PLAY_EVT_PLAY_BEGIN) {
            onReady();
            onStatus(EVENT_PLAYER_CONNECTED);
        }
    }

    @Override
    public void onNetStatus(int index, Bundle param) {
    }

    @Override
    public void onStatus(int state) {
        if (listener instanceof NTSmartEventCallbackV2) {
            ((NTSmartEventCallbackV2) listener).onNTSmartEventCallbackV2(0, state, 0, 0, null, null, null);
        }
    }
}
