/*
 * Holds one recommended car entry: brand and vehicle names, body structure, image, id, name and
 * engine, three int dimensions, two int prices and a double guideprice. The accessors only store
 * and return fields, with no derived values.
 */
package com.torviza.seeyou.been.newCar;

public class RecommendInfoList {
    private String brandName;
    private String brandType;
    private String carbodystructure;
    /**
     * carheight, carlength and carwidth are ints that start at 0, so a size that was never set
     * reads as 0 rather than as missing. This class does not fix the unit.
     */
    private int carheight;
    private String carimage;
    private int carlength;
    private int carwidth;
    private int fulpayment;
    /**
     * guideprice is a double while fulpayment and oldprice are ints, so 12.5 fits here as is. To
     * go into an int field it needs a cast, which in Java truncates it to 12.
     */
    private double guideprice;
    private String id;
    private String name;
    private int oldprice;
    /**
     * timetomarket and timeToMarket are two distinct fields. getTimetomarket and setTimetomarket
     * use the first, getTimeToMarket and setTimeToMarket the second, so a value set through one
     * pair is not seen through the other.
     */
    private String timetomarket;
    /**
     * vehiclesid and vehiclesName are set independently, and nothing links the name to the id.
     */
    private String vehiclesid;
    private String vehiclesName;
    private String timeToMarket;
    private String engine;

    public String getTimeToMarket() {
        return timeToMarket;
    }

    public void setTimeToMarket(String timeToMarket) {
        this.timeToMarket = timeToMarket;
    }

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getBrandType() {
        return brandType;
    }

    public void setBrandType(String brandType) {
        this.brandType = brandType;
    }

    public String getVehiclesName() {
        return vehiclesName;
    }

    public void setVehiclesName(String vehiclesName) {
        this.vehiclesName = vehiclesName;
    }

    public String getCarbodystructure() {
        return carbodystructure;
    }

    public void setCarbodystructure(String carbodystructure) {
        this.carbodystructure = carbodystructure;
    }

    public int getCarheight() {
        return carheight;
    }

    public void setCarheight(int carheight) {
        this.carheight = carheight;
    }

    public String getCarimage() {
        return carimage;
    }

    public void setCarimage(String carimage) {
        this.carimage = carimage;
    }

    public int getCarlength() {
        return carlength;
    }

    public void setCarlength(int carlength) {
        this.carlength = carlength;
    }

    public int getCarwidth() {
        return carwidth;
    }

    public void setCarwidth(int carwidth) {
        this.carwidth = carwidth;
    }

    public int getFulpayment() {
        return fulpayment;
    }

    public void setFulpayment(int fulpayment) {
        this.fulpayment = fulpayment;
    }

    public double getGuideprice() {
        return guideprice;
    }

    public void setGuideprice(double guideprice) {
        this.guideprice = guideprice;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getOldprice() {
        return oldprice;
    }

    public void setOldprice(int oldprice) {
        this.oldprice = oldprice;
    }

    public String getTimetomarket() {
        return timetomarket;
    }

    public void setTimetomarket(String timetomarket) {
        this.timetomarket = timetomarket;
    }

    public String getVehiclesid() {
        return vehiclesid;
    }

    public void setVehiclesid(String vehiclesid) {
        this.vehiclesid = vehiclesid;
    }
}
