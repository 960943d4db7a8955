/*
 * One series entry with string id, typeId and zbmc, plus an int status.
 */
package com.torviza.seeyou.been.request.car;

public class CarSeriesInfo {

    public String id;
    public int status;
    public String typeId;
    public String zbmc;
}
