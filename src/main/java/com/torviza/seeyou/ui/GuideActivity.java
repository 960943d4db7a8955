/*
 * Shows four full-screen guide pages in a ViewPager; each page is an inflated guide_item with one
 * drawable as its background. Only the last page shows the enter button. Tapping it stores
 * already_started_guide as false in the default shared preferences, opens LoginActivity and
 * finishes this screen.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.CommonPagerAdapter;
import com.torviza.seeyou.utils.StatusBarUtils;

/**
 * 应用启动提供用户引导
 * 
 */
public class GuideActivity extends BaseActivity {

    private ViewPager mViewPager;
    private CommonPagerAdapter mPagerAdapter;
    private Button mEnterButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.guide);
        hideTitleView();
        mViewPager = (ViewPager) findViewById(R.id.guide_viewpager);

        int[] images = {R.drawable.guide2_1, R.drawable.guide2_2, R.drawable.guide2_3,R.drawable.guide2_4};
        View[] views = new View[images.length];

        LayoutInflater inflater = getLayoutInflater();

        for (int i = 0; i < images.length; i++) {
            // Inflated with no parent, so each page is a detached view that CommonPagerAdapter
            // takes from the array.
            View item = inflater.inflate(R.layout.guide_item, null);
            item.setBackgroundResource(images[i]);
            views[i] = item;

            // True only when i is 3, the last of the four images, so only that page gets a
            // visible, clickable button.
            if (i == images.length - 1) {
                mEnterButton = (Button) item.findViewById(R.id.guide_item_button);
                mEnterButton.setVisibility(View.VISIBLE);
                mEnterButton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // commit writes synchronously, so the flag is stored before the login
                        // screen starts.
                        PreferenceManager.getDefaultSharedPreferences(GuideActivity.this)
                                         .edit()
                                         .putBoolean("already_started_guide", false)
                                         .commit();
                        GuideActivity.this.startActivity(new Intent(GuideActivity.this, LoginActivity.class));
                        GuideActivity.this.finish();
                    }
                });
            }
        }

        mPagerAdapter = new CommonPagerAdapter(views);
        mViewPager.setAdapter(mPagerAdapter);
    }

    @Override
	protected void setStatusBar() {
    	// Passes false to both vendor-specific status bar helpers and does not call the base
    	// implementation.
    	StatusBarUtils.FlymeSetStatusBarLightMode(getWindow(), false);
		StatusBarUtils.MIUISetStatusBarLightMode(getWindow(), false);
	}
}
