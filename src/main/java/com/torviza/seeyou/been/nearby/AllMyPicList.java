/*
 * Describes one photo album through plain getters and setters: an id, a title, a creation date, a
 * photo count and the list of its photo items. photoNum is stored apart from photoDetailRespList,
 * and nothing here keeps the two in step, so the count can differ from the list size.
 */
package com.torviza.seeyou.been.nearby;

import java.io.Serializable;
import java.util.List;

/**
 * Java serialization of an instance also writes the list's elements, so AllMyPicListItem must be
 * serializable for that to succeed.
 */
public class AllMyPicList implements Serializable{
    private String id;
    private List<AllMyPicListItem> photoDetailRespList;
    private int photoNum;
    private String photoTitle;
    private String createDate;


    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public List<AllMyPicListItem> getPhotoDetailRespList() {
        // Returns the stored list reference directly, so changes made through it show up in this
        // object; it is null until set.
        return photoDetailRespList;
    }

    public void setPhotoDetailRespList(List<AllMyPicListItem> photoDetailRespList) {
        this.photoDetailRespList = photoDetailRespList;
    }

    public int getPhotoNum() {
        return photoNum;
    }

    public void setPhotoNum(int photoNum) {
        this.photoNum = photoNum;
    }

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
}
