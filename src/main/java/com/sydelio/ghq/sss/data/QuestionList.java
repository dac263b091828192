/*
 * Holds two separate lists of Question objects, feedBackList and commonProblemList, each with its
 * own accessors.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class QuestionList {
    /**
     * Both lists are package-visible and start null; the setters keep the caller's list rather
     * than a copy.
     */
    ArrayList<Question> feedBackList;
    ArrayList<Question> commonProblemList;

    public ArrayList<Question> getFeedBackList() {
        return feedBackList;
    }

    public void setFeedBackList(ArrayList<Question> feedBackList) {
        this.feedBackList = feedBackList;
    }

    public ArrayList<Question> getCommonProblemList() {
        return commonProblemList;
    }

    public void setCommonProblemList(ArrayList<Question> commonProblemList) {
        this.commonProblemList = commonProblemList;
    }
}
