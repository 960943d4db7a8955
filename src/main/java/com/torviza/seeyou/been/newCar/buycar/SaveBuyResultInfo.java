/*
 * Holds a purchase result for a chosen car model with three options: appearance color, trim color
 * and wheel. Each option is stored as a name, id, image and float price, together with account,
 * goods id, dates, status and purposeGold. Every member only sets or returns one field, and no
 * total is computed from the option prices, so a caller that needs a sum must add carPrice and the
 * three option prices itself. The fields match SaveReserverInfo except for carModelName here and
 * the plate, name and phone fields there.
 */
package com.torviza.seeyou.been.newCar.buycar;

public class SaveBuyResultInfo {
    /**
     * Each option uses four fields in the same order: value, id, image, price. Setting one of the
     * four leaves the other three as they were, so a caller changing an option must set all four
     * to keep them consistent.
     */
    private String appearanceColor;
    private String appearanceColorId;
    private String appearanceColorImg;
    /**
     * Prices are floats, which keep about seven significant digits, so 123456.78 set here reads
     * back as 123456.78125. Every price field in this class shares that limit.
     */
    private float appearanceColorPrice;
    private String carModelName;//车型名称
    private float carPrice;//车型价格
    /**
     * createDate and updateDate are plain strings; no format is parsed or checked, and neither is
     * filled in automatically.
     */
    private String createDate;
    private String id;
    private String reserveAccount;
    private String reserveGoodsId;
    /**
     * Reads 0 until set, and this class gives no meaning to any value.
     */
    private int status;
    private String trimColor;
    private String trimColorId;
    private String trimColorImg;
    private float trimColorPrice;
    private String updateDate;
    /**
     * The wheel fields are the last of the three options and follow the same four-field pattern as
     * appearance and trim.
     */
    private String wheel;
    private String wheelId;
    private String wheelImg;
    private float wheelPrice;
    private int purposeGold;//购买意向

    /**
     * Being an int, purposeGold starts at 0 and keeps only whole numbers.
     */
    public int getPurposeGold() {
        return purposeGold;
    }

    public void setPurposeGold(int purposeGold) {
        this.purposeGold = purposeGold;
    }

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

    public String getCarModelName() {
        return carModelName;
    }

    public void setCarModelName(String carModelName) {
        this.carModelName = carModelName;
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
