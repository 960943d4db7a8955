// Stand-in for Baidu navigation SDK's IBNRouteGuideManager.
package com.baidu.navisdk.adapter;

import android.app.Activity;
import android.view.View;

public interface IBNRouteGuideManager {

    View onCreate(Activity activity, OnNavigationListener listener);

    void onStart();

    void onResume();

    void onDestroy(boolean b);

    void stopNavi();

    void forceQuitNaviWithoutDialog();

    void setNaviListener(IBNaviListener listener);

    void setNaviViewListener(IBNaviViewListener listener);

    interface OnNavigationListener {
        void onNaviGuideEnd();

        void notifyOtherAction(int i, int i1, int i2, Object o);
    }
}
