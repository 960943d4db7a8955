/*
 * Response wrapper holding a single EntryDetailInfo plus an int code and message.
 */
package com.torviza.seeyou.been.request.car;

public class EntryDetail {

    public EntryDetailInfo info;
    public int code;
    public String msg;


}
