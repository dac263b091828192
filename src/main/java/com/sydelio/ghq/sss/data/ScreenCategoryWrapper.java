/*
 * Extends BaseStatus with a list of ScreenCategory items, kept in a package-visible field and
 * exposed through getData and setData.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class ScreenCategoryWrapper extends BaseStatus {
    ArrayList<ScreenCategory> data;

    public ArrayList<ScreenCategory> getData() {
        return data;
    }

    public void setData(ArrayList<ScreenCategory> data) {
        this.data = data;
    }
}
