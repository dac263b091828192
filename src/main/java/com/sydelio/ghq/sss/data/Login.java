/*
 * Read-only result of a login, holding a numeric id, a code, a nickname, a mobile number and a
 * first-login flag.
 */
package com.sydelio.ghq.sss.data;

public class Login {
    private int id;
    private String code;
    private String nickName;
    private String mobile;
    /**
     * This is a primitive boolean, so it reads false whenever no value was ever assigned.
     */
    private boolean firstLogin;

    public int getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getNickName() {
        return nickName;
    }

    public String getMobile() {
        return mobile;
    }

    public boolean isFirstLogin() {
        return firstLogin;
    }
}
