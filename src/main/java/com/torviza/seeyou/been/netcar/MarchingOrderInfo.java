/*
 * Holds one ride order that is in progress or awaiting payment as flat fields: booking mode,
 * pickup and destination names with coordinates, people, car, fare estimates, status and scores,
 * each read and written through a plain getter and setter. No method computes or validates
 * anything, so codes such as carpool, bespeak and orderStatus pass through exactly as stored.
 * Numeric fields start at 0 and object fields at null, so a value that was never set can't be told
 * apart from a real 0.
 */
package com.torviza.seeyou.been.netcar;

/**
 * Describe:进行中，待支付的净网约车订单
 */
public class MarchingOrderInfo  {

    /**
     * bespeak : 1//                  乘客: 1,预约//                                       2,暂无
     * boardingLocation : 123//               上车地点名称
     * boardingLocationLat : 123.02//            上车地点纬度
     * boardingLocationLon : 123.01//            上车地点经度
     * cancelSubject : 因为某某原因取消订单// 取消原因
     * carType : 轿车//                  车辆类型
     * carpool : 1//                  乘客: 1,拼车//                                       2,独享
     * city : gaoxinqu//              市
     * createDate : 2016-11-24 16:36:03// 创建时间
     * destination : dikuoduoxing//          目的地名称
     * destinationLat : 456.01//            目的地纬度
     * destinationLon : 456.04//            目的地经度
     * driverPhone ://           司机电话
     * driverUserId ://       司机所选车型对应ID（从carTypeXX取）
     * estimatedMileage : 2//              预估里程
     * estimatedTime : 13//                预估时间（分钟）
     * fee : 12//                        预估费用
     * id : 11111//                 订单ID
     * nickName : zhangsan//             乘客昵称
     * orderStatus : 1//              订单状态，0,待接单, 1,已接单//                                     2,行驶中 3,已到上车位置, 4,已到下车位置, 5,支付成功//                                      6,乘客取消订单 7,司机取消订单（已被乘客投诉）//                                      8,乘客申请取消 9,司机同意乘客取消订单//                                      10,司机拒绝乘客取消 11,乘客申诉乘客（已取消）//                                      12, 乘客待支付//                                      13,订单取消（由乘客投诉）  14,订单取消（由司机取消）//                                      15,订单取消（由管理台更改） // userException//                                      司机: 1,有效，2,日常，//                                      4,注销，5,待审核 6,审核成功 passengerCount//                 乘客人数
     * passengerUserId : 1//           乘客ID
     * plateNumber ://        车牌号
     * province : 0//                      省
     * scoreForDriver : 12//                乘客对司机的评分
     * scoreForPassenger : 12//                乘客对司机的评分
     * singleTime : 1//               乘客:单次使用时长（分钟）//                                      司机: 单次使用时长（小时）
     * sourcePhone ://          乘客电话
     * timeConsuming : 12//           乘客:用时分钟//                                      司机: 用时小时时间
     * totalMileage : 123//                里程累计//                                                乘客:总里程//                                                  司机:总里程
     */

    private int bespeak;
    /**
     * Place name of the pickup point; its position is held separately in boardingLocationLat and
     * boardingLocationLon, which must be set together to describe one point.
     */
    private String boardingLocation;
    /**
     * Coordinates are doubles, so fractional degrees such as 31.2 keep their decimals.
     */
    private double boardingLocationLat;
    private double boardingLocationLon;
    /**
     * Text reason for cancelling; it stays null unless a value was set.
     */
    private String cancelSubject;
    private String carType;
    /**
     * An int code rather than a boolean; the sample block lists 1 and 2 as its values, and any
     * other int is stored unchanged.
     */
    private int carpool;
    private String city;
    /**
     * Creation time is kept as raw text; parse it before comparing or sorting, since string order
     * matches time order only for a fixed-width format.
     */
    private String createDate;
    private String destination;
    private double destinationLat;
    private double destinationLon;
    /**
     * Phone numbers are Strings, so leading zeros and symbols such as + survive.
     */
    private String driverPhone;
    /**
     * The driver user id is a String, so compare it with equals, not ==.
     */
    private String driverUserId;
    /**
     * Estimated mileage and time are ints, so only whole units are kept.
     */
    private int estimatedMileage;
    private int estimatedTime;
    /**
     * fee is an int while estimatedFee below is a float; they are separate fields, and setting one
     * never changes the other.
     */
    private int fee;
    /**
     * A fractional fee such as 12.5 fits here but not in fee; a float can only approximate most
     * decimal amounts.
     */
    private float estimatedFee;
    private String id;
    private String nickName;
    /**
     * The status code is kept as a String, so checks compare text, for example
     * "12".equals(getOrderStatus()), and a null status means none was set.
     */
    private String orderStatus;
    /**
     * Passenger count; it reads 0 both when unset and when explicitly zero.
     */
    private int passengerCount;
    private String passengerUserId;
    private String plateNumber;
    /**
     * Province is kept as text even though the sample block shows a numeric value.
     */
    private String province;
    /**
     * Scores are ints, so a rating like 4.5 can't be held here, whereas OrderDetailInfo keeps its
     * scores as floats.
     */
    private int scoreForDriver;
    private int scoreForPassenger;
    /**
     * Usage duration is kept as text, and per the sample block its unit is minutes for a passenger
     * and hours for a driver, so the reader must know which side the order describes.
     */
    private String singleTime;
    private String sourcePhone;
    /**
     * Time consumed as an int; like singleTime, its unit depends on whether it describes a
     * passenger or a driver.
     */
    private int timeConsuming;
    /**
     * Accumulated mileage is an int, so only whole units are held.
     */
    private int totalMileage;

