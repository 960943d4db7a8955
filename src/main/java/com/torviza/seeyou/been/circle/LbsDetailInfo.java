/*
 * Holds a list of MapListBean places, each with a name, image URL, lat and lon strings and a list
 * of FileListBean attachments made of a type and a URL. The outer class only stores the list,
 * while both nested beans implement Android Parcelable so they can be written into a Parcel and
 * rebuilt from one. MapListBean writes its four strings and then its typed file list, and its
 * Parcel constructor reads them back in that same order, handing each list element to
 * FileListBean.CREATOR.
 */
package com.torviza.seeyou.been.circle;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class LbsDetailInfo {
	private List<MapListBean> mapList;

	public List<MapListBean> getMapList() {
		return mapList;
	}

	public void setMapList(List<MapListBean> mapList) {
		this.mapList = mapList;
	}

	public static class MapListBean implements Parcelable {
		private String name;
		private String imgUrl;
		/**
		 * Latitude and longitude are kept as strings, so any numeric use needs parsing first.
		 */
		private String lat;
		private String lon;
		private List<FileListBean> fileList;

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getImgUrl() {
			return imgUrl;
		}

		public void setImgUrl(String imgUrl) {
			this.imgUrl = imgUrl;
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

		public List<FileListBean> getFileList() {
			return fileList;
		}

		public void setFileList(List<FileListBean> fileList) {
			this.fileList = fileList;
		}

		public MapListBean() {
		}

		/**
		 * Reads fields in exactly the order writeToParcel writes them; reordering one side without
		 * the other shifts every later value into the wrong field.
		 */
		protected MapListBean(Parcel in) {
			name = in.readString();
			imgUrl = in.readString();
			lat = in.readString();
			lon = in.readString();
			// Pairs with writeTypedList in writeToParcel; a null list written there comes back as
			// null here.
			fileList = in.createTypedArrayList(FileListBean.CREATOR);
		}

		@Override
		public void writeToParcel(Parcel dest, int flags) {
			dest.writeString(name);
			dest.writeString(imgUrl);
			dest.writeString(lat);
			dest.writeString(lon);
			dest.writeTypedList(fileList);
		}

		@Override
		public int describeContents() {
			return 0;
		}

		public static final Creator<MapListBean> CREATOR = new Creator<MapListBean>() {
			@Override
			public MapListBean createFromParcel(Parcel in) {
				return new MapListBean(in);
			}

			@Override
			public MapListBean[] newArray(int size) {
				return new MapListBean[size];
			}
		};

		public static class FileListBean implements Parcelable {
			private String fileType;
			private String fileUrl;

			public String getFileType() {
				return fileType;
			}

			public void setFileType(String fileType) {
				this.fileType = fileType;
			}

			public String getFileUrl() {
				return fileUrl;
			}

			public void setFileUrl(String fileUrl) {
				this.fileUrl = fileUrl;
			}

			public FileListBean() {
			}

			/**
			 * Must read fileType then fileUrl, matching writeToParcel.
			 */
			protected FileListBean(Parcel in) {
				fileType = in.readString();
				fileUrl = in.readString();
			}

			@Override
			public void writeToParcel(Parcel dest, int flags) {
				dest.writeString(fileType);
				dest.writeString(fileUrl);
			}

			@Override
			public int describeContents() {
				return 0;
			}

			public static final Creator<FileListBean> CREATOR = new Creator<FileListBean>() {
				@Override
				public FileListBean createFromParcel(Parcel in) {
					return new FileListBean(in);
				}

				@Override
				public FileListBean[] newArray(int size) {
					return new FileListBean[size];
				}
			};
		}
	}
}
