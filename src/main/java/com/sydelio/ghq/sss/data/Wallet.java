/*
 * Holds a double balance, a deposit status string, a double deposit fee and an image URL string.
 * Each sits behind its own accessors, with no checks.
 */
package com.sydelio.ghq.sss.data;

public class Wallet {

    /**
     * Both double fields default to 0.0 when unset, and the strings default to null.
     */
    private double balance;
    private String depositStatus;
    private double depositFee;
    private String advertImgUrl;

    public String getAdvertImgUrl() {
        return advertImgUrl;
    }

    public void setAdvertImgUrl(String advertImgUrl) {
        this.advertImgUrl = advertImgUrl;
    }

    public double getBalance() {
        return balance;
    }

    public void setBalance(double balance) {
        this.balance = balance;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(String depositStatus) {
        this.depositStatus = depositStatus;
    }

    public double getDepositFee() {
        return depositFee;
    }

    public void setDepositFee(double depositFee) {
        this.depositFee = depositFee;
    }
}
