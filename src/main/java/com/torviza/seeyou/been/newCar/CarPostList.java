/*
 * Carries one post entry as six strings, id, title, photoUrl, zanNum, reviewsNum and createDate,
 * with plain getters and setters and no checks.
 */
package com.torviza.seeyou.been.newCar;

public class CarPostList {
    private String id;
    private String title;
    private String photoUrl;
    /**
     * zanNum and reviewsNum are strings rather than ints, so incrementing or comparing them means
     * parsing them first, and a null or non-numeric value fails at that step.
     */
    private String zanNum;
    private String reviewsNum;
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public String getZanNum() {
        return zanNum;
    }

    public void setZanNum(String zanNum) {
        this.zanNum = zanNum;
    }

    public String getReviewsNum() {
        return reviewsNum;
    }

    public void setReviewsNum(String reviewsNum) {
        this.reviewsNum = reviewsNum;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
