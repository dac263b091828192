/*
 * Wraps a list of balance entries. Each entry has a title, a trade fee as a double and a creation
 * time kept as a string, all read-only.
 */
package com.sydelio.ghq.sss.data;

import java.util.List;

public class BlanceDetail {
    private List<ListBean> list;

    /**
     * Returns the stored list itself, which is null when it was never filled.
     */
    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String title;
        private double tradeFee;
        private String createTime;

        public String getTitle() {
            return title;
        }

        public double getTradeFee() {
            return tradeFee;
        }

        public String getCreateTime() {
            return createTime;
        }
    }
}
