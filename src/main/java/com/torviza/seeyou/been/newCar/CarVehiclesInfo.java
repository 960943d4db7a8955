/*
 * Wraps a list of CarVehicleList entries, storing and returning the same list reference.
 */
package com.torviza.seeyou.been.newCar;

import java.util.List;

public class CarVehiclesInfo {
    private List<CarVehicleList> list;

    public List<CarVehicleList> getList() {
        return list;
    }

    public void setList(List<CarVehicleList> list) {
        this.list = list;
    }
}
