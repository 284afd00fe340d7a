/*
 * Converts two latitude/longitude pairs into a distance in meters, either with a flat-plane
 * approximation or with the spherical law of cosines, optionally formatted as text. It also
 * formats kilometer and duration strings and maps a zoom value to a map level. The distance
 * methods read instance fields, so they are reached through the lazily created singleton. The
 * formatters and getZoomLevel are static.
 */
package cn.lansabex.core.utils;

import java.text.DecimalFormat;

/**
 * 地经纬度转距离
 *
 */
public class DistanceUtils {
    private static DistanceUtils distanceUtils = null;
    /**
     * 地图级别
     */
    private static final int[] ZOOM_LEVELS = new int[]{20, 19, 18, 17, 16, 15, 14, 13, 12, 11, 10, 9, 8, 7, 6, 5, 4,
            3};

    /**
     * 距离刻度对应参数
     */
    private static final String[] DISTANCE_STEPS = new String[]{"10", "20", "50", "100", "200", "500", "1000", "2000",
            "5000", "10000", "20000", "25000", "50000", "100000", "200000", "500000", "1000000", "2000000"};

    private DistanceUtils() {
    }

    public static synchronized DistanceUtils getInstance() {
        if (null == distanceUtils) {
            distanceUtils = new DistanceUtils();
        }

        return distanceUtils;

    }


    private double PI_VALUE = 3.14159265359;
    private double TWO_PI = 6.28318530712;
    private double DEG_TO_RAD = 0.01745329252;
    /**
     * The radius is in meters, which is why every distance result is in meters.
     */
    private double EARTH_RADIUS = 6370693.5;

    /**
     * 根据经纬度计算出两点之间的直线距离.<br>
     * 实际两点间并非直线，这里为了减少计算量，简单将地球作为平面计算,存在细微误差。
     *
     * @param lng1 第 1 点的经度.
     * @param lat1 第 1 点的纬度.
     * @param lng2 第 2 点的经度.
     * @param lat2 第 2 点的纬度.
     * @return 两点之间的直线距离.(单位：米)
     */
    public String calcDistanceText(double lng1, double lat1, double lng2, double lat2) {
        // 经度转换成弧度
        lng1 *= DEG_TO_RAD;
        lat1 *= DEG_TO_RAD;
        lng2 *= DEG_TO_RAD;
        lat2 *= DEG_TO_RAD;

        // The longitude gap is folded back within π so points on either side of ±180° are measured
        // the short way. For 179° and -179° the gap is about 6.248 rad and becomes 2π - 6.248 ≈
        // 0.035 rad (2°). Its sign no longer matters once squared.
        double difference = lng1 - lng2;
        if (difference > PI_VALUE) {
            difference = TWO_PI - difference;
        } else if (difference < -PI_VALUE) {
            difference += TWO_PI;
        }

        // The east-west leg shrinks with cos(lat1) and the north-south leg is a plain arc length.
        // Their plane hypotenuse is the result, so accuracy drops as points move apart.
        double md1 = EARTH_RADIUS * Math.cos(lat1) * difference;
        double md2 = EARTH_RADIUS * (lat1 - lat2);

        double distance = Math.sqrt(md1 * md1 + md2 * md2);
        return formatMeters(distance);
    }

    /**
     * 根据经纬度计算出两点之间的直线距离.<br>
     * 实际两点间并非直线，这里为了减少计算量，简单将地球作为平面计算,存在细微误差。
     *
     * @param lng1 第 1 点的经度.
     * @param lat1 第 1 点的纬度.
     * @param lng2 第 2 点的经度.
     * @param lat2 第 2 点的纬度.
     * @return 两点之间的直线距离.(单位：米)
     */
    public double calcDistance(double lng1, double lat1, double lng2, double lat2) {
        // 经度转换成弧度
        lng1 *= DEG_TO_RAD;
        lat1 *= DEG_TO_RAD;
        lng2 *= DEG_TO_RAD;
        lat2 *= DEG_TO_RAD;

        double difference = lng1 - lng2;
        if (difference > PI_VALUE) {
            difference = TWO_PI - difference;
        } else if (difference < -PI_VALUE) {
            difference += TWO_PI;
        }

        double md1 = EARTH_RADIUS * Math.cos(lat1) * difference;
        double md2 = EARTH_RADIUS * (lat1 - lat2);

        return Math.sqrt(md1 * md1 + md2 * md2);
    }

