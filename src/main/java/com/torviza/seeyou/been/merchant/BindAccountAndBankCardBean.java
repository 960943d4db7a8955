/*
 * Holds one account record plus a list of bank cards. AccountBean carries alipay and weixin
 * identifiers and nicknames as plain strings and is not Parcelable, while each BankCardListBean
 * implements Android Parcelable so cards can travel in a Parcel. A card is written as six strings
 * and read back by its Parcel constructor in the identical order, with CREATOR as the entry point
 * the platform uses to rebuild one card or allocate an array of them.
 */
package com.torviza.seeyou.been.merchant;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class BindAccountAndBankCardBean {
	private AccountBean account;
	private List<BankCardListBean> bankCardList;

	public AccountBean getAccount() {
		return account;
	}

	public void setAccount(AccountBean account) {
		this.account = account;
	}

	public List<BankCardListBean> getBankCardList() {
		return bankCardList;
	}

	public void setBankCardList(List<BankCardListBean> bankCardList) {
		this.bankCardList = bankCardList;
	}

	/**
	 * Not Parcelable, so it cannot be put in a Parcel the way the card entries can.
	 */
	public static class AccountBean {
		private String alipayUserId;
		private String alipayNickName;
		private String weixinOpenId;
		private String weixinNickName;

		public String getAlipayUserId() {
			return alipayUserId;
		}

		public void setAlipayUserId(String alipayUserId) {
			this.alipayUserId = alipayUserId;
		}

		public String getAlipayNickName() {
			return alipayNickName;
		}

		public void setAlipayNickName(String alipayNickName) {
			this.alipayNickName = alipayNickName;
		}

		public String getWeixinOpenId() {
			return weixinOpenId;
		}

		public void setWeixinOpenId(String weixinOpenId) {
			this.weixinOpenId = weixinOpenId;
		}

		public String getWeixinNickName() {
			return weixinNickName;
		}

		public void setWeixinNickName(String weixinNickName) {
			this.weixinNickName = weixinNickName;
		}
	}

	public static class BankCardListBean implements Parcelable {
		private String id;
		private String type;
		private String bankCardName;
		private String cardNo;
		private String logo;
		/**
		 * Kept as a raw string; no colour parsing happens here.
		 */
		private String color;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public void setType(String type) {
			this.type = type;
		}

		public String getBankCardName() {
			return bankCardName;
		}

		public void setBankCardName(String bankCardName) {
			this.bankCardName = bankCardName;
		}

		public String getCardNo() {
			return cardNo;
		}

		public void setCardNo(String cardNo) {
			this.cardNo = cardNo;
		}

		public String getLogo() {
			return logo;
		}

		public void setLogo(String logo) {
			this.logo = logo;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public BankCardListBean() {
		}

		/**
		 * Reads id, type, bankCardName, cardNo, logo, color, the exact order writeToParcel uses; a
		 * swap on one side silently puts each later value into the wrong field.
		 */
		protected BankCardListBean(Parcel in) {
			id = in.readString();
			type = in.readString();
			bankCardName = in.readString();
			cardNo = in.readString();
			logo = in.readString();
			color = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(id);
			dest.writeString(type);
			dest.writeString(bankCardName);
			dest.writeString(cardNo);
			dest.writeString(logo);
			dest.writeString(color);
		}

		@Override
		public int describeContents() {
			// Zero because no field holds a file descriptor.
			return 0;
		}

		public static final Creator<BankCardListBean> CREATOR = new Creator<BankCardListBean>() {
			@Override
			public BankCardListBean createFromParcel(Parcel in) {
				return new BankCardListBean(in);
			}

			@Override
			public BankCardListBean[] newArray(int size) {
				// Returns an array of nulls sized for the platform to fill.
				return new BankCardListBean[size];
			}
		};
	}
}
