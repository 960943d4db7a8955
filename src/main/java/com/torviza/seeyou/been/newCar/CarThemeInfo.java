/*
 * Wraps a list of CarThemeListInfo entries, storing and returning the same list reference.
 */
package com.torviza.seeyou.been.newCar;

import java.util.List;

public class CarThemeInfo {
    private List<CarThemeListInfo> list;

    public List<CarThemeListInfo> getList() {
        return list;
    }

    public void setList(List<CarThemeListInfo> list) {
        this.list = list;
    }
}
