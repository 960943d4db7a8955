/*
 * Holds one ride order's full detail for review: times, status codes, places with coordinates, car
 * and driver details, passenger contact, fee, scores and complaint state, each through a plain
 * getter and setter, plus an explicit no-argument constructor. Nothing is derived or checked. Two
 * separate status fields exist, orderStatus as text and status as an int, and setting one leaves
 * the other unchanged. Unset numbers read 0 and unset text reads null.
 */
package com.torviza.seeyou.been.netcar;

/**
 * Describe:订单评价
 */
public class OrderDetailInfo {

    /**
     * alightingTime : 2016-10-10 00:00:00
     * orderStatus : 2
     * totalMileage : 123
     * scoreForDriver : 123
     * scoreForPassenger :
     * destinationLat : 456.01
     * destinationLon : 456.04
     * cancelType : 0 订单取消类型：1,手动取消; 2,超时取消
     * carpool : 1
     * cancelTime : 2016-10-10 00:00:00
     * plateNumber : 123
     * driverPhoto :
     * carPhoto :
     */

    private String alightingTime;
    /**
     * Order status as text; compare it with equals, for example "2".equals(getOrderStatus()).
     */
    private String orderStatus;
    /**
     * A float, so fractional mileage such as 12.5 fits.
     */
    private float totalMileage;
    /**
     * Scores are floats, unlike the int scores in MarchingOrderInfo, so a value such as 4.5 fits
     * here but would become 4 if cast to int.
     */
    private float scoreForDriver;
    private float scoreForPassenger;
    private double destinationLat;
    private double destinationLon;
    /**
     * The cancel type is kept as text; the sample block lists 1 and 2, and any other string is
     * stored unchanged.
     */
    private String cancelType;
    /**
     * An int carpool code, the same type as in MarchingOrderInfo.
     */
    private int carpool;
    /**
     * Cancel time as raw text; it stays null unless a value was set.
     */
    private String cancelTime;
    private String plateNumber;
    private String driverPhoto;
    private String carPhoto;
    /**
     * The fee is a float, so a fare such as 12.5 fits; floats only approximate most decimal
     * amounts, so round before display.
     */
    private float fee;
    private String carModel;
    /**
     * The passenger phone is text, so leading zeros survive.
     */
    private String sourcePhone;
    private String nickName;
    /**
     * Passenger count; it reads 0 both when unset and when zero.
     */
    private int passengerCount;
    // 上车地点名称
    private String boardingLocation;
    /**
     * Longitude and latitude are separate doubles and belong together as one point.
     */
    private double boardingLocationLon;
    private double boardingLocationLat;
    // 目的地名称
    private String destination;
    //订单-创建时间
    private String createDate;
    private String driverPhone;
    /**
     * Driver name, separate from driverPhoto and driverPhone; none is derived from another.
     */
    private String driverName;
    private String cancelSubject;
    /**
     * An int status kept apart from orderStatus; nothing here keeps the two consistent.
     */
    private int status;
    /**
     * Overall order score as a float, separate from the per-party scores above.
     */
    private float orderScore;
    /**
     * Complaint id as text; it is null when none was set.
     */
    private String complaintId;
    /**
     * An int complaint-eligibility code; no method here interprets its values.
     */
    private int canComplaintStatus;
    /**
     * Explicit no-argument constructor; it sets nothing, so every field keeps its default until a
     * setter runs.
     */
    public OrderDetailInfo() {
    }

    public int getCanComplaintStatus() {
        return canComplaintStatus;
    }

    public void setCanComplaintStatus(int canComplaintStatus) {
        this.canComplaintStatus = canComplaintStatus;
    }

    public String getComplaintId() {
        return complaintId;
    }

    public void setComplaintId(String complaintId) {
        this.complaintId = complaintId;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getCarModel() {
        return carModel;
    }

    public void setCarModel(String carModel) {
        this.carModel = carModel;
    }

    public String getSourcePhone() {
        return sourcePhone;
    }

    public void setSourcePhone(String sourcePhone) {
        this.sourcePhone = sourcePhone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public String getBoardingLocation() {
        return boardingLocation;
    }

    public void setBoardingLocation(String boardingLocation) {
        this.boardingLocation = boardingLocation;
    }

    public double getBoardingLocationLon() {
        return boardingLocationLon;
    }

    public void setBoardingLocationLon(double boardingLocationLon) {
        this.boardingLocationLon = boardingLocationLon;
    }

    public double getBoardingLocationLat() {
        return boardingLocationLat;
    }

    public void setBoardingLocationLat(double boardingLocationLat) {
        this.boardingLocationLat = boardingLocationLat;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public double getDestinationLon() {
        return destinationLon;
    }

    public void setDestinationLon(double destinationLon) {
        this.destinationLon = destinationLon;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getAlightingTime() {
        return alightingTime;
    }

    public void setAlightingTime(String alightingTime) {
        this.alightingTime = alightingTime;
    }

    /**
     * Returns the text status, which is independent of getStatus.
     */
    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getCancelSubject() {
        return cancelSubject;
    }

    public void setCancelSubject(String cancelSubject) {
        this.cancelSubject = cancelSubject;
    }

    public float getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(float totalMileage) {
        this.totalMileage = totalMileage;
    }

    public float getFee() {
        return fee;
    }

    public void setFee(float fee) {
        this.fee = fee;
    }

    /**
     * Returns the cancel type text, or null if unset.
     */
    public String getCancelType() {
        return cancelType;
    }

    public void setCancelType(String cancelType) {
        this.cancelType = cancelType;
    }

    public int getCarpool() {
        return carpool;
    }

    public void setCarpool(int carpool) {
        this.carpool = carpool;
    }

    public String getCancelTime() {
        return cancelTime;
    }

    public void setCancelTime(String cancelTime) {
        this.cancelTime = cancelTime;
    }

    public float getScoreForDriver() {
        return scoreForDriver;
    }

    public void setScoreForDriver(float scoreForDriver) {
        this.scoreForDriver = scoreForDriver;
    }

    public float getScoreForPassenger() {
        return scoreForPassenger;
    }

    public void setScoreForPassenger(float scoreForPassenger) {
        this.scoreForPassenger = scoreForPassenger;
    }

    public String getPlateNumber() {
        return plateNumber;
    }

    public void setPlateNumber(String plateNumber) {
        this.plateNumber = plateNumber;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverPhoto() {
        return driverPhoto;
    }

    public void setDriverPhoto(String driverPhoto) {
        this.driverPhoto = driverPhoto;
    }

    public String getCarPhoto() {
        return carPhoto;
    }

    public void setCarPhoto(String carPhoto) {
        this.carPhoto = carPhoto;
    }

    /**
     * Returns the int status, which is independent of getOrderStatus.
     */
    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getOrderScore() {
        return orderScore;
    }

    public void setOrderScore(float orderScore) {
        this.orderScore = orderScore;
    }
}
