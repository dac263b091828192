/*
 * Extends BaseStatus with a single Login payload in a package-visible field.
 */
package com.sydelio.ghq.sss.data;

public class LoginWrapper extends BaseStatus {
    Login data;

    public Login getData() {
        return data;
    }

    public void setData(Login data) {
        this.data = data;
    }
}
