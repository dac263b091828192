/*
 * One month's group of bills: a month label and its order entries. Each entry holds an order code,
 * a screen name, a total price, advert start and end times as strings, and an invoice status. Only
 * the invoice status has a setter, so it can be changed on an entry in place after loading.
 */
package com.sydelio.ghq.sss.data;

import java.util.List;

public class BillList {
    private String month;
    private List<OrderListDtoListBean> orderListDtoList;

    public String getMonth() {
        return month;
    }

    /**
     * Returns the stored list itself, which is null if it was never set.
     */
    public List<OrderListDtoListBean> getOrderListDtoList() {
        return orderListDtoList;
    }

    /**
     * Static, so entries can be created without an enclosing BillList instance.
     */
    public static class OrderListDtoListBean {
        private String code;
        private String screenName;
        private double totalPrice;
        private String advertBeginTime;
        private String advertEndTime;
        private String invoiceStatus;

        public String getCode() {
            return code;
        }

        public String getScreenName() {
            return screenName;
        }

        public double getTotalPrice() {
            return totalPrice;
        }

        public String getAdvertBeginTime() {
            return advertBeginTime;
        }

        public String getAdvertEndTime() {
            return advertEndTime;
        }

        public String getInvoiceStatus() {
            return invoiceStatus;
        }

        public void setInvoiceStatus(String invoiceStatus) {
            this.invoiceStatus = invoiceStatus;
        }
    }
}
