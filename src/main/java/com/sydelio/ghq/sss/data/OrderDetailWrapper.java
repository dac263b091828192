/*
 * Extends BaseStatus with one Order payload, null until setData assigns it.
 */
package com.sydelio.ghq.sss.data;

public class OrderDetailWrapper extends BaseStatus {
    Order data;

    public Order getData() {
        return data;
    }

    public void setData(Order data) {
        this.data = data;
    }
}
