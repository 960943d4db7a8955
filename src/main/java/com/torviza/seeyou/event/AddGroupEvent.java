package com.torviza.seeyou.event;

/**
 * Posted when a request to join a group is answered: flag 0 agreed, 1 refused.
 */
public class AddGroupEvent {
    private int flag;
    private String groupId;
    private String userId;
    private String joinType;

    public AddGroupEvent(int flag, String groupId, String userId, String joinType) {
        this.flag = flag;
        this.groupId = groupId;
        this.userId = userId;
        this.joinType = joinType;
    }

    public int getFlag() {
        return flag;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUserId() {
        return userId;
    }

    public String getJoinType() {
        return joinType;
    }
}
