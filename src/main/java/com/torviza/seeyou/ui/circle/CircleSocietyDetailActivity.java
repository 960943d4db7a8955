/*
 * Shows the detail screen for one post. onCreate reads the post id from the intent, requests the
 * post detail, a browse-count increase and the first comment page, then loads the last-logged-in
 * user from the local database. Each response returns through one of the two onSuccess overloads,
 * chosen by request code. The detail fills the header, shows or hides the car panels, and renders
 * the whitelisted post HTML in a WebView. When the page finishes, a script makes each image tap
 * call jsInvokeJava, which opens the image viewer over the URLs that NetworkImageGetter collected.
 * The top-right popup offers profile, delete or complaint, share, send-to-friend and copy-link
 * actions. Fullscreen video goes through a black holder on the window's decor view, and the back
 * key unwinds fullscreen, then WebView history, then the screen.
 */
package com.torviza.seeyou.ui.circle;

import android.annotation.SuppressLint;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnKeyListener;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.PopupWindow.OnDismissListener;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.ConversationTypes.custommessage.CustomTopicMessageType;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.adapter.circle.CircleSocietyDetailAdapter;
import com.torviza.seeyou.adapter.topic.ZanGridViewAdapter;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.circle.CircleReviewsList;
import com.torviza.seeyou.been.topic.detail.DetailSupportList;
import com.torviza.seeyou.been.topic.detail.TopicDetailInfo;
import com.torviza.seeyou.been.zanlist.CircleNewReviews;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.CarDetaildActivity;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.PostImageAllActivity;
import com.torviza.seeyou.ui.YTX.local.AMapShowActivity;
import com.torviza.seeyou.ui.ZanListActivity;
import com.torviza.seeyou.ui.car.newcar.CarNewPictureMoreActivity;
import com.torviza.seeyou.ui.car.newcar.CarPostEvaluateActivity;
import com.torviza.seeyou.ui.nearbymap.AMapSearchServiceActivity;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.ECAlertDialog;
import com.torviza.seeyou.view.HorizontalListView;
import com.torviza.seeyou.view.NoScrollListView;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import io.rong.imkit.RongIM;
import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.io.File;
import java.net.URLDecoder;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import com.torviza.seeyou.utils.StringUtils;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.safety.Whitelist;
import org.xml.sax.XMLReader;

/**
 * 内容详情界面
 */
public class CircleSocietyDetailActivity extends BaseActivity implements OnClickListener{

	/**
	 * Starts from jsoup's relaxed set and adds media and layout tags that post bodies may use.
	 * style, class and align are kept on every tag. Media src and poster values must use http or
	 * https, so Jsoup.clean in onSuccess strips those attributes when they carry any other scheme.
	 */
	private static final Whitelist POST_CONTENT_WHITELIST = Whitelist.relaxed()
			.addTags("video", "audio", "source", "font", "hr", "center")
			.addAttributes(":all", "style", "class", "align")
			.addAttributes("video", "src", "poster", "controls", "width", "height", "preload", "loop")
			.addAttributes("audio", "src", "controls", "preload", "loop")
			.addAttributes("source", "src", "type")
			.addAttributes("font", "color", "size", "face")
			.addProtocols("video", "src", "http", "https")
			.addProtocols("video", "poster", "http", "https")
			.addProtocols("audio", "src", "http", "https")
			.addProtocols("source", "src", "http", "https");

    /**
     * Set in initQueryData and used there to find the last logged-in user row.
     */
    private Dao<User, Integer> userDao;
	/**
	 * Comment rows shown by lv_comment. The first page and every refresh replace this list; when
	 * hasLoadMore is set, the adapter appends to its own data instead.
	 */
	private ArrayList<CircleNewReviews> mylist=new ArrayList<CircleNewReviews>();
	
	private int pageNo=1;
	private int pageNum=10;
	/**
	 * Chooses between replacing and appending comment rows when a comment list arrives. After a
	 * new comment is posted it is reset to false, so the refetched first page replaces the old
	 * rows.
	 */
	private boolean hasLoadMore=false;
    /**
     * Stays true until the first comment list arrives, which creates the adapter. Every later list
     * reuses that adapter.
     */
    private boolean isFristLoad = true;
    private boolean isItem = false;
    
    /**
     * Image URLs of the current post body, in document order. NetworkImageGetter fills it and
     * jsInvokeJava looks up the tapped source in it to get the starting index.
     */
    private ArrayList<String> imgUrlList=new ArrayList<String>();
	/**
	 * Built once in initView. The "imgList" extra is refreshed each time a URL is collected, and
	 * "ITEM" is set on each tap just before the viewer starts.
	 */
	private Intent imgIntent;

	private EditText ed_comment;
	private NoScrollListView lv_comment;
	private ImageView mIv_location;
	
	private ImageView mIv_agree,mIv_comment;
	private TextView mTv_comment_number;
	private TextView mTv_zan_number;
	private LinearLayout mLl_zan_view,mIv_lbs;

    /**
     * Shows the rendered post body. onDestroy destroys it and sets the field to null.
     */
    private WebView mEditor;        // 编辑器
    private PopupWindow popupWindow;
	 
    
    private LinearLayout right_btn_layout;
	private CircularImage rightButton;
	/**
	 * The poster's login name from the detail response. initWindow builds no menu while it is
	 * empty.
	 */
	private String loginName;
	private String postId;  
	private String sharepath;  //分享路径
	/**
	 * Null until a GETINFOPOST response arrives. The popup items, sharing and dealer messaging
	 * read it directly, so they rely on the detail having loaded.
	 */
	private TopicDetailInfo infoPosts;
	private ImageView ivSex;
	private TextView touch_num;
	private LinearLayout ll_zan_person;
	private HorizontalListView gv_zan_person;
	private String mSt_title;//标题
	private TextView tvname;//用户昵称
	private TextView title;
	private TextView addr;//地址
	private TextView time;
	private CircleReviewsList commentInfo;
	private String rootPath;//文件路径
	/**
	 * Counts the image sources NetworkImageGetter accepts. It only ever grows; the local i in
	 * onSuccess is a separate variable.
	 */
	public int i = 0;
	public boolean bldis = false;
	private String isGame;
	private boolean isAdvertisment;
	private String mIsAutoPasts;
	private String mRemarkName;
	/**
	 * Starts as the application's login name and is replaced by the last-logged-in database user
	 * when one exists. initWindow compares it with the poster's name to choose the owner menu or
	 * the visitor menu.
	 */
	private String mMyLoginName;
	
