/*
 * Carries one user's profile: login and identity fields, nickname and signature, location as
 * province, city, area, address and string lat and lon, separate htprovince and htcity fields,
 * time strings, school and sex, plus lists of post image strings, photo wall entries and circles.
 * Every field is private and is read and written only through a getter and setter pair that stores
 * or returns the value as given, with no checks. Being Serializable, a whole instance can go
 * through Java serialization, which only succeeds if every list it holds and every element inside
 * is serializable too.
 */
package com.torviza.seeyou.been.userdata;

import com.torviza.seeyou.been.info.UserCircleListInfo;

import java.io.Serializable;
import java.util.List;

public class UserInfoBean implements Serializable {
	private String address;
	private String area;
	private String backGroundUrl;
	private String city;
	private String constellation;
	/**
	 * An int that reads 0 when never set, so 0 cannot tell an unset count from a real zero.
	 */
	private int count;
	private String emotion;
	private String headImgUrl;
	private String htcity;
	private String htprovince;
	private String id;                 //用户的id
	private String identity;
	private String inviteCode;
	/**
	 * lat and lon are strings, so any numeric use must parse them and cope with null or malformed
	 * text.
	 */
	private String lat;
	private String loginName;
	private String lon;
	private String nickName;
	private String phone;
	private List<String> postImgList;   //内容图片
	private String province;
	private String registereTime;
	private String relationship;       //关系
	private int sex;                   //性别
	private String signature;          //签名
	private List<UserPhotoWall> userPhotoWall;
	/**
	 * Times here and in onlineTime and registereTime are strings in whatever format was given;
	 * nothing in this class parses, checks or orders them.
	 */
	private String dateTime;
	private String onlineTime;
    private String schoolName; // 学校名称
    private String occSecond;
    private List<UserCircleListInfo> circleList;

    /**
     * Returns the stored list itself, not a copy, so edits by the caller show up in this bean;
     * null until set.
     */
    public List<UserCircleListInfo> getCircleList() {
        return circleList;
    }

    /**
     * Keeps the caller's list reference, so later edits to that list change this bean as well.
     */
    public void setCircleList(List<UserCircleListInfo> circleList) {
        this.circleList = circleList;
    }

    public String getOccSecond() {
        return occSecond;
    }

    public void setOccSecond(String occSecond) {
        this.occSecond = occSecond;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }



	public String getDateTime() {
		return dateTime;
	}

	public void setDateTime(String dateTime) {
		this.dateTime = dateTime;
	}

	public String getOnlineTime() {
		return onlineTime;
	}

	public void setOnlineTime(String onlineTime) {
		this.onlineTime = onlineTime;
	}

	public String getRegistereTime() {
		return registereTime;
	}

	public void setRegistereTime(String registereTime) {
		this.registereTime = registereTime;
	}

	public void setAddress(String address){
		this.address = address;
	}
	public String getAddress(){
		return this.address;
	}
	public void setArea(String area){
		this.area = area;
	}
	public String getArea(){
		return this.area;
	}
	public void setBackGroundUrl(String backGroundUrl){
		this.backGroundUrl = backGroundUrl;
	}
	public String getBackGroundUrl(){
		return this.backGroundUrl;
	}
	public void setCity(String city){
		this.city = city;
	}
	public String getCity(){
		return this.city;
	}
	public void setConstellation(String constellation){
		this.constellation = constellation;
	}
	public String getConstellation(){
		return this.constellation;
	}
	public void setCount(int count){
		this.count = count;
	}
	public int getCount(){
		return this.count;
	}
	public void setEmotion(String emotion){
		this.emotion = emotion;
	}
	public String getEmotion(){
		return this.emotion;
	}
	public void setHeadImgUrl(String headImgUrl){
		this.headImgUrl = headImgUrl;
	}
	public String getHeadImgUrl(){
		return this.headImgUrl;
	}

	public void setHtcity(String htcity){
		this.htcity = htcity;
	}
	public String getHtcity(){
		return this.htcity;
	}
	public void setHtprovince(String htprovince){
		this.htprovince = htprovince;
	}
	public String getHtprovince(){
		return this.htprovince;
	}
	/**
	 * Accepts null or blank ids without complaint.
	 */
	public void setId(String id){
		this.id = id;
	}
	public String getId(){
		return this.id;
	}
	public void setIdentity(String identity){
		this.identity = identity;
	}
	public String getIdentity(){
		return this.identity;
	}
	public void setInviteCode(String inviteCode){
		this.inviteCode = inviteCode;
	}
	public String getInviteCode(){
		return this.inviteCode;
	}
	public void setLat(String lat){
		this.lat = lat;
	}
	public String getLat(){
		return this.lat;
	}
	public void setLoginName(String loginName){
		this.loginName = loginName;
	}
	public String getLoginName(){
		return this.loginName;
	}
	public void setLon(String lon){
		this.lon = lon;
	}
	public String getLon(){
		return this.lon;
	}
	public void setNickName(String nickName){
		this.nickName = nickName;
	}
	public String getNickName(){
		return this.nickName;
	}
	/**
	 * Stored as given, with no format or length check.
	 */
	public void setPhone(String phone){
		this.phone = phone;
	}
	public String getPhone(){
		return this.phone;
	}
	/**
	 * Same sharing as circleList: the reference is kept, and getPostImgList hands back the live
	 * list or null.
	 */
	public void setPostImgList(List<String> postImgList){
		this.postImgList = postImgList;
	}
	public List<String> getPostImgList(){
		return this.postImgList;
	}
	public void setProvince(String province){
		this.province = province;
	}
	public String getProvince(){
		return this.province;
	}

	public void setRelationship(String relationship){
		this.relationship = relationship;
	}
	public String getRelationship(){
		return this.relationship;
	}

	/**
	 * No range check, so any int is accepted; 0 is also what an unset sex reads.
	 */
	public void setSex(int sex){
		this.sex = sex;
	}
	public int getSex(){
		return this.sex;
	}
	public void setSignature(String signature){
		this.signature = signature;
	}
	public String getSignature(){
		return this.signature;
	}
	/**
	 * Stores the reference as given; null and an empty list are both accepted and stay distinct
	 * for callers.
	 */
	public void setUserPhotoWall(List<UserPhotoWall> userPhotoWall){
		this.userPhotoWall = userPhotoWall;
	}
	public List<UserPhotoWall> getUserPhotoWall(){
		return this.userPhotoWall;
	}

}
