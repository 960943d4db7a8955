/*
 * Holds one member row of userId, remarkName and an identity string, each with a plain getter and
 * setter.
 */
package com.torviza.seeyou.been.group;

public class GroupMemberSettingManagerInfo {
    private String userId;
    private String remarkName;
    /**
     * Stored as free text; nothing here limits which identity values are allowed.
     */
    private String identity;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }
}
