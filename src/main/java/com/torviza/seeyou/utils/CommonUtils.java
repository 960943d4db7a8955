/*
 * Static display helpers: an age in whole years from a birth date, epoch milliseconds from a
 * date-time string, a star-sign background colour on a TextView, and a scroll-to-top for lists.
 * The scroll-to-top keeps retrying until the first row is visible.
 */
package com.torviza.seeyou.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;

import com.torviza.seeyou.R;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CommonUtils {

	/** 
	 * @return null if exception
	 */
	public static String getAgeByDateTime(String dateTime) {
		// Stays null when the date cannot be parsed as yyyy-MM-dd.
		String age = null;
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd") ;
		Date mDate = new Date();// 当前时间
		try {
			Date start = sdf.parse(dateTime);
			// Counts the days between the date and now, plus one, then divides by 365 and
			// truncates. For example, 3650 days ago gives s = 3651 and f ≈ 10.003, so the age is
			// "10". Leap days are not counted separately.
			long s = (mDate.getTime() - start.getTime())/(1000*60*60*24) + 1;
			float f = s / 365.0F;
			//取整
			age = new DecimalFormat("#").format((int) f);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return age;
	}

	/**
	 * 根据日期获取时间戳
	 */
	public static long getTimeStemp(String dateTime) {
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		try {
			// Null or empty input returns 0, the same as a parse failure.
			if( !TextUtils.isEmpty(dateTime) ) {
				Date date = sdf.parse(dateTime);
				return date.getTime();
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return 0;
	}

	/**
	 * Maps one of the twelve sign names to its colour resource.
	 */
	public static void setCollTextBg(TextView tv, String sign) {
		if("白羊座".equals(sign)) {
			tv.setBackgroundResource(R.color.baiyang);
		} else if("金牛座".equals(sign)) {
			tv.setBackgroundResource(R.color.jinniu);
		} else if("双子座".equals(sign)) {
			tv.setBackgroundResource(R.color.shuangzi);
		} else if("巨蟹座".equals(sign)) {
			tv.setBackgroundResource(R.color.juxie);
		} else if("狮子座".equals(sign)) {
			tv.setBackgroundResource(R.color.shizi);
		} else if("处女座".equals(sign)) {
			tv.setBackgroundResource(R.color.chunv);
		} else if("天秤座".equals(sign)) {
			tv.setBackgroundResource(R.color.tiancheng);
		} else if("天蝎座".equals(sign)) {
			tv.setBackgroundResource(R.color.tianxie);
		} else if("射手座".equals(sign)) {
			tv.setBackgroundResource(R.color.sheshou);
		} else if("摩羯座".equals(sign)) {
			tv.setBackgroundResource(R.color.mojie);
		} else if("水瓶座".equals(sign)) {
			tv.setBackgroundResource(R.color.shuiping);
		} else if("双鱼座".equals(sign)) {
			tv.setBackgroundResource(R.color.shuangyu);
		} else {
			// Any other value hides the view. The other branches only set the background and never
			// change visibility.
			tv.setVisibility(View.GONE);
		}
	}

	/** 
	 * 滚动到 listview 的顶部
	 */
	public static void scrollToListviewTop(final AbsListView listview){
		listview.smoothScrollToPosition( 0 );
		// new Handler() binds to the calling thread's Looper, so this must be called from a thread
		// that has one, such as the UI thread. The runnable keeps jumping to row 0 every 100 ms
		// because the smooth scroll can stop before reaching the top.
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if ( listview.getFirstVisiblePosition() > 0 ) { // 第一个可见项的位置大于0，说明还没回到顶部
					listview.setSelection(0); // 设置当前显示的view是view 0，即回到顶部
					handler.postDelayed(this, 100); // 执行完这条语句后，上面代码又迎来新的执行
				}
			}
		}, 100); // 100是延时,0代表不延时

	}

}
