/*
 * Converts a point between coordinate systems with a closed formula. It shifts the input, takes
 * its radius and angle, perturbs both with small sine and cosine terms, and turns them back into
 * two coordinates.
 */
package com.sydelio.ghq.sss.utils;

/**
 * 坐标转换：服务器给出百度坐标（BD-09），高德地图使用国测局坐标（GCJ-02）
 */
public class MapLocationUtils {

    private static final double X_PI = Math.PI * 3000.0 / 180.0;

    public static class Gps {
        public double lat;
        public double lon;

        public Gps(double lat, double lon) {
            this.lat = lat;
            this.lon = lon;
        }
    }

    /**
     * BD-09 转 GCJ-02，经度在前
     */
    public static Gps bd09_To_Gcj02(double bdLon, double bdLat) {
        double x = bdLon - 0.0065;
        double y = bdLat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        // The Gps constructor takes latitude first, so z·sin(theta) becomes lat and z·cos(theta)
        // becomes lon.
        return new Gps(z * Math.sin(theta), z * Math.cos(theta));
    }
}
