/*
 * Extends BaseStatus with a list of QuestionDetail items, stored and returned by reference through
 * setData and getData.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class ContentQuestionWrapper extends BaseStatus {
    ArrayList<QuestionDetail> data;

    public ArrayList<QuestionDetail> getData() {
        return data;
    }

    public void setData(ArrayList<QuestionDetail> data) {
        this.data = data;
    }
}
