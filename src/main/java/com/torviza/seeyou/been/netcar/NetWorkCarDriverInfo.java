/*
 * Holds one ride-hailing driver's profile as flat fields: identity and contact, licence and
 * ID-card photo references, vehicle details, a route site, account and audit state, and
 * order-taking settings, each with a plain getter and setter. The class implements Serializable
 * and every field is a String or a primitive, so an instance can be written whole with Java
 * serialization. Nothing is validated or derived: int fields read 0 and String fields read null
 * until set.
 */
package com.torviza.seeyou.been.netcar;

import java.io.Serializable;

/**
 * Describe:网约车司机信息
 */
public class NetWorkCarDriverInfo implements Serializable{


    /**
     * acceptOrderMode : 1      接单方式 1：抢单 2：指定
     * acceptanceOfAppointment : 0
     * age : 35
     * applyDate : 2016-11-16 00:01:11
     * auditWorkNo : 0  审核工号
     * carBrand : 宝马           车辆品牌
     * carBrandLogo : 宝马图片
     * carModel : 宝马123        车辆型号
     * city : 城市
     * directRouteSite : 甫东路
     * directRouteSiteLat : 123
     * directRouteSiteLon : 123
     * driverCardPositivePhoto : image1
     * driverPhoto : image1
     * drivingLicensePositivePhoto : image1
     * drivingLicenseReversePhoto : image1
     * firstIssueDate : 2006-06-11 00:00:00
     * id :
     * idCarPositivePhoto : image1
     * idCarReversePhoto : image1
     * idCardNo :
     * lat : 0
     * lon : 0
     * name :
     * networkCarModel : 1
     * nickName :
     * phone :
     * plateNumber :          车牌
     * province : 上海市
     * quasiDrivingModel : C5
     * receiptOrderStatus : 1    接单状态  1：空闲；2：听单中；3：接单状态
     * score : 0
     * userId :
     * vehicleYears : 0
     * vehicleRegistrationDate:
     * rebutReason:
     */

    /**
     * 车辆登记注册日期
     */
    private String vehicleRegistrationDate;
    /**
     * 驾驶证驳回消息
     */
    private String rebutReason;

    /**
     * Kept as text, unlike receiptOrderStatus and acceptOrderMode, which are ints, so each status
     * field needs its own kind of comparison.
     */
    private String status;//     司机状态
    /**
     * Stored as unparsed text; parse it before comparing it with the current time.
     */
    private String freezingAccountEndTime;//注销时间;
    /**
     * The car photo is a String reference, like the other photo fields below, not image bytes.
     */
    private String carPhoto;//        车辆图片
    /**
     * An int code for how orders are accepted; the sample block lists 1 and 2, and any other value
     * is stored unchanged.
     */
    private int acceptOrderMode;
    /**
     * An int field with a 0 default; no method here interprets it.
     */
    private int acceptanceOfAppointment;
    /**
     * Age as a whole number; it is 0 when unset.
     */
    private int age;
    /**
     * Application time as raw text; parse it before doing date arithmetic.
     */
    private String applyDate;
    /**
     * The auditor work number is held as an int, so leading zeros aren't kept.
     */
    private int auditWorkNo;
    private String carBrand;
    /**
     * The logo reference is kept apart from carBrand; setting the brand doesn't update it.
     */
    private String carBrandLogo;
    private String carModel;
    private String city;
    /**
     * Route site name; its coordinates are the two doubles that follow and should be set along
     * with it.
     */
    private String directRouteSite;
    /**
     * These are doubles, so fractional degrees keep their precision, unlike lat and lon below.
     */
    private double directRouteSiteLat;
    private double directRouteSiteLon;
    /**
     * Photo references for card and licence faces are separate Strings, so the front and back
     * sides are set independently.
     */
    private String driverCardPositivePhoto;
    private String driverPhoto; //driver_photo
    private String drivingLicensePositivePhoto;
    private String drivingLicenseReversePhoto;
    /**
     * First licence issue date as raw text.
     */
    private String firstIssueDate;
    /**
     * Record id, separate from userId below; the two are distinct fields and may hold different
     * values.
     */
    private String id; //id
    /**
     * Front and back ID photo references, stored as two independent Strings.
     */
    private String idCarPositivePhoto;
    private String idCarReversePhoto;
    /**
     * The ID number is kept as a String, so leading zeros and any letters survive.
     */
    private String idCardNo; //id_card_no
    /**
     * Held as an int, so only whole-number coordinates fit; fractional readings have no place in
     * this field.
     */
    private int lat;
    private int lon;
    /**
     * Real name and nickName are separate fields, and neither falls back to the other.
     */
    private String name;
    /**
     * An int code; no method here maps it to a model.
     */
    private int networkCarModel; //network_car_model
    private String nickName;
    /**
     * The phone is kept as text, so leading zeros and + survive.
     */
    private String phone;
    private String plateNumber;
    private String province;
    /**
     * Licence class as text, for example "C5" in the sample block.
     */
    private String quasiDrivingModel;
    /**
     * An int state for order taking; the sample block lists 1 to 3, and values outside that range
     * are stored without any check.
     */
    private int receiptOrderStatus;
    /**
     * The rating is held as an int, so fractional averages can't be represented.
     */
    private int score; //评分
    private String userId; //uid
    /**
     * A whole number that is 0 when unset.
     */
    private int vehicleYears; //vehicle_years

