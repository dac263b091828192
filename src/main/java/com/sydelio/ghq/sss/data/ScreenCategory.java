/*
 * Serializable screen category record holding an int id, a name, a table name and a background
 * image string.
 */
package com.sydelio.ghq.sss.data;

import java.io.Serializable;

/**
 * Implementing Serializable lets an instance be passed whole through Java serialization.
 */
public class ScreenCategory implements Serializable {
    private int categoryId;
    private String categoryName;
    private String categoryTableName;
    private String backgroundImg;

    /**
     * Unlike Category.CategoryListEntity, this class stores the id as an int.
     */
    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getCategoryTableName() {
        return categoryTableName;
    }

    public String getBackgroundImg() {
        return backgroundImg;
    }
}
