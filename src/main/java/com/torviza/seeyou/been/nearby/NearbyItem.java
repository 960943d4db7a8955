/*
 * Holds one nearby-user entry: identity, sex, signature, constellation, dateTime, distance,
 * updateDate and lat/lon, and is Serializable so it can be written as a Java object stream.
 */
package com.torviza.seeyou.been.nearby;

import java.io.Serializable;

/**
 * The serialVersionUID is computed from the class shape, so adding or removing a field changes the
 * serialized form.
 */
public class NearbyItem implements Serializable {
    private String id;
    private String nickName;
    private String headImgUrl;
    /**
     * An int here, unlike the long sex in NearMapViewInfo and PersonInfo.
     */
    private int sex;
    private String signature;
    /**
     * constellation and dateTime are public with no accessors, so they are read and written
     * directly.
     */
    public String constellation;
    public String dateTime;
    /**
     * distance and updateDate are plain strings; no parsing or ordering happens here.
     */
    private String distance;
    private String updateDate;
    private String lat;
    private String lon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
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

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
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
}
