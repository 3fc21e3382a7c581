package com.calrenix.wawa.event;

/**
 * Carries the new coin balance, fixed at construction. There is no setter.
 */
public class PaySuccessEvent {

    private int mCoin;

    public PaySuccessEvent(int coin) {
        mCoin = coin;
    }

    public int getCoin() {
        return mCoin;
    }
}
