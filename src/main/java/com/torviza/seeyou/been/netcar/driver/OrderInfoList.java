/*
 * Describes one order as listed for a driver: passenger and source phones, boarding and
 * destination points with coordinates, estimates for distance, fee and time, booking and carpool
 * flags, the fee in li, status and passenger count. It implements Serializable, so an instance can
 * be written whole by Java serialization. Each getter returns its field and each setter stores its
 * argument unchanged.
 */
package com.torviza.seeyou.been.netcar.driver;

import java.io.Serializable;

public class OrderInfoList implements Serializable {

	/**
	 * 乘客电话
	 */
	private String passengerPhone;
	
	/**
	 * 预估里程
	 */
	private int estimatedMileage;
	
	/**
	 * 预估费用
	 */
	private float estimatedFee;
	
	/**
	 * 预估时间
	 */
	private int estimatedTime;
	
	/**
	 * 是否为预约单
	 */
	private int bespeak;
	
	/**
	 * 上车位置
	 */
	private String boardingLocation;

	/**
	 * 上车地点纬度
	 */
	private double boardingLocationLat;

	/**
	 * 上车地点经度
	 */
	private double boardingLocationLon;

	/**
	 * 车型
	 */
	private int carType;
	
	/**
	 * 是否允许拼车
	 */
	private int carpool;
	
	/**
	 * 创建时间
	 */
	private String createDate;

	/**
	 * 终点
	 */
	private String destination;

	/**
	 * 目的地纬度
	 */
	private double destinationLat;

	/**
	 * 目的地经度
	 */
	private double destinationLon;

	/**
	 * 费用（单位：厘）
	 */
	private int fee;

	/**
	 * 订单id
	 */
	private String id;

	/**
	 * 订单状态
	 */
	private String orderStatus;

	/**
	 * 乘车人数
	 */
	private int passengerCount;

	/**
	 * 来源电话
	 */
	private String sourcePhone;

	/**
	 * 路程
	 */
	private int totalMileage;

	public String getPassengerPhone() {
		return passengerPhone;
	}

	public void setPassengerPhone(String passengerPhone) {
		this.passengerPhone = passengerPhone;
	}

	/**
	 * This estimate is stored apart from totalMileage, so both can be read from the same order; no
	 * unit is stated for either.
	 */
	public int getEstimatedMileage() {
		return estimatedMileage;
	}

	public void setEstimatedMileage(int estimatedMileage) {
		this.estimatedMileage = estimatedMileage;
	}

	public float getEstimatedFee() {
		return estimatedFee;
	}

	public void setEstimatedFee(float estimatedFee) {
		this.estimatedFee = estimatedFee;
	}

	public int getEstimatedTime() {
		return estimatedTime;
	}

	public void setEstimatedTime(int estimatedTime) {
		this.estimatedTime = estimatedTime;
	}

	public int getBespeak() {
		return bespeak;
	}

	/**
	 * bespeak and carpool are int flags with no listed codes; the class stores whatever is passed,
	 * and a new object reads 0 for both.
	 */
	public void setBespeak(int bespeak) {
		this.bespeak = bespeak;
	}

	public String getBoardingLocation() {
		return boardingLocation;
	}

	public void setBoardingLocation(String boardingLocation) {
		this.boardingLocation = boardingLocation;
	}

	/**
	 * The boarding and destination coordinates each default to 0.0, and nothing checks that a lat
	 * and lon pair was set together.
	 */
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

	public int getCarType() {
		return carType;
	}

	public void setCarType(int carType) {
		this.carType = carType;
	}

	public int getCarpool() {
		return carpool;
	}

	public void setCarpool(int carpool) {
		this.carpool = carpool;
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

	public int getFee() {
		return fee;
	}

	/**
	 * Fee in li, a thousandth of a yuan: 12.50 yuan is stored as 12500, and an int tops out near
	 * 2.1 billion li, about 2.1 million yuan. estimatedFee is a float with no stated unit, and the
	 * two are not converted into each other here.
	 */
	public void setFee(int fee) {
		this.fee = fee;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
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

	/**
	 * Zero or negative counts are accepted without a check.
	 */
	public void setPassengerCount(int passengerCount) {
		this.passengerCount = passengerCount;
	}

	public String getSourcePhone() {
		return sourcePhone;
	}

	public void setSourcePhone(String sourcePhone) {
		this.sourcePhone = sourcePhone;
	}

	public int getTotalMileage() {
		return totalMileage;
	}

	public void setTotalMileage(int totalMileage) {
		this.totalMileage = totalMileage;
	}
}
