/*
 * One promoted item with a name, link, photo URL, int sort order and int status.
 */
package com.torviza.seeyou.been.promote;

/**
 * desc：推荐
 */
public class PromoteDetail {

    public String createDate;
    public String href;
    public String id;
    public String name;
    public String photoUrl;
    public int sort;
    public int status;
    public String updateDate;
}
