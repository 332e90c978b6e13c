/*
 * Computes distances between map points and formats them.
 */
package com.qualezo.utils;

import java.util.Locale;

public class DistanceUtil {

    /**
     * Great-circle distance in metres between two points given in degrees.
     */
    public static double distance(double lon1, double lat1, double lon2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lon1) - Math.toRadians(lon2);
        // Haversine formula on a sphere of radius 6378137 m; note that each point's longitude
        // comes before its latitude.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * 6378137;
    }

    /**
     * "850m" below a kilometre, else kilometres with two decimals, e.g. "2.60km".
     */
    public static String formatDistance(long metres) {
        // For example, 999 m still prints in metres.
        if (metres < 1000) {
            return metres + "m";
        }
        // Locale.US keeps a dot as the decimal mark; for example, 2604 m is 2.604 and prints as
        // "2.60km".
        return String.format(Locale.US, "%.2fkm", metres / 1000.0);
    }
}
