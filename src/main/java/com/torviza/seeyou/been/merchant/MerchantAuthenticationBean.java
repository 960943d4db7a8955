/*
 * Holds one merchant authentication record: id, name, phone, an address split into address,
 * province, city and area, lat and lon, businessScope, certificateOfBusiness, a list of
 * ImgListBean images, an int status and a rejectReason. Every member is a plain getter or setter
 * with no checks, and the nested ImgListBean pairs an id with an image URL.
 */
package com.torviza.seeyou.been.merchant;

import java.util.List;

public class MerchantAuthenticationBean {
	private String id;
	private String name;
	private String phone;
	private String address;
	private String province;
	private String city;
	private String area;
	/**
	 * Coordinates are strings, null until set, so parse them before using them as numbers.
	 */
	private String lat;
	private String lon;
	private String businessScope;
	private String certificateOfBusiness;
	/**
	 * Returned as the same list reference it was given, so edits through the getter change this
	 * record.
	 */
	private List<ImgListBean> imgList;
	/**
	 * An int that defaults to 0 when never set; this class does not tie any value of it to
	 * rejectReason.
	 */
	private int status;
	private String rejectReason;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getProvince() {
		return province;
	}

	public void setProvince(String province) {
		this.province = province;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getArea() {
		return area;
	}

	public void setArea(String area) {
		this.area = area;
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

	public String getBusinessScope() {
		return businessScope;
	}

	public void setBusinessScope(String businessScope) {
		this.businessScope = businessScope;
	}

	public String getCertificateOfBusiness() {
		return certificateOfBusiness;
	}

	public void setCertificateOfBusiness(String certificateOfBusiness) {
		this.certificateOfBusiness = certificateOfBusiness;
	}

	public List<ImgListBean> getImgList() {
		return imgList;
	}

	public void setImgList(List<ImgListBean> imgList) {
		this.imgList = imgList;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getRejectReason() {
		return rejectReason;
	}

	public void setRejectReason(String rejectReason) {
		this.rejectReason = rejectReason;
	}

	/**
	 * Neither Parcelable nor Serializable; holds only id and imgUrl.
	 */
	public static class ImgListBean {
		private String id;
		private String imgUrl;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
		}
	}
}
