/*
 * Response wrapper that adds a list of SearchBean records to the inherited BaseStatus fields.
 */
package com.sydelio.ghq.sss.data;

import java.util.List;

public class SearchHistoryWrapper extends BaseStatus {
    List<SearchBean> data;

    public List<SearchBean> getData() {
        return data;
    }
}
