/*
 * Extends BaseStatus with a list of ScreenShowDto items, null until setData stores a list.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class ScreenShowDtoWrapper extends BaseStatus{
    ArrayList<ScreenShowDto> data;
    public ArrayList<ScreenShowDto> getData() {
        return data;
    }

    public void setData(ArrayList<ScreenShowDto> data) {
        this.data = data;
    }
}
