/*
 * Extends BaseStatus with one Wallet payload, null until setData assigns it.
 */
package com.sydelio.ghq.sss.data;

public class WalletWrapper extends BaseStatus {
    Wallet data;

    public Wallet getData() {
        return data;
    }

    public void setData(Wallet data) {
        this.data = data;
    }
}
