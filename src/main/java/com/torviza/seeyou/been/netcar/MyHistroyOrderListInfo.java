/*
 * Carries one order entry as five strings with plain getters and setters. Every field stays null
 * until set, and none is parsed or checked, so orderStatus and createDate keep whatever text they
 * were given.
 */
package com.torviza.seeyou.been.netcar;

public class MyHistroyOrderListInfo {
    private String id;
    /**
     * orderStatus is free text with no fixed set of values enforced here, so callers comparing it
     * must match the exact string.
     */
    private String orderStatus;
    private String boardingLocation;
    private String destination;
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getBoardingLocation() {
        return boardingLocation;
    }

    public void setBoardingLocation(String boardingLocation) {
        this.boardingLocation = boardingLocation;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
