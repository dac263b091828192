/*
 * Holds a single download URL string used for share content.
 */
package com.sydelio.ghq.sss.data;

public class ShareContentBean {
    private String downUrl;

    public String getDownUrl() {
        return downUrl;
    }
}