	private LinearLayout mLl_more_service;//更多服务
	private Button mBtn_seller;//联系经销商
	/**
	 * For gambit "37" posts, holds the title text before the first "-". The 4S-store search
	 * appends "4s" to it.
	 */
	private String mMPost4s;
	private String mCarModelId;//车型
	private ImageView mIv_identity;//身份
	private String mGambitId;
	private CircleSocietyDetailAdapter mCircleSocietyDetailAdapter;

	private String mLbsId;
	/**
	 * Profile of the last logged-in user (head image, name, sex). It is sent along with every new
	 * comment and stays null when no such user row exists.
	 */
	private String mLast_headImgUrl;
	private String mLast_userName;
	private String mLast_userSex;

	/**
	 * The launching intent must carry extras. "id" names the post, a non-empty "remarkName"
	 * replaces the poster's nickname, "isItem" is stored, and "isAdvertisment" switches the detail
	 * request to the advertisement type. Views and WebView settings are prepared before the
	 * requests go out, so the response handlers find them ready.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getIntent().getExtras();
		 postId=bundle.getString("id");
		mRemarkName = bundle.getString("remarkName");
		isItem = bundle.getBoolean("isItem");
		mMyLoginName = SensorApplication.getInstance().getLoginName();
		isAdvertisment = bundle.getBoolean("isAdvertisment", false);
		 addContentView(R.layout.circle_my_detail3);
		 initView();
		 LoadWebviewUrl();
		hideTitleView();
		// Each of these three requests answers through onSuccess under its own request code.
		// Comments always start at page 1.
		request(RequestObjectFactory.getinfoPosts(postId,isAdvertisment?"advertisement":""));
		request(RequestObjectFactory.addBrowse(postId));
		request(RequestObjectFactory.getCommentList(1,postId));
		initQueryData();
	}
	/**
	 * Reads the first user row whose isLastlogin column equals 1. If there is none, the mLast_
	 * fields stay null and mMyLoginName keeps the application value. A SQLException is only
	 * printed.
	 */
	private void initQueryData(){
		try {
			userDao = DBDaoUtils.getHelper(this).getUserDao();
			QueryBuilder<User, Integer> queryBuilder = userDao.queryBuilder();
			queryBuilder.where().eq("isLastlogin",1);
			User auth = queryBuilder.queryForFirst();
			if(auth != null){
				mMyLoginName = auth.getLoginName();
				mLast_headImgUrl = auth.getHeadImgUrl();
				mLast_userName = auth.getName();
				// The sex is kept as its decimal text, so 0 becomes "0", and is passed that way to
				// the comment request.
				mLast_userSex = String.valueOf(auth.getSex());
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Binds views, makes sure the phone_temp folder exists on external storage, and registers this
	 * activity as the one click handler for the tappable panels.
	 */
	private void initView() {
 		imgIntent = new Intent(this, PostImageAllActivity.class);
 		mEditor=(WebView)findViewById(R.id.editor);
		rootPath=Environment.getExternalStorageDirectory().getPath()+"/ECDtx/phone_temp/";
    	File mFile = new File(rootPath);
		if(!mFile.exists()){
			mFile.mkdirs();
		}
		ivSex = (ImageView) findViewById(R.id.iv_sex);
		tvname = (TextView) findViewById(R.id.tv_name);//用户昵称
		title=(TextView) findViewById(R.id.tv_titleview);
		touch_num = (TextView) findViewById(R.id.touch_num);
		time=(TextView) findViewById(R.id.time);
		 rightButton = (CircularImage) findViewById(R.id.right_btn_image);
		right_btn_layout = (LinearLayout) findViewById(R.id.right_btn_layout);
		gv_zan_person = (HorizontalListView) findViewById(R.id.gv_zan_person);
		findViewById(R.id.btn_release).setOnClickListener(this);
		ll_zan_person = (LinearLayout) findViewById(R.id.ll_zan_person);
		mIv_location = (ImageView) findViewById(R.id.iv_location);

		
		LinearLayout ll_morePicture = (LinearLayout) findViewById(R.id.ll_morePicture);//更多影像
		LinearLayout ll_customer_service = (LinearLayout) findViewById(R.id.ll_customer_service);//客服电话
		LinearLayout ll_post_mouth = (LinearLayout) findViewById(R.id.ll_post_mouth);//口碑
		LinearLayout ll_post_distributor = (LinearLayout) findViewById(R.id.ll_post_distributor);//4S店
		mLl_more_service = (LinearLayout) findViewById(R.id.ll_more_service);
		mBtn_seller = (Button) findViewById(R.id.btn_seller);
		mIv_identity = (ImageView) findViewById(R.id.iv_identity);
		LinearLayout ll_post_car_detailed = (LinearLayout) findViewById(R.id.ll_post_car_detailed);//车详情

		mIv_comment = (ImageView) findViewById(R.id.iv_comment);
		mTv_comment_number = (TextView) findViewById(R.id.tv_comment_number);
		mIv_agree = (ImageView) findViewById(R.id.iv_agree);
		mTv_zan_number = (TextView) findViewById(R.id.tv_zan_number);
		mLl_zan_view = (LinearLayout) findViewById(R.id.ll_zan_view);
		mIv_lbs = (LinearLayout) findViewById(R.id.ll_lbs);
		mIv_lbs.setOnClickListener(this);
		mLl_zan_view.setOnClickListener(this);
		ll_post_car_detailed.setOnClickListener(this);
		
	    addr= (TextView) findViewById(R.id.addr);
	    
		/**
		 * 评论功能
		 */
		ed_comment = (EditText) findViewById(R.id.ed_comment);
		
	    mBtn_seller.setOnClickListener(this);
		addr.setOnClickListener(this);
		ll_zan_person.setOnClickListener(this);
		right_btn_layout.setOnClickListener(this);
		ll_morePicture.setOnClickListener(this);//更多影像
		ll_customer_service.setOnClickListener(this);//客服电话
		ll_post_mouth.setOnClickListener(this);//口碑
		ll_post_distributor.setOnClickListener(this);//4S店
		lv_comment = (NoScrollListView) findViewById(R.id.lv_comment);
		 // Pressing Enter in the comment field sends the comment through MyOnKeyListener.
		 // btn_release also has a listener, but its case in onClick does nothing.
		 ed_comment.setOnKeyListener(new MyOnKeyListener());
	}
	
	/**
	 * JavaScript must be on, because the script injected in onPageFinished hooks image taps and
	 * calls back through the "webtest" name. Media in the post may start playing without a user
	 * gesture.
	 */
	public void LoadWebviewUrl() {
		WebSettings settings = mEditor.getSettings();
		settings.setJavaScriptEnabled(true);
		
        mEditor.setWebChromeClient(new DefaultWebChromeClient()); 
		settings.setDomStorageEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
		settings.setLoadWithOverviewMode(true);
		settings.setSupportZoom(true);
		settings.setMediaPlaybackRequiresUserGesture(false);
		 
		// Exposes this activity to page script as window.webtest. On API 17 and later, only
		// methods annotated with @JavascriptInterface, here jsInvokeJava, can be called from the
		// page.
		mEditor.addJavascriptInterface(this, "webtest");
		mEditor.setWebViewClient(new MyWebviewClient());
		

	}
	/**
	 * js调用java里面的方法
	 * @param msg
	 */
	@JavascriptInterface
	public void  jsInvokeJava(String msg){
		// This is called from page script through the "webtest" bridge, on a WebView thread rather
		// than the UI thread. The list is collected anew with each post detail. A source that was
		// never collected (one not starting with "http") gives -1.
		int indexOf = imgUrlList.indexOf(msg);
		Log.e("图片集合的", "集合是："+imgUrlList+",返回的索引："+indexOf);
		imgIntent.putExtra("ITEM", indexOf);
		startActivity(imgIntent);
	}

	/**
	 * Shows the inherited loading dialog while a page loads. When loading finishes, it hides the
	 * dialog and injects the image-click script. Both callbacks skip the dialog when it is null.
	 */
	public class MyWebviewClient extends WebViewClient{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Returning the default result leaves link navigation inside the WebView.
			return super.shouldOverrideUrlLoading(view, url);
		}
		
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			if (null != mLoadAnimationDialog) {
				
				mLoadAnimationDialog.dismiss();
			}
			
			// The script sets an onclick on every img element present at that moment, and each one
			// passes its resolved src to jsInvokeJava. Images added to the page later get no
			// handler.
			view.loadUrl("javascript:(function(){  "+
			          "var objs = document.getElementsByTagName(\"img\");   "+
			          "for(var i=0;i<objs.length;i++){     "+
			          "objs[i].onclick=function(){          window.webtest.jsInvokeJava(this.src);       }  }"+
			      "})()");
		}
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			if (null != mLoadAnimationDialog) {

				mLoadAnimationDialog.show();
			}
		}
		
	}
	/**
	 * Back is handled one step per key release: leave fullscreen video first, then go back in
	 * WebView history, and only then finish. Any other key gets the default handling.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	    if ( keyCode != KeyEvent.KEYCODE_BACK) return super.onKeyUp(keyCode, event);
	    if ( customView != null )
	    hideCustomView();
	    else if ( mEditor.canGoBack() ) 
	    mEditor.goBack();

	    else 
	    finish();
	    return true;

	}
	/**
	 * Sends the WebView's fullscreen enter and exit requests to showCustomView and hideCustomView.
	 */
	private class DefaultWebChromeClient extends WebChromeClient 
	 {

