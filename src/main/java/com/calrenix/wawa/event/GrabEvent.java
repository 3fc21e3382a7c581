package com.calrenix.wawa.event;

/**
 * Carries a coin count that is fixed at construction. There is no setter.
 */
public class GrabEvent {
    private int coin;

    public GrabEvent(int coin) {
        this.coin = coin;
    }

    public int getCoin() {
        return coin;
    }
}
