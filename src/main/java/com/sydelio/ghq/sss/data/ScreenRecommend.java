/*
 * Read-only summary of a recommended screen, holding a code, a screen code, a name, an image, a
 * double price and a distance kept as a string.
 */
package com.sydelio.ghq.sss.data;

public class ScreenRecommend {
    private String code;
    private String screenCode;
    private String screenName;
    private String screenImg;
    /**
     * The price is a double, while the distance stays a string, so any units or formatting come
     * exactly as received.
     */
    private double screenPrice;
    private String distance;

    public String getCode() {
        return code;
    }

    public String getScreenCode() {
        return screenCode;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getScreenImg() {
        return screenImg;
    }

    public double getScreenPrice() {
        return screenPrice;
    }

    public String getDistance() {
        return distance;
    }
}
