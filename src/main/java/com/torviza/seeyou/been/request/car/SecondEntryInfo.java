/*
 * One second-level entry linked to its parent by entryFirstId, with name, secondUrl and dates.
 */
package com.torviza.seeyou.been.request.car;

public class SecondEntryInfo {

    public String createDate;
    public String entryFirstId;
    public String id;
    public String name;
    public String secondUrl;
    public String updateDate;

}
