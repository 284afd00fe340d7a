// Stand-in for the AMap location SDK (host: location device): coordinate conversion, done locally: BD-09 (Baidu) to GCJ-02
// (AMap) by the published formula.
package com.amap.api.location;

import android.content.Context;

/**
 * Only the BD-09 to GCJ-02 formula exists here: from() must be non-null, but its value is never
 * read, unlike the SDK's several source types.
 */
public class CoordinateConverter {
    private CoordType from;
    private DPoint point;

    public CoordinateConverter(Context context) {
    }

    public CoordinateConverter from(CoordType type) {
        from = type;
        return this;
    }

    public CoordinateConverter coord(DPoint point) throws Exception {
        if (point == null) throw new IllegalArgumentException("coord is null");
        this.point = point;
        return this;
    }

    public DPoint convert() throws Exception {
        if (from == null || point == null) throw new IllegalArgumentException("type or coord is null");
        double xPi = Math.PI * 3000.0 / 180.0;
        double x = point.getLongitude() - 0.0065, y = point.getLatitude() - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        return new DPoint(z * Math.sin(theta), z * Math.cos(theta));
    }

    public enum CoordType {
        BAIDU
    }
}
