/*
 * Holds one file entry of id, name, path, fileHeadlerPath and size, all as strings, plus a public
 * isSelected flag.
 */
package com.torviza.seeyou.been.file;

public class FileVideoBean {
	private String fileId;
	private String fileName;
	private String filePath;
	private String fileHeadlerPath;
	/**
	 * Size is a string, so it is neither checked nor converted here.
	 */
	private String fileSize;
	/**
	 * Public with no accessors and false until assigned.
	 */
	public boolean isSelected;

	public String getFileId() {
		return fileId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public String getFileHeadlerPath() {
		return fileHeadlerPath;
	}

	public void setFileHeadlerPath(String fileHeadlerPath) {
		this.fileHeadlerPath = fileHeadlerPath;
	}

	public String getFileSize() {
		return fileSize;
	}

	public void setFileSize(String fileSize) {
		this.fileSize = fileSize;
	}
}
