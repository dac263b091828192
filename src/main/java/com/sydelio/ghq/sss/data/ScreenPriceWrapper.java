/*
 * Extends BaseStatus with one ScreenPrice payload in a package-visible field.
 */
package com.sydelio.ghq.sss.data;

public class ScreenPriceWrapper extends BaseStatus {
    ScreenPrice data;

    public ScreenPrice getData() {
        return data;
    }

    public void setData(ScreenPrice data) {
        this.data = data;
    }
}
