/*
 * Response wrapper: an int code, a message and a list of IllegalCarInfo records.
 */
package com.torviza.seeyou.been.request.car;

import java.util.ArrayList;

public class IllegalCar {

    public int code;
    public String msg;
    public ArrayList<IllegalCarInfo> info;

}
