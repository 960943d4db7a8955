package com.torviza.seeyou.event;

/**
 * Posted when a friend request is answered: flag 0 agreed, 1 refused.
 */
public class AddFriendEvent {
    private int flag;

    public AddFriendEvent(int flag) {
        this.flag = flag;
    }

    public int getFlag() {
        return flag;
    }
}
