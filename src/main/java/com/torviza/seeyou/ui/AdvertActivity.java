/*
 * Displays an advert image loaded from the "imgUrl" extra of the launching intent. The "link"
 * extra is stored alongside it, and the circlebk drawable is passed as both of the image loader's
 * fallback images.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.utils.ImageUtils;

public class AdvertActivity extends BaseActivity{
	private ImageView mIv_advert;
	private String mImgUrl ;
	private String mLink;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_advert);
		Intent intent = getIntent(); 
		if(intent!=null){
			Bundle extras = intent.getExtras();
			mImgUrl = extras.getString("imgUrl");
			mLink = extras.getString("link");
		}
		// initview runs after the extras are read, so mImgUrl is already set when the image load
		// starts.
		initview();
	}

	private void initview() {
		mIv_advert = (ImageView) findViewById(R.id.iv_advert);
		ImageUtils.displayImage(this, mImgUrl, mIv_advert,
				R.drawable.circlebk, R.drawable.circlebk);
	}


}
