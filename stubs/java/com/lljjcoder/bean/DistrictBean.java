/* Small working replacement (stubs/) for the city picker's district: its code and name. */
package com.lljjcoder.bean;

public class DistrictBean {
    private final String mId;
    private final String mName;

    public DistrictBean(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }

    @Override
    public String toString() {
        return mName;
    }
}
