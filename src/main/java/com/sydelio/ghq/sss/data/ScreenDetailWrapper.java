/*
 * Extends BaseStatus with one ScreenDetail payload, which carries a ScreenShowDto and a
 * ScreenPriceDate list.
 */
package com.sydelio.ghq.sss.data;

public class ScreenDetailWrapper extends BaseStatus {
    ScreenDetail data;

    public ScreenDetail getData() {
        return data;
    }

    public void setData(ScreenDetail data) {
        this.data = data;
    }
}
