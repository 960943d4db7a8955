/*
 * Shows a full-size avatar from the headImgUrl extra, picks a male or female placeholder drawable
 * by the sex extra, and closes on any touch. A loading dialog is shown and closed by a timer after
 * 200 ms, whether or not the image has loaded.
 */
package com.torviza.seeyou.ui.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.view.ImageLoadingDialog;

/**
 * 显示大图
 */
public class ImageShowerActivity extends Activity {
	private String headImgUrl;
	private long mSex;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		Intent intent = getIntent();
		if (intent != null) {
			headImgUrl = intent.getStringExtra("headImgUrl");
			// A missing sex extra defaults to 0, which selects the male drawable below.
			mSex=intent.getLongExtra("sex",0);
		}
		ImageView ivBigIcon = (ImageView) findViewById(R.id.iv_big_icon);
		final ImageLoadingDialog dialog = new ImageLoadingDialog(this);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				dialog.dismiss();
			}
		}, 200);
		// With an empty or missing URL nothing is loaded, and the view keeps its layout content.
		if(!TextUtils.isEmpty(headImgUrl)) {
			if(mSex==0){
				ImageUtils.displayImage(this, headImgUrl, ivBigIcon, R.drawable.gender_male, R.drawable.gender_male);
			}else{
				ImageUtils.displayImage(this, headImgUrl, ivBigIcon, R.drawable.gender_female, R.drawable.gender_female);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Any touch that reaches the activity, down or up, finishes it, and returning true
		// consumes the event.
		finish();
		return true;
	}
}
