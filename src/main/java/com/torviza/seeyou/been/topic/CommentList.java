/*
 * Holds one comment's nickName and reviewsDesc strings, each stored and returned unchanged and
 * null until set; nothing else is kept.
 */
package com.torviza.seeyou.been.topic;

public class CommentList {
    private String nickName;
    private String reviewsDesc;

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getReviewsDesc() {
        return reviewsDesc;
    }

    public void setReviewsDesc(String reviewsDesc) {
        this.reviewsDesc = reviewsDesc;
    }
}
