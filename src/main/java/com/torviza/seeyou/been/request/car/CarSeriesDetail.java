/*
 * Response wrapper: an int code, a message and a list of CarSeriesDetailInfo entries.
 */
package com.torviza.seeyou.been.request.car;

import java.util.List;

public class CarSeriesDetail {
    public int code;
    public String msg;
    public List<CarSeriesDetailInfo> info;
}
