/*
 * Extends BaseStatus with one ShareContentBean payload behind a plain getter and setter.
 */
package com.sydelio.ghq.sss.data;

public class ShareContentWrapper extends BaseStatus {
    ShareContentBean data;

    public ShareContentBean getData() {
        return data;
    }

    public void setData(ShareContentBean data) {
        this.data = data;
    }
}
