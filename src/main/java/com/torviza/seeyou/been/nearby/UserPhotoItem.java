/*
 * Holds one photo entry of id, photoUrl, an int likeNo and an ownerZan string, with the same
 * fields as AllMyPicListItem.
 */
package com.torviza.seeyou.been.nearby;

import java.io.Serializable;

/**
 * Must stay Serializable for UserPhotoList, whose serialized form includes a list of these.
 */
public class UserPhotoItem implements Serializable {
    private String id;
    private String photoUrl;
    private int likeNo;
    private String ownerZan;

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

    public int getLikeNo() {
        return likeNo;
    }

    public void setLikeNo(int likeNo) {
        this.likeNo = likeNo;
    }

    public String getOwnerZan() {
        return ownerZan;
    }

    public void setOwnerZan(String ownerZan) {
        this.ownerZan = ownerZan;
    }
}
