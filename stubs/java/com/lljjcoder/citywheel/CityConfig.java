/*
 * Small working replacement (stubs/) for the city picker's settings: title, confirm colour, the
 * region selected on opening and the number of rows shown. The lists don't wrap round, so the
 * cyclic options change nothing; the small regions file holds mainland regions only, so
 * setShowGAT changes nothing either.
 */
package com.lljjcoder.citywheel;

public class CityConfig {
    private String mTitle = "";
    private String mConfirmTextColor = "#333333";
    private String mDefaultProvinceName;
    private String mDefaultCityName;
    private String mDefaultDistrict;
    private int mVisibleItems = 5;

    public String getTitle() {
        return mTitle;
    }

    public String getConfirmTextColor() {
        return mConfirmTextColor;
    }

    public int getVisibleItems() {
        return mVisibleItems;
    }

    public String getDefaultProvinceName() {
        return mDefaultProvinceName;
    }

    public void setDefaultProvinceName(String name) {
        mDefaultProvinceName = name;
    }

    public String getDefaultCityName() {
        return mDefaultCityName;
    }

    public void setDefaultCityName(String name) {
        mDefaultCityName = name;
    }

    public String getDefaultDistrict() {
        return mDefaultDistrict;
    }

    public void setDefaultDistrict(String name) {
        mDefaultDistrict = name;
    }

    public static class Builder {
        private final CityConfig mConfig = new CityConfig();

        public Builder title(String title) {
            mConfig.mTitle = title;
            return this;
        }

        public Builder confirTextColor(String color) {
            mConfig.mConfirmTextColor = color;
            return this;
        }

        public Builder province(String name) {
            mConfig.mDefaultProvinceName = name;
            return this;
        }

        public Builder city(String name) {
            mConfig.mDefaultCityName = name;
            return this;
        }

        public Builder district(String name) {
            mConfig.mDefaultDistrict = name;
            return this;
        }

        public Builder setShowGAT(boolean show) {
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            mConfig.mVisibleItems = count;
            return this;
        }

        public CityConfig build() {
            return mConfig;
        }
    }
}
