/*
 * Groups an id, type, color, color image and float price in one object.
 */
package com.torviza.seeyou.been.newCar.buycar;

public class ChoiceMatchTypeInfo {
    private String id;
    private String type;
    private String color;
    private String colorImg;
    private float price;
}
