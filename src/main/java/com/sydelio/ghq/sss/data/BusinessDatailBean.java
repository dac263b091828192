/*
 * Read-only profile of eleven fields: an avatar, a certificate name and code, a type code, image
 * references for the identity card front and back and the business licence, authentication and
 * deposit statuses as strings, a deposit fee and a screen count. Nothing in the class converts or
 * checks these values, so the string statuses are passed on exactly as they arrived.
 */
package com.sydelio.ghq.sss.data;

public class BusinessDatailBean {
    private String avatar;
    private String certificatesName;
    private String certificatesCode;
    private String typeCode;
    private String idFrontImage;
    private String idBackImage;
    private String businessLicenseImage;
    private String authenticationStatus;
    private String depositStatus;
    /**
     * Kept as a double, unlike the string statuses, so it can be formatted or compared as a
     * number.
     */
    private double depositFee;
    private int screenCount;

    public String getAvatar() {
        return avatar;
    }

    public String getCertificatesName() {
        return certificatesName;
    }

    public String getCertificatesCode() {
        return certificatesCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public String getIdFrontImage() {
        return idFrontImage;
    }

    public String getIdBackImage() {
        return idBackImage;
    }

    public String getBusinessLicenseImage() {
        return businessLicenseImage;
    }

    public String getAuthenticationStatus() {
        return authenticationStatus;
    }

    public String getDepositStatus() {
        return depositStatus;
    }

    public double getDepositFee() {
        return depositFee;
    }

    public int getScreenCount() {
        return screenCount;
    }
}
