/*
 * Wraps a list of system messages. Each nested ListBean holds an id, a title, an int read value,
 * and creation and update dates as strings.
 */
package com.torviza.seeyou.been;

import java.util.List;

public class FindSysMsgBean {
	private List<ListBean> list;

	public List<ListBean> getList() {
		return list;
	}

	public void setList(List<ListBean> list) {
		this.list = list;
	}

	/**
	 * Static, so instances can be created without an enclosing FindSysMsgBean.
	 */
	public static class ListBean {
		private String id;
		private String title;
		/**
		 * Kept as an int rather than a boolean, so any numeric value passes through unchanged.
		 */
		private int read;
		/**
		 * Both dates are stored as strings; nothing here parses them.
		 */
		private String createDate;
		private String updateDate;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getTitle() {
			return title;
		}

		public void setTitle(String title) {
			this.title = title;
		}

		public int getRead() {
			return read;
		}

		public void setRead(int read) {
			this.read = read;
		}

		public String getCreateDate() {
			return createDate;
		}

		public void setCreateDate(String createDate) {
			this.createDate = createDate;
		}

		public String getUpdateDate() {
			return updateDate;
		}

		public void setUpdateDate(String updateDate) {
			this.updateDate = updateDate;
		}
	}
}
