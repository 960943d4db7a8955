/*
 * Describes one selectable attribute by id, attrName, photoUrl and a float price, plus a checked
 * flag that setChecked sets.
 */
package com.torviza.seeyou.been.newCar.buycar;

public class ChoiceAttrInfo {
    private String id;
    private String attrName;
    private String photoUrl;
    private float price;
    /**
     * checked is a primitive boolean, so every new instance starts unchecked. Its getter is named
     * isChecked under the JavaBeans naming rule for booleans.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public float getPrice() {
        return price;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
