/*
 * Response wrapper: an int code, a message and a list of CarSeriesInfo entries.
 */
package com.torviza.seeyou.been.request.car;

import java.util.List;

public class CarSeries {
    public int code;
    public String msg;
    public List<CarSeriesInfo> info;
}
