/*
 * Wraps a list of CarPictureList entries, storing and returning the same list reference.
 */
package com.torviza.seeyou.been.newCar;

import java.util.List;

public class CarPictureInfo {
    private List<CarPictureList> list;

    public List<CarPictureList> getList() {
        return list;
    }

    public void setList(List<CarPictureList> list) {
        this.list = list;
    }
}
