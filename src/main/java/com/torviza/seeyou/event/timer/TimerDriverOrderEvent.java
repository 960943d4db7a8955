package com.torviza.seeyou.event.timer;

/**
 * Tick of the timer service for the driver's accepted order.
 */
public class TimerDriverOrderEvent {
    private int flag;

    public TimerDriverOrderEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
