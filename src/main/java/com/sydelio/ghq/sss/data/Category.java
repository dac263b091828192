/*
 * Models a category group that holds a name, a list of entries and a selection flag. Each entry
 * carries an id, a name, a table name and its own selection flag.
 */
package com.sydelio.ghq.sss.data;

import java.util.ArrayList;

public class Category {
    private String categoryName;
    private ArrayList<CategoryListEntity> categoryList;
    /**
     * This is the only field with a setter, so it is the only group value that can change after
     * the object is filled.
     */
    private boolean select;

    public String getCategoryName() {
        return categoryName;
    }

    public ArrayList<CategoryListEntity> getCategoryList() {
        return categoryList;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    /**
     * This is one entry inside a group. Its id and table name are strings, and its selection flag
     * can be toggled on its own.
     */
    public static class CategoryListEntity {
        private String categoryId;
        private String categoryName;
        private String categoryTableName;
        private boolean select;

        public String getCategoryId() {
            return categoryId;
        }

        public String getCategoryName() {
            return categoryName;
        }

        public String getCategoryTableName() {
            return categoryTableName;
        }

        public boolean isSelect() {
            return select;
        }

        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
