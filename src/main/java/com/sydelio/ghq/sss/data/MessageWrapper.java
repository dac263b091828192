/*
 * Response wrapper that adds a list of Message records and a separate unread count to the
 * inherited BaseStatus fields.
 */
package com.sydelio.ghq.sss.data;

import java.util.List;

public class MessageWrapper extends BaseStatus {
    /**
     * This count is its own field and is not computed from the readed flags in data.
     */
    int unReadNum;
    List<Message> data;

    public int getUnReadNum() {
        return unReadNum;
    }

    public List<Message> getData() {
        return data;
    }
}
