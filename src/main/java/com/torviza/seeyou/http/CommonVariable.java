/*
 * Message-type strings, each made of the "TC:" prefix followed by an action name.
 */
package com.torviza.seeyou.http;

/**
 * The fields are static but not final, so any assignment changes the value that every reader sees.
 */
public class CommonVariable {
    //收到好友邀请
    public static String APPLY_FRIEND_MSG = "TC:applyAddFriend";
    //加入讨论组
    public static String JOIN_GROUP_MSG = "TC:joinGroup";
    //管理员拒绝
    public static String REFUSE_PERSON_JOIN_TO_GROUP_MSG = "TC:refusePersonJoinToGroup";
    //同意加入
    public static String AGREE_PERSON_JOIN_TO_GROUP_MSG = "TC:agreePersonJoinToGroup";
    //评论帖子
    public static String COMMENT_POST_MSG = "TC:commentPost";

 }
