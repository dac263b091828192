/*
 * Holds an id, two integer fees, a percent string, a status string and a selection flag, each with
 * its own accessor.
 */
package com.sydelio.ghq.sss.data;

public class Recharge {
    /**
     * This field is package-visible, unlike the private fields, and is false by default, so a new
     * Recharge reads as unselected until setSelect(true) is called. Its accessor is named isSelect
     * rather than getIsSelect.
     */
    boolean isSelect;
    private int id;
    private int rechargeFee;
    private String percent;
    private int presentFee;
    private String status;

    public boolean isSelect() {
        return isSelect;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getRechargeFee() {
        return rechargeFee;
    }

    public void setRechargeFee(int rechargeFee) {
        this.rechargeFee = rechargeFee;
    }

    public String getPercent() {
        return percent;
    }

    public void setPercent(String percent) {
        this.percent = percent;
    }

    public int getPresentFee() {
        return presentFee;
    }

    public void setPresentFee(int presentFee) {
        this.presentFee = presentFee;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
