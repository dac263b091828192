/*
 * Holds a single string payload, read through getData, for the payment order response.
 */
package com.sydelio.ghq.sss.data;

public class PayResponse {
    // 支付宝订单信息
    private String data;

    public String getData() {
        return data;
    }
}
