package com.torviza.seeyou.event.timer;

/**
 * Tick of the timer service for the car's real-time position.
 */
public class TimerCarRealTimeEvent {
    private int flag;

    public TimerCarRealTimeEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
