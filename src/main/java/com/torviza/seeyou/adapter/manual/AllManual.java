/*
 * Response wrapper with a status code, a message and a flat list of manual entries.
 */
package com.torviza.seeyou.adapter.manual;

import java.util.ArrayList;

public class AllManual {
    public int code;
    public String msg;
    public ArrayList<ManualInfoDetail> info;
}
