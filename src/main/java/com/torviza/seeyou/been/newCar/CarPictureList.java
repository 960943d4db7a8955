/*
 * Pairs a smallImage and a largeImage string for one picture. Neither is checked, and either may
 * be null until its setter runs.
 */
package com.torviza.seeyou.been.newCar;

public class CarPictureList {
    private String smallImage;
    private String largeImage;

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public void setLargeImage(String largeImage) {
        this.largeImage = largeImage;
    }
}
