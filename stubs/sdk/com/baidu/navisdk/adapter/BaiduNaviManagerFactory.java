// Stand-in for Baidu navigation SDK's BaiduNaviManagerFactory: route planning that always succeeds (messages 1000
// start, 1002 success, 8000 ready to the handler) and a guide whose view is a plain view. Test hook:
// getRoutePlanManager() is a RoutePlanManager whose lastNodes are the nodes last planned.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import java.util.List;

public class BaiduNaviManagerFactory {

    private static final RoutePlanManager ROUTE_PLAN = new RoutePlanManager();
    private static final RouteGuideManager ROUTE_GUIDE = new RouteGuideManager();

    public static IBNRoutePlanManager getRoutePlanManager() {
        return ROUTE_PLAN;
    }

    public static IBNRouteGuideManager getRouteGuideManager() {
        return ROUTE_GUIDE;
    }

    public static class RoutePlanManager implements IBNRoutePlanManager {
        public List<BNRoutePlanNode> lastNodes;

        @Override
        public void routeplanToNavi(List<BNRoutePlanNode> nodes, int preference, Bundle extras, Handler handler) {
            lastNodes = nodes;
            handler.sendEmptyMessage(1000);
            handler.sendEmptyMessage(1002);
            handler.sendEmptyMessage(8000);
        }
    }

    static class RouteGuideManager implements IBNRouteGuideManager {
        @Override
        public View onCreate(Activity activity, OnNavigationListener listener) {
            View view = new FrameLayout(activity);
            view.setBackgroundColor(0xFFE5E3DF);
            return view;
        }

        // Guidance itself is drawn and spoken by the SDK; the plain guide has none.
        @Override
        public void onStart() {
        }

        @Override
        public void onResume() {
        }

        @Override
        public void onDestroy(boolean b) {
        }

        @Override
        public void stopNavi() {
        }

        @Override
        public void forceQuitNaviWithoutDialog() {
        }

        @Override
        public void setNaviListener(IBNaviListener listener) {
        }

        @Override
        public void setNaviViewListener(IBNaviViewListener listener) {
        }
    }
}
