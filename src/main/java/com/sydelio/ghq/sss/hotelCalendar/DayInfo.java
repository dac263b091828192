/*
 * One calendar cell holding its date string, day of month, price, remaining count, and whether it
 * can be picked.
 */
package com.sydelio.ghq.sss.hotelCalendar;

/**
 * 日历中的一格：某一天的价格和剩余份数；月初补位的空格日期为空串
 */
public class DayInfo {
    /**
     * The date is in yyyy-MM-dd form, or an empty string for a blank cell.
     */
    private String date;
    private int day;
    private double price;
    private int screenLastNum;
    /**
     * The enable flag is stored as given. DatePopupWindow sets it only for priced days that have
     * remaining slots.
     */
    private boolean enable;

    public DayInfo(String date, int day, double price, int screenLastNum, boolean enable) {
        this.date = date;
        this.day = day;
        this.price = price;
        this.screenLastNum = screenLastNum;
        this.enable = enable;
    }

    public String getDate() {
        return date;
    }

    public int getDay() {
        return day;
    }

    public double getPrice() {
        return price;
    }

    public int getScreenLastNum() {
        return screenLastNum;
    }

    public boolean isEnable() {
        return enable;
    }
}
