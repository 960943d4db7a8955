/*
 * Response wrapper holding a status code, a message and one page of manuals.
 */
package com.torviza.seeyou.adapter.manual;

public class Manual {
    public int code;
    public String msg;
    public ManualInfo info;
}
