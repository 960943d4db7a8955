/*
 * Holds a title, content and createDate as strings. createDate is kept as text with no parsing,
 * and each field is null until its setter is called.
 */
package com.torviza.seeyou.been.topic;

public class SystemMsgDetailInfo {
    private String title;
    private String content;
    private String createDate;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
