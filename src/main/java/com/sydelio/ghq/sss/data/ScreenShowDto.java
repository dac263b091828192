/*
 * Read-only detail record for one screen. It holds identity, image and price, distance, short
 * address and a nested location. It also holds the serving window as begin and end times and days
 * plus hidden variants, limits kept as ints, an initial total price, remarks, a description, and a
 * gallery of images. Nested LocationEntity carries lat and lon, and ScreenImgListEntity carries a
 * URL with a supportVideo flag.
 */
package com.sydelio.ghq.sss.data;

import java.util.List;

public class ScreenShowDto {
    private String code;
    private String screenCode;
    private String screenName;
    private String screenImg;
    private double screenPrice;
    private String distance;
    private String addressSimple;
    /**
     * This is null when no location was assigned, so callers should check it before reading
     * coordinates.
     */
    private LocationEntity location;
    private boolean serveToday;
    /**
     * Hidden and shown serving times are separate strings. This class does not derive one from the
     * other.
     */
    private String hiddenBeginServeTime;
    private String hiddenEndServeTime;
    private String beginServeTime;
    private String beginDay;
    private String endServeTime;
    private String endDay;
    /**
     * Shortest time, longest time and most-serve count are primitive ints, so each reads 0 when
     * never assigned.
     */
    private int shortestTime;
    private int longestTime;
    private int mostServeNum;
    private double initTotalPrice;
    private String serveRemark;
    private String description;
    /**
     * Each gallery entry pairs a URL with a supportVideo flag.
     */
    private List<ScreenImgListEntity> screenImgList;

    public String getCode() {
        return code;
    }

    public String getScreenCode() {
        return screenCode;
    }

    public String getScreenName() {
        return screenName;
    }

    public String getScreenImg() {
        return screenImg;
    }

    public double getScreenPrice() {
        return screenPrice;
    }

    public String getDistance() {
        return distance;
    }

    public String getAddressSimple() {
        return addressSimple;
    }

    public LocationEntity getLocation() {
        return location;
    }

    public boolean isServeToday() {
        return serveToday;
    }

    public String getHiddenBeginServeTime() {
        return hiddenBeginServeTime;
    }

    public String getHiddenEndServeTime() {
        return hiddenEndServeTime;
    }

    public String getBeginServeTime() {
        return beginServeTime;
    }

    public String getBeginDay() {
        return beginDay;
    }

    public String getEndServeTime() {
        return endServeTime;
    }

    public String getEndDay() {
        return endDay;
    }

    public int getShortestTime() {
        return shortestTime;
    }

    public int getLongestTime() {
        return longestTime;
    }

    public int getMostServeNum() {
        return mostServeNum;
    }

    public double getInitTotalPrice() {
        return initTotalPrice;
    }

    public String getServeRemark() {
        return serveRemark;
    }

    public String getDescription() {
        return description;
    }

    public List<ScreenImgListEntity> getScreenImgList() {
        return screenImgList;
    }

    /**
     * This is a latitude and longitude pair stored as doubles.
     */
    public static class LocationEntity {
        private double lat;
        private double lon;

        public double getLat() {
            return lat;
        }

        public double getLon() {
            return lon;
        }
    }

    /**
     * This is one gallery item. When supportVideo is true, the item is flagged as supporting
     * video.
     */
    public static class ScreenImgListEntity {
        private String url;
        private boolean supportVideo;

        public String getUrl() {
            return url;
        }

        public boolean isSupportVideo() {
            return supportVideo;
        }
    }
}
