/*
 * Read-only user profile. It holds nickname, avatar, an int gender code, birthday and mobile as
 * strings, and an identity status. It also holds balance, recharge, present and deposit fees as
 * doubles, plus a deposit status string.
 */
package com.sydelio.ghq.sss.data;

public class User {
    private String nickName;
    private String avatar;
    /**
     * Gender is an int code, so it reads 0 when never assigned.
     */
    private int gender;
    private String birthday;
    private String mobile;
    private String identityStatus;
    /**
     * The four money fields are independent doubles. This class does not combine them.
     */
    private double balance;
    private double rechargeFee;
    private double presentFee;
    private double depositFee;
    private String depositStatus;

    public String getNickName() {
        return nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getMobile() {
        return mobile;
    }

    public String getIdentityStatus() {
        return identityStatus;
    }

    public double getBalance() {
        return balance;
    }

    public double getRechargeFee() {
        return rechargeFee;
    }

    public double getPresentFee() {
        return presentFee;
    }

    public double getDepositFee() {
        return depositFee;
    }

    public String getDepositStatus() {
        return depositStatus;
    }
}
