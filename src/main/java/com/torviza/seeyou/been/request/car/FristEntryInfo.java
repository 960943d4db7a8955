/*
 * One first-level entry: id, name, firstUrl, and creation and update dates.
 */
package com.torviza.seeyou.been.request.car;

public class FristEntryInfo {

    public String createDate;
    public String firstUrl;
    public String id;
    public String name;
    public String updateDate;

}
