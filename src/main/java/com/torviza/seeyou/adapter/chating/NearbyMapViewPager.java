/*
 * Builds one card page per nearby user for a ViewPager. Each page is inflated fresh in
 * instantiateItem, filled with avatar, nickname, distance, signature and gender icon, added to the
 * container and returned as its own page key. Because the key is the view itself, isViewFromObject
 * compares by identity and destroyItem casts the key back to a View to remove it. Tapping the
 * card's linear layout opens the contact profile for that user's id.
 */
package com.torviza.seeyou.adapter.chating;

import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.nearby.NearMapViewInfo;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import java.util.List;

/** 
 * 附近地图用户卡片的ViewPager适配器
 */
public class NearbyMapViewPager extends PagerAdapter{

	public List<NearMapViewInfo> mResp;
	
	public FragmentActivity fragmentActivity;
	
	public NearbyMapViewPager(List<NearMapViewInfo>  alist,FragmentActivity fragmentActivity) {
		mResp = alist;
		this.fragmentActivity = fragmentActivity;
	}
	/**
	 * 获取总数
	 */
	@Override
	public int getCount() {
		// A null list gives no pages rather than failing.
		return mResp == null ? 0 : mResp.size();
	}
	/**
	 * 设置数据到View中
	 */
	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inflated with no parent; the page is attached to the pager by the addView call at the
		// end.
		View view = LayoutInflater.from(fragmentActivity).inflate(R.layout.nearby_map_dialog, null);
        final NearMapViewInfo  nearbyItem = mResp.get(position);
        //初始化Dialog控件
        CircularImage headImg = (CircularImage) view.findViewById(R.id.head_image_title);
        TextView name = (TextView) view.findViewById(R.id.tv_name);
        ImageView sex = (ImageView) view.findViewById(R.id.iv_sex);
        TextView distance = (TextView) view.findViewById(R.id.tv_distance);
        TextView autograph = (TextView) view.findViewById(R.id.tv_person_sign);
        LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.ll_linearlayout);
        // 显示头像
        ImageUtils.displayImage(fragmentActivity, nearbyItem.getHeadImgUrl(),headImg,R.drawable.gender_male, R.drawable.gender_male);
        // 显示昵称
        name.setText(nearbyItem.getNickName());
        //添加与我的距离显示
        distance.setText(nearbyItem.getDistanceStr()+"m");
        //添加签名显示
        autograph.setText(nearbyItem.getSignature());
        // 显示性别
        if (nearbyItem.getSex() == 0) {
            // Only a sex value of 0 gets the boy icon; every other value gets the girl icon.
            sex.setImageResource(R.drawable.boy_icon);
        } else {
            sex.setImageResource(R.drawable.girl_icon);
        }
        linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	 Intent intent = new Intent();
   	    		 intent.setClass(fragmentActivity, ContactsPersonActivity.class);
   	    		// nearbyItem is final and captured here, so each card's click opens the user that
   	    		// page was built for.
   	    		intent.putExtra("userId", nearbyItem.getId());
   	    		fragmentActivity.startActivity(intent);
            }
        });
        // The pager expects instantiateItem to add its own view; returning that same view is what
        // lets isViewFromObject and destroyItem recognise it later.
        container.addView(view);
        return view;
	}
	/**
	 * 删除
	 */
	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
	/**
	 * 判断是否由对象生成界面
	 */
	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

}
