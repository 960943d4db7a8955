/*
 * An entry's record: name, description and URL, the ids and names of its first and second parent
 * entries, int pageviews and status, and dates.
 */
package com.torviza.seeyou.been.request.car;

public class EntryDetailInfo {

    public String createDate;
    public String entryDesc;
    public String entryFirstId;
    public String entryFirstName;
    public String entrySecondId;
    public String entrySecondName;
    public String entryUrl;
    public String id;
    public String name;
    public int pageviews;
    public int status;
    public String updateDate;
    public String userName;


}
