/*
 * Holds one user's profile: identity and naming fields, image URLs, sex, a dateTime, emotion,
 * occSecond, address, signature, inviteCode, relationship and a lat/lon pair. Each of the fifteen
 * fields is private and reached only through its own getter and setter, with no validation or
 * conversion. Every field is a string except sex, which is a long.
 */
package com.torviza.seeyou.been.info;

public class PersonInfo {
    private String id;
    private String loginName;
    private String nickName;
    private String headImgUrl;
    private String backGroundUrl;
    /**
     * A long here, while SearchUserDetail and NearbyItem use int; copying into those needs a cast
     * to int.
     */
    private long sex;
    /**
     * Kept as an unparsed string; this class applies no date format.
     */
    private String dateTime;
    private String emotion;
    private String occSecond;
    private String address;
    private String signature;
    /**
     * Stored as given; no format or length is enforced here.
     */
    private String inviteCode;
    private String relationship;
    /**
     * Coordinates stay strings and a missing one is null rather than 0, so parse with a null check
     * before any distance math.
     */
    private String lat;
    private String lon;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLoginName() {
        return loginName;
    }

    public void setLoginName(String loginName) {
        this.loginName = loginName;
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

    public String getBackGroundUrl() {
        return backGroundUrl;
    }

    public void setBackGroundUrl(String backGroundUrl) {
        this.backGroundUrl = backGroundUrl;
    }

    public long getSex() {
        return sex;
    }

    public void setSex(long sex) {
        this.sex = sex;
    }

    public String getDateTime() {
        return dateTime;
    }

    public void setDateTime(String dateTime) {
        this.dateTime = dateTime;
    }

    public String getEmotion() {
        return emotion;
    }

    public void setEmotion(String emotion) {
        this.emotion = emotion;
    }

    public String getOccSecond() {
        return occSecond;
    }

    public void setOccSecond(String occSecond) {
        this.occSecond = occSecond;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getInviteCode() {
        return inviteCode;
    }

    public void setInviteCode(String inviteCode) {
        this.inviteCode = inviteCode;
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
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
