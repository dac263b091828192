/*
 * Pairs one BillList.OrderListDtoListBean entry with a month string. Both can be set together
 * through the two-argument constructor or one at a time through the setters.
 */
package com.sydelio.ghq.sss.data;

public class BillListBean {
    private BillList.OrderListDtoListBean invoiceDtoListBean;
    private String month;

    /**
     * Leaves both fields null until the setters fill them.
     */
    public BillListBean(){

    }
    public BillListBean(BillList.OrderListDtoListBean invoiceDtoListBean, String month) {
        this.invoiceDtoListBean = invoiceDtoListBean;
        this.month = month;
    }

    public BillList.OrderListDtoListBean getInvoiceDtoListBean() {
        return invoiceDtoListBean;
    }

    public void setInvoiceDtoListBean(BillList.OrderListDtoListBean invoiceDtoListBean) {
        this.invoiceDtoListBean = invoiceDtoListBean;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }
}
