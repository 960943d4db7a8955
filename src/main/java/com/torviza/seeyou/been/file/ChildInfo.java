/*
 * Holds a single filePath string with a getter and setter.
 */
package com.torviza.seeyou.been.file;

public class ChildInfo {
	private String filePath;

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}
}
