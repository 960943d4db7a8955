/*
 * Holds one order message: its own id, a msgType, the order and driver ids it concerns, the
 * boarding and destination places with their coordinates, passenger and phone details, estimates
 * and a creation date. Every member is a plain getter or setter with no checks or conversions, so
 * the object carries exactly what it was given. String fields stay null until set, while
 * passengerCount, estimatedFee and estimatedMileage start at zero.
 */
package com.torviza.seeyou.been.netcar;

public class OrderMsgInfo {
    private String id;
    /**
     * msgType is plain text with no fixed set of values enforced here, so code that branches on it
     * must compare exact strings.
     */
    private String msgType;
    private String orderId;
    private String driverId;
    private String boardingLocation;
    /**
     * Unlike the double lat and lon in NearbyDriverInfo, these coordinates are strings. Any
     * distance math must first parse them, for example with Double.parseDouble, and a null or
     * malformed value throws at that point.
     */
    private String boardingLocationLat;
    private String boardingLocationLon;
    private String destination;
    private String destinationLat;
    private String destinationLon;
    /**
     * passengerCount is an int that defaults to 0, so a message whose count was never set cannot
     * be told from one that says zero.
     */
    private int passengerCount;
    /**
     * estimatedFee is a float, so a decimal amount is held as the nearest binary value and may not
     * be exact.
     */
    private float estimatedFee;
    private int estimatedMileage;
    private String sourcePhone;
    private String passengerPhone;
    private String createDate;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getBoardingLocation() {
        return boardingLocation;
    }

    public void setBoardingLocation(String boardingLocation) {
        this.boardingLocation = boardingLocation;
    }

    public String getBoardingLocationLat() {
        return boardingLocationLat;
    }

    public void setBoardingLocationLat(String boardingLocationLat) {
        this.boardingLocationLat = boardingLocationLat;
    }

    public String getBoardingLocationLon() {
        return boardingLocationLon;
    }

    public void setBoardingLocationLon(String boardingLocationLon) {
        this.boardingLocationLon = boardingLocationLon;
    }

    public String getDestination() {
        return destination;
    }

    public void setDestination(String destination) {
        this.destination = destination;
    }

    public String getDestinationLat() {
        return destinationLat;
    }

    public void setDestinationLat(String destinationLat) {
        this.destinationLat = destinationLat;
    }

    public String getDestinationLon() {
        return destinationLon;
    }

    public void setDestinationLon(String destinationLon) {
        this.destinationLon = destinationLon;
    }

    public int getPassengerCount() {
        return passengerCount;
    }

    public void setPassengerCount(int passengerCount) {
        this.passengerCount = passengerCount;
    }

    public float getEstimatedFee() {
        return estimatedFee;
    }

    public void setEstimatedFee(float estimatedFee) {
        this.estimatedFee = estimatedFee;
    }

    public int getEstimatedMileage() {
        return estimatedMileage;
    }

    public void setEstimatedMileage(int estimatedMileage) {
        this.estimatedMileage = estimatedMileage;
    }

    public String getSourcePhone() {
        return sourcePhone;
    }

    public void setSourcePhone(String sourcePhone) {
        this.sourcePhone = sourcePhone;
    }

    public String getPassengerPhone() {
        return passengerPhone;
    }

    public void setPassengerPhone(String passengerPhone) {
        this.passengerPhone = passengerPhone;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }
}
