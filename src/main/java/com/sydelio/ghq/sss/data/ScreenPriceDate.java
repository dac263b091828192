/*
 * Holds eight private values: an id, two code strings, three further integers, a double price and
 * a day string. Each is reached only through its own getter and setter, with no validation.
 */
package com.sydelio.ghq.sss.data;

public class ScreenPriceDate {
    private int id;
    private String screenPriceCode;
    private String screenSelfCode;
    private int screenAdvertSeconds;
    /**
     * screenTotalNum and screenLastNum are set separately, and nothing here compares them, so any
     * relation between the two counts must be kept by whoever fills this object.
     */
    private int screenTotalNum;
    private int screenLastNum;
    /**
     * Defaults to 0.0. The int fields default to 0 and the strings to null when their setters are
     * never called.
     */
    private double screenAdvertPrice;
    /**
     * Kept as a plain string, with no parsing or date format applied here.
     */
    private String screenAdvertDay;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getScreenPriceCode() {
        return screenPriceCode;
    }

    public void setScreenPriceCode(String screenPriceCode) {
        this.screenPriceCode = screenPriceCode;
    }

    public String getScreenSelfCode() {
        return screenSelfCode;
    }

    public void setScreenSelfCode(String screenSelfCode) {
        this.screenSelfCode = screenSelfCode;
    }

    public int getScreenAdvertSeconds() {
        return screenAdvertSeconds;
    }

    public void setScreenAdvertSeconds(int screenAdvertSeconds) {
        this.screenAdvertSeconds = screenAdvertSeconds;
    }

    public int getScreenTotalNum() {
        return screenTotalNum;
    }

    public void setScreenTotalNum(int screenTotalNum) {
        this.screenTotalNum = screenTotalNum;
    }

    public int getScreenLastNum() {
        return screenLastNum;
    }

    public void setScreenLastNum(int screenLastNum) {
        this.screenLastNum = screenLastNum;
    }

    public double getScreenAdvertPrice() {
        return screenAdvertPrice;
    }

    public void setScreenAdvertPrice(double screenAdvertPrice) {
        this.screenAdvertPrice = screenAdvertPrice;
    }

    public String getScreenAdvertDay() {
        return screenAdvertDay;
    }

    public void setScreenAdvertDay(String screenAdvertDay) {
        this.screenAdvertDay = screenAdvertDay;
    }
}
