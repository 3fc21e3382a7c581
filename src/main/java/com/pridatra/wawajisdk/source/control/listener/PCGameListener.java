/*
 * Callback contract for the PC game. It takes the parsed reply objects for a confirmed coin
 * insert, a game result and coins earned, and implementers must supply all three.
 */
package com.pridatra.wawajisdk.source.control.listener;

import com.pridatra.wawajisdk.source.control.message.PCOnEarnCoins;
import com.pridatra.wawajisdk.source.control.message.PCOnGameResult;
import com.pridatra.wawajisdk.source.control.message.PCOnInsertCoins;

public interface PCGameListener {

    /**
     * 投币成功
     */
    void pcOnInsertCoins(PCOnInsertCoins message);

    /**
     * 游戏结果
     */
    void pcOnGameResult(PCOnGameResult message);

    /**
     * 获得分数
     */
    void pcOnEarnCoins(PCOnEarnCoins message);
}
