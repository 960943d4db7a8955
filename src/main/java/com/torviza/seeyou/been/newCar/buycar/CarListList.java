/*
 * Pairs an id with a goodsDetailPageHref string. The href is stored as given, with no check that
 * it is a well-formed link.
 */
package com.torviza.seeyou.been.newCar.buycar;

public class CarListList {
    private String id;
    private String goodsDetailPageHref;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsDetailPageHref() {
        return goodsDetailPageHref;
    }

    public void setGoodsDetailPageHref(String goodsDetailPageHref) {
        this.goodsDetailPageHref = goodsDetailPageHref;
    }
}
