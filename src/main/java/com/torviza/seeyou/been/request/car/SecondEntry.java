/*
 * Response wrapper: an int code, a message and a list of SecondEntryInfo items.
 */
package com.torviza.seeyou.been.request.car;

import java.util.ArrayList;

public class SecondEntry {

    public int code;
    public String msg;
    public ArrayList<SecondEntryInfo> info;

}
