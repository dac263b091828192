/*
 * Common reply status: a success flag that callers branch on, a numeric status, a display message
 * and an error string, all read-only.
 */
package com.sydelio.ghq.sss.data;

public class BaseStatus {
    private boolean success;
    private int status;
    private String message;
    private String error;

    public boolean isSuccess() {
        return success;
    }

    public int getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getError() {
        return error;
    }
}
