/*
 * Binds a list of topic posts to reusable row views and routes each tap either to a detail or map
 * screen or to an outside listener. getView fills a cached PostViewHolder from one TopicList:
 * poster name, read marker, badge, counts, post time, up to three images or a video cover, and an
 * inline comment list. It also attaches click handlers. Read state lives in SharedPreferences
 * under each topic id. Opening a detail screen writes that key and calls notifyDataSetChanged, and
 * the next bind reads the key back to show the marker. setItemOnclick must be called before users
 * can send comments or like posts.
 */
package com.torviza.seeyou.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.topic.CommentList;
import com.torviza.seeyou.been.topic.TopicList;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.YTX.local.AMapShowActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.NoScrollListView;
import com.torviza.seeyou.view.XCRoundImageViewByXfermode;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 话题列表适配器
 */
public class PostListAdapterNew extends BaseAdapter {
	/**
	 * Constant passed as the "isItem" extra when the comment area opens the detail screen, so that
	 * screen can tell it apart from a plain post open.
	 */
	final boolean isItem = true;
	private Context mContext;
	private ArrayList<TopicList> mList;
	private double mlat;
	private double mlon;
	private boolean isNear;
	/**
	 * Holds one SimpleDateFormat per thread, because SimpleDateFormat keeps internal state and
	 * must not be shared across threads.
	 */
	private static ThreadLocal<SimpleDateFormat> DateLocal = new ThreadLocal<SimpleDateFormat>();
	private boolean ctrltitle = true;

	/**
	 * The list is kept by reference, not copied, so addAndNotify appends to the caller's own list.
	 */
	public PostListAdapterNew(Context context,
			ArrayList<TopicList> list, double lat, double lon, boolean isnear) {
		this.mContext = context;
		this.mList = list;
		this.mlat = lat;
		this.mlon = lon;
		this.isNear = isnear;
	}

