/*
 * Wraps a list of CarPostList entries, storing and returning the same list reference.
 */
package com.torviza.seeyou.been.newCar;

import java.util.List;

public class CarPostListInfo {
    private List<CarPostList> list;

    public List<CarPostList> getList() {
        return list;
    }

    public void setList(List<CarPostList> list) {
        this.list = list;
    }
}
