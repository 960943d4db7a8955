/*
 * Holds one chat contact's id, names and account strings. The fields are filled from a Commucation
 * or a ClientUser, passed between Android components as a Parcelable, and turned into
 * ContentValues for storage. Reading from and writing to a Parcel share one fixed field order.
 */
package com.torviza.seeyou.been;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

import com.torviza.seeyou.been.contact.Commucation;

public class ECContacts implements Parcelable {

	/**
	 * Row id; it travels in the Parcel but is left out of buildContentValues.
	 */
	private long id;
	private String contactid;
	private String nickname;
	private String remark;
	private String subAccount;
	private String subToken;
	/**
	 * The Commucation constructor maps "0" to 0 and any other type string to 1.
	 */
	private int type = 0;

	public ECContacts() {
	}

	/**
	 * Reads fields in exactly the order writeToParcel writes them: id, contactid, nickname,
	 * remark, type, subAccount, subToken. Changing one side without the other shifts every later
	 * field.
	 */
	private ECContacts(Parcel source) {
		this.id = source.readLong();
		this.contactid = source.readString();
		this.nickname = source.readString();
		this.remark = source.readString();
		this.type = source.readInt();
		this.subAccount = source.readString();
		this.subToken = source.readString();
	}

	public ECContacts(Commucation commucation) {

		this.contactid = commucation.getPhone();
		this.nickname = commucation.getNickName();
		this.remark = commucation.getHeadImgUrl();// headImgUrl存为备注一个属性
		// getType must not return null here, since equals is called on it; for example, "0" gives
		// 0 and "2" gives 1.
		if (commucation.getType().equals("0")) {

			this.type = 0;
		} else {
			this.type = 1;
		}
		this.subAccount = commucation.getUserId();//userId存为子号一个属性
		this.subToken = commucation.getRemarkName();//remarkname存为subToken一个属性
	}

	public ECContacts(String contactid) {
		this.contactid = contactid;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getContactid() {
		return contactid;
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public String getSubAccount() {
		return subAccount;
	}

	public void setSubAccount(String subAccount) {
		this.subAccount = subAccount;
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public String getSubToken() {
		return subToken;
	}

	public void setSubToken(String subToken) {
		this.subToken = subToken;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Keys are the storage column names, and id is not among them.
	 */
	public ContentValues buildContentValues() {
		ContentValues values = new ContentValues();
		values.put("contact_id", contactid);
		values.put("username", nickname);
		values.put("remark", remark);
		values.put("type", type);
		values.put("subAccount", subAccount);
		values.put("subToken", subToken);
		return values;
	}

	/**
	 * Only contactid and nickname change; every other field keeps its value.
	 */
	public void setClientUser(ClientUser clientUser) {
		setContactid(clientUser.getUserId());
		setNickname(clientUser.getUserName());
	}

	public static final Creator<ECContacts> CREATOR = new Creator<ECContacts>() {

		@Override
		public ECContacts[] newArray(int size) {
			return new ECContacts[size];
		}

		@Override
		public ECContacts createFromParcel(Parcel source) {
			return new ECContacts(source);
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This write order must stay in step with the Parcel constructor's read order.
		dest.writeLong(this.id);
		dest.writeString(this.contactid);
		dest.writeString(this.nickname);
		dest.writeString(this.remark);
		dest.writeInt(this.type);
		dest.writeString(this.subAccount);
		dest.writeString(this.subToken);
	}
}
