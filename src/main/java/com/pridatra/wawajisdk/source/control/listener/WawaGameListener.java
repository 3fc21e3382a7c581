package com.pridatra.wawajisdk.source.control.listener;

import com.pridatra.wawajisdk.source.control.message.OnGameResult;

/**
 * Callback for the claw game.
 */
public interface WawaGameListener {

    /**
     * 游戏结果
     */
    void onGameResult(OnGameResult message);
}
