// Stand-in for Baidu map SDK's RoutePlanSearch: a driving route is the straight line between the two nodes, its
// duration that line at 40 km/h; answered on the main thread.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.Places;
import com.baidu.mapapi.utils.DistanceUtil;

import java.util.Arrays;
import java.util.Collections;

public class RoutePlanSearch {

    private OnGetRoutePlanResultListener listener;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    public void drivingSearch(DrivingRoutePlanOption option) {
        DrivingRouteLine line = new DrivingRouteLine();
        line.distance = (int) Math.round(DistanceUtil.getDistance(option.from.location, option.to.location));
        line.duration = (int) Math.round(line.distance / (40 / 3.6));
        DrivingRouteLine.DrivingStep step = new DrivingRouteLine.DrivingStep();
        step.wayPoints = Arrays.asList(option.from.location, option.to.location);
        line.steps = Collections.singletonList(step);
        DrivingRouteResult result = new DrivingRouteResult();
        result.lines = Collections.singletonList(line);
        Places.post(() -> listener.onGetDrivingRouteResult(result));
    }

    public void destroy() {
    }
}
