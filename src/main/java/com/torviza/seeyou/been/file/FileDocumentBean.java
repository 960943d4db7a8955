/*
 * Groups ChildInfo file-path entries under one groupName string; the list is stored and returned
 * as the same reference.
 */
package com.torviza.seeyou.been.file;

import java.util.List;

public class FileDocumentBean {
	private String groupName;
	private List<ChildInfo> childList;

	public String getGroupName() {
		return groupName;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public List<ChildInfo> getChildList() {
		return childList;
	}

	public void setChildList(List<ChildInfo> childList) {
		this.childList = childList;
	}
}
