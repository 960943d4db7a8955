/*
 * Public-field record for one team member, with two selection fields.
 */
package com.torviza.seeyou.been.group;

/**
 * 车队成员
 */
public class GroupMemberDetail {

    public String createDate;
    public String updateDate;
    public String id;
    public String groupId;
    public String userId;
    public String headImgUrl;
    public String remarkName;
    public String signature;
    public int sex;
    public String phone;
    public String dateTime;
    public String constellation;
    public String identity;
    public boolean booleanOwner;

    /**
     * select_type and select both start unselected, and nothing keeps them in step, so updating
     * one requires updating the other.
     */
    public String select_type = "0"; //0默认不选中   1选中
    public boolean select = false; // 默认未选中
}
