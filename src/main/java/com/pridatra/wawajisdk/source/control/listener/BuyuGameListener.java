/*
 * Callback contract for the buyu game: one method receives the coin-insert confirmation message
 * and the other receives the game result message.
 */
package com.pridatra.wawajisdk.source.control.listener;

import com.pridatra.wawajisdk.source.control.message.BuyuOnGameResult;
import com.pridatra.wawajisdk.source.control.message.BuyuOnInsertCoins;

public interface BuyuGameListener {

    /**
     * 投币成功
     */
    void buyuOnInsertCoins(BuyuOnInsertCoins message);

    /**
     * 游戏结果
     */
    void buyuOnGameResult(BuyuOnGameResult message);
}
