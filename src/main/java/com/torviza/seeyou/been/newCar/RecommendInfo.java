/*
 * Wraps a list of RecommendInfoList entries, storing and returning the same list reference
 * unchanged.
 */
package com.torviza.seeyou.been.newCar;

import java.util.List;

public class RecommendInfo {
    private List<RecommendInfoList> list;

    public List<RecommendInfoList> getList() {
        return list;
    }

    public void setList(List<RecommendInfoList> list) {
        this.list = list;
    }
}
