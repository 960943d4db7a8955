/*
 * Public-field record for one entry, with every field a string, including publicNum and status.
 */
package com.torviza.seeyou.been.circle;

public class PublishList {

    public String id;
    public String imageUrl;
    public String defaultUrl;
    public String publicNum;
    public String name;
    public String status; //1不关注
}
