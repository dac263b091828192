/*
 * Read-only advert record: a title, an image URL, an int jump type, and a URL address and a JSON
 * string as jump data, with getters only.
 */
package com.sydelio.ghq.sss.data;

public class Advert {
    private String title;
    private String imgUrl;
    /**
     * Each value's meaning is decided by the code that reads it.
     */
    private int jumpType;
    private String urlAddress;
    private String jumpJson;

    public String getTitle() {
        return title;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getJumpType() {
        return jumpType;
    }

    public String getUrlAddress() {
        return urlAddress;
    }

    public String getJumpJson() {
        return jumpJson;
    }
}