    /**
     * Returns the fractional estimate, which is independent of getFee.
     */
    public float getEstimatedFee() {
        return estimatedFee;
    }

    public void setEstimatedFee(float estimatedFee) {
        this.estimatedFee = estimatedFee;
    }

    public int getBespeak() {
        return bespeak;
    }

    public void setBespeak(int bespeak) {
        this.bespeak = bespeak;
    }

    public String getBoardingLocation() {
        return boardingLocation;
    }

    public void setBoardingLocation(String boardingLocation) {
        this.boardingLocation = boardingLocation;
    }

    public double getBoardingLocationLat() {
        return boardingLocationLat;
    }

    public void setBoardingLocationLat(double boardingLocationLat) {
        this.boardingLocationLat = boardingLocationLat;
    }

    public double getBoardingLocationLon() {
        return boardingLocationLon;
    }

    public void setBoardingLocationLon(double boardingLocationLon) {
        this.boardingLocationLon = boardingLocationLon;
    }

    public String getCancelSubject() {
        return cancelSubject;
    }

    public void setCancelSubject(String cancelSubject) {
        this.cancelSubject = cancelSubject;
    }

    public String getCarType() {
        return carType;
    }

    public void setCarType(String carType) {
        this.carType = carType;
    }

    public int getCarpool() {
        return carpool;
    }

    public void setCarpool(int carpool) {
        this.carpool = carpool;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public double getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(double destinationLat) {
        this.destinationLat = destinationLat;
    }

    public double getDestinationLon() {
        return destinationLon;
    }

    public void setDestinationLon(double destinationLon) {
        this.destinationLon = destinationLon;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverUserId() {
        return driverUserId;
    }

    public void setDriverUserId(String driverUserId) {
        this.driverUserId = driverUserId;
    }

    public int getEstimatedMileage() {
        return estimatedMileage;
    }

    public void setEstimatedMileage(int estimatedMileage) {
        this.estimatedMileage = estimatedMileage;
    }

    public int getEstimatedTime() {
        return estimatedTime;
    }

    public void setEstimatedTime(int estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public int getFee() {
        return fee;
    }

    public void setFee(int fee) {
        this.fee = fee;
    }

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

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public String getPassengerUserId() {
        return passengerUserId;
    }

    public void setPassengerUserId(String passengerUserId) {
        this.passengerUserId = passengerUserId;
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

    public int getScoreForDriver() {
        return scoreForDriver;
    }

    public void setScoreForDriver(int scoreForDriver) {
        this.scoreForDriver = scoreForDriver;
    }

    public int getScoreForPassenger() {
        return scoreForPassenger;
    }

    public void setScoreForPassenger(int scoreForPassenger) {
        this.scoreForPassenger = scoreForPassenger;
    }

    public String getSingleTime() {
        return singleTime;
    }

    public void setSingleTime(String singleTime) {
        this.singleTime = singleTime;
    }

    public String getSourcePhone() {
        return sourcePhone;
    }

    public void setSourcePhone(String sourcePhone) {
        this.sourcePhone = sourcePhone;
    }

    public int getTimeConsuming() {
        return timeConsuming;
    }

    public void setTimeConsuming(int timeConsuming) {
        this.timeConsuming = timeConsuming;
    }

    public int getTotalMileage() {
        return totalMileage;
    }

    public void setTotalMileage(int totalMileage) {
        this.totalMileage = totalMileage;
    }
}
