/*
 * One hot word: id, name, user name and dates, plus int pageviews and status.
 */
package com.torviza.seeyou.been.request.car;

public class HotWordInfo  {

    public int pageviews;
    public int status;
    public String id;
    public String name;
    public String createDate;
    public String updateDate;
    public String userName;

}
