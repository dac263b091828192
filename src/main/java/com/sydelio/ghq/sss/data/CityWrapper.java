/*
 * Extends BaseStatus with one CityData payload that carries the lettered city lists.
 */
package com.sydelio.ghq.sss.data;

public class CityWrapper extends BaseStatus {
    CityData data;

    public CityData getData() {
        return data;
    }

    public void setData(CityData data) {
        this.data = data;
    }
}
