/*
 * Carries an id, a carName and a carNo as strings through plain getters and setters. Each is null
 * until set, and none is validated or trimmed.
 */
package com.torviza.seeyou.been.request.car;

public class Car {
    private String id;
    private String carName;
    private String carNo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCarName() {
        return carName;
    }

    public void setCarName(String carName) {
        this.carName = carName;
    }

    public String getCarNo() {
        return carNo;
    }

    public void setCarNo(String carNo) {
        this.carNo = carNo;
    }
}
