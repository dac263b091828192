/*
 * Extends BaseStatus with a list of ScreenRecommend items, stored and handed back by reference
 * rather than copied.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class ScreenRecommendWrapper extends BaseStatus {
    ArrayList<ScreenRecommend> data;

    public ArrayList<ScreenRecommend> getData() {
        return data;
    }

    public void setData(ArrayList<ScreenRecommend> data) {
        this.data = data;
    }
}
