/*
 * Pairs one MyCarInfo with a list of MycarServiceCenterInfo entries in one holder. Each field is
 * set and read only through its own setter and getter, with no logic between them.
 */
package com.torviza.seeyou.been.newCar;

import java.util.List;

public class CarLoveInfo {
    private List<MycarServiceCenterInfo> myCarServiceCentre;
    private MyCarInfo myCarInfo;

    public void setMyCarServiceCentre(List<MycarServiceCenterInfo> myCarServiceCentre) {
        this.myCarServiceCentre = myCarServiceCentre;
    }

    public List<MycarServiceCenterInfo> getMyCarServiceCentre() {
        return myCarServiceCentre;
    }

    public void setMyCarInfo(MyCarInfo myCarInfo) {
        this.myCarInfo = myCarInfo;
    }

    public MyCarInfo getMyCarInfo() {
        return myCarInfo;
    }
}
