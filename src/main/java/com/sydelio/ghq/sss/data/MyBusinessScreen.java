/*
 * Read-only record of a screen together with its orders. It holds the screen's name, image, price,
 * short address, status and order count, plus a list of ListOrder rows. Both the outer class and
 * ListOrder are Serializable, so the whole object can be passed through Java serialization.
 */
package com.sydelio.ghq.sss.data;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Serializing this object also serializes lstOrder, and that only works because ListOrder is
 * Serializable as well.
 */
public class MyBusinessScreen implements Serializable {
    private String screenName;
    private String screenImg;
    private double screenPrice;
    private String addressSimple;
    private String status;
    private int orderNum;
    /**
     * The order count is kept in orderNum, separate from the size of this list.
     */
    private ArrayList<ListOrder> lstOrder;

    public String getScreenName() {
        return screenName;
    }

    public String getScreenImg() {
        return screenImg;
    }

    public double getScreenPrice() {
        return screenPrice;
    }

    public String getAddressSimple() {
        return addressSimple;
    }

    public String getStatus() {
        return status;
    }

    public int getOrderNum() {
        return orderNum;
    }

    public ArrayList<ListOrder> getLstOrder() {
        return lstOrder;
    }

    /**
     * Each row holds an order code, begin and end times as strings, pay and material status
     * strings, and a double total price.
     */
    public static class ListOrder implements Serializable {
        private String code;
        private String advertBeginTime;
        private String advertEndTime;
        private String payStatus;
        private String materialStatus;
        private double totalPrice;

        public String getCode() {
            return code;
        }

        public String getAdvertBeginTime() {
            return advertBeginTime;
        }

        public String getAdvertEndTime() {
            return advertEndTime;
        }

        public String getPayStatus() {
            return payStatus;
        }

        public String getMaterialStatus() {
            return materialStatus;
        }

        public double getTotalPrice() {
            return totalPrice;
        }
    }
}
