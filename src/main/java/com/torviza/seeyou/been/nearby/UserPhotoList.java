/*
 * Holds one dated photo group: a photoTitle, a createDate string and a list of UserPhotoItem
 * entries, and is Serializable.
 */
package com.torviza.seeyou.been.nearby;

import java.io.Serializable;
import java.util.List;

public class UserPhotoList implements Serializable {
    private String photoTitle;
    private String createDate;
    /**
     * Serializing this object also writes the list and each UserPhotoItem, so the concrete List
     * must be serializable too, as ArrayList is.
     */
    private List<UserPhotoItem> photoDetailRespList;

    public String getPhotoTitle() {
        return photoTitle;
    }

    public void setPhotoTitle(String photoTitle) {
        this.photoTitle = photoTitle;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public List<UserPhotoItem> getPhotoDetailRespList() {
        return photoDetailRespList;
    }

    public void setPhotoDetailRespList(List<UserPhotoItem> photoDetailRespList) {
        this.photoDetailRespList = photoDetailRespList;
    }
}
