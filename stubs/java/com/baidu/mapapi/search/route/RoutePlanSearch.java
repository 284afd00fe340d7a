// Stand-in for the Baidu map search SDK (host: map search service): route planning. A driving search answers, on the main thread, the
// straight line from start through the via points to the end with its real length; a node without a point
// gives "no result".
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class RoutePlanSearch {
    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public boolean drivingSearch(DrivingRoutePlanOption option) {
        List<PlanNode> nodes = new ArrayList<>();
        nodes.add(option.from);
        if (option.passBy != null) nodes.addAll(option.passBy);
        nodes.add(option.to);
        final DrivingRouteResult result = new DrivingRouteResult();
        List<DrivingRouteLine.DrivingStep> steps = new ArrayList<>();
        double distance = 0;
        for (int i = 1; i < nodes.size() && result.error == SearchResult.ERRORNO.NO_ERROR; i++) {
            LatLng a = nodes.get(i - 1) == null ? null : nodes.get(i - 1).location;
            LatLng b = nodes.get(i) == null ? null : nodes.get(i).location;
            if (a == null || b == null) {
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            } else {
                steps.add(new DrivingRouteLine.DrivingStep(Arrays.asList(a, b)));
                distance += DistanceUtil.getDistance(a, b);
            }
        }
        if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            result.routeLines = Collections.singletonList(new DrivingRouteLine(steps, (int) Math.round(distance)));
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) listener.onGetDrivingRouteResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
