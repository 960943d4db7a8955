// Stand-in for Baidu navigation SDK's IBNaviViewListener (guide view clicks; the plain guide has no buttons).
package com.baidu.navisdk.adapter;

public interface IBNaviViewListener {

    void onMainInfoPanCLick();

    void onNaviTurnClick();

    void onFullViewButtonClick(boolean b);

    void onFullViewWindowClick(boolean b);

    void onNaviBackClick();

    void onBottomBarClick(Action action);

    void onNaviSetting(boolean b);

    enum Action {}
}
