package com.torviza.seeyou.event.netcar;

/**
 * Asks the car screens to call a car: flag 0 now, 1 by appointment.
 */
public class NoticeCallCarEvent {
    private int flag;

    public NoticeCallCarEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
