/*
 * Gathers one driver's application and working settings: identity and licence photo references,
 * vehicle details, two coordinate pairs, order-taking preferences, score and audit state. Each
 * getter returns its field and each setter stores its argument without checks, so the coded ints
 * accept any number. Dates and photos are kept as strings and are never parsed here.
 */
package com.torviza.seeyou.been.netcar.driver;

public class DriverSettingStateInfo {
	/**
	 * 接单模式：0-抢单。1-指定乘客
	 */
	private int acceptOrderMode;
	
	/**
	 * 接受预约 0-不接受，1-接受
	 */
	private int acceptanceOfAppointment;
	
	/**
	 * 年龄
	 */
	private int age;
	
	/**
	 * 申请时间
	 */
	private String applyDate;
	
	/**
	 * 当多个申请完成人工审核，选择作为网约车的申请单
	 */
	private int auditWorkNo;
	
	/**
	 * 车型
	 */
	private String carModel;
	
	/**
	 * 市
	 */
	private String city;
	
	/**
	 * 直达站点
	 */
	private String directRouteSite;
	
	/**
	 * 直达站纬度
	 */
	private double directRouteSiteLat;
	
	/**
	 * 直达站经度
	 */
	private double directRouteSiteLon;
	
	/**
	 * 职业资格证正面
	 */
	private String driverCardPositivePhoto;
	
	/**
	 * 驾驶员头像
	 */
	private String driverPhoto;
	
	/**
	 * 驾驶证正面
	 */
	private String drivingLicensePositivePhoto;
	
	/**
	 * 初次发证时间
	 */
	private String firstIssueDate;
	
	/**
	 * 流水号
	 */
	private String id;
	
	/**
	 * 身份证正面
	 */
	private String idCarPositivePhoto;
	
	/**
	 * 身份证反面
	 */
	private String idCarReversePhoto;
	
	/**
	 * 身份证号码
	 */
	private String idCardNo;
	
	/**
	 * 纬度
	 */
	private double lat;
	
	/**
	 * 经度
	 */
	private double lon;
	
	/**
	 * 姓名
	 */
	private String name;
	
	/**
	 * 是否网约车车型,12:符合 13：不符合
	 */
	private int networkCarModel;
	
	/**
	 * 手机号
	 */
	private String phone;
	
	/**
	 * 车牌号
	 */
	private String plateNumber;
	
	/**
	 * 省
	 */
	private String province;
	
		/**
	 * 准驾车型
	 */
	private String quasiDrivingModel;
	
	/**
	 * 抢单设置：2-保守，3-激进
	 */
	private int receiptOrderStatus;
	
	/**
	 * 网约车积分
	 */
	private int score;
	
	/**
	 * 状态
	 */
	private int status;
	
	/**
	 * 更新时间
	 */
	private String updateDate;
	
	/**
	 * 所属用户
	 */
	private String userId;
	
	/**
	 * 车辆使用年限
	 */
	private int vehicleYears;

	public int getAcceptOrderMode() {
		return acceptOrderMode;
	}

	/**
	 * Accepts any int, but only 0 (grab) and 1 (assigned passenger) are described. A new object
	 * reads 0, so an unset mode looks the same as grab mode.
	 */
	public void setAcceptOrderMode(int acceptOrderMode) {
		this.acceptOrderMode = acceptOrderMode;
	}

	public int getAcceptanceOfAppointment() {
		return acceptanceOfAppointment;
	}

	/**
	 * Same 0/1 pattern: an object whose setter was never called reads 0 and so looks like a driver
	 * declining bookings.
	 */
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

	/**
	 * An int, so callers see 0 before any application has been chosen.
	 */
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

	/**
	 * The direct-route site keeps its own coordinates next to the general lat and lon pair. A
	 * default of 0.0 cannot be told apart from a real point on the equator or the prime meridian.
	 */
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

	/**
	 * Held as a String, which keeps leading zeros and a trailing letter that a numeric type would
	 * lose.
	 */
	public void setIdCardNo(String idCardNo) {
		this.idCardNo = idCardNo;
	}

	public double getLat() {
		return lat;
	}

	/**
	 * Nothing here rejects a latitude outside -90 to 90 or a longitude outside -180 to 180.
	 */
	public void setLat(double lat) {
		this.lat = lat;
	}

	public double getLon() {
		return lon;
	}

	public void setLon(double lon) {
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

	/**
	 * Only 12 (fits) and 13 (doesn't fit) are described. A fresh object holds 0, which is neither,
	 * so it shows the check was never recorded.
	 */
	public void setNetworkCarModel(int networkCarModel) {
		this.networkCarModel = networkCarModel;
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

	public int getReceiptOrderStatus() {
		return receiptOrderStatus;
	}

	/**
	 * The described values are 2 (conservative) and 3 (aggressive). The default 0 matches neither,
	 * so an unset preference fails a comparison against both.
	 */
	public void setReceiptOrderStatus(int receiptOrderStatus) {
		this.receiptOrderStatus = receiptOrderStatus;
	}

	public int getScore() {
		return score;
	}

	/**
	 * No bound is enforced, so nothing stops the score going negative.
	 */
	public void setScore(int score) {
		this.score = score;
	}

	public int getStatus() {
		return status;
	}

	/**
	 * No codes are listed for status; any int set is returned unchanged, and an unset object
	 * reports 0.
	 */
	public void setStatus(int status) {
		this.status = status;
	}

	public String getUpdateDate() {
		return updateDate;
	}

	public void setUpdateDate(String updateDate) {
		this.updateDate = updateDate;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	/**
	 * Whole years; an unset value reads 0, like a brand-new vehicle.
	 */
	public int getVehicleYears() {
		return vehicleYears;
	}

	public void setVehicleYears(int vehicleYears) {
		this.vehicleYears = vehicleYears;
	}

}
