/*
 * One page of points usage entries, with page number, page size, counts and total pages beside the
 * list.
 */
package com.torviza.seeyou.been.points;

import java.util.ArrayList;

/**
 * desc：积分使用记录
 */
public class PointsLogInfo {

    public int boocount;
    public int count;
    public int pageNo;
    public int pageSize;
    public int totalPage;
    public ArrayList<PointsLogDetail> list;
}
