/*
 * Holds group details as five strings: name, owner, head image URL, count and limitCount, each
 * with plain accessors.
 */
package com.torviza.seeyou.been.group;

public class GroupRongInfo {
    private String name;
    private String owner;
    private String headImgUrl;
    /**
     * Both count and limitCount are strings, so comparing them numerically needs parsing first;
     * compared as strings, "9" sorts above "10".
     */
    private String count;
    private String limitCount;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getHeadImgUrl() {
        return headImgUrl;
    }

    public void setHeadImgUrl(String headImgUrl) {
        this.headImgUrl = headImgUrl;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public String getLimitCount() {
        return limitCount;
    }

    public void setLimitCount(String limitCount) {
        this.limitCount = limitCount;
    }
}
