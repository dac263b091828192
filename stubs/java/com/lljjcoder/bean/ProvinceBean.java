/* Small working replacement (stubs/) for the city picker's province: its code, name and cities. */
package com.lljjcoder.bean;

import java.util.List;

public class ProvinceBean {
    private final String mId;
    private final String mName;
    private final List<CityBean> mCities;

    public ProvinceBean(String id, String name, List<CityBean> cities) {
        mId = id;
        mName = name;
        mCities = cities;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<CityBean> getCityList() {
        return mCities;
    }

    @Override
    public String toString() {
        return mName;
    }
}
