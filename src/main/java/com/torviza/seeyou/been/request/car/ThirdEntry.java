/*
 * Response wrapper holding one ThirdEntryInfo page plus an int code and message.
 */
package com.torviza.seeyou.been.request.car;

public class ThirdEntry {

    public ThirdEntryInfo info;
    public int code;
    public String msg;


}
