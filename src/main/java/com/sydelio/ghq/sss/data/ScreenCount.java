/*
 * Holds a single integer screen total, which is 0 until setTotalScreenNum assigns it.
 */
package com.sydelio.ghq.sss.data;

public class ScreenCount {
    int totalScreenNum;

    public int getTotalScreenNum() {
        return totalScreenNum;
    }

    public void setTotalScreenNum(int totalScreenNum) {
        this.totalScreenNum = totalScreenNum;
    }
}
