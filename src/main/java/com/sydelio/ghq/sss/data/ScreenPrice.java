/*
 * Models price filter data as an overall min and max plus a list of selectable price ranges.
 */
package com.sydelio.ghq.sss.data;

import java.util.List;

public class ScreenPrice {
    /**
     * The overall bounds are strings here, while each range entry stores its bounds as ints.
     */
    private String minPrice;
    private String maxPrice;
    private List<ScreenPriceSearchListEntity> screenPriceSearchList;

    public String getMinPrice() {
        return minPrice;
    }

    public String getMaxPrice() {
        return maxPrice;
    }

    public List<ScreenPriceSearchListEntity> getScreenPriceSearchList() {
        return screenPriceSearchList;
    }

    /**
     * This is one selectable price range. It holds int bounds and a showValue label for display.
     */
    public static class ScreenPriceSearchListEntity {
        private int minPrice;
        private int maxPrice;
        private String showValue;
        private boolean select;

        public int getMinPrice() {
            return minPrice;
        }

        public int getMaxPrice() {
            return maxPrice;
        }

        public String getShowValue() {
            return showValue;
        }

        public boolean isSelect() {
            return select;
        }

        /**
         * The select flag is the only mutable field. Clearing other entries when one is selected
         * is left to the caller.
         */
        public void setSelect(boolean select) {
            this.select = select;
        }
    }
}
