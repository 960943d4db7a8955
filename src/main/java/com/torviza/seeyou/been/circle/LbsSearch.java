/*
 * Holds two location-search filters as private strings with getters and setters; tags is a single
 * string, so several tag values must already be joined before it is set.
 */
package com.torviza.seeyou.been.circle;

/**
 * 搜索lbs条件
 */
public class LbsSearch {

    private String tags; //tags=2&tags=3&tags=4&tags=6&tags=7搜索内容
    private String traveType; //1，组队，2，车友

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public String getTraveType() {
        return traveType;
    }

    public void setTraveType(String traveType) {
        this.traveType = traveType;
    }
}
