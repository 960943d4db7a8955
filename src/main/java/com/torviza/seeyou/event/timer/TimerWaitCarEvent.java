package com.torviza.seeyou.event.timer;

/**
 * Tick of the timer service while waiting for a car: flag 1 own order, 2 system order.
 */
public class TimerWaitCarEvent {
    private int flag;

    public TimerWaitCarEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
