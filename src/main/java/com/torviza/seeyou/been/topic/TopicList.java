/*
 * Holds one post's data for a list. It covers the author fields, the title, text and content type,
 * image URLs, a list of CommentList entries, counters, the creation date and a location given as
 * address, lat, lon and distance. The class does no computation, and each accessor reads or writes
 * one field directly. Most values, including counts and coordinates, are strings that callers must
 * convert. Only sex (int) and zanNum (long) are numeric and read 0 when unset; all other fields
 * read null.
 */
package com.torviza.seeyou.been.topic;

import java.util.List;

public class TopicList {
    private String id;
    private String userId;
    private String phone;
    private String nickName;
    private String remarkName;
    private String headImgUrl;
    /**
     * A primitive int, so an unset value reads 0, not null.
     */
    private int sex;
    private String identity;
    private String title;
    private String text;
    private String contentType;
    /**
     * Stored and returned by reference, not copied, so changes a caller makes to the returned list
     * show up here; null until set.
     */
    private List<String> postImageList;
    /**
     * Each element is a CommentList holding only a nickname and comment text; null until set.
     */
    private List<CommentList> commentList;
    /**
     * Kept as a string even though it holds a count, so it must be parsed before any arithmetic.
     */
    private String pageview;
    /**
     * The only count held as a number here (long, 0 when unset), while pageview and reviewsNum are
     * strings. TopicDetailInfo keeps its zanNum as a string, so copying between the two needs a
     * conversion.
     */
    private long zanNum;
    private String reviewsNum;
    private String ownerZan;
    private String createDate;
    /**
     * A string like the coordinates below, stored as given and not computed from lat and lon here.
     */
    private String distance;
    private String address;
    /**
     * lat and lon are strings, so they need parsing before any numeric use; a value such as "31.2"
     * must become a double first.
     */
    private String lat;
    private String lon;
    private String advertisementFlag;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getRemarkName() {
        return remarkName;
    }

    public void setRemarkName(String remarkName) {
        this.remarkName = remarkName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getContentType() {
        return contentType;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public List<String> getPostImageList() {
        return postImageList;
    }

    public void setPostImageList(List<String> postImageList) {
        this.postImageList = postImageList;
    }

    public List<CommentList> getCommentList() {
        return commentList;
    }

    public void setCommentList(List<CommentList> commentList) {
        this.commentList = commentList;
    }

    public String getPageview() {
        return pageview;
    }

    public void setPageview(String pageview) {
        this.pageview = pageview;
    }

    public long getZanNum() {
        return zanNum;
    }

    public void setZanNum(long zanNum) {
        this.zanNum = zanNum;
    }

    public String getReviewsNum() {
        return reviewsNum;
    }

    public void setReviewsNum(String reviewsNum) {
        this.reviewsNum = reviewsNum;
    }

    public String getOwnerZan() {
        return ownerZan;
    }

    public void setOwnerZan(String ownerZan) {
        this.ownerZan = ownerZan;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    public String getAdvertisementFlag() {
        return advertisementFlag;
    }

    public void setAdvertisementFlag(String advertisementFlag) {
        this.advertisementFlag = advertisementFlag;
    }
}
