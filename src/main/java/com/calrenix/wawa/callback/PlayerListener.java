package com.calrenix.wawa.callback;

import com.pridatra.wawajisdk.source.control.listener.PlayerManagerListener;

/**
 * Receives the player manager events forwarded by LiveRoomFragment.
 * */
public interface PlayerListener extends PlayerManagerListener {
}