		@Override
	    public View getVideoLoadingProgressView()
	    {
	        // While a video buffers, an empty full-size FrameLayout is shown as the progress view.
	        FrameLayout frameLayout = new FrameLayout(CircleSocietyDetailActivity.this);
	        frameLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	        return frameLayout;
	    }


	    @Override
	    public void onShowCustomView(View view, CustomViewCallback callback)
	    {
	        showCustomView(view, callback);
	    }

	    @Override
	    public void onHideCustomView() {
	        hideCustomView();
	    }
	}
	/**
	 * Fullscreen state: a non-null customView means fullscreen is showing, and customViewCallback
	 * must be told when it ends.
	 */
	private FullscreenHolder mFullscreenContainer;
	private View customView;
	private WebChromeClient.CustomViewCallback customViewCallback;
	protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	    /**
	     * If a fullscreen view is already showing, the new one is refused at once through its own
	     * callback. Otherwise, orientation follows the WebView's shape: a 1080x1920 view, taller
	     * than wide, keeps the current orientation, while a 1920x1080 view forces landscape.
	     */
	    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
	        // if a view already exists then immediately terminate the new one
	        if (customView != null) {
	            callback.onCustomViewHidden();
	            return;
	        }
	        int height = mEditor.getHeight();
	        int width = mEditor.getWidth();
	        Log.e("html的匹高：", "高："+height+",\n宽："+width);
	        if (height>width) {
	        	Log.e("html的匹高：", "00000000000000000");
			}else{
				setRequestedOrientation( ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
	        
	        
	        getWindow().getDecorView();
	        // The decor view is the window's root FrameLayout. The holder added there covers the
	        // whole activity layout, title bar included.
	        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
	        mFullscreenContainer = new FullscreenHolder(this);
	        mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
	        frameLayout.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
	        customView = view;
	        customViewCallback = callback;
	        setStatusBarVisibility(false);

	    }

	    /**
	     * setFlags changes only the FLAG_FULLSCREEN bit, because that flag is the mask. Passing 0
	     * clears it so the status bar shows; passing the flag sets it so the bar hides.
	     */
	    private void setStatusBarVisibility(boolean visible) {
	        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
	        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    }

	    /**
	     * Black backdrop for fullscreen video. onTouchEvent returns true, so touches the video
	     * view does not take stop here instead of reaching the layout underneath.
	     */
	    static class FullscreenHolder extends FrameLayout {

	        public FullscreenHolder(Context ctx) {
	            super(ctx);
	            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
	        }

	        @Override
	        public boolean onTouchEvent(MotionEvent evt) {
	            return true;
	        }
	    }

	    //隐藏视频全屏
	    private void hideCustomView() {
	        // Does nothing when no fullscreen view is showing. Otherwise it restores the status
	        // bar, forces portrait whatever the earlier orientation was, removes the holder and
	        // clears the state, then notifies the WebView. Because customView is cleared before
	        // the callback runs, a call back into this method from the callback returns at the
	        // null check.
	        if (customView == null) {
	            return;
	        }
	        setStatusBarVisibility(true);
	        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

	        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
	        frameLayout.removeView(mFullscreenContainer);
	        mFullscreenContainer = null;
	        customView = null;
	        try {
	            // Any exception from the callback is swallowed, so the WebView is still made
	            // visible afterwards.
	            customViewCallback.onCustomViewHidden();
	        } catch (Exception e) {

	        }
	        // Show the content view.
	        mEditor.setVisibility(View.VISIBLE);
	    }
	/**
	 * Handles requests whose only result is success. A like (SETCIRCLEDZANY) and code 534 both
	 * refetch the first comment page and the detail, so the counts and the like icon update. A
	 * delete notifies listeners and closes the screen. A new comment clears the field and
	 * refetches.
	 */
	@Override
	protected void onSuccess(int requestCode, boolean flag) {
		if(requestCode == SETCIRCLEDZANY){//赞
			request(RequestObjectFactory.getCommentList(1,postId));
			request(RequestObjectFactory.getinfoPosts(postId,isAdvertisment?"advertisement":""));
		}else if(requestCode == 534){//取消点赞
			request(RequestObjectFactory.getCommentList(1,postId));
			request(RequestObjectFactory.getinfoPosts(postId,isAdvertisment?"advertisement":""));
		}else if(requestCode == ADDBROWSE){
			Log.e("4444","浏览增加");
		}else if(requestCode == DELETECIRCLE){
			Intent intent = new Intent();
			// Listeners for this action get type "1" and can drop the deleted post from their
			// lists. The screen finishes right after.
			intent.setAction("com.torviza.ecd.circledeleterefresh");
			intent.putExtra("type", "1");
			sendBroadcast(intent);
			finish();
		}else if(requestCode == ADDCOMMENT){// 添加评论回复
			ed_comment.setText("");
			request(RequestObjectFactory.getCommentList(1,postId));
			//在刷新一次详细接口
			request(RequestObjectFactory.getinfoPosts(postId,isAdvertisment?"advertisement":""));
			hasLoadMore = false;
		}
	}

	/**
	 * Handles requests that return data. The type of info depends on the code: TopicDetailInfo for
	 * the detail, CircleReviewsList for comments, and a String for the share path and for the
	 * copy-link text.
	 */
	@Override
	protected void onSuccess(int requestCode, Object info) {
		Log.i("OUTPUT","PPPPPPPPPPPPPPPPPPPPPPPPPPPPPPP");
		if (requestCode == GETINFOPOST) {
			infoPosts = (TopicDetailInfo)info;
			if (infoPosts == null) {
				return;
			}

			mSt_title = infoPosts.getTitle();
			title.setText(mSt_title);
			mCarModelId = infoPosts.getCarId();
			mGambitId = infoPosts.getGambitId();
			// Gambit "39" shows the contact-dealer button and hides the service panel. "37" shows
			// the service panel and takes the store name from the title. Any other value, null
			// included, hides both.
			if (mGambitId != null && "39".equals(mGambitId)) {
				mBtn_seller.setVisibility(View.VISIBLE);
				mLl_more_service.setVisibility(View.GONE);
			}else if(mGambitId != null && "37".equals(mGambitId)){
				mLl_more_service.setVisibility(View.VISIBLE);
				mBtn_seller.setVisibility(View.GONE);
				// For example, the title "ABC-xyz" gives "ABC". With no "-", indexOf returns -1
				// and mMPost4s keeps its previous value, which is null at first.
				int i = mSt_title.indexOf("-");
				if (i >= 0 && mSt_title.length() > i) {
					mMPost4s = mSt_title.substring(0, i);
				}
				
			}else{
				mLl_more_service.setVisibility(View.GONE);
				mBtn_seller.setVisibility(View.GONE);
			}

			mLbsId = infoPosts.getLbsId();
			if (!TextUtils.isEmpty(mLbsId)) {
				mIv_lbs.setVisibility(View.VISIBLE);
			}else{
				mIv_lbs.setVisibility(View.GONE);
			}

			String identity = infoPosts.getIdentity();
			if (identity != null && "SHOW_GIRL".equals(identity)) {
				mIv_identity.setVisibility(View.VISIBLE);
			}else{
				mIv_identity.setVisibility(View.GONE);
			}
			
			mIv_location.setVisibility(View.VISIBLE);

			// A non-empty remark name from the intent replaces the poster's nickname.
			if(StringUtils.isEmpty(mRemarkName)){
				tvname.setText(infoPosts.getNickName());
			}else{
				tvname.setText(mRemarkName);
			}
			
			// Sex 0 selects the boy icon and any other value the girl icon. The default avatar
			// below follows the same rule.
			if(infoPosts.getSex() == 0){
				ivSex.setImageResource(R.drawable.boy_icon);
			}else{
				ivSex.setImageResource(R.drawable.girl_icon);
			}
			loginName = infoPosts.getLoginName();
			
			List<DetailSupportList> supportList = infoPosts.getSupportList();
			if(supportList == null||supportList.size() ==0){
				ll_zan_person.setVisibility(View.GONE);
			}else{
				ll_zan_person.setVisibility(View.VISIBLE);
				gv_zan_person.setAdapter(new ZanGridViewAdapter(getApplicationContext(), supportList));
			}
			Log.e("帖子内容：", infoPosts.getText());
			// The body is URL-decoded, cleaned against POST_CONTENT_WHITELIST, and parsed again
			// into a full document. URLDecoder.decode without a charset uses the platform default
			// and throws IllegalArgumentException on a malformed % sequence.
			Document doc = Jsoup.parse(Jsoup.clean(URLDecoder.decode(infoPosts.getText()), POST_CONTENT_WHITELIST));

			if (mEditor != null && doc != null) {
				// The wrapper CSS scales images to the content width with proportional height and
				// gives the body 5 px side and top margins. Every "height:400px;" in the body text
				// is removed, so that fixed height cannot override the auto height.
				String string = "<html><header><style type=\"text/css\"> img {"+
				        "width:100%;"+

				        "height:auto;"+

				        "}"+
				        "body {"+
				        "margin-right:5px;"+
				        "margin-left:5px;"+
				        "margin-top:5px;"+
				"}"+
	"</style></header>"+doc.html().replace("height:400px;", "")+"</body></html>";
				Log.i("OUTPUT",string+"PPPPPPPPPPPPPPPPP");

				// With a null base URL the page has no origin, so only absolute image and media
				// URLs load.
				mEditor.loadDataWithBaseURL(null, string, "text/html", "utf-8",null);
				//收集帖子中的图片地址
				imgUrlList.clear();
				// Html.fromHtml is used only to walk the img tags. NetworkImageGetter records each
				// http source in order, and the resulting Spanned is discarded. The list is
				// cleared first, so indices match this body alone.
				Html.fromHtml(doc.html(),  new NetworkImageGetter(), new MyTagHandler());
			}
			
			((TextView)findViewById(R.id.middle_text)).setText(infoPosts.getName());
			findViewById(R.id.left_btn_layout).setOnClickListener(new OnClickListener() {
   					@Override
   					public void onClick(View v) {
   						finish();
   					}
   				});
			
			if(infoPosts.getSex() == 0){
				ImageUtils.displayImage(this,infoPosts.getHeadImgUrl(), rightButton, R.drawable.user_default_image_man,R.drawable.user_default_image_man);
			}else{
				ImageUtils.displayImage(this,infoPosts.getHeadImgUrl(), rightButton, R.drawable.user_default_image_woman,R.drawable.user_default_image_woman);
			}
			// A tap on the avatar opens the poster's profile. The "mIsAutoPasts" extra is added
			// when the gambit id is "36" or "37"; a null id matches neither.
			rightButton.setOnClickListener(new OnClickListener() {
   					@Override
   					public void onClick(View v) {
   						String gambitId = infoPosts.getGambitId();
   						Intent intent = new Intent(CircleSocietyDetailActivity.this, ContactsPersonActivity.class);
  	   					  intent = new Intent(intent);
  	   					 intent.putExtra("userId", infoPosts.getUserId());
  	   					if (gambitId != null && "36".equals(gambitId)||"37".equals(gambitId)) {
							intent.putExtra("mIsAutoPasts", "mIsAutoPasts");
						} 
  	   					startActivity(intent);
   					}
   				});
			hideTitleView();
			String createDate = infoPosts.getCreateDate();
			time.setText(createDate);

			// The browse count is shown as the string resource, then the number, then "次".
			touch_num.setText(getString(R.string.Browse_0206)+infoPosts.getPageview()+"次");

			mTv_zan_number.setText(""+infoPosts.getZanNum());
			mTv_comment_number.setText(""+infoPosts.getReviewsNum());
			// A null address shows the unknown-address string. Any other value, even an empty one,
			// is shown as it is.
			if (infoPosts.getAddr() != null) {
				addr.setText(""+infoPosts.getAddr());
			}else {
				addr.setVisibility(View.VISIBLE);
				addr.setText(""+getString(R.string.Unknown_0163));
			}
			// OwnerZan "Y" means the current user has already liked the post, which selects the
			// pressed icon. Null or any other value selects the normal icon.
			if (infoPosts.getOwnerZan()!=null && infoPosts.getOwnerZan().equals("Y")) {
				mIv_agree.setImageResource(R.drawable.icon_zan_press);
			}else {
				mIv_agree.setImageResource(R.drawable.icon_zan_normal);
			}


		}else if (requestCode == GETCOMMENTLIST) {
			   // The first list creates the adapter and passes it ed_comment, so a row can prefill
			   // a reply. Later lists replace the rows, unless hasLoadMore is set, in which case
			   // they are appended.
			   commentInfo = (CircleReviewsList)info;
			    if(isFristLoad){
			    	mylist = (ArrayList<CircleNewReviews>) commentInfo.list;
					mCircleSocietyDetailAdapter = new CircleSocietyDetailAdapter(CircleSocietyDetailActivity.this, mylist, ed_comment);
					lv_comment.setAdapter(mCircleSocietyDetailAdapter);
			    	isFristLoad = false;
			    } else if (!hasLoadMore) {
					mylist = (ArrayList<CircleNewReviews>) commentInfo.list;
					mCircleSocietyDetailAdapter.notifyDataSetChanged(mylist);
				} else {
					ArrayList<CircleNewReviews> arrayList =(ArrayList<CircleNewReviews>) commentInfo.list;
					mCircleSocietyDetailAdapter.addAndNotify(arrayList);
				}
		    
		}else if(requestCode == SHAREHTML){
			// The response is the share URL. It is kept for showShare, which opens the share sheet
			// right away.
			sharepath = (String)info;
			Log.i("OUTPUT",sharepath+"OOOOOOOOOOOOOOOOOOOOOO");
			showShare();
		}
	    else if(requestCode == SHAREHTMLTEXT){
			// The response text is put on the clipboard as plain text, and the popup that started
			// the request is closed here.
			String sharetext = (String) info;
			Log.e("复制链接","成功了");
			ClipboardManager manager = (ClipboardManager)getSystemService(CLIPBOARD_SERVICE);
			manager.setText(sharetext);
			showToast("复制成功");
			dismissWindow();
	    }
	}

	/**
	 * Does nothing, so Html.fromHtml simply ignores tags it does not know.
	 */
	private final class MyTagHandler implements Html.TagHandler {
		
		 @Override  
		    public void handleTag(boolean opening, String tag,  
		            Editable output, XMLReader xmlReader) {  
		    }  
		 
	}
	/**
	 * Html.fromHtml calls this once per img tag. Sources starting with "http", which also covers
	 * "https", are appended, and the whole list is stored in imgIntent each time, so the extra
	 * ends up holding all of them. Returning null loads no drawable.
	 */
	private final class NetworkImageGetter implements Html.ImageGetter {

		@Override
		public Drawable getDrawable(String source) {

			if (source != null && source.startsWith("http")) {
				 imgUrlList.add(source);
				Log.e("帖子详情图片：", "帖子详情图片2："+String.valueOf(imgUrlList));
				imgIntent.putStringArrayListExtra("imgList", imgUrlList);
				i++;
			} 
			
			
			return null;

		}

	}
	
	/**
	 * Builds the popup only when none exists. If either login name is empty it returns without
	 * building one, and showWindow then shows nothing. The owner of the post gets profile and
	 * delete items, anyone else gets detail and complaint items, and both get share,
	 * send-to-friend and copy link.
	 */
	private void initWindow() {
		if (popupWindow == null) {
			View view = getLayoutInflater().inflate(R.layout.main_popup, null);
			LinearLayout ll = (LinearLayout) view.findViewById(R.id.layout);
			if (StringUtils.isEmpty(loginName) ||StringUtils.isEmpty(mMyLoginName)) {
				return;
			} else {
					// loginName is only ever set from a received detail, so once it is non-empty
					// infoPosts is also non-null here.
					if (infoPosts.getLoginName().equals(mMyLoginName)) {
						View addfriuser = getLayoutInflater().inflate(R.layout.main_popup_item, null);
						TextView TVaddfriuser = (TextView) addfriuser.findViewById(R.id.text);
						TVaddfriuser.setText(getString(R.string.PersonalCenter_0180));
						ll.addView(addfriuser);
						addfriuser.setOnClickListener(new OnClickListener() {
		   					@Override
		   					public void onClick(View v) {
		   						Intent intent = new Intent(CircleSocietyDetailActivity.this, ContactsPersonActivity.class);
		   						String gambitId = infoPosts.getGambitId();
		   						intent.putExtra("userId", infoPosts.getUserId());
		  	   					 intent.putExtra("phone", infoPosts.getLoginName());
			  	   					if (gambitId != null && "36".equals(gambitId)||"37".equals(gambitId)) {
										intent.putExtra("mIsAutoPasts", "mIsAutoPasts");
									} 
		  	   					 startActivity(intent);
		   								dismissWindow();
		   					}
		   				});
						
						View delete = getLayoutInflater().inflate(R.layout.main_popup_item, null);
						TextView TVdelete = (TextView) delete.findViewById(R.id.text);
						TVdelete.setText(getString(R.string.Delete_0181));
						ll.addView(delete);
						delete.setOnClickListener(new OnClickListener() {
		   					@Override
		   					public void onClick(View v) {
		   						// Asks for confirmation before sending the delete request.
		   						ECAlertDialog buildAlert = ECAlertDialog.buildAlert(CircleSocietyDetailActivity.this, "确定删除", new DialogInterface.OnClickListener() {
		   							
		   							@Override
		   							public void onClick(DialogInterface dialog, int which) {
		   								// The list-refresh broadcast (type "1") goes out and the
		   								// screen closes once the server has deleted the post.
		   								request(RequestObjectFactory.deletecicle(postId));
		   								dismissWindow();
		   							}
		   						});
		   						buildAlert.setTitle(R.string.app_tip);
		   						buildAlert.show();
		   								
		   					}
		   				});
						
					} else{
						View addfriuser = getLayoutInflater().inflate(R.layout.main_popup_item, null);
						TextView TVaddfriuser = (TextView) addfriuser.findViewById(R.id.text);
						TVaddfriuser.setText(getString(R.string.detailed_information_0681));
						ll.addView(addfriuser);
						addfriuser.setOnClickListener(new OnClickListener() {
		   					@Override
		   					public void onClick(View v) {
		   						String gambitId = infoPosts.getGambitId();
		   						Intent intent = new Intent(CircleSocietyDetailActivity.this, ContactsPersonActivity.class);
		   						 intent = new Intent(intent);
		   						intent.putExtra("phone", infoPosts.getLoginName());
		   					 intent.putExtra("userId", infoPosts.getUserId());
		  	   					if (gambitId != null && "36".equals(gambitId)||"37".equals(gambitId)) {
									intent.putExtra("mIsAutoPasts", "mIsAutoPasts");
								} 
		  	   					 startActivity(intent);
		   								dismissWindow();
		   					}
		   				});
						View delete = getLayoutInflater().inflate(R.layout.main_popup_item, null);
						TextView TVdelete = (TextView) delete.findViewById(R.id.text);
						TVdelete.setText(getString(R.string.Complaint_0283));
						ll.addView(delete);
						delete.setOnClickListener(new OnClickListener() {
		   					@Override
		   					public void onClick(View v) {
			   						// The complaint screen gets the post id under "id".
			   						Intent intent = new Intent(new Intent(CircleSocietyDetailActivity.this, ComplainActivity.class));
									intent.putExtra("id", postId);
		   							startActivity(intent);  
		   							dismissWindow();
		   					}
		   				});
					}
				View share = getLayoutInflater().inflate(R.layout.main_popup_item, null);
				TextView TVshare = (TextView) share.findViewById(R.id.text);
				TVshare.setText(getString(R.string.Share_0182));
				share.findViewById(R.id.line).setVisibility(View.VISIBLE);
				ll.addView(share);
				share.setOnClickListener(new OnClickListener() {
   					@Override
   					public void onClick(View v) {
   						// Asks the server for the share path. The SHAREHTML response then opens
   						// the share sheet.
   						request(RequestObjectFactory.shareHtml(postId));
   						dismissWindow();
   					}
   				});
				
				View sendittofriend = getLayoutInflater().inflate(R.layout.main_popup_item, null);
				TextView TVSendittofriend = (TextView) sendittofriend.findViewById(R.id.text);
				TVSendittofriend.setText(getString(R.string.SendItToFriends_0185));
				sendittofriend.findViewById(R.id.line).setVisibility(View.VISIBLE);
				ll.addView(sendittofriend);
				sendittofriend.setOnClickListener(new OnClickListener() {
   					@Override
   					public void onClick(View v) {
   						// Passes the post's title, photo and id. A post with gambit "37" and a
   						// non-empty car model id also sends carType "isNewCar" and that id.
   						Intent intent = new Intent(new Intent(CircleSocietyDetailActivity.this, SelectFriendOrGroupActivity.class));
	   					intent.putExtra("posttitle", infoPosts.getTitle());
	   					intent.putExtra("postimgurl", infoPosts.getPhotoUrl());
	   					intent.putExtra("postid", infoPosts.getId());
	   					if (mCarModelId != null && !"".equals(mCarModelId) && mGambitId != null && "37".equals(mGambitId)) {
	   						intent.putExtra("carType", "isNewCar");
	   						intent.putExtra("carModelsId",mCarModelId);
						}						
	   					startActivity(intent);
						dismissWindow();
   					}
   				});
				View CopyLink = getLayoutInflater().inflate(R.layout.main_popup_item, null);
				TextView TVCopyLink = (TextView) CopyLink.findViewById(R.id.text);
				TVCopyLink.setText(getString(R.string.CopyLink_0200));
				CopyLink.findViewById(R.id.line).setVisibility(View.GONE);
				ll.addView(CopyLink);
				CopyLink.setOnClickListener(new OnClickListener() {
   					@Override
   					public void onClick(View v) {
   						// This item does not close the popup itself. The SHAREHTMLTEXT response
   						// closes it once the text is on the clipboard.
   						request(RequestObjectFactory.shareHtmlfortext(postId));
   							
   					}
   				});
				
				// The width is two fifths of the screen and the height wraps the content. For
				// example, a 1080 px wide screen gives 432 px. The background drawable lets
				// touches outside the popup dismiss it.
				popupWindow = new PopupWindow(view, DeviceUtils.getScreenWidth(this) * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setBackgroundDrawable(new BitmapDrawable());
				// Being focusable lets the popup take key events, so back closes the popup before
				// it reaches the activity.
				popupWindow.setFocusable(true);
				popupWindow.setTouchable(true);
				popupWindow.setOutsideTouchable(true);
				popupWindow.update();
			}
		}
	}	
	/**
	 * Needs infoPosts and the sharepath stored by the SHAREHTML response. The share text is the
	 * title followed directly by the URL, with no separator. shareSDKListener reports the chosen
	 * platform back to the server.
	 */
	private void showShare() {
		ShareSDK.initSDK(this);
			OnekeyShare oks = new OnekeyShare();
			//关闭sso授权
			oks.disableSSOWhenAuthorize();
			 
			// title标题
			oks.setTitle(infoPosts.getTitle());
			// titleUrl是标题的网络链接
			oks.setTitleUrl(sharepath);
			// text是分享文本
			oks.setText(infoPosts.getTitle()+sharepath);
			 // imageUrl是图片的网络路径
			String photoUrl = infoPosts.getPhotoUrl();
			if (!TextUtils.isEmpty(photoUrl)) {
				oks.setImageUrl(photoUrl);
			}else{
				oks.setImageUrl(photoUrl);
			}
			 Log.e("====", "ddfdfdf:"+infoPosts.getPhotoUrl());
			oks.setUrl(sharepath);
			// site是分享此内容的网站名称
			oks.setSite(getString(R.string.OneCarLane_0304));
			// siteUrl是分享此内容的网站地址
			oks.setSiteUrl(sharepath);
			
			// 启动分享GUI
			oks.setCallback(new shareSDKListener());
			oks.show(this);
	
	}
	/**
	 * 分享的接口
	 * @param type
	 */
	public void sharePostHtml(String type){
		// Tells the server the post was shared through the given channel name.
		request(RequestObjectFactory.shareParseHtmlCallback(postId,type));
	}
	/**
	 * Maps the platform's name to the server's channel name. WechatFavorite and any unknown name
	 * report nothing, and errors and cancels are only logged.
	 */
	private  class shareSDKListener implements PlatformActionListener{
		@Override
		public void onComplete(Platform platform, int action,
				HashMap<String, Object> hashMap) {

			if (platform != null) {
				String name = platform.getName();
				if ("QQ".equals(name)) {
					sharePostHtml("qqFriend");
					
				} else if ("Wechat".equals(name)) {
					sharePostHtml("weChartFriend");
					 
				} else if ("QZone".equals(name)) {
					sharePostHtml("qzone");
					  
				} else if ("SinaWeibo".equals(name)) {
					sharePostHtml("sinaWeibo");
					  
				} else if ("WechatMoments".equals(name)) {//朋友圈
					sharePostHtml("weichat");
	                 
				} else if ("WechatFavorite".equals(name)) {
					
				} 
			}
		}
		@Override
		public void onError(Platform platform, int action, Throwable throwable) {
			Log.e("活动分享", "活动分享失败"); 
		}
		@Override
		public void onCancel(Platform platform, int action) {
			Log.e("活动分享", "活动分享取消");
		}
	}
	/**
	 * Works as a toggle. If the popup is showing, it closes and the reference is dropped, so the
	 * next tap rebuilds it from current data. Otherwise the window dims to half alpha and the
	 * popup drops below the top-right button, 80 px to the left and 5 px down. The dismiss
	 * listener restores the alpha.
	 */
	private void showWindow() {
		if (popupWindow != null) {
			popupWindow.setOnDismissListener(new popupwindowdismisslistener());
		}
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else if (popupWindow != null) {
			BackgroudAlpha((float)0.5);
			popupWindow.showAsDropDown(right_btn_layout, -80, 5);
		}
	}
	
	/**
	 * Dropping the reference makes initWindow build a new menu on the next tap.
	 */
	private void dismissWindow() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}
	/**
	 * 背景透明度
	 * @param f
	 */
	private void BackgroudAlpha(float f){ 
		// Window alpha 1 is fully opaque; 0.5 dims the whole activity while the popup is open.
		WindowManager.LayoutParams lp =getWindow().getAttributes(); 
	 lp.alpha = f; 
	 getWindow().setAttributes(lp); 
	} 
	class popupwindowdismisslistener implements OnDismissListener{
				@Override
				public void onDismiss() {
					// Runs however the popup closes, including an outside touch, so the dimming
					// never stays on.
					BackgroudAlpha(1);
				}
	      }
	/**
	 * Single click handler for every view registered in initView, dispatched by view id.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.addr://地址
			// The post detail must have arrived and both coordinates must be non-empty. A
			// non-numeric value makes parseDouble throw NumberFormatException.
			if (infoPosts != null && !TextUtils.isEmpty(infoPosts.getLat()) && !TextUtils.isEmpty(infoPosts.getLon())) {
				Intent intentMap = new Intent(new Intent(this, AMapShowActivity.class));
				intentMap.putExtra("lat", Double.parseDouble(infoPosts.getLat()));
				intentMap.putExtra("lon", Double.parseDouble(infoPosts.getLon()));
				intentMap.putExtra("address", addr.getText().toString());
				startActivity(intentMap);
			}
			break;
		case R.id.ll_zan_view://赞
			// Sends the like. The success branch refetches the detail, so the count and icon
			// reflect the server state.
			request(RequestObjectFactory.setciclezanY(postId));
			
			break;
		case R.id.ll_lbs://lbs
			// The location screen gets the lbs id, the post id and the title.
			Intent intent3 = new Intent(this, LbsDetailActivity.class);
			intent3.putExtra("mLbsId", mLbsId);
			intent3.putExtra("postId", postId);
			intent3.putExtra("title", mSt_title);
			startActivity(intent3);
			break;
		case R.id.btn_release://评论
			break;
		case R.id.right_btn_layout://右上角弹框
			initWindow();
			showWindow();
			break;
		case R.id.ll_morePicture://更多影像
			Intent morePicture = new Intent(this, CarNewPictureMoreActivity.class);
			morePicture.putExtra("mMCarModelsId",mCarModelId);
			startActivity(morePicture);
			break;
		case R.id.ll_customer_service://客服电话
			break;
		case R.id.ll_post_mouth://口碑
			if (infoPosts != null) {
				String title =  infoPosts.getTitle();
				Intent intent2 = new Intent(this, CarPostEvaluateActivity.class);
				intent2.putExtra("title",title);
				startActivity(intent2);
			}
			break;
		case R.id.ll_post_distributor://4S店
			Intent intent4sshop = new Intent(this, AMapSearchServiceActivity.class);
			// For example, a stored prefix "ABC" searches for "ABC4s".
			intent4sshop.putExtra("post_4s",mMPost4s+"4s");
			startActivity(intent4sshop);
			break;
		case R.id.ll_post_car_detailed://车详情
			if (!TextUtils.isEmpty(mCarModelId)) {
				Intent intent = new Intent(this, CarDetaildActivity.class);
				intent.putExtra("mMCarModelsId",mCarModelId);
				startActivity(intent);
			}	
			break;
		case R.id.ll_zan_person:
			Intent zanIntent = new Intent(this, ZanListActivity.class);
			zanIntent.putExtra("id", postId);
			startActivity(zanIntent);
			break;
		case R.id.btn_seller://联系经销商
			sendRongMsg();
			break;
		default:
			break;
		}
	}
	
	public void sendRongMsg() {
		// First sends the poster a custom topic message carrying the post id, title and photo,
		// with push text. Once that succeeds, it sends a text message from the string resource,
		// and only after that opens a private chat with the poster. Failures at either step do
		// nothing.
		RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, infoPosts.getUserId(), CustomTopicMessageType.obtain(postId, infoPosts.getTitle(), infoPosts.getPhotoUrl(), "", ""),"您收到一个推荐帖子", "您收到一个推荐帖子", new RongIMClient.SendMessageCallback() {

			@Override
			public void onSuccess(Integer integer) {
				Log.e("发送成功", "发送成功消息" + integer);

				TextMessage message = TextMessage.obtain(getString(R.string.Iwanttoconsultyou_0148));

				Message message1 = Message.obtain(infoPosts.getUserId(), Conversation.ConversationType.PRIVATE, message);

				RongIM.getInstance().sendMessage(message1, null, null, new IRongCallback.ISendMessageCallback() {
					@Override
					public void onAttached(Message message) {

					}

					@Override
					public void onSuccess(Message message) {

						RongIM.getInstance().startPrivateChat(CircleSocietyDetailActivity.this, infoPosts.getUserId(), infoPosts.getNickName());

					}

					@Override
					public void onError(Message message, RongIMClient.ErrorCode errorCode) {

					}

				});

			}

			@Override
			public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

			}
		});

	}
	
	/**
	 * Posts a comment when Enter goes down. Empty text shows a toast. Text containing the reply
	 * label followed by two spaces and "@" is sent as a reply, using the id stored under
	 * "comment_replay_id"; any other text is sent with an empty reply id.
	 */
	public class MyOnKeyListener implements OnKeyListener{

		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if ((event.getAction() == KeyEvent.ACTION_DOWN)&& (keyCode == KeyEvent.KEYCODE_ENTER)) {

				String str = ed_comment.getText().toString();
				if (ed_comment.getText().length() == 0) {
					showToast("请输入评论");
					return false;
				}
				
				// 取出回复人ID
				String replayPostsId = (String) SharedPreferencesUtils.getParam(CircleSocietyDetailActivity.this, "comment_replay_id", "");
				
				if (str.indexOf(getString(R.string.Reply_0174)+"  @") != -1) {

					request(RequestObjectFactory.addCommentReply(postId, ed_comment.getText().toString(), mLast_userSex,  mLast_headImgUrl, mLast_userName, replayPostsId));
				}else{
					request(RequestObjectFactory.addCommentReply(postId, ed_comment.getText().toString(), mLast_userSex,  mLast_headImgUrl, mLast_userName, ""));

				}

				
			}
		// Returning false leaves the key event unconsumed, so the EditText's own Enter handling
		// still runs, and every Enter press with text sends a request.
		return false;
		}
	}
	
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && mEditor.canGoBack()) {
			// Only consumed here: onKeyUp takes the step back.
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	
	

	@Override
	@SuppressLint("NewApi")
	public void onPause() {
		super.onPause();
		// WebView.onPause pauses what it can, such as animations and geolocation, but not
		// JavaScript. onResume below restarts it.
		mEditor.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		mEditor.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The clients are detached before destroy so that no late callback reaches this activity.
		mEditor.setWebChromeClient(null);
		mEditor.setWebViewClient(null);
		mEditor.destroy();
		mEditor = null;
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void finish() {
	    // Replaces the page with empty content before closing, so any media still playing in the
	    // post stops.
	    mEditor.loadData("", "text/html; charset=UTF-8",null);  
		super.finish();
		
	}

	
}
