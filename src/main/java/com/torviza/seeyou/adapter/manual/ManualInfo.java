/*
 * One page of manual results: paging counters plus the ManualInfoDetail entries on this page.
 */
package com.torviza.seeyou.adapter.manual;

import java.util.ArrayList;

public class ManualInfo {
    public int totalPage;
    public int pageSize;
    public int pageNo;
    public int count;
    public int boocount;
    public ArrayList<ManualInfoDetail> list;
}
