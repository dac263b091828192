/*
 * Extends BaseStatus with a single BlanceDetail payload, exposed through a plain getter and
 * setter.
 */
package com.sydelio.ghq.sss.data;

public class BlanceDetailWrapper extends BaseStatus {
    BlanceDetail data;

    public BlanceDetail getData() {
        return data;
    }

    public void setData(BlanceDetail data) {
        this.data = data;
    }
}
