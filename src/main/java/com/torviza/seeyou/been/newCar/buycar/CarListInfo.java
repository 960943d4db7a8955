/*
 * Wraps a list of CarListList entries, storing and returning the same list reference.
 */
package com.torviza.seeyou.been.newCar.buycar;

import java.util.List;

public class CarListInfo {
    private List<CarListList> list;

    public List<CarListList> getList() {
        return list;
    }

    public void setList(List<CarListList> list) {
        this.list = list;
    }
}