    public String getDrivingLicenseReversePhoto() {
        return drivingLicenseReversePhoto;
    }

    public void setDrivingLicenseReversePhoto(String drivingLicenseReversePhoto) {
        this.drivingLicenseReversePhoto = drivingLicenseReversePhoto;
    }

    public String getCarBrandLogo() {
        return carBrandLogo;
    }

    public void setCarBrandLogo(String carBrandLogo) {
        this.carBrandLogo = carBrandLogo;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    public String getCarBrand() {
        return carBrand;
    }

    public void setCarBrand(String carBrand) {
        this.carBrand = carBrand;
    }

    public String getFreezingAccountEndTime() {
        return freezingAccountEndTime;
    }

    public void setFreezingAccountEndTime(String freezingAccountEndTime) {
        this.freezingAccountEndTime = freezingAccountEndTime;
    }

    public String getVehicleRegistrationDate() {
        return vehicleRegistrationDate;
    }

    public void setVehicleRegistrationDate(String vehicleRegistrationDate) {
        this.vehicleRegistrationDate = vehicleRegistrationDate;
    }

    /**
     * Returns the rejection reason text, or null when none was set.
     */
    public String getRebutReason() {
        return rebutReason;
    }

    public void setRebutReason(String rebutReason) {
        this.rebutReason = rebutReason;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns the order-taking mode code exactly as given to the setter.
     */
    public int getAcceptOrderMode() {
        return acceptOrderMode;
    }

    public void setAcceptOrderMode(int acceptOrderMode) {
        this.acceptOrderMode = acceptOrderMode;
    }

    public int getAcceptanceOfAppointment() {
        return acceptanceOfAppointment;
    }

    public void setAcceptanceOfAppointment(int acceptanceOfAppointment) {
        this.acceptanceOfAppointment = acceptanceOfAppointment;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getApplyDate() {
        return applyDate;
    }

    public void setApplyDate(String applyDate) {
        this.applyDate = applyDate;
    }

    public int getAuditWorkNo() {
        return auditWorkNo;
    }

    public void setAuditWorkNo(int auditWorkNo) {
        this.auditWorkNo = auditWorkNo;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDirectRouteSite() {
        return directRouteSite;
    }

    public void setDirectRouteSite(String directRouteSite) {
        this.directRouteSite = directRouteSite;
    }

    public double getDirectRouteSiteLat() {
        return directRouteSiteLat;
    }

    public void setDirectRouteSiteLat(double directRouteSiteLat) {
        this.directRouteSiteLat = directRouteSiteLat;
    }

    public double getDirectRouteSiteLon() {
        return directRouteSiteLon;
    }

    public void setDirectRouteSiteLon(double directRouteSiteLon) {
        this.directRouteSiteLon = directRouteSiteLon;
    }

    public String getDriverCardPositivePhoto() {
        return driverCardPositivePhoto;
    }

    public void setDriverCardPositivePhoto(String driverCardPositivePhoto) {
        this.driverCardPositivePhoto = driverCardPositivePhoto;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    public void setDriverPhoto(String driverPhoto) {
        this.driverPhoto = driverPhoto;
    }

    public String getDrivingLicensePositivePhoto() {
        return drivingLicensePositivePhoto;
    }

    public void setDrivingLicensePositivePhoto(String drivingLicensePositivePhoto) {
        this.drivingLicensePositivePhoto = drivingLicensePositivePhoto;
    }

    public String getFirstIssueDate() {
        return firstIssueDate;
    }

    public void setFirstIssueDate(String firstIssueDate) {
        this.firstIssueDate = firstIssueDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIdCarPositivePhoto() {
        return idCarPositivePhoto;
    }

    public void setIdCarPositivePhoto(String idCarPositivePhoto) {
        this.idCarPositivePhoto = idCarPositivePhoto;
    }

    public String getIdCarReversePhoto() {
        return idCarReversePhoto;
    }

    public void setIdCarReversePhoto(String idCarReversePhoto) {
        this.idCarReversePhoto = idCarReversePhoto;
    }

    public String getIdCardNo() {
        return idCardNo;
    }

    public void setIdCardNo(String idCardNo) {
        this.idCardNo = idCardNo;
    }

    public int getLat() {
        return lat;
    }

    public void setLat(int lat) {
        this.lat = lat;
    }

    public int getLon() {
        return lon;
    }

    public void setLon(int lon) {
        this.lon = lon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getNetworkCarModel() {
        return networkCarModel;
    }

    public void setNetworkCarModel(int networkCarModel) {
        this.networkCarModel = networkCarModel;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getQuasiDrivingModel() {
        return quasiDrivingModel;
    }

    public void setQuasiDrivingModel(String quasiDrivingModel) {
        this.quasiDrivingModel = quasiDrivingModel;
    }

    /**
     * Returns the stored order-taking state code unchanged; callers map its values themselves.
     */
    public int getReceiptOrderStatus() {
        return receiptOrderStatus;
    }

    public void setReceiptOrderStatus(int receiptOrderStatus) {
        this.receiptOrderStatus = receiptOrderStatus;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getVehicleYears() {
        return vehicleYears;
    }

    public void setVehicleYears(int vehicleYears) {
        this.vehicleYears = vehicleYears;
    }
}
