/*
 * Shows a tabbed screen of four file-picking fragments for the chat conversation passed in the
 * intent. initview builds each fragment from that Conversation and puts them in a ViewPager, which
 * is linked to a TabPageIndicator. Tab titles come from the file_type string array. The fragments
 * send files and close this activity themselves.
 */
package com.torviza.seeyou.ui.rongchatting.filemanager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.BaseActivity;
import com.viewpagerindicator.TabPageIndicator;

import io.rong.imlib.model.Conversation;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class FileManagerActivity extends BaseActivity implements View.OnClickListener , ViewPager.OnPageChangeListener {

	private String mTargetId;
	private Conversation.ConversationType mConversationType;
	private Conversation mConversation;
	/**
	 * Filled in onCreate before initview, because the pager adapter reads it for tab titles.
	 */
	private String[] mTitle = null;
    private ArrayList<Fragment> fragmentList = new ArrayList<Fragment>();

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackRightTitleView("本地文件");
    	addContentView(R.layout.activity_file_manager_more);

		Intent intent = getIntent();
		if (intent != null) {
			// The conversation is read from the "Parcelable" extra, and the same object is passed
			// to all four fragments.
			mConversation = intent.getParcelableExtra("Parcelable");
			mTargetId = mConversation.getTargetId();
			mConversationType = mConversation.getConversationType();
			Log.e("图片页面：", "modelId是：" + mTargetId);
		}

    	mTitle = getResources().getStringArray(R.array.file_type);

    	initview();
	}

	private void initview() {
        TabPageIndicator indicator = (TabPageIndicator) findViewById(R.id.indicator);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        // With four pages, a limit of 4 keeps every fragment alive, so switching tabs keeps each
        // fragment's scan results and selections.
        pager.setOffscreenPageLimit(4);

		FileManager1Fragment fileManager1Fragment = FileManager1Fragment.newInstance(mConversation);
		fragmentList.add(fileManager1Fragment);

		FileManager2Fragment fileManager2Fragment = FileManager2Fragment.newInstance(mConversation);
		fragmentList.add(fileManager2Fragment);

		FileManager3Fragment fileManager3Fragment = FileManager3Fragment.newInstance(mConversation);
		fragmentList.add(fileManager3Fragment);

		FileManager4Fragment fileManager4Fragment = FileManager4Fragment.newInstance(mConversation);
		fragmentList.add(fileManager4Fragment);

		pager.setAdapter(new TabPageIndicatorAdapter(getSupportFragmentManager(),fragmentList));
        indicator.setViewPager(pager);
        // The indicator forwards page changes to this activity, whose listener methods do nothing.
        indicator.setOnPageChangeListener(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onClick(View v) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	/**
	 * Returns the prebuilt fragments by position instead of creating new ones in getItem.
	 */
	class TabPageIndicatorAdapter extends FragmentPagerAdapter {
        ArrayList<Fragment> fragmentList ;
        public TabPageIndicatorAdapter(FragmentManager fm, ArrayList<Fragment> fragmentList) {
            super(fm);
            this.fragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }

		@Override
		public CharSequence getPageTitle(int position) {
			// The modulo keeps the index inside the title array; with three titles, position 3
			// would reuse title 0.
			return mTitle[position % mTitle.length];
		}

		@Override
		public int getItemPosition(Object object) {
			return super.getItemPosition(object);
		}

		@Override
		public int getCount() {
			return fragmentList.size();
		}
	}

}
