/*
 * Shows one image full screen in a PhotoView, loading it from the url extra either over the
 * network or from a local path.
 */
package com.torviza.seeyou.ui;

import android.graphics.Bitmap;
import android.os.Bundle;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.phoneview.PhotoView;
import com.torviza.seeyou.utils.ImageLoader;
import com.torviza.seeyou.utils.ImageUtils;

public class ImageShowActivity extends BaseActivity {
	
	PhotoView imageView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();
		addContentView(R.layout.image_detail_fragment);
		
		Bundle bundle = getIntent().getExtras();
		String url = bundle.getString("url");
		imageView = (PhotoView) findViewById(R.id.image);
		// 网络地址直接加载，本地路径按尺寸采样解码
		if(url.contains("http:") || url.contains("https:")){
			ImageUtils.displayImage(this, url, imageView,0,0);
		}else{
			Bitmap bitmap = ImageLoader.decodeSampledBitmapFromResource(url, 480, 800);
			imageView.setImageBitmap(bitmap);
		}
	}
	
}
