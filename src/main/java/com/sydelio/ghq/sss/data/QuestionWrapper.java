/*
 * Extends BaseStatus with one QuestionList payload holding both question lists.
 */
package com.sydelio.ghq.sss.data;

public class QuestionWrapper extends BaseStatus {
    QuestionList data;

    public QuestionList getData() {
        return data;
    }

    public void setData(QuestionList data) {
        this.data = data;
    }
}
