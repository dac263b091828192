/*
 * Pairs one ScreenShowDto with a list of ScreenPriceDate entries. The two are stored
 * independently, and nothing here links one to the other.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class ScreenDetail {
    ScreenShowDto screenShowDto;
    /**
     * This list is null until set, and the setter keeps the caller's list by reference.
     */
    ArrayList<ScreenPriceDate> screenPriceDateList;

    public ScreenShowDto getScreenShowDto() {
        return screenShowDto;
    }

    public void setScreenShowDto(ScreenShowDto screenShowDto) {
        this.screenShowDto = screenShowDto;
    }

    public ArrayList<ScreenPriceDate> getScreenPriceDateList() {
        return screenPriceDateList;
    }

    public void setScreenPriceDateList(ArrayList<ScreenPriceDate> screenPriceDateList) {
        this.screenPriceDateList = screenPriceDateList;
    }
}
