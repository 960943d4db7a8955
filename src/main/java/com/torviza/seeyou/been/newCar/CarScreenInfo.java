/*
 * Holds four independent string lists: displacement, fuel form, level and seat values. Each list
 * has its own setter and getter, and none is filled, sorted or checked here.
 */
package com.torviza.seeyou.been.newCar;

import java.util.List;

public class CarScreenInfo {
    private List<String> displacementList;
    private List<String> fuelFormList;
    private List<String> levelList;
    private List<String> seatList;

    public void setDisplacementList(List<String> displacementList) {
        // Stores the caller's list reference as given, so later changes to that list show through
        // the getter; the same holds for the other three setters.
        this.displacementList = displacementList;
    }

    public List<String> getDisplacementList() {
        return displacementList;
    }

    public void setFuelFormList(List<String> fuelFormList) {
        this.fuelFormList = fuelFormList;
    }

    public List<String> getFuelFormList() {
        return fuelFormList;
    }

    public void setLevelList(List<String> levelList) {
        this.levelList = levelList;
    }

    public List<String> getLevelList() {
        return levelList;
    }

    public void setSeatList(List<String> seatList) {
        this.seatList = seatList;
    }

    public List<String> getSeatList() {
        return seatList;
    }
}
