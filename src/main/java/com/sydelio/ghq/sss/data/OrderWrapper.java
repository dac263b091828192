/*
 * Response wrapper that adds a list of Order records to the inherited BaseStatus fields.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class OrderWrapper extends BaseStatus {
    ArrayList<Order> data;

    public ArrayList<Order> getData() {
        return data;
    }
}
