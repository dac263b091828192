/*
 * Extends BaseStatus with one AddOrder payload held in a package-visible field.
 */
package com.sydelio.ghq.sss.data;

public class AddOrderWrapper extends BaseStatus {
    AddOrder data;

    public AddOrder getData() {
        return data;
    }

    public void setData(AddOrder data) {
        this.data = data;
    }
}
