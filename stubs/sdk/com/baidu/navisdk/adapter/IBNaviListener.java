// Stand-in for Baidu navigation SDK's IBNaviListener (guidance events; the plain guide sends none).
package com.baidu.navisdk.adapter;

import android.graphics.Bitmap;
import android.view.View;

import com.baidu.navisdk.adapter.struct.BNHighwayInfo;
import com.baidu.navisdk.adapter.struct.BNRoadCondition;
import com.baidu.navisdk.adapter.struct.BNaviInfo;
import com.baidu.navisdk.ui.routeguide.model.RGLineItem;

import java.util.List;

public interface IBNaviListener {

    void onGuideInfoUpdate(BNaviInfo naviInfo);

    void onHighWayInfoUpdate(Action action, BNHighwayInfo info);

    void onFastExitWayInfoUpdate(Action action, String s, int i, String s1);

    void onEnlargeMapUpdate(Action action, View view, String s, int i, String s1, Bitmap bitmap);

    void onDayNightChanged(DayNightMode mode);

    void onRoadNameUpdate(String s);

    void onRemainInfoUpdate(int i, int i1);

    void onRoadConditionInfoUpdate(double v, List<BNRoadCondition> list);

    void onSpeedUpdate(String s, boolean b);

    void onArriveDestination();

    void onArrivedWayPoint(int i);

    void onLaneInfoUpdate(Action action, List<RGLineItem> list);

    void onMainSideBridgeUpdate(int i);

    /**
     * This stub's enums have no constants, unlike the SDK's, so listeners only ever receive null
     * for them.
     */
    enum Action {}

    enum DayNightMode {}
}
