/*
 * Turns a driving route into map overlays. setData stores the route, then getOverlayOptions,
 * called by OverlayManager.addToMap, joins the way points of every step in order into one polyline
 * and puts markers on the first and last point. The colour comes from getLineColor, and a marker
 * is drawn only when a subclass returns a non-null icon for it.
 */
package sybeto.siji.ui.map;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.route.DrivingRouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线：整条线加起点、终点标记（取路线首尾点），线色和标记由子类给出
 */
public class DrivingRouteOverlay extends OverlayManager {
    private DrivingRouteLine mRouteLine;

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        super(baiduMap);
    }

    public void setData(DrivingRouteLine line) {
        // Must be called before addToMap; without a route, getOverlayOptions returns an empty list
        // and nothing is drawn.
        mRouteLine = line;
    }

    @Override
    public List<OverlayOptions> getOverlayOptions() {
        List<OverlayOptions> options = new ArrayList<>();
        // A null route or step list gives an empty list rather than an error.
        if (mRouteLine == null || mRouteLine.getAllStep() == null) return options;
        List<LatLng> points = new ArrayList<>();
        for (DrivingRouteLine.DrivingStep step : mRouteLine.getAllStep()) {
            // Steps without way points are skipped, so the line joins the remaining points
            // directly.
            if (step.getWayPoints() != null) points.addAll(step.getWayPoints());
        }
        // A line needs two points: with one point no line is drawn, but the start and end markers
        // both land on that point.
        if (points.size() >= 2) {
            options.add(new PolylineOptions().width(10).points(points).color(getLineColor()));
        }
        if (!points.isEmpty()) {
            BitmapDescriptor start = getStartMarker();
            // zIndex 10 draws the markers above the line.
            if (start != null) options.add(new MarkerOptions().position(points.get(0)).icon(start).zIndex(10));
            BitmapDescriptor end = getTerminalMarker();
            if (end != null) options.add(new MarkerOptions().position(points.get(points.size() - 1)).icon(end).zIndex(10));
        }
        return options;
    }

    /**
     * A subclass overrides this to change the line colour.
     */
    public int getLineColor() {
        return Color.parseColor("#F78312");
    }

    /**
     * Null by default, so this base class draws no start marker.
     */
    public BitmapDescriptor getStartMarker() {
        return null;
    }

    /**
     * 途经点标记；这条线没有途经点
     */
    public BitmapDescriptor getMiddleMarker() {
        return null;
    }

    /**
     * Null by default, so this base class draws no end marker.
     */
    public BitmapDescriptor getTerminalMarker() {
        return null;
    }
}
