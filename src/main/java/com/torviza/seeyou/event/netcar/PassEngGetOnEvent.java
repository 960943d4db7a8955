package com.torviza.seeyou.event.netcar;

/**
 * Posted when the passenger has got on.
 */
public class PassEngGetOnEvent {
    private int flag;

    public PassEngGetOnEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
