/*
 * Wraps one CarThemeList reference; the getter returns the same object that was passed in, so
 * changes made through it are seen by every holder.
 */
package com.torviza.seeyou.event;

import com.torviza.seeyou.been.newCar.CarThemeList;

public class CarThemeEvent {
    private CarThemeList carThemeList;

    public CarThemeEvent(CarThemeList carThemeList){
        this.carThemeList = carThemeList;
    }

    public CarThemeList getCarThemeList() {
        return carThemeList;
    }

    public void setCarThemeList(CarThemeList carThemeList) {
        this.carThemeList = carThemeList;
    }
}
