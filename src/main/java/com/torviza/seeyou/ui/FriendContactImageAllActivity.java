/*
 * Shows a user's photos full screen in a swipeable pager, with a page indicator and a like count
 * and like button for the photo on screen. The photo list, the start index and a BACK value arrive
 * as intent extras, and onCreate builds ImagePagerAdapter over that list. pagerPosition and zan
 * are shared state: onPageSelected resets both for each page shown, and the like click reads them
 * to choose a like or unlike request and to edit that item in place. finish returns the edited
 * list to the caller.
 */
package com.torviza.seeyou.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.nearby.UserPhotoItem;
import com.torviza.seeyou.been.nearby.UserPhotoList;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.phoneview.PhotoView;
import com.torviza.seeyou.utils.ImageLoader;
import com.torviza.seeyou.utils.ImageUtils;

import io.rong.imkit.plugin.image.HackyViewPager;

import java.io.File;
import java.io.FileInputStream;
import java.util.List;

public class FriendContactImageAllActivity extends BaseActivity {

	/**
	 * Index of the photo on screen. It starts from ITEM or the saved state, follows
	 * onPageSelected, and tells the like click which list item to change.
	 */
	int pagerPosition;
	/**
	 * Copied from the BACK extra and returned unchanged in the result built by finish.
	 */
	int back;
	private TextView indicator;
	private ImageView iv_item_like;
	private TextView tv_item_like;
	private HackyViewPager mPager;
	
	private static final String STATE_POSITION = "STATE_POSITION";
	
	private UserPhotoList piclist;
	private final int DYNAMIC_RETURN = 2;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		hideTitleView();
		addContentView(R.layout.imageall_activity);
		
		Bundle bundle = getIntent().getExtras();
		// Like clicks edit this object's items, and finish puts it back into the result intent, so
		// the caller sees the updated counts.
		piclist = (UserPhotoList) bundle.getSerializable("LIST");
		pagerPosition = bundle.getInt("ITEM");
		if (savedInstanceState != null) {
			// A saved position overrides ITEM, so a recreated activity reopens on the page that
			// was showing.
			pagerPosition = savedInstanceState.getInt(STATE_POSITION);
		}
		back = bundle.getInt("BACK");
		mPager = (HackyViewPager) findViewById(R.id.pager);
		ImagePagerAdapter mAdapter = new ImagePagerAdapter(piclist.getPhotoDetailRespList(), this);
		mPager.setAdapter(mAdapter);

