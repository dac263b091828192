/*
 * Read-only message record holding an id, its text, a type, an icon URL, a send time kept as a
 * string, and a read flag.
 */
package com.sydelio.ghq.sss.data;

public class Message {
    private int id;
    private String content;
    private String type;
    private String iconUrl;
    private String sendTime;
    /**
     * This is a primitive boolean, so it reads false when never assigned.
     */
    private boolean readed;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getType() {
        return type;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public String getSendTime() {
        return sendTime;
    }

    public boolean isReaded() {
        return readed;
    }
}
