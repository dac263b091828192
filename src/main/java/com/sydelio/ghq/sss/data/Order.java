/*
 * Read-only order record that joins screen identity, advert period, pricing, payment state and
 * status. Dates and times are kept as unparsed strings, prices as double and counts as int.
 * Location is nested as ScreenLocationEntity.
 */
package com.sydelio.ghq.sss.data;

public class Order {
    private String code;
    private String screenSelfCode;
    private String screenCode;
    private String screenName;
    /**
     * This is null when no location was ever assigned. Callers should check it before reading lat
     * and lon.
     */
    private ScreenLocationEntity screenLocation;
    private String advertBeginTime;
    private String advertBeginDay;
    private String advertEndTime;
    private String advertEndDay;
    /**
     * Both day total and advert number are primitive ints, so each reads 0 when never assigned.
     */
    private int advertTotalDay;
    private int advertNum;
    /**
     * Total price and pay price are separate doubles. Neither is derived from the other inside
     * this class.
     */
    private double totalPrice;
    private String createdAt;
    private String sysCurrentDate;
    private String orderCloseDate;
    private String payStatus;
    private String payTime;
    private double payPrice;
    private String status;
    private String materialStatus;

    public String getCode() {
        return code;
    }

    public String getScreenSelfCode() {
        return screenSelfCode;
    }

    public String getScreenCode() {
        return screenCode;
    }

    public String getScreenName() {
        return screenName;
    }

    public ScreenLocationEntity getScreenLocation() {
        return screenLocation;
    }

    public String getAdvertBeginTime() {
        return advertBeginTime;
    }

    public String getAdvertBeginDay() {
        return advertBeginDay;
    }

    public String getAdvertEndTime() {
        return advertEndTime;
    }

    public String getAdvertEndDay() {
        return advertEndDay;
    }

    public int getAdvertTotalDay() {
        return advertTotalDay;
    }

    public int getAdvertNum() {
        return advertNum;
    }

    public double getTotalPrice() {
        return totalPrice;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getSysCurrentDate() {
        return sysCurrentDate;
    }

    public String getOrderCloseDate() {
        return orderCloseDate;
    }

    public String getPayStatus() {
        return payStatus;
    }

    public String getPayTime() {
        return payTime;
    }

    public double getPayPrice() {
        return payPrice;
    }

    public String getStatus() {
        return status;
    }

    public String getMaterialStatus() {
        return materialStatus;
    }

    /**
     * This is a plain latitude and longitude pair stored as doubles.
     */
    public static class ScreenLocationEntity {
        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }
}