		indicator = (TextView) findViewById(R.id.indicator);
		iv_item_like = (ImageView)findViewById(R.id.iv_item_like);
		tv_item_like = (TextView)findViewById(R.id.tv_item_like);
		CharSequence text = getString(R.string.viewpager_indicator, 1, mPager
				.getAdapter().getCount());
		indicator.setText(text);
		// Only an ownerZan of exactly "Y" counts as liked; null, "" or any other value shows the
		// normal icon. zan keeps the same answer for the like click.
		if(piclist.getPhotoDetailRespList().get(pagerPosition).getOwnerZan() != null && piclist.getPhotoDetailRespList().get(pagerPosition).getOwnerZan().equals("Y")){
			iv_item_like.setBackgroundResource(R.drawable.dz_press);
			zan = true;
		}else{
			iv_item_like.setBackgroundResource(R.drawable.dz_normal);
			zan = false;
		}	
		tv_item_like.setText(String.valueOf(piclist.getPhotoDetailRespList().get(pagerPosition).getLikeNo())+"个赞");
		mPager.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// Registered before the setCurrentItem call below, so jumping to a nonzero start page also
		// runs onPageSelected and replaces the "1" indicator. Example: on a 5-photo list,
		// selecting position 2 passes 3 and 5 to the indicator string, loads item 2's icon and
		// count, and moves pagerPosition there.
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int state) {

			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				CharSequence text = getString(R.string.viewpager_indicator,
						position + 1, mPager.getAdapter().getCount());
				indicator.setText(text);
				piclist.getPhotoDetailRespList().get(position).getLikeNo();
				if(piclist.getPhotoDetailRespList().get(position).getOwnerZan() != null && piclist.getPhotoDetailRespList().get(position).getOwnerZan().equals("Y")){
					iv_item_like.setBackgroundResource(R.drawable.dz_press);
					zan = true;
				}else{
					iv_item_like.setBackgroundResource(R.drawable.dz_normal);
					zan = false;
				}
				pagerPosition=position;
				tv_item_like.setText(String.valueOf(piclist.getPhotoDetailRespList().get(position).getLikeNo())+"个赞");
			}
		});
		mPager.setCurrentItem(pagerPosition);
		
		findViewById(R.id.ll_item_like).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The request goes out first, and the count and icon change at once without
				// waiting for the reply. Example: a photo with 7 likes, not yet liked, sends
				// zanPhoto, stores ownerZan "Y" and shows 8. Tapping again sends cancelPhoto,
				// clears ownerZan to "" and shows 7.
				if(!zan){
					onItemLike(pagerPosition);
					int likeno_d = piclist.getPhotoDetailRespList().get(pagerPosition).getLikeNo()+1;
					piclist.getPhotoDetailRespList().get(pagerPosition).setOwnerZan("Y");
					piclist.getPhotoDetailRespList().get(pagerPosition).setLikeNo(likeno_d);
					tv_item_like.setText(String.valueOf(likeno_d)+"个赞");
					iv_item_like.setBackgroundResource(R.drawable.dz_press);
				}else{
					onItemDo(pagerPosition);
					int likeno_d = piclist.getPhotoDetailRespList().get(pagerPosition).getLikeNo()-1;
					piclist.getPhotoDetailRespList().get(pagerPosition).setOwnerZan("");
					piclist.getPhotoDetailRespList().get(pagerPosition).setLikeNo(likeno_d);
					tv_item_like.setText(String.valueOf(likeno_d)+"个赞");
					iv_item_like.setBackgroundResource(R.drawable.dz_normal);
				}
				// Flipped after either branch so the next tap takes the other one.
				zan = !zan;
			}
		});
	}
	/**
	 * Uses FileInputStream.available() as the size. If the file is missing, it is created empty
	 * and 0 is returned. Errors from opening or creating the file propagate to the caller.
	 */
	public long getFileSizes(File f) throws Exception {  
        long size = 0;  
        FileInputStream fis = null;  
        if (f.exists()) {  
            fis = new FileInputStream(f);  
            size = fis.available();  
            fis.close();  
        } else {  
            f.createNewFile();  
            System.out.println("文件不存在");  
        }
        return size;  
    }  
	
	 @Override
    protected void onSuccess(int what, boolean result) {
        super.onSuccess(what, result);
        // Only the like (403) and unlike (404) replies show a toast; all others just reach super.
        if(what == ZANPHOTO) {
        	showToast("成功点赞");
        }
        else if(what == CANCELPHOTO)
        {
        	showToast("赞取消");
        }
    }
	 /**
	  * Makes one page per photo item. instantiateItem returns the inflated page view itself as the
	  * key, so isViewFromObject compares against it and destroyItem removes it directly.
	  */
	 private class ImagePagerAdapter extends PagerAdapter {

			private List<UserPhotoItem> images;
			private LayoutInflater inflater;
			private Context mContext;

			ImagePagerAdapter(List<UserPhotoItem> images, Context mContext) {
				this.images = images;
				this.mContext = mContext;
				inflater = getLayoutInflater();
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}

			@Override
			public void finishUpdate(View container) {
			}

			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object instantiateItem(ViewGroup view, int position) {
				View imageLayout = inflater.inflate(R.layout.image_detail_fragment, view, false);
				final PhotoView imageView = (PhotoView) imageLayout.findViewById(R.id.image);
				
				final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);
				
				//添加判断 是本地地址还是网络地址
				String url = images.get(position).getPhotoUrl();
				if(url.toString().length()>7){
					if(url.toString().substring(0,7).equals("file://")){
						url = url.replace("file://", "");
					}
				}
				// Literal substring test: any URL containing "http:" or "https:" goes through ImageUtils.
				// Everything else is decoded as a file path, sampled against 480x800.
				if(url.contains("http:") || url.contains("https:")){
					ImageUtils.displayImage(imageView.getContext(), url, imageView,0,0);
				}else{
					Bitmap bitmap = ImageLoader.decodeSampledBitmapFromResource(url, 480, 800);
					imageView.setImageBitmap(bitmap);
				}
				((ViewPager) view).addView(imageLayout);
				return imageLayout;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view.equals(object);
			}

			@Override
			public void restoreState(Parcelable state, ClassLoader loader) {
			}

			@Override
			public Parcelable saveState() {
				return null;
			}

			@Override
			public void startUpdate(View container) {
			}

			@Override
			public int getItemPosition(Object object) {
				// With POSITION_NONE, ViewPager drops every page on notifyDataSetChanged and
				// rebuilds each one from the list.
				return POSITION_NONE;
			}
		}
	private boolean zan = false;
    
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    	// Read back under the same key in onCreate before the initial like state is drawn.
    	outState.putInt(STATE_POSITION, mPager.getCurrentItem());
    }
    
    @Override
    public void finish() {
    	// Every exit through finish, including the pager tap, returns the edited list and BACK
    	// with result code DYNAMIC_RETURN.
    	Intent intent = new Intent();
    	intent.putExtra("LIST", piclist);
    	intent.putExtra("BACK", back);
    	this.setResult(DYNAMIC_RETURN, intent);
    	super.finish();
    }
    	
    public void onItemDo(int position)
	{
		request(RequestObjectFactory.cancelPhoto(piclist.getPhotoDetailRespList().get(position).getId()));
	}
	
	public void onItemLike(int position)
	{
		request(RequestObjectFactory.zanPhoto(piclist.getPhotoDetailRespList().get(position).getId()));
	}
	
}
