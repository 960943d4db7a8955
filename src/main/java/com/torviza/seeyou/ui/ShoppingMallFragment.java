/*
 * Shows two circle tabs over a ViewPager of two fragments: recommended at index 0 and mine at
 * index 1. Tab text colours and the yellow underline are kept in step through two paths: a tab tap
 * runs onClick, and a swipe runs MyOnPageChangeListener.onPageSelected, which applies the same
 * styling. The add-circle button builds a popup lazily in initWindowCircle, then showWindowCircle
 * toggles it. Its two items open the join (search) and create screens. Setting popupWindow to null
 * on dismissal makes the next tap rebuild the popup.
 */
package com.torviza.seeyou.ui;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.YTX.group.CreateGroupForYtxActivity;
import com.torviza.seeyou.ui.YTX.group.SearchGroupForYtxActivity;
import com.torviza.seeyou.ui.circle.CircleMineFragment;
import com.torviza.seeyou.ui.circle.CricleRecommendFragment;

import java.util.ArrayList;

public class ShoppingMallFragment extends TBaseFragment implements View.OnClickListener {

    /**
     * Fragment的根布局
     */
    private View baseview;
    private ImageView iv_bottom_line;
    /** 标题上方的加入/创建圈子按钮 */
    private LinearLayout mLl_add_circle;
    /** 标签1 */
    private TextView tv_tab_1;
    /** 标签2 */
    private TextView tv_tab_2;
    /** 圈子页面的ViewPager */
    private ViewPager mViewPager;

    /**
     * tab下面的标识
     */
    private View mView_yellow_line;

    /**
     * tab下面的标识
     */
    private View mView_yellow_line1;

    private Resources resources;

