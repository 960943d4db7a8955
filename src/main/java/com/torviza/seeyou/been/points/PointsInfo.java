/*
 * Holds one user's points record: an int points balance, plus string ids, dates, remarks and a
 * password field.
 */
package com.torviza.seeyou.been.points;

/**
 * desc：个人积分信息
 */
public class PointsInfo {

    public String createDate;
    public String id;
    public String pointPassword;
    public int points;
    public String remarks;
    public String updateDate;
    public String userId;
}
