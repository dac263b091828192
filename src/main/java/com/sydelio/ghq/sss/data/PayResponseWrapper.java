/*
 * Extends BaseStatus with one PayResponse payload behind a plain getter and setter.
 */
package com.sydelio.ghq.sss.data;

public class PayResponseWrapper extends BaseStatus {
    PayResponse data;

    public PayResponse getData() {
        return data;
    }

    public void setData(PayResponse data) {
        this.data = data;
    }
}
