/*
 * Request body built by the caller through setters. It holds an optional location, int min and max
 * prices, and the list of category id and table-name pairs to filter on. The class has no getters.
 */
package com.sydelio.ghq.sss.data.extra;

import java.util.List;

/**
 * screen/filter 的请求参数
 */
public class CategoryFilterParams {
    /**
     * This stays null unless setLocation is called.
     */
    private LocationEntity location;
    /**
     * Both price bounds are primitive ints, so each stays 0 unless its setter is called.
     */
    private int maxPrice;
    private int minPrice;
    /**
     * Each element names one category by id and table name, using the same two strings that
     * Category.CategoryListEntity exposes.
     */
    private List<FilterCategoryListEntity> filterCategoryList;

    public void setLocation(LocationEntity location) {
        this.location = location;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public void setFilterCategoryList(List<FilterCategoryListEntity> filterCategoryList) {
        this.filterCategoryList = filterCategoryList;
    }

    /**
     * This is a latitude and longitude pair filled through setters.
     */
    public static class LocationEntity {
        private double lat;
        private double lon;

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLon(double lon) {
            this.lon = lon;
        }
    }

    /**
     * This is one category selected for filtering. Both values are strings.
     */
    public static class FilterCategoryListEntity {
        private String categoryId;
        private String categoryTableName;

        public void setCategoryId(String categoryId) {
            this.categoryId = categoryId;
        }

        public void setCategoryTableName(String categoryTableName) {
            this.categoryTableName = categoryTableName;
        }
    }
}
