/*
 * Public-field record for one comment on a circle post; it carries both a userId string and a
 * nested User_id object for the author.
 */
package com.torviza.seeyou.been.circle;

import com.torviza.seeyou.been.response.user.User_id;

/**
 * 圈子评论
 */
public class CircleReviews {

    public String createDate;
    public String updateDate;
    public String id;
    public String nickName;
    public String gender;
    public String circleId;
    public String floor;
    public User_id user;
    public String userId;
    public String reviewsDesc;


}
