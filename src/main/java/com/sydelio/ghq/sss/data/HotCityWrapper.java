/*
 * Response wrapper that adds a list of City records to the inherited BaseStatus fields.
 */
package com.sydelio.ghq.sss.data;

import java.util.List;

public class HotCityWrapper extends BaseStatus {
    List<City> data;

    public List<City> getData() {
        return data;
    }
}
