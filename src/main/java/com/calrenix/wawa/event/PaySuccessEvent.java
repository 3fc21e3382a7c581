package com.calrenix.wawa.event;

/**
 * Carries a score that is fixed at construction. There is no setter.
 */
public class PaySuccessEvent {

    private int mScore;

    public PaySuccessEvent(int score) {
        mScore = score;
    }

    public int getScore() {
        return mScore;
    }
}
