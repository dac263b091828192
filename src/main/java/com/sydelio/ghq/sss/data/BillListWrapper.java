/*
 * Extends BaseStatus with a List of BillList entries, typed as the List interface rather than as
 * ArrayList.
 */
package com.sydelio.ghq.sss.data;

import java.util.List;

public class BillListWrapper extends BaseStatus {
    List<BillList> data;

    public List<BillList> getData() {
        return data;
    }

    public void setData(List<BillList> data) {
        this.data = data;
    }
}
