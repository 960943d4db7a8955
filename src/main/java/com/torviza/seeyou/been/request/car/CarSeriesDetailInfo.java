/*
 * One series detail row of string fields, including a model id and an update date.
 */
package com.torviza.seeyou.been.request.car;

public class CarSeriesDetailInfo {

    public String clzlmc;
    public String csmc;
    public String id;
    public String modelId;
    public String obtain;
    public String updateDate;

}
