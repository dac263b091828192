/* Small working replacement (stubs/) for the city picker's city: its code, name and districts. */
package com.lljjcoder.bean;

import java.util.List;

public class CityBean {
    private final String mId;
    private final String mName;
    private final List<DistrictBean> mDistricts;

    public CityBean(String id, String name, List<DistrictBean> districts) {
        mId = id;
        mName = name;
        mDistricts = districts;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    public List<DistrictBean> getDistrictList() {
        return mDistricts;
    }

    @Override
    public String toString() {
        return mName;
    }
}
