/*
 * Holds a carPrice, a purposeGold amount and a list of ListBean items, each with a name, an imgUrl
 * and a price. All amounts are floats that default to 0. Nothing here sums the item prices or
 * relates them to carPrice.
 */
package com.torviza.seeyou.been.newCar;

import java.util.List;

public class CarPayConfigureInfo {
    private float carPrice;
    private float purposeGold;
    private List<ListBean> list;

    public float getCarPrice() {
        return carPrice;
    }

    public void setCarPrice(float carPrice) {
        this.carPrice = carPrice;
    }

    public float getPurposeGold() {
        return purposeGold;
    }

    public void setPurposeGold(float purposeGold) {
        this.purposeGold = purposeGold;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    /**
     * ListBean is a static nested class, so its entries are built without an outer instance. Its
     * price is a float that starts at 0.
     */
    public static class ListBean {
        private String imgUrl;
        private String name;
        private float price;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public float getPrice() {
            return price;
        }

        public void setPrice(float price) {
            this.price = price;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }
    }
}
