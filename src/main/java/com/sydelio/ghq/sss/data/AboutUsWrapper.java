/*
 * Extends BaseStatus with one AboutUsBean payload, null until setData stores one.
 */
package com.sydelio.ghq.sss.data;

public class AboutUsWrapper extends BaseStatus {
    AboutUsBean data;

    public AboutUsBean getData() {
        return data;
    }

    public void setData(AboutUsBean data) {
        this.data = data;
    }
}
