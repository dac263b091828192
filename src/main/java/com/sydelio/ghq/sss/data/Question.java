/*
 * Holds only a title string, read through getTitle.
 */
package com.sydelio.ghq.sss.data;

public class Question {
    private String title;

    public String getTitle() {
        return title;
    }
}
