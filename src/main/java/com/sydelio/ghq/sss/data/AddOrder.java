/*
 * Holds one order identifier string; nothing in the class can change it.
 */
package com.sydelio.ghq.sss.data;

public class AddOrder {
    // 订单编号(code)
    private String orderId;

    public String getOrderId() {
        return orderId;
    }
}
