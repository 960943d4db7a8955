/*
 * Plain holder for an order id and its order info string.
 */
package com.torviza.seeyou.been.points;

public class OrderInfo {

    public String orderId;
    public String orderInfo;
}
