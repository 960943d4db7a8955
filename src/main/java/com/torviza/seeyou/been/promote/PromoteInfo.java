/*
 * One page of PromoteDetail items, with page number, page size, counts and total pages beside the
 * list.
 */
package com.torviza.seeyou.been.promote;

import java.util.ArrayList;

/**
 * desc：推荐
 */
public class PromoteInfo {

    public int boocount;
    public int count;
    public int pageNo;
    public int pageSize;
    public int totalPage;
    public ArrayList<PromoteDetail> list;
}
