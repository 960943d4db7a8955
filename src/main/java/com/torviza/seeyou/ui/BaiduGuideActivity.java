/*
 * Hosts the navigation SDK's route guide screen. The guide manager creates the view and receives
 * this activity's start, resume and destroy calls. The activity closes itself when the SDK reports
 * that guidance has ended.
 */
package com.torviza.seeyou.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import com.baidu.navisdk.adapter.BaiduNaviManagerFactory;
import com.baidu.navisdk.adapter.IBNRouteGuideManager;

/**
 * 百度导航诱导页：显示导航SDK给出的诱导视图，算路成功(8000)后由各导航页打开
 */
public class BaiduGuideActivity extends Activity implements IBNRouteGuideManager.OnNavigationListener {

    private IBNRouteGuideManager mRouteGuideManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mRouteGuideManager = BaiduNaviManagerFactory.getRouteGuideManager();
        // This activity is passed as both host and navigation listener; if the manager returns no
        // view, the activity keeps an empty content area.
        View view = mRouteGuideManager.onCreate(this, this);
        if (view != null) {
            setContentView(view);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        mRouteGuideManager.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mRouteGuideManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRouteGuideManager.onDestroy(false);
    }

    // 导航结束，关闭诱导页
    @Override
    public void onNaviGuideEnd() {
        finish();
    }

    @Override
    public void notifyOtherAction(int i, int i1, int i2, Object o) {
    }
}
