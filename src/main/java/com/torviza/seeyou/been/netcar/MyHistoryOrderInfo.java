/*
 * Holds a list of MyHistroyOrderListInfo entries, storing and returning the very list reference it
 * is given.
 */
package com.torviza.seeyou.been.netcar;

import java.util.List;

public class MyHistoryOrderInfo {
    private List<MyHistroyOrderListInfo> list;

    public List<MyHistroyOrderListInfo> getList() {
        return list;
    }

    public void setList(List<MyHistroyOrderListInfo> list) {
        this.list = list;
    }
}
