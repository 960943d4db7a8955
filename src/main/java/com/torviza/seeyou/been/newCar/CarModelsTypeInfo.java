/*
 * Wraps a list of CarModelsList entries, storing and returning the same list reference.
 */
package com.torviza.seeyou.been.newCar;

import java.util.List;

public class CarModelsTypeInfo {
    private List<CarModelsList> list;

    public List<CarModelsList> getList() {
        return list;
    }

    public void setList(List<CarModelsList> list) {
        this.list = list;
    }
}
