/*
 * Holds segment times as both longs and strings, plus a float speed.
 */
package com.torviza.seeyou.been.footprint;

/**
 * 脚印
 */
public class FootInfo {

    public long startTime_long;
    public long endTime_long;
    public String startTime;
    public String endTime;
    public float speed;
}
