/*
 * Extends BaseStatus with a list of MyBusinessScreen items held in a private field, reachable only
 * through getData and setData.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class MyBusinessScreenWrapper extends BaseStatus {

    private ArrayList<MyBusinessScreen> data;

    public ArrayList<MyBusinessScreen> getData() {
        return data;
    }

    public void setData(ArrayList<MyBusinessScreen> data) {
        this.data = data;
    }
}
