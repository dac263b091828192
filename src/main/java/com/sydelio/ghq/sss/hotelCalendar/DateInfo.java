/*
 * One month of the calendar, made of a title and its day cells in display order, including any
 * leading blank cells.
 */
package com.sydelio.ghq.sss.hotelCalendar;

import java.util.List;

/**
 * 日历中的一个月
 */
public class DateInfo {
    /**
     * This is the month title built by DatePopupWindow, not a yyyy-MM-dd date.
     */
    private String date;
    /**
     * Index positions here are the child positions used by DatePopupWindow and its listener.
     */
    private List<DayInfo> list;

    public DateInfo(String date, List<DayInfo> list) {
        this.date = date;
        this.list = list;
    }

    public String getDate() {
        return date;
    }

    public List<DayInfo> getList() {
        return list;
    }
}
