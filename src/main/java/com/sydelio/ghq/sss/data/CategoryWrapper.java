/*
 * Response wrapper that adds a list of Category groups to the inherited BaseStatus fields.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class CategoryWrapper extends BaseStatus {
    ArrayList<Category> data;

    public ArrayList<Category> getData() {
        return data;
    }
}
