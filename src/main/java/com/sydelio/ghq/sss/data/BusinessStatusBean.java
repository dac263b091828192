/*
 * Holds five independent values: two status strings, an integer screen count, a double fee and a
 * URL string. Each is read and written through its own getter and setter, with no checks.
 */
package com.sydelio.ghq.sss.data;

public class BusinessStatusBean {
    private String authenticationStatus;
    private String depositStatus;
    /**
     * The primitive fields default to 0 and 0.0 when never set, while the string fields default to
     * null.
     */
    private int screenCount;
    private double ruleDepositFee;
    private String managerWebUrl;

    public String getAuthenticationStatus() {
        return authenticationStatus;
    }

    public void setAuthenticationStatus(String authenticationStatus) {
        this.authenticationStatus = authenticationStatus;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public void setDepositStatus(String depositStatus) {
        this.depositStatus = depositStatus;
    }

    public int getScreenCount() {
        return screenCount;
    }

    public void setScreenCount(int screenCount) {
        this.screenCount = screenCount;
    }

    public double getRuleDepositFee() {
        return ruleDepositFee;
    }

    public void setRuleDepositFee(double ruleDepositFee) {
        this.ruleDepositFee = ruleDepositFee;
    }

    public String getManagerWebUrl() {
        return managerWebUrl;
    }

    public void setManagerWebUrl(String managerWebUrl) {
        this.managerWebUrl = managerWebUrl;
    }

}
