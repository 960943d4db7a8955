/*
 * Event carrying one int flag, set by the constructor; the class offers no setter, so the flag
 * stays as constructed.
 */
package com.torviza.seeyou.event.netcar;

public class NoticeMessageEvent {
    public int getFlag() {
        return flag;
    }

    private int flag;
    public NoticeMessageEvent(int flag) {
        this.flag = flag;
    }

}
