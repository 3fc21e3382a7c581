package com.calrenix.wawa.event;

/**
 * Carries the answer to the ready or result dialog (0 confirm, 1 decline, 2 continue), fixed at
 * construction. There is no setter.
 */
public class GrabEvent {
    private int type;

    public GrabEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
