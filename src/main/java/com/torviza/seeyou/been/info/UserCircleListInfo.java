/*
 * Holds one circle entry as six text fields, each with a plain getter and setter, and computes or
 * checks nothing. Every field is a String, including addCount and level, so a caller that needs a
 * number must parse it and handle null or non-numeric text itself.
 */
package com.torviza.seeyou.been.info;

public class UserCircleListInfo {
    /**
     * The count is kept as text and is null until set.
     */
    private String addCount;
    private String id;
    private String level;
    private String photoOne;
    private String summary;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAddCount() {
        return addCount;
    }

    public void setAddCount(String addCount) {
        this.addCount = addCount;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getPhotoOne() {
        return photoOne;
    }

    public void setPhotoOne(String photoOne) {
        this.photoOne = photoOne;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
