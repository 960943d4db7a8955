/*
 * One points usage entry: an int points amount, an int type code, and string ids, authors, remarks
 * and dates.
 */
package com.torviza.seeyou.been.points;

/**
 * desc：积分使用记录详情
 */
public class PointsLogDetail {

    public String createBy;
    public String createDate;
    public String id;
    public int points;
    public String remarks;
    public int type;
    public String updateBy;
    public String updateDate;
    public String userId;
}