    /**
     * 根据经纬度计算出两点之间的弧线距离.<br>
     * 实际两点间并非直线，这里使用弧线计算,计算结果更精确。 <br>
     *
     * @param lng1 第 1 点的经度.
     * @param lat1 第 1 点的纬度.
     * @param lng2 第 2 点的经度.
     * @param lat2 第 2 点的纬度.
     * @return 两点之间的弧线距离.(单位：米)
     */
    public String calcAngularDistanceText(double lng1, double lat1, double lng2, double lat2) {
        // 经度转换成弧度
        lng1 *= DEG_TO_RAD;
        lat1 *= DEG_TO_RAD;
        lng2 *= DEG_TO_RAD;
        lat2 *= DEG_TO_RAD;
        double cosValue = Math.sin(lat1) * Math.sin(lat2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng1 - lng2);
        // Rounding can push cosValue just past ±1 for identical or antipodal points, where acos
        // would return NaN. Clamping yields 0 or πR instead.
        if (cosValue > 1) {
            cosValue = 1D;
        } else if (cosValue < -1) {
            cosValue = -1D;
        }
        double distance = EARTH_RADIUS * Math.acos(cosValue);
        return formatMeters(distance);
    }

    /**
     * 根据经纬度计算出两点之间的弧线距离.<br>
     * 实际两点间并非直线，这里使用弧线计算,计算结果更精确。 <br>
     *
     * @param lng1 第 1 点的经度.
     * @param lat1 第 1 点的纬度.
     * @param lng2 第 2 点的经度.
     * @param lat2 第 2 点的纬度.
     * @return 两点之间的弧线距离.(单位：米)
     */
    public Double calcAngularDistance(double lng1, double lat1, double lng2, double lat2) {
        // 经度转换成弧度
        lng1 *= DEG_TO_RAD;
        lat1 *= DEG_TO_RAD;
        lng2 *= DEG_TO_RAD;
        lat2 *= DEG_TO_RAD;
        double cosValue = Math.sin(lat1) * Math.sin(lat2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.cos(lng1 - lng2);
        if (cosValue > 1) {
            cosValue = 1D;
        } else if (cosValue < -1) {
            cosValue = -1D;
        }
        double distance = EARTH_RADIUS * Math.acos(cosValue);
        return distance;
    }


    public static String formatMeters(double meters) {
        boolean km = false;
        // From 1000 m up the value is shown in kilometers with two decimals: 1500 gives "1.50公里"
        // and 999 gives "999.00米 " with a trailing space. The ".00" pattern prints no leading
        // zero, so 0.5 gives ".50米 ".
        if (meters >= 1000) {
            km = true;
            meters /= 1000;
        }
        DecimalFormat df = new DecimalFormat(".00");

        StringBuilder sb = new StringBuilder();
        sb.append(df.format(meters));
        sb.append(km ? "公里" : "米 ");
        return sb.toString();
    }

    /**
     * 格式公里
     *
     * @param meters
     * @return
     */
    public static String formatKilometers(double meters) {
        double km = meters / 1000;

        // Anything up to 100 m, zero and negative input included, reads "0.1km". Above that one
        // decimal is kept, so 2345 m gives "2.3km".
        if (km <= 0.1) {
            return "0.1km";
        }
        DecimalFormat df = new DecimalFormat("0.0");


        StringBuilder sb = new StringBuilder();
        sb.append(df.format(km));
        sb.append("km");
        return sb.toString();
    }


    public static String formatDuration(int seconds) {
        // Under a minute only seconds are shown. From one minute on, leftover seconds are dropped,
        // so 125 gives "2分钟".
        if (seconds < 60) {
            return seconds + "秒";
        }
        int hour = seconds / 3600;
        if (hour == 0) {
            return (seconds % 3600) / 60 + "分钟";
        } else if (hour > 24) {
            int day = hour / 24;
            hour = hour % 24;
            return day + "天" + hour + "小时" + (seconds % 3600) / 60 + "分钟";
        } else {
            return hour + "小时" + (seconds % 3600) / 60 + "分钟";
        }
    }

    /**
     * Demo entry point that prints both distance texts for one pair of sample coordinates.
     */
    public static void main(String[] args) {
        DistanceUtils g = new DistanceUtils();
        System.out.println("---->" + g.calcDistanceText(116.400044, 39.791143, 116.715672, 39.515599));
        System.out.print("---->" + g.calcAngularDistanceText(116.400044, 39.791143, 116.715672, 39.515599));
    }

    public static int getZoomLevel(float zoom) {
        int zoomStep = (int) (zoom * 100);

        for (int i = 0; i < DISTANCE_STEPS.length; i++) {
            // The last step returns the lowest level 3 before DISTANCE_STEPS[i + 1] could run past
            // the array.
            if (i >= DISTANCE_STEPS.length - 1) {
                return 3;
            }
            int key = Integer.valueOf(DISTANCE_STEPS[i]);
            int key2 = Integer.valueOf(DISTANCE_STEPS[i + 1]);
            // A value below step i returns level i, and one strictly between steps i and i+1
            // returns level i+1. A value equal to a step moves on. Zoom 1.5 gives 150, between 100
            // and 200, so it returns 16. A value of exactly 20 falls through to the 50 step and
            // returns 18.
            if (zoomStep < key) {
                return ZOOM_LEVELS[i];
            } else if (zoomStep > key && zoomStep < key2) {
                return ZOOM_LEVELS[i + 1];
            }
        }
        return 18;
    }
}
