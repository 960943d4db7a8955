package com.torviza.seeyou.event.timer;

/**
 * Tick of the timer service while the driver goes to the passenger: flag 1 own order, 2 system order.
 */
public class TimerDriverRelayUserEvent {
    private int flag;

    public TimerDriverRelayUserEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
