/*
 * Holds one user marker: id, nickName, headImgUrl, a long sex, signature, a preformatted
 * distanceStr, and lat and lon strings, each with a plain getter and setter.
 */
package com.torviza.seeyou.been.nearby;

public class NearMapViewInfo {
    private String id;
    private String nickName;
    private String headImgUrl;
    /**
     * A long here, while NearbyItem keeps sex as an int; moving the value across needs a cast.
     */
    private long sex;
    private String signature;
    /**
     * Already a string, so this class does no distance calculation or unit formatting.
     */
    private String distanceStr;
    /**
     * Coordinates stay strings and are null until set.
     */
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

    public long getSex() {
        return sex;
    }

    public void setSex(long sex) {
        this.sex = sex;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getDistanceStr() {
        return distanceStr;
    }

    public void setDistanceStr(String distanceStr) {
        this.distanceStr = distanceStr;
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
