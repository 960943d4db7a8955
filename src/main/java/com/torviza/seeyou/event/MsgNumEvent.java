/*
 * Carries one int flag, fixed at construction and with no setter.
 */
package com.torviza.seeyou.event;

/**
 * 未读消息标记：flag 为 0 时不显示小红点，其它值显示。
 */
public class MsgNumEvent {

    private int flag;

    public MsgNumEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
