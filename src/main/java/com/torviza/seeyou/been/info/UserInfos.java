/*
 * Holds a minimal user record of id, nickName and headImgUrl strings, the same three names
 * PersonInfo carries among its larger set.
 */
package com.torviza.seeyou.been.info;

public class UserInfos {
    private String id;
    private String nickName;
    private String headImgUrl;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }
}
