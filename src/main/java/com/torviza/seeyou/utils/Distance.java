/*
 * Computes the great-circle distance in kilometres with the haversine formula, and formats a
 * distance in metres for display.
 */
package com.torviza.seeyou.utils;

/**
 * 距离的计算和显示。
 */
public class Distance {
    private static final double EARTH_RADIUS = 6378.137;// 地球半径，公里

    /** 两个经纬度之间的距离，单位公里 */
    public static double GetDistance(double lat1, double lng1, double lat2, double lng2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        // s is the central angle in radians. For example, points one degree of latitude apart give
        // s≈0.01745, which is about 111.3 km.
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        return s * EARTH_RADIUS;
    }

    /** 以米为单位的距离，1000 米以内显示米，否则显示公里（一位小数） */
    public static String getDistance(double meters) {
        if (meters < 1000) {
            // Truncates rather than rounds, so 999.9 shows as 999m.
            return (int) meters + "m";
        }
        // String.format uses the default locale, so the decimal separator may be a comma.
        return String.format("%.1fkm", meters / 1000);
    }
}
