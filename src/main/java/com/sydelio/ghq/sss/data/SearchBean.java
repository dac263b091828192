/*
 * Holds one search string, null until setSearchContent assigns it.
 */
package com.sydelio.ghq.sss.data;

public class SearchBean {
    String searchContent;

    public String getSearchContent() {
        return searchContent;
    }

    public void setSearchContent(String searchContent) {
        this.searchContent = searchContent;
    }
}
