/*
 * Extends BaseStatus with one BusinessStatusBean payload in a private field, reached only through
 * its accessors.
 */
package com.sydelio.ghq.sss.data;

public class BusinessStatusWrapper extends BaseStatus {
    private BusinessStatusBean data;

    public BusinessStatusBean getData() {
        return data;
    }

    public void setData(BusinessStatusBean data) {
        this.data = data;
    }
}
