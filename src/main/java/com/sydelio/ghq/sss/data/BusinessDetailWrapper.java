/*
 * Extends BaseStatus with one BusinessDatailBean payload kept in a private field, so access goes
 * only through getData and setData.
 */
package com.sydelio.ghq.sss.data;

public class BusinessDetailWrapper extends BaseStatus {

    private BusinessDatailBean data;

    public BusinessDatailBean getData() {
        return data;
    }

    public void setData(BusinessDatailBean data) {
        this.data = data;
    }
}
