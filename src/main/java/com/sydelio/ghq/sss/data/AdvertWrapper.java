/*
 * Extends BaseStatus with a list of Advert items; the getter hands back the stored list itself,
 * not a copy.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class AdvertWrapper extends BaseStatus {
    ArrayList<Advert> data;

    public ArrayList<Advert> getData() {
        return data;
    }

    public void setData(ArrayList<Advert> data) {
        this.data = data;
    }
}
