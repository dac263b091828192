/*
 * Extends BaseStatus with one ScreenCount payload behind a plain getter and setter.
 */
package com.sydelio.ghq.sss.data;

public class ScreenCountWrapper extends BaseStatus {
    ScreenCount data;

    public ScreenCount getData() {
        return data;
    }

    public void setData(ScreenCount data) {
        this.data = data;
    }
}