    /** 自定义窗口 */
    private PopupWindow popupWindow;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        baseview = inflater.inflate(R.layout.activity_shoppingmall, container, false);
        resources = this.getResources();
        // initView must run first, because initViewPager uses mViewPager.
        initView();
        initViewPager(); // vp适配器，滑动指示条
        return baseview;
    }

    /** viewPager 中的圈子页面 */
    private ArrayList<Fragment> mFragment;

    /**
     * 初始化ViewPager
     */
    private void initViewPager() {
        mFragment = new ArrayList<>();
        CircleMineFragment circlefragment = new CircleMineFragment();
        CricleRecommendFragment recommendFragment = new CricleRecommendFragment();
        // The order of adds sets the page indexes: recommended is 0 and mine is 1, matching tab 1
        // and tab 2.
        mFragment.add(recommendFragment);
        mFragment.add(circlefragment);

        // The child fragment manager is used because the pages are nested inside this fragment.
        mViewPager.setAdapter(new CircleFragmentAdapter(getChildFragmentManager(), mFragment));
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new MyOnPageChangeListener());
    }

    private void initView() {
        mLl_add_circle = (LinearLayout) baseview.findViewById(R.id.ll_add_circle);
        tv_tab_1 = (TextView) baseview.findViewById(R.id.tv_tab_1);
        tv_tab_2 = (TextView) baseview.findViewById(R.id.tv_tab_2);
        mViewPager = (ViewPager) baseview.findViewById(R.id.vPager);
        mView_yellow_line = baseview.findViewById(R.id.view_yellow_line);
        mView_yellow_line1 = baseview.findViewById(R.id.view_yellow_line1);
        tv_tab_1.setOnClickListener(this);
        tv_tab_2.setOnClickListener(this);

        mLl_add_circle.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_tab_1:
                // When the page actually changes, setCurrentItem also reaches onPageSelected,
                // which applies this same styling again.
                mViewPager.setCurrentItem(0);
                tv_tab_1.setTextColor(resources.getColor(R.color.bg_yellow_title));
                tv_tab_2.setTextColor(resources.getColor(R.color.white));
                mView_yellow_line.setVisibility(View.VISIBLE);
                mView_yellow_line1.setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_tab_2:
                mViewPager.setCurrentItem(1);
                tv_tab_1.setTextColor(resources.getColor(R.color.white));
                tv_tab_2.setTextColor(resources.getColor(R.color.bg_yellow_title));
                mView_yellow_line.setVisibility(View.INVISIBLE);
                mView_yellow_line1.setVisibility(View.VISIBLE);
                break;
            case R.id.ll_add_circle:// 加入创建圈子 标题顶部的浮动窗口
                // The popup is built first if absent, then shown, or dismissed if already showing.
                initWindowCircle();
                showWindowCircle();
                break;
            default:
                break;

        }
    }

    /*
     * 显示或关闭标题上方的浮动窗口
     */
    private void showWindowCircle() {
        // A showing popup is dismissed and dropped, so the next tap builds a new one.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else {
            if (popupWindow != null) {
                // Drops the popup below the button, shifted 60 pixels left of the button's left
                // edge.
                popupWindow.showAsDropDown(mLl_add_circle, -60, 0);
            }
        }
    }

    /*
     * 创建标题上方的浮动窗口
     */

    private void initWindowCircle() {
        // Built only when null. A popup closed by an outside touch keeps its reference and is
        // reused; one closed through dismissWindow or showWindowCircle is rebuilt.
        if (popupWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.main_popup, null);
            LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);

             /*加入圈子*/
            View item1 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
            TextView txt1 = (TextView) item1.findViewById(R.id.text);
            txt1.setText(getString(R.string.JoinTheCircle_0467));
            Drawable drawable1 = getResources().getDrawable(R.drawable.add_circle1);
            // setCompoundDrawables uses the drawable's bounds as given, so the icon is fixed at 45
            // by 45 pixels.
            drawable1.setBounds(0, 0, 45, 45);
            txt1.setCompoundDrawables(drawable1, null, null, null);
            layout.addView(item1);
            item1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SearchGroupForYtxActivity.class));
                    dismissWindow();
                }
            });

            /*发起创建*/
            View item2 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
            TextView txt2 = (TextView) item2.findViewById(R.id.text);
            View lineView2 = item2.findViewById(R.id.line);
            // Only the second item shows its divider, so the line separates the two entries.
            lineView2.setVisibility(View.VISIBLE);
            txt2.setText(getString(R.string.CreatingCircles_0466));
            Drawable drawable2 = getResources().getDrawable(R.drawable.seach_circle1);
            drawable2.setBounds(0, 0, 45, 45);
            txt2.setCompoundDrawables(drawable2, null, null, null);
            layout.addView(item2);
            item2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), CreateGroupForYtxActivity.class));
                    dismissWindow();
                }
            });

            // 创建一个功能面板
            int sWidth =this.getScreenWidth(getActivity());
            // The width is two fifths of the screen; for example, a 1080-pixel screen gives 432
            // pixels.
            popupWindow = new PopupWindow(view, sWidth * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A background drawable is set, which outside-touch dismissal relies on in older
            // Android versions.
            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }

    }

    private void dismissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /*
     * 获取屏幕宽度
     */
    public int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // Returns the default display's width in pixels.
        int width = manager.getDefaultDisplay().getWidth();
        return width;
    }

    public class CircleFragmentAdapter extends FragmentPagerAdapter {
        /**
         * Refers to the same list built in initViewPager; the position passed to getItem indexes
         * into it.
         */
        ArrayList<Fragment> mFragment;

        public CircleFragmentAdapter(FragmentManager fm, ArrayList<Fragment> mFragment) {
            super(fm);
            this.mFragment = mFragment;
        }

        @Override
        public Fragment getItem(int position) {

            return mFragment.get(position);
        }

        @Override
        public int getCount() {
            return mFragment.size();
        }

        @Override
        public int getItemPosition(Object object) {

            // The default returns POSITION_UNCHANGED, so existing pages are kept when the data set
            // is reported as changed.
            return super.getItemPosition(object);
        }
    }

    class MyOnPageChangeListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrollStateChanged(int state) {

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int currentIndex) {
            // Only indexes 0 and 1 exist; each applies the same colours and underline as its tab's
            // click.
            switch (currentIndex) {
                case 0:
                    tv_tab_1.setTextColor(resources.getColor(R.color.bg_yellow_title));
                    tv_tab_2.setTextColor(resources.getColor(R.color.white));
                    mView_yellow_line.setVisibility(View.VISIBLE);
                    mView_yellow_line1.setVisibility(View.INVISIBLE);
                    break;
                case 1:
                    tv_tab_1.setTextColor(resources.getColor(R.color.white));
                    tv_tab_2.setTextColor(resources.getColor(R.color.bg_yellow_title));
                    mView_yellow_line.setVisibility(View.INVISIBLE);
                    mView_yellow_line1.setVisibility(View.VISIBLE);
                    break;

                default:
                    break;
            }
        }

    }

}
