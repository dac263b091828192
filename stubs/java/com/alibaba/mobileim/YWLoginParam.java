/* Plain stand-in (stubs/) for the Alibaba IM login parameters: the user id. */
package com.alibaba.mobileim;

public class YWLoginParam {
    private final String mUserId;

    private YWLoginParam(String userId) {
        mUserId = userId;
    }

    /** The password is not checked: sign-in is not rebuilt. */
    public static YWLoginParam createLoginParam(String userId, String password) {
        return new YWLoginParam(userId);
    }

    public String getUserId() {
        return mUserId;
    }
}
