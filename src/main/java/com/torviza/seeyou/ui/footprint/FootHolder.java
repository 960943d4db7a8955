/*
 * Builds and fills one row of the footprint list. The constructor inflates the row layout and
 * stores this holder as the root view's tag, so a list adapter can fetch it back from a recycled
 * view. Callers pass a record to setData, then call refreshView, which picks a movement icon from
 * the speed and shows the start, end and elapsed times.
 */
package com.torviza.seeyou.ui.footprint;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.footprint.FootInfo;

import java.text.SimpleDateFormat;

public class FootHolder implements View.OnClickListener {
	public View mRootView;
	private  ImageView tv_who;
	private  TextView tv_start;
	private  TextView tv_end;
	private  TextView tv_speed;
	private  TextView tv_time;
	private Context mContext;
	private FootInfo data;
	private SimpleDateFormat format;
	

	public FootHolder(Context context) {
		mContext = context;
		mRootView = initView();
		// The tag is how the adapter's getView gets this holder back from convertView; without it,
		// a recycled row would give back no holder.
		mRootView.setTag(this);
		format=new SimpleDateFormat("HH:mm:ss");
	}

	public void setData(FootInfo FootInfo) {
		data = FootInfo;
	}

	public void refreshView() {
		if (data != null) {
			tv_start.setText(data.startTime);
			tv_end.setText(data.endTime);
			float speed=data.speed;
			// m/s to km/h
			speed=(float) (speed*3.6);
			// After conversion, 0 shows the stop icon, up to 8 km/h walk, up to 20 run, up to 120
			// car and above that train. For example, 3 m/s becomes 10.8 km/h, which shows the run
			// icon. A negative value matches no branch and leaves the image as it was.
			if(speed==0){
				tv_who.setImageResource(R.drawable.footer_stop);
			}else if(speed>0 && speed<=8){
				tv_who.setImageResource(R.drawable.footer_walk);
			}else if(speed>8 && speed<=20){
				tv_who.setImageResource(R.drawable.footer_run);
			}else if(speed>20 && speed<=120){
				tv_who.setImageResource(R.drawable.footer_car);
			}else if(speed>120){
				tv_who.setImageResource(R.drawable.footer_train);
			}
			
			// Both fields are epoch milliseconds, so the difference is a duration in milliseconds.
			long intervalTime=data.endTime_long - data.startTime_long;
	        String showTime=time_long2String(intervalTime);
			tv_time.setText(showTime);
		}
	}

	/**
	 * Turns milliseconds into h:mm:ss, or into mm:ss when under an hour. Hours are not padded and
	 * leftover milliseconds are dropped. For example, 3725000 ms is 3725 s, giving h=1, remainder
	 * 125, m=2 and s=5, so "1:02:05"; 125000 ms gives "02:05".
	 */
	private String time_long2String(long intervalTime) {
		long hTime=(intervalTime)/1000;
		long mTime=0;
		long sTime=0;
		int h=0;
		int m=0;
		
		mTime=hTime%3600;
		h=(int)(hTime/3600);
		sTime=mTime%60;
		m=(int)(mTime/60);
		StringBuffer sb=new StringBuffer();
		
		if(h>0){
			sb.append(h);
			sb.append(":");
			if(m<10){
				sb.append(0);
				sb.append(m);
				sb.append(":");
			}else{
				sb.append(m);
				sb.append(":");
			}
			if(sTime<10){
				sb.append(0);
				sb.append(sTime);
			}else{
				sb.append(sTime);
			}
		}else{
			if(m<10){
				sb.append(0);
				sb.append(m);
				sb.append(":");
			}else{
				sb.append(m);
				sb.append(":");
			}
			if(sTime<10){
				sb.append(0);
				sb.append(sTime);
			}else{
				sb.append(sTime);
			}
		}
		
		return sb.toString();
	}

	public View initView() {

		View view = View.inflate(mContext, R.layout.item_foot_view, null);
		tv_who = (ImageView) view.findViewById(R.id.tv_who);
		tv_start = (TextView) view.findViewById(R.id.tv_start);
		tv_end = (TextView) view.findViewById(R.id.tv_end);
		tv_speed = (TextView) view.findViewById(R.id.tv_speed);
		tv_time = (TextView) view.findViewById(R.id.tv_time);
		
		return view;
	}

	@Override
	public void onClick(View v) {

	}
}
