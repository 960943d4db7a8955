/*
 * Holds one page of trade records: pageNo, pageSize and totalPage as ints, and a list of ListBean
 * entries. Only ListBean implements Parcelable, so single records can be put into a Parcel while
 * the page wrapper cannot. writeToParcel emits the record fields in one fixed order, and the
 * Parcel constructor reads them back in that same order.
 */
package com.torviza.seeyou.been.wallet;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TradeLogBean {
	private int pageNo;
	private int pageSize;
	private int totalPage;
	private List<ListBean> list;

	public int getPageNo() {
		return pageNo;
	}

	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public int getTotalPage() {
		return totalPage;
	}

	public void setTotalPage(int totalPage) {
		this.totalPage = totalPage;
	}

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	public static class ListBean implements Parcelable {
		private String tradeNo;
		private String subject;
		private String body;
		private String businessType;
		private double totalAmount;
		private String createDate;

		public String getTradeNo() {
			return tradeNo;
		}

		public void setTradeNo(String tradeNo) {
			this.tradeNo = tradeNo;
		}

		public String getSubject() {
			return subject;
		}

		public void setSubject(String subject) {
			this.subject = subject;
		}

		public String getBody() {
			return body;
		}

		public void setBody(String body) {
			this.body = body;
		}

		public String getBusinessType() {
			return businessType;
		}

		public void setBusinessType(String businessType) {
			this.businessType = businessType;
		}

		public double getTotalAmount() {
			return totalAmount;
		}

		public void setTotalAmount(double totalAmount) {
			this.totalAmount = totalAmount;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		/**
		 * Declaring the Parcel constructor removes Java's implicit no-argument constructor, so
		 * this one keeps plain construction available.
		 */
		public ListBean() {
		}

		/**
		 * Reads fields in exactly the order writeToParcel writes them. A Parcel carries no field
		 * names, so reordering either side, or adding a field to only one side, shifts every later
		 * value.
		 */
		protected ListBean(Parcel in) {
			tradeNo = in.readString();
			subject = in.readString();
			body = in.readString();
			businessType = in.readString();
			totalAmount = in.readDouble();
			createDate = in.readString();
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(tradeNo);
			dest.writeString(subject);
			dest.writeString(body);
			dest.writeString(businessType);
			dest.writeDouble(totalAmount);
			dest.writeString(createDate);
		}

		/**
		 * Returns 0 because no field is a file descriptor.
		 */
		@Override
		public int describeContents() {
			return 0;
		}

		/**
		 * Parcelable needs this to rebuild records; newArray only allocates the array and leaves
		 * every slot null.
		 */
		public static final Creator<ListBean> CREATOR = new Creator<ListBean>() {
			@Override
			public ListBean createFromParcel(Parcel in) {
				return new ListBean(in);
			}

			@Override
			public ListBean[] newArray(int size) {
				return new ListBean[size];
			}
		};
	}
}
