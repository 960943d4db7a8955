/*
 * Response wrapper: an int code, a message and a list of HotWordInfo items.
 */
package com.torviza.seeyou.been.request.car;

import java.util.ArrayList;

public class HotWord {

    public int code;
    public String msg;
    public ArrayList<HotWordInfo> info;

}
