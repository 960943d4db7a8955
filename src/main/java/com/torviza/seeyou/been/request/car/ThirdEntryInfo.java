/*
 * One page of HotWordInfo items, with page number, page size, counts and total pages.
 */
package com.torviza.seeyou.been.request.car;

import java.util.ArrayList;

public class ThirdEntryInfo {

    public int boocount;
    public int count;
    public int pageNo;
    public int pageSize;
    public int totalPage;
    public ArrayList<HotWordInfo> list;

}
