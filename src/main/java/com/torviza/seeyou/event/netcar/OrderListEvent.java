/*
 * Event pairing an OrderInfoList with an int position; both come from the constructor and can be
 * replaced later through setters, so a receiver sees whatever was set last.
 */
package com.torviza.seeyou.event.netcar;

import com.torviza.seeyou.been.netcar.driver.OrderInfoList;

public class OrderListEvent {

    private OrderInfoList listBean;
    /**
     * No range check is made; the position is stored exactly as given, negative values included.
     */
    private int position;

    public OrderListEvent(OrderInfoList listBean, int position) {
        this.listBean = listBean;
        this.position = position;
    }

    public OrderInfoList getListBean() {
        return listBean;
    }

    public void setListBean(OrderInfoList listBean) {
        this.listBean = listBean;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
