/*
 * Holds a single content string, with a getter and no setter.
 */
package com.sydelio.ghq.sss.data;

public class AboutUsBean {
    private String content;

    public String getContent() {
        return content;
    }
}