	/**
	 * Creates the formatter lazily on the first call from each thread and returns that same
	 * instance on later calls from the thread.
	 */
	public static SimpleDateFormat getDateFormat() {
		if (DateLocal.get() == null) {
			DateLocal.set(new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA));
		}
		return DateLocal.get();
	}
	// 评论和点赞的回调
	public OnRequestNetLinstener mItemOnclick;

	/**
	 * Replaces any earlier listener; only one receiver gets both comment and like events.
	 */
	public void setItemOnclick(OnRequestNetLinstener mListener) {
		Log.e("0000", "监听回调");
		this.mItemOnclick = mListener;
	}

	public boolean isCtrltitle() {
		return ctrltitle;
	}

	/**
	 * Stored flag, not read by getView.
	 */
	public void setCtrltitle(boolean ctrltitle) {
		this.ctrltitle = ctrltitle;
	}

	@Override
	public int getCount() {
		// A null list shows as empty instead of failing.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null only when the list is null; a position outside the list still throws from
		// ArrayList.get.
		return mList == null ? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Every field is set on each call, in both branches of every condition, because recycled rows
	 * keep the values from their previous topic.
	 */
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		PostViewHolder holder = null;
		// A new row is inflated and its children are looked up once; recycled rows take the cached
		// holder from the tag instead.
		if (convertView == null) {
			convertView = View.inflate(mContext, R.layout.item_post_info2,
					null);
			holder = new PostViewHolder();
			holder.head_image = (XCRoundImageViewByXfermode) convertView.findViewById(R.id.head_image);

			holder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);
			holder.tv_topic_name = (TextView) convertView
					.findViewById(R.id.tv_topic_name);
			holder.tv_see_num = (TextView) convertView
					.findViewById(R.id.tv_see_num);
			holder.iv_fabulous = (ImageView) convertView
					.findViewById(R.id.iv_fabulous);
			holder.tv_fabulous_num = (TextView) convertView
					.findViewById(R.id.tv_fabulous_num);
			holder.tv_comment_num = (TextView) convertView.findViewById(R.id.tv_comment_num);
			holder.et_comment = (EditText) convertView
					.findViewById(R.id.et_comment);
			holder.iv_emoji = (ImageView) convertView.findViewById(R.id.iv_emoji);
			holder.list_comment = (NoScrollListView) convertView
					.findViewById(R.id.list_comment);
			holder.tv_createtime = (TextView) convertView
					.findViewById(R.id.tv_createtime);

			holder.ll_showIV3 = (LinearLayout) convertView
					.findViewById(R.id.ll_showIV3) ;
			holder.iv_showIV3_1 = (ImageView) convertView
					.findViewById(R.id.iv_showIV3_1);
			holder.iv_showIV3_2 = (ImageView) convertView
					.findViewById(R.id.iv_showIV3_2);
			holder.iv_showIV3_3 = (ImageView) convertView
					.findViewById(R.id.iv_showIV3_3);
			holder.ll_showIV2 = (LinearLayout) convertView
					.findViewById(R.id.ll_showIV2);
			holder.iv_showIV2_1 = (ImageView) convertView
					.findViewById(R.id.iv_showIV2_1);
			holder.iv_showIV2_2 = (ImageView) convertView
					.findViewById(R.id.iv_showIV2_2);
			holder.ll_showIV1 = (LinearLayout) convertView
					.findViewById(R.id.ll_showIV1);
			holder.iv_show1_0 = (ImageView) convertView
					.findViewById(R.id.iv_show1_0);

			holder.iv_sex = (ImageView) convertView.findViewById(R.id.iv_sex);
			holder.iv_comment_icon = (ImageView) convertView
					.findViewById(R.id.iv_comment_icon);
			
			
			holder.ll_showTV = (RelativeLayout) convertView
					.findViewById(R.id.ll_showTV);
			holder.iv_showTV = (ImageView) convertView
					.findViewById(R.id.iv_showTV);
			holder.tv_content = (TextView) convertView
					.findViewById(R.id.tv_content);
			holder.iv_identity=(ImageView) convertView.findViewById(R.id.iv_identity);
			
			
			holder.ll_item_view = (LinearLayout) convertView.findViewById(R.id.ll_item_view);
			//标记已读的
			holder.iv_read_post= (ImageView) convertView.findViewById(R.id.iv_read_post);
			// Storing the holder on the view lets the else branch skip all findViewById calls.
			convertView.setTag(holder);
		} else {
			holder = (PostViewHolder) convertView.getTag();
		}

		// The topic is captured as final so each listener below acts on this row's topic, even
		// after the view is recycled for another position.
		final TopicList topicList = mList.get(position);
		
		
		//标记是否阅读过
		Boolean isRead =(Boolean) SharedPreferencesUtils.getParam(mContext, topicList.getId(), false);
		Log.e("标记", "标记："+isRead);
		// The key is the topic id and the default is false, so topics never opened show no marker.
		if(isRead){
			holder.iv_read_post.setVisibility(View.VISIBLE);
		}else{
			holder.iv_read_post.setVisibility(View.GONE);
		}
		
		//判断身份标识类型
		String identity=topicList.getIdentity();
		
		Log.e("类型", "身份标识类型2："+identity);
		
		// Only the exact string "SHOW_GIRL" shows the badge; null and any other value hide it.
		if(identity!=null){
			if("SHOW_GIRL".equals(identity)){
				holder.iv_identity.setVisibility(View.VISIBLE);	
			}else{
				holder.iv_identity.setVisibility(View.GONE);	
			}
		}else{
			holder.iv_identity.setVisibility(View.GONE);	
		}
		
		//话题发布人(有备注优先显示)
		if (StringUtils.isEmpty(topicList.getRemarkName())) {
			// A non-empty remark name is shown instead of the nickname.
			holder.tv_name.setText(topicList.getNickName());
		}else{
			holder.tv_name.setText(topicList.getRemarkName());
		}
		holder.tv_topic_name.setText(topicList.getTitle());
		// Page views are shown between two string resources; the like and comment counts are
		// turned into text by appending an empty string.
		holder.tv_see_num.setText(mContext.getString(R.string.Browse_0206) + topicList.getPageview() +
				mContext.getString(R.string.Second_0207));
		holder.tv_fabulous_num.setText(topicList.getZanNum() + "");
		holder.tv_comment_num.setText(topicList.getReviewsNum()+"");

		// Only null gets the unknown label; an empty address is shown as an empty text.
		if (topicList.getAddress() == null) {
			holder.tv_distance
					.setText(mContext.getString(R.string.Unknown_0163));
		} else {
			holder.tv_distance.setText(topicList.getAddress());
		}
		// Any failure while formatting the time, such as a null or too-short create date, is
		// caught here and leaves the time text as it was.
		try {
			Calendar calendar = Calendar.getInstance();
			String year = Integer.toString(calendar
					.get(Calendar.YEAR));
			String month = Integer.toString(
					calendar.get(Calendar.MONTH) + 1);
			String day = Integer.toString(calendar
					.get(Calendar.DAY_OF_MONTH));
			// Builds today as yyyy-MM-dd with zero padding; for example month 3 and day 7 become
			// "-03-07" after the year.
			String today = "";
			if(Integer.parseInt(month)<10){
				if(Integer.parseInt(day)<10){
					today = year +"-0"+ month +"-0"+ day;
				}else{
					today = year +"-0"+ month +"-"+ day;
				}
			}else{
				if(Integer.parseInt(day)<10){
					today = year +"-"+ month +"-0"+ day;
				}else{
					today = year +"-"+ month +"-"+ day;
				}
			}
			// Stores today's string under a key equal to itself in the shared preferences.
			SharedPreferencesUtils.setParam(mContext, today, today);
			String createtime = topicList.getCreateDate();
			Log.e("打印时间1：", "打印时间5："+createtime);
			
			// If the create date does not contain today's string, the post is older, so characters
			// 5 to 9 are shown, the month and day of a value shaped like yyyy-MM-dd HH:mm;
			// otherwise characters 10 to 15 are shown, a space and then the hour and minute.
			if(createtime.indexOf(today) == -1){
				String time = createtime.substring(5, 10);
				holder.tv_createtime.setText(String.format(mContext.getString(R.string.Publish_0666), time));
			}else{
				String time = createtime.substring(10, 16);
				holder.tv_createtime.setText(String.format(mContext.getString(R.string.Publish_0666), time));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// 设置EditText抢占ListView焦点
		holder.et_comment.setOnTouchListener(new OnTouchListener() {
					// Lets the row's parent hand focus to the EditText so the field inside a list
					// row can take typing; returning false keeps the normal touch handling.
					@Override
					public boolean onTouch(View v, MotionEvent event) {
						((ViewGroup) v.getParent()).setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
						return false;
					}
				});

		// The anonymous listeners below need a final reference, and holder itself is assigned
		// twice.
		final PostViewHolder holder2 = holder;

		// 评论
		holder.iv_emoji
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// An empty or blank field only shows a toast and never reaches the callback.
						// setItemOnclick must be called before the user taps send or like, since
						// mItemOnclick is used without a null check.
						if (holder2.et_comment.getText().toString().trim().length() == 0) {
							Toast.makeText(mContext, "请输入评论！", Toast.LENGTH_LONG).show();
							return;
						}
						String content = holder2.et_comment.getText()
								.toString().trim();
						mItemOnclick.mClickBtn(v, content, topicList.getId(),
								position);
						// The field is cleared only after the callback returns, and the text is
						// sent trimmed together with the topic id and row position.
						holder2.et_comment.setText("");
					}
				});

		// 显示评论列表
		if (topicList.getCommentList() != null) {
			// A fresh comment adapter is made on each bind; a null comment list hides the area,
			// while an empty list leaves it visible with no rows.
			holder.list_comment.setVisibility(View.VISIBLE);
			holder.list_comment.setAdapter(new CommentListAdapter(topicList
					.getCommentList()));
		} else {
			holder.list_comment.setVisibility(View.GONE);
		}
		// The whole row, the title, each image group, the video cover and the plain-text body all
		// open the same detail screen.
		holder.ll_item_view.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enterPostDetail(topicList.getId(),topicList.getRemarkName(),"Y".equals(topicList.getAdvertisementFlag()));
			}
		});

		// Tapping any inline comment, like the comment icon, opens the detail screen with the
		// isItem extra instead of the advertisement flag.
		holder.list_comment.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				enterTopicCommentDetail(topicList);
			}
		});
		holder.iv_comment_icon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enterTopicCommentDetail(topicList);
			}
		});
		holder.tv_topic_name.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳转到话题详情页
				enterPostDetail(topicList.getId(),topicList.getRemarkName(),"Y".equals(topicList.getAdvertisementFlag()));
			}
		});

		//跳转到定位详情页
		holder.tv_distance.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// The map opens only when both coordinates are non-empty; they are passed as
				// doubles parsed from the topic's strings.
				if (!TextUtils.isEmpty(topicList.getLat())
						&& !TextUtils.isEmpty(topicList.getLon())) {
					Intent intent = new Intent(new Intent(mContext, AMapShowActivity.class));
					intent.putExtra("lat",Double.parseDouble(topicList.getLat()));
					intent.putExtra("lon",Double.parseDouble(topicList.getLon()));
					intent.putExtra("address",topicList.getAddress());
					mContext.startActivity(intent);
				}
			}
		});
		// Only "Y" shows the pressed icon; null and other values show the normal one.
		String zan = topicList.getOwnerZan();
		if (zan != null && zan.equals("Y")) {
			holder.iv_fabulous.setImageResource(R.drawable.icon_zan_press);
		} else {
			holder.iv_fabulous.setImageResource(R.drawable.icon_zan_normal);
		}

		// 点赞
		holder.iv_fabulous.setOnClickListener(new View.OnClickListener() {
			// The flag belongs to this listener only. The local count rises only when the topic
			// was not already liked.
			public boolean isZan = true;

			@Override
			public void onClick(View v) {
				//本地修改赞
				boolean wasZan = "Y".equals(topicList.getOwnerZan());
				// The like is recorded locally before the callback, so the icon and count change
				// at once.
				topicList.setOwnerZan("Y");
				long zanNum = topicList.getZanNum();
				// The flag is created with each new listener, and getView makes a new one on every
				// bind. The count rises at most once for that listener and only if the topic was
				// not liked before: "N" with 5 likes becomes 6, and a second tap stays at 6.
				if (isZan == true && !wasZan) {
					topicList.setZanNum(zanNum + 1);
					isZan = false;
				}
				String zan = topicList.getOwnerZan();
				if (zan != null && zan.equals("Y")) {
					holder2.iv_fabulous.setImageResource(R.drawable.icon_zan_press);
					holder2.tv_fabulous_num.setText(topicList.getZanNum() + "");
				} else {
					holder2.iv_fabulous.setImageResource(R.drawable.icon_zan_normal);
				}
				// The callback runs on every tap, even when the topic was already liked and the
				// count did not change.
				mItemOnclick.mClickZan(
						topicList == null ? "" : topicList.getId(), v, position);
			}
		});
		// 调到话题(三张图片)
		holder.ll_showIV3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					enterPostDetail(topicList.getId(),topicList.getRemarkName(),"Y".equals(topicList.getAdvertisementFlag()));
			}
		});
		// 调到话题(两张图片)
		holder.ll_showIV2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					enterPostDetail(topicList.getId(),topicList.getRemarkName(),"Y".equals(topicList.getAdvertisementFlag()));
			}
		});
		// 调到话题(一张图片)
		holder.ll_showIV1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
					enterPostDetail(topicList.getId(),topicList.getRemarkName(),"Y".equals(topicList.getAdvertisementFlag()));
			}
		});
		// 调到话题(视频)
		holder.ll_showTV.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enterPostDetail(topicList.getId(),topicList.getRemarkName(),"Y".equals(topicList.getAdvertisementFlag()));
			}
		});
		// 调到话题（无图）
		holder.tv_content.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				enterPostDetail(topicList.getId(),topicList.getRemarkName(),"Y".equals(topicList.getAdvertisementFlag()));
			}
		});
		// 动态加载图片，话题的内容
		List<String> imgList = topicList.getPostImageList() == null
				? new ArrayList<String>() : topicList.getPostImageList();
		

		// A null image list was already replaced with an empty one, so the branches below choose a
		// layout only by the number of images.
		if (imgList != null) {
			final int num = imgList.size();
			// No images: the HTML-stripped text is shown instead of pictures, with a null text
			// treated as empty.
			if (imgList == null || num == 0) {//无图
				holder.ll_showIV3.setVisibility(View.GONE);
				holder.ll_showIV2.setVisibility(View.GONE);
				holder.ll_showIV1.setVisibility(View.GONE);
				holder.ll_showTV.setVisibility(View.GONE);
				
				holder.tv_content.setVisibility(View.VISIBLE);
				final String conStr = topicList.getText();
				String val = delHTMLTag(conStr == null ? "" : conStr);//去掉html标签
				holder.tv_content.setText(val == null ? "" : val);
				
			} else if (num == 1) {
              //视频或者图片
				String showConyent = topicList.getContentType();
				Log.e("类型", "是否是视频类型："+showConyent);
				// With exactly one entry, content type "video" shows it as a video cover; any
				// other type, including null, shows it as a single image.
				if(showConyent !=null && "video".equals(showConyent)){//视频
					holder.ll_showIV3.setVisibility(View.GONE);
					holder.ll_showIV2.setVisibility(View.GONE);
					holder.ll_showIV1.setVisibility(View.GONE);
					holder.ll_showTV.setVisibility(View.VISIBLE);
					
					holder.tv_content.setVisibility(View.GONE);
					// Image loads use the same drawable as both placeholder and error image.
					String iv1 = imgList.get(0);
					ImageUtils.displayImage(mContext, iv1, holder.iv_showTV,
							R.drawable.circlebk, R.drawable.circlebk);
				}else{//一张图片
					holder.ll_showIV3.setVisibility(View.GONE);
					holder.ll_showIV2.setVisibility(View.GONE);
					holder.ll_showTV.setVisibility(View.GONE);
					
					holder.tv_content.setVisibility(View.GONE);
					holder.ll_showIV1.setVisibility(View.VISIBLE);
					String iv1 = imgList.get(0);
					ImageUtils.displayImage(mContext, iv1, holder.iv_show1_0,
							R.drawable.circlebk, R.drawable.circlebk);
				}
			} else if (num == 2) {
				//两张图片
				holder.ll_showIV3.setVisibility(View.GONE);
				holder.ll_showIV2.setVisibility(View.VISIBLE);
				holder.ll_showIV1.setVisibility(View.GONE);
				
				holder.tv_content.setVisibility(View.GONE);
				holder.ll_showTV.setVisibility(View.GONE);
				String iv1 = imgList.get(0);
				String iv2 = imgList.get(1);
				ImageUtils.displayImage(mContext, iv1, holder.iv_showIV2_1,R.drawable.circlebk, R.drawable.circlebk);
				ImageUtils.displayImage(mContext, iv2, holder.iv_showIV2_2,R.drawable.circlebk, R.drawable.circlebk);
			} else {
				//三张图片
				holder.ll_showIV3.setVisibility(View.VISIBLE);
				holder.ll_showIV2.setVisibility(View.GONE);
				holder.ll_showIV1.setVisibility(View.GONE);
				
				holder.tv_content.setVisibility(View.GONE);
				holder.ll_showTV.setVisibility(View.GONE);
				// Three or more entries use the three-image layout; entries after the third are
				// not shown.
				String iv1 = imgList.get(0);
				String iv2 = imgList.get(1);
				String iv3 = imgList.get(2);
				Log.e("显示的图片是：","图片："+iv1+",ivshow2"+iv2+",ivshow3"+iv3);
				ImageUtils.displayImage(mContext, iv1, holder.iv_showIV3_1,R.drawable.circlebk, R.drawable.circlebk);
				ImageUtils.displayImage(mContext, iv2, holder.iv_showIV3_2,R.drawable.circlebk, R.drawable.circlebk);
				ImageUtils.displayImage(mContext, iv3, holder.iv_showIV3_3,R.drawable.circlebk, R.drawable.circlebk);
			}
		}

		// 设置头像
		String headImgUrl = topicList.getHeadImgUrl();

		// Sex 0 means the male images; any other value uses the female ones. The default avatar is
		// set first so a recycled row never keeps the previous poster's face while the new image
		// loads.
		if (topicList.getSex() == 0) {
			holder.head_image.setImageResource(R.drawable.gender_male);
			holder.iv_sex.setImageResource(R.drawable.boy_icon);
		} else {
			holder.head_image.setImageResource(R.drawable.gender_female);
			holder.iv_sex.setImageResource(R.drawable.girl_icon);
		}
		// The network avatar is requested only when a URL is present, with the matching gender
		// image as placeholder and fallback.
		if (!TextUtils.isEmpty(headImgUrl)) {
			if (topicList.getSex() == 0) {
				ImageUtils.displayImage(mContext, headImgUrl, holder.head_image,
						R.drawable.gender_male, R.drawable.gender_male);
			} else {
				ImageUtils.displayImage(mContext, headImgUrl, holder.head_image,
						R.drawable.gender_female, R.drawable.gender_female);
			}
		}
		holder.head_image.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// With a null nickname the tap does nothing; otherwise the profile screen gets the
				// poster's phone and user id.
				if (topicList.getNickName() == null) {
				} else {
					Intent intent = new Intent(new Intent(mContext,
							ContactsPersonActivity.class));
					intent.putExtra("phone", topicList.getPhone());
					intent.putExtra("userId", topicList.getUserId());
					mContext.startActivity(intent);
				}
			}
		});

		return convertView;
	}

	/**
	 * 把新的数据加载到存储集合
	 * 
	 * @param list
	 */
	public void addAndNotify(ArrayList<TopicList> list) {
		// A null or empty batch is ignored silently.
		if (list != null && list.size() > 0) {
			ArrayList<TopicList> arrayList = new ArrayList<>();
			for (int i = 0; i < list.size(); i++) {
				TopicList topicList2 = list.get(i);
				boolean inList = false;
				// Each new topic is checked by id against every current item, so a batch of n
				// items costs n times the list size comparisons; items inside the batch are not
				// checked against one another.
				for (int j = 0; j < mList.size(); j++) {
					TopicList topicList = mList.get(j);
					if (topicList2.getId().equals(topicList.getId())) {
						inList = true;
						break;
					}
				}
				if (!inList) {
					arrayList.add(topicList2);
				}
			}

			// When every incoming topic is already shown, the list is left unchanged and a "no
			// more" toast appears.
			if (arrayList.size() == 0) {
				Toast.makeText(mContext, mContext.getString(R.string.Nomore_0639), Toast.LENGTH_SHORT).show();
				return;
			}
			// Appends to the same list object the adapter was given, then redraws.
			mList.addAll(arrayList);
			notifyDataSetChanged();
		}
	}

	// 去掉html标签
	public static String delHTMLTag(String htmlStr) {
		// Script and style blocks are removed with their contents before generic tags, so their
		// inner code does not stay behind as text. For example "<p>Hi<script>x</script></p>"
		// becomes "Hi". A null argument throws, which is why the caller passes "" instead.
		String regEx_script = "<script[^>]*?>[\\s\\S]*?<\\/script>"; // 定义script的正则表达式
		String regEx_style = "<style[^>]*?>[\\s\\S]*?<\\/style>"; // 定义style的正则表达式
		String regEx_html = "<[^>]+>"; // 定义HTML标签的正则表达式
		Pattern p_script = Pattern.compile(regEx_script,
				Pattern.CASE_INSENSITIVE);
		Matcher m_script = p_script.matcher(htmlStr);
		// The lazy quantifier stops at the first closing tag, so two separate script blocks are
		// removed one by one without the text between them.
		htmlStr = m_script.replaceAll(""); // 过滤script标签
		Pattern p_style = Pattern
				.compile(regEx_style, Pattern.CASE_INSENSITIVE);
		Matcher m_style = p_style.matcher(htmlStr);
		htmlStr = m_style.replaceAll(""); // 过滤style标签
		Pattern p_html = Pattern.compile(regEx_html, Pattern.CASE_INSENSITIVE);
		Matcher m_html = p_html.matcher(htmlStr);
		// Any remaining angle-bracket tag, such as <p> or <br/>, is dropped, and the surrounding
		// whitespace is trimmed from the result.
		htmlStr = m_html.replaceAll(""); // 过滤html标签
		return htmlStr.trim(); // 返回文本字符串
	}

	/**
	 * Inner class so it can use the outer adapter's context to inflate rows.
	 */
	class CommentListAdapter extends BaseAdapter {
		public List<CommentList> mCommentList;

		public CommentListAdapter(List<CommentList> commentList) {
			this.mCommentList = commentList;
		}

		@Override
		public int getCount() {
			// The zero check gives the same result as size(); a null list would throw here, but
			// getView only creates this adapter for a non-null list.
			if (this.mCommentList.size() == 0) {
				return 0;
			}
			return this.mCommentList.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself, not the comment.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// Inflates a new row on every call without reusing convertView; each row shows
			// "nickname :  " followed by the comment text.
			View view = View.inflate(mContext, R.layout.item_comment_list,
					null);
			TextView tv_comment = (TextView) view
					.findViewById(R.id.tv_comment);
			TextView tvn_name = (TextView) view
					.findViewById(R.id.tv_comment_name);

			tvn_name.setText(mCommentList.get(position).getNickName() + " :  ");
			tv_comment
					.setText(mCommentList.get(position).getReviewsDesc());
			return view;
		}
	}

	/**
	 * 跳转到评论列表
	 * 
	 * @param topicList2
	 */
	private void enterTopicCommentDetail(TopicList topicList2) {
		// 跳转到话题详情页
		Intent detailIntent = new Intent(mContext,
				CircleSocietyDetailActivity.class);
		detailIntent.putExtra("remarkName", topicList2
				.getRemarkName());
		detailIntent.putExtra("id", topicList2.getId());
		// The isItem extra is sent here, where enterPostDetail sends isAdvertisment, so the detail
		// screen receives different extras depending on the entry point.
		detailIntent.putExtra("isItem", isItem);
		mContext.startActivity(detailIntent);
		//存储到缓存，表示已经阅读过
		SharedPreferencesUtils.setParam(mContext, topicList2.getId(), true);
		
		// The id is marked read after the screen starts, and the redraw makes getView show the
		// read marker for that row.
		notifyDataSetChanged();
	}

	/**
	 * 跳转到话题详情页
	 * 
	 * @param id
	 */
	public void enterPostDetail(String id,String remarkName,boolean isAdvertisment) {
		// 跳转到话题详情页
		Intent detailIntent = new Intent(mContext,
				CircleSocietyDetailActivity.class);
		detailIntent.putExtra("id", id);
		detailIntent.putExtra("remarkName", remarkName);
		detailIntent.putExtra("isAdvertisment", isAdvertisment);
		// The topic id is the preferences key, so marking a post read shares its key space with
		// the today entry written in getView.
		mContext.startActivity(detailIntent);
		//存储到缓存，表示已经阅读过
		SharedPreferencesUtils.setParam(mContext, id, true);
		
		//进入话题详情，重新刷新列表显示
		notifyDataSetChanged();
	}

	// 向外提供更改集合数据的方法
	public void notifyDataSetChanged(ArrayList<TopicList> list) {
		// 清除列表
		this.mList = null;
		// Swaps in the caller's list by reference and redraws; a null list shows as empty through
		// getCount.
		this.mList = list;
		notifyDataSetChanged();
	}

	/**
	 * ViewHolder
	 * 
	 */
	public static class PostViewHolder {
		//标记已读
		public ImageView iv_read_post;
		//身份识别
		public ImageView iv_identity;
		// 评论ll
		public LinearLayout ll_comment_11;
		// 头像
		public XCRoundImageViewByXfermode head_image;
		// 姓名
		public TextView tv_name;
		// 距离
		public TextView tv_distance;
		// 话题类型
		public TextView tv_topic_type;
		// 话题名称
		public TextView tv_topic_name;
		// 浏览次数
		public TextView tv_see_num;
		// 点赞图片
		public ImageView iv_fabulous;
		// 点赞图片下方的文字
		public TextView tv_fabulous_num;
		// 评论数量
		public TextView tv_comment_num;
		// 评论EditText
		public EditText et_comment;
		// 评论 按钮
		public Button btn_send;
		/**
		 * The image tapped to send the comment typed in et_comment.
		 */
		public ImageView iv_emoji;
		// 评论列表
		public NoScrollListView list_comment;
		// 发布时间
		public TextView tv_createtime;
		// 显示3个图片的ll
		public LinearLayout ll_showIV3;

		public ImageView iv_showIV3_1;
		public ImageView iv_showIV3_2;
		public ImageView iv_showIV3_3;

		// 显示2个图片的ll
		public LinearLayout ll_showIV2;
		public ImageView iv_showIV2_1;
		public ImageView iv_showIV2_2;

		// 显示1个图片的ll
		public LinearLayout ll_showIV1;
		public ImageView iv_show1_0;
		// 显示视频的ll
		public RelativeLayout ll_showTV;
		public ImageView iv_showTV;
		public TextView tv_content;

		public ImageView iv_sex;

		public ImageView iv_comment_icon;

        //itemxml
		public LinearLayout ll_item_view;

	}

	/**
	 * 评论及点赞
	 */
	public interface OnRequestNetLinstener {
		/**
		 * Called from the send tap with the trimmed, non-empty text, the topic id and the row
		 * position.
		 */
		void mClickBtn(View v, String etContent, String id, int position);

		/**
		 * Called on every like tap after the local like state and count have been updated.
		 */
		void mClickZan(String id, View v, int position);
	}

	/**
	 * Compares only the formatted day in the default time zone, so any time on the current
	 * calendar day returns true.
	 */
	public static boolean isToday(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        
        String day = sdf.format(date).toString();
        String today = sdf.format(new Date()).toString();
        // Equal yyyy-MM-dd strings mean the same day; the time of day is ignored.
        if (day.equals(today)) {
            return true;
        }
 
        return false;
    }

}
