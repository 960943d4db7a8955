package com.torviza.seeyou.event.timer;

/**
 * Tick of the timer service for the driver's order list.
 */
public class TimerDrverOrderListEvent {
    private int flag;

    public TimerDrverOrderListEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
