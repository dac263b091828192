/*
 * Extends BaseStatus with a single User payload in a package-visible field.
 */
package com.sydelio.ghq.sss.data;

public class UserWrapper extends BaseStatus {
    User data;

    public User getData() {
        return data;
    }

    public void setData(User data) {
        this.data = data;
    }
}
