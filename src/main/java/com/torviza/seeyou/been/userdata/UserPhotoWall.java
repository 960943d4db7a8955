/*
 * Holds a photo's id and URL plus a public isSelected flag, which has no accessors and starts
 * false.
 */
package com.torviza.seeyou.been.userdata;

public class UserPhotoWall {
	private String id;
	private String photoUrl;
	public boolean isSelected;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPhotoUrl() {
		return photoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
}
