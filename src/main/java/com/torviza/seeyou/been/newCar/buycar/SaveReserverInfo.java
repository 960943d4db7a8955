/*
 * Holds a reservation for one car model: the reserver's account, name and phone, plate province
 * and city, goods id, purposeGold, status, dates, a car price, and three chosen options, each
 * stored as value, id, image and float price. Every member is a getter or setter over a single
 * field. Nothing is validated, nothing gets a default beyond Java's zero and null, and nothing is
 * derived. The car price is set directly and this class never sums it from the option prices.
 */
package com.torviza.seeyou.been.newCar.buycar;

public class SaveReserverInfo {
    private String appearanceColor;//外观颜色值
    private String appearanceColorId;//外观颜色id
    private String appearanceColorImg;//外观颜色对应图片地址
    private float appearanceColorPrice;//外观颜色价格
    /**
     * A float like the option prices, so it keeps about seven significant digits. For example,
     * 250000.5 is stored exactly, while 250000.55 reads back as 250000.546875.
     */
    private float carPrice;//车总价格
    private String createDate;//创建日期
    private String id;//预约车辆id
    /**
     * The plate is split into province and city strings with separate setters. Setting one does
     * not touch the other, and neither is joined or checked here.
     */
    private String plateNumberCity;//车牌号市
    private String plateNumberProvince;//车牌号省
    private String reserveAccount;//账号
    private String reserveGoodsId;//车型goodId
    /**
     * reserveName and reservePhone are free strings. The phone is not parsed, so any text is
     * stored as given, and null is returned until its setter runs.
     */
    private String reserveName;//预约人姓名
    /**
     * Declared between the name and phone fields but has its own accessors. It is an int and reads
     * 0 when unset.
     */
    private int purposeGold;//购买意向
    private String reservePhone;//预约人手机号
    /**
     * status has no fixed values here. It reads 0 until setStatus is called, and any int is
     * accepted.
     */
    private int status;
    private String trimColor;//内饰颜色值
    private String trimColorId;//内饰颜色id
    private String trimColorImg;//内饰颜色对应图片地址
    private float trimColorPrice;//内饰颜色价格
    private String updateDate;//更新时间
    private String wheel;//轮毂值
    private String wheelId;//轮毂id
    private String wheelImg;//轮毂对应图片
    /**
     * Like the appearance and trim options, the four wheel fields are independent, so changing
     * wheelId alone leaves wheel, wheelImg and wheelPrice unchanged.
     */
    private float wheelPrice;//轮毂价格

    public String getAppearanceColor() {
        return appearanceColor;
    }

    public void setAppearanceColor(String appearanceColor) {
        this.appearanceColor = appearanceColor;
    }

    public String getAppearanceColorId() {
        return appearanceColorId;
    }

    public void setAppearanceColorId(String appearanceColorId) {
        this.appearanceColorId = appearanceColorId;
    }

    public String getAppearanceColorImg() {
        return appearanceColorImg;
    }

    public void setAppearanceColorImg(String appearanceColorImg) {
        this.appearanceColorImg = appearanceColorImg;
    }

    public float getAppearanceColorPrice() {
        return appearanceColorPrice;
    }

    public void setAppearanceColorPrice(float appearanceColorPrice) {
        this.appearanceColorPrice = appearanceColorPrice;
    }

    public float getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(float carPrice) {
        this.carPrice = carPrice;
    }

    public String getCreateDate() {
        return createDate;
    }

    public void setCreateDate(String createDate) {
        this.createDate = createDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getPlateNumberCity() {
        return plateNumberCity;
    }

    public void setPlateNumberCity(String plateNumberCity) {
        this.plateNumberCity = plateNumberCity;
    }

    public String getPlateNumberProvince() {
        return plateNumberProvince;
    }

    public void setPlateNumberProvince(String plateNumberProvince) {
        this.plateNumberProvince = plateNumberProvince;
    }

    public int getPurposeGold() {
        return purposeGold;
    }

    public void setPurposeGold(int purposeGold) {
        this.purposeGold = purposeGold;
    }

    public String getReserveAccount() {
        return reserveAccount;
    }

    public void setReserveAccount(String reserveAccount) {
        this.reserveAccount = reserveAccount;
    }

    public String getReserveGoodsId() {
        return reserveGoodsId;
    }

    public void setReserveGoodsId(String reserveGoodsId) {
        this.reserveGoodsId = reserveGoodsId;
    }

    public String getReserveName() {
        return reserveName;
    }

    public void setReserveName(String reserveName) {
        this.reserveName = reserveName;
    }

    public String getReservePhone() {
        return reservePhone;
    }

    public void setReservePhone(String reservePhone) {
        this.reservePhone = reservePhone;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getTrimColor() {
        return trimColor;
    }

    public void setTrimColor(String trimColor) {
        this.trimColor = trimColor;
    }

    public String getTrimColorId() {
        return trimColorId;
    }

    public void setTrimColorId(String trimColorId) {
        this.trimColorId = trimColorId;
    }

    public String getTrimColorImg() {
        return trimColorImg;
    }

    public void setTrimColorImg(String trimColorImg) {
        this.trimColorImg = trimColorImg;
    }

    public float getTrimColorPrice() {
        return trimColorPrice;
    }

    public void setTrimColorPrice(float trimColorPrice) {
        this.trimColorPrice = trimColorPrice;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getWheel() {
        return wheel;
    }

    public void setWheel(String wheel) {
        this.wheel = wheel;
    }

    public String getWheelId() {
        return wheelId;
    }

    public void setWheelId(String wheelId) {
        this.wheelId = wheelId;
    }

    public String getWheelImg() {
        return wheelImg;
    }

    public void setWheelImg(String wheelImg) {
        this.wheelImg = wheelImg;
    }

    public float getWheelPrice() {
        return wheelPrice;
    }

    public void setWheelPrice(float wheelPrice) {
        this.wheelPrice = wheelPrice;
    }
}
