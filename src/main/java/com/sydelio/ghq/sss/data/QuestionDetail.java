/*
 * Holds only a title string, read through getTitle.
 */
package com.sydelio.ghq.sss.data;

public class QuestionDetail {
    private String title;

    public String getTitle() {
        return title;
    }
}
