/*
 * Groups a driver's details into three parts: an orderCount, one DriverBaseInfoBean with profile
 * and car fields, and a list of ComplaintListBean entries that each pair a complaintType with a
 * count. The nested types are static, so each can be built and filled on its own without an outer
 * instance. Every member is a plain getter or setter, so null lists and beans pass through
 * unchanged.
 */
package com.torviza.seeyou.been.netcar.driver;

import java.util.List;

public class NearCarDriverDetailInfo {
	private int orderCount;
	private DriverBaseInfoBean driverBaseInfo;
	/**
	 * complaintList is null until set, and the getter returns that same reference, so callers must
	 * check for null before iterating.
	 */
	private List<ComplaintListBean> complaintList;

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public DriverBaseInfoBean getDriverBaseInfo() {
		return driverBaseInfo;
	}

	public void setDriverBaseInfo(DriverBaseInfoBean driverBaseInfo) {
		this.driverBaseInfo = driverBaseInfo;
	}

	public List<ComplaintListBean> getComplaintList() {
		return complaintList;
	}

	public void setComplaintList(List<ComplaintListBean> complaintList) {
		this.complaintList = complaintList;
	}

	public static class DriverBaseInfoBean {
		private String userId;
		private String name;
		private String driverPhoto;
		private String carBrand;
		private String carModel;
		private String plateNumber;
		private String carPhoto;
		/**
		 * score, vehicleYears and drivingAge are ints that default to 0. Unlike the float score in
		 * NetWorkCarDriverBaseInfo, score here has no fractional part.
		 */
		private int score;
		private int vehicleYears;
		private int drivingAge;

		public String getUserId() {
			return userId;
		}

		public void setUserId(String userId) {
			this.userId = userId;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getDriverPhoto() {
			return driverPhoto;
		}

		public void setDriverPhoto(String driverPhoto) {
			this.driverPhoto = driverPhoto;
		}

		public String getCarBrand() {
			return carBrand;
		}

		public void setCarBrand(String carBrand) {
			this.carBrand = carBrand;
		}

		public String getCarModel() {
			return carModel;
		}

		public void setCarModel(String carModel) {
			this.carModel = carModel;
		}

		public String getPlateNumber() {
			return plateNumber;
		}

		public void setPlateNumber(String plateNumber) {
			this.plateNumber = plateNumber;
		}

		public String getCarPhoto() {
			return carPhoto;
		}

		public void setCarPhoto(String carPhoto) {
			this.carPhoto = carPhoto;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

		public int getVehicleYears() {
			return vehicleYears;
		}

		public void setVehicleYears(int vehicleYears) {
			this.vehicleYears = vehicleYears;
		}

		public int getDrivingAge() {
			return drivingAge;
		}

		public void setDrivingAge(int drivingAge) {
			this.drivingAge = drivingAge;
		}
	}

	public static class ComplaintListBean {
		private String complaintType;
		/**
		 * count is an int that defaults to 0. Nothing here ties it to the length of any list or
		 * stops it from being negative.
		 */
		private int count;

		public String getComplaintType() {
			return complaintType;
		}

		public void setComplaintType(String complaintType) {
			this.complaintType = complaintType;
		}

		public int getCount() {
			return count;
		}

		public void setCount(int count) {
			this.count = count;
		}
	}
}
