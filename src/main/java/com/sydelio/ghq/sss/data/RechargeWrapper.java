/*
 * Extends BaseStatus with a list of Recharge entries; getData returns the stored list itself, not
 * a copy.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class RechargeWrapper extends BaseStatus {
    ArrayList<Recharge> data;

    public ArrayList<Recharge> getData() {
        return data;
    }

    public void setData(ArrayList<Recharge> data) {
        this.data = data;
    }
}
