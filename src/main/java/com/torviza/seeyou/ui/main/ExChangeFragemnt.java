package com.torviza.seeyou.ui.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.torviza.seeyou.R;
import com.torviza.seeyou.event.MsgNumEvent;
import com.torviza.seeyou.ui.TBaseFragment;
import com.torviza.seeyou.ui.conservation.AddressFragment;
import com.torviza.seeyou.ui.rongchatting.RongConversationListFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Hosts two pages: position 0 is AddressFragment and position 1 is RongConversationListFragment.
 * The header rows and underlines are kept in step with the pager, both on tap and on swipe.
 */
public class ExChangeFragemnt extends TBaseFragment implements View.OnClickListener, ViewPager.OnPageChangeListener {

    private ViewPager       mViewpager;
    private LinearLayout    mLl_friends;
    private LinearLayout    mLl_msg;
    private View            mView_friend_line;
    private View            mView_msg_line;
    private ImageView       mIv_msg_num;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View addContentView = addContentView(inflater, container, R.layout.fragment_exchange, getActivity());
        // The subscription lets MsgNumEvent toggle the red dot. It is removed in onDestroy.
        EventBus.getDefault().register(this);
        initView(addContentView);

        return addContentView;
    }

    private void initView(View addContentView) {
        mViewpager = (ViewPager) addContentView.findViewById(R.id.viewpager);
        mLl_friends = (LinearLayout) addContentView.findViewById(R.id.ll_friends);
        mLl_msg = (LinearLayout) addContentView.findViewById(R.id.ll_msg);
        mIv_msg_num = (ImageView) addContentView.findViewById(R.id.iv_msg_num);
        mView_friend_line = addContentView.findViewById(R.id.view_friend_line);
        mView_msg_line = addContentView.findViewById(R.id.view_msg_line);

        initListener();
        initViewpager();
    }

    private void initListener() {
        mLl_friends.setOnClickListener(this);
        mLl_msg.setOnClickListener(this);
    }

    private void initViewpager() {
       MyPagerAdapter mPagerAdapter = new MyPagerAdapter(getChildFragmentManager());
       mViewpager.setAdapter(mPagerAdapter);
       // With only two pages, a limit of 2 keeps both fragments alive while switching.
       mViewpager.setOffscreenPageLimit(2);
       mViewpager.addOnPageChangeListener(this);
    }

    /**
     * 组件间通信 标记小红点是否显示
     */
    @Subscribe (threadMode  = ThreadMode.MAIN)
    public void onMessageEvent(MsgNumEvent event) {
       if (event != null) {
        // A flag of 0 hides the dot, and any other value, negative included, shows it.
        // ThreadMode.MAIN makes it fine to touch the view here.
        if (event.getFlag() == 0) {
            mIv_msg_num.setVisibility(View.GONE);
        }else {
            mIv_msg_num.setVisibility(View.VISIBLE);
        }
       }
    }  

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.ll_friends:
            // The underline is set here as well as in onPageSelected, because tapping the tab that
            // is already shown reports no page change.
            mViewpager.setCurrentItem(0);
            mView_friend_line.setVisibility(View.VISIBLE);
            mView_msg_line.setVisibility(View.INVISIBLE);
            break;
        case R.id.ll_msg:
            mViewpager.setCurrentItem(1);
            mView_friend_line.setVisibility(View.INVISIBLE);
            mView_msg_line.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        
    }
    
    class MyPagerAdapter extends FragmentPagerAdapter{

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fg = null;
            if (position == 0) {
                fg = new AddressFragment();
            }else {
                fg = new RongConversationListFragment();
            }
            return fg;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are empty because the tab labels come from the layout's own rows.
            return "";
        }

    }
    
    

    
    @Override
    public void onPageScrollStateChanged(int arg0) {
        
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
        
    }

    @Override
    public void onPageSelected(int arg0) {
        switch (arg0) {
        case 0:
            mView_friend_line.setVisibility(View.VISIBLE);
            mView_msg_line.setVisibility(View.INVISIBLE);
            break;
        case 1:
            mView_friend_line.setVisibility(View.INVISIBLE);
            mView_msg_line.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
