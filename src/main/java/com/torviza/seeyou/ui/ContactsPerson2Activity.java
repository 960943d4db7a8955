/*
 * Shows another user's profile page: it looks the user up by phone or user id, shows a background
 * image over a two-tab pager (info and activity), and offers a drop-down menu to share their card,
 * delete them as a friend, blacklist or unblacklist them, edit the remark name or report them. The
 * request is sent from onCreate, and the pager is built only once the NEWGETINFOBYPHONE result
 * arrives in onSuccess. Friend and blacklist changes go to the server first; when the boolean
 * result reports success, the local contact row is updated, a status-change broadcast is sent and
 * the screen closes.
 */
package com.torviza.seeyou.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.info.PersonInfo;
import com.torviza.seeyou.db.ContactSqlManager;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.circle.SelectFriendOrGroupActivity;
import com.torviza.seeyou.ui.userinfo.ComplainPersonActivity;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;

import java.util.ArrayList;

/**
 * 他人个人中心
 */
public class ContactsPerson2Activity extends BaseActivity implements OnClickListener {

	private Intent intent;
	private LinearLayout left_btn_layout;// 返回按钮
	private TextView middle_text;
	private LinearLayout right_btn_layout;// 操作的按钮

	/**
	 * Pager pages in tab order: index 0 is the info fragment and index 1 the activity fragment,
	 * matching the positions used by onClick and MyOnPageChange1Listener.
	 */
	private ArrayList<Fragment> mfragment;
	private ImageView myback;// 个人中心的背景图片
	private TextView tv_other_info, tv_other_dynamic;
	private ViewPager viewpager;

	private Resources resources;

	private PersonInfo personInfo;
	/**
	 * Key for the local contact lookups and status updates; it may be replaced by the sub-account
	 * phone found for userId.
	 */
	private String phone;
	private String relationship;// 朋友的关系
	/**
	 * Taken from the intent, then overwritten with the id from the loaded profile; the delete and
	 * blacklist requests are skipped while it is null.
	 */
	private String userId;
	/**
	 * Both flags are read from the local database once in onCreate and decide which menu entries
	 * initWindow builds.
	 */
	private boolean hasContact;// 是好友
	private boolean hasBlack;// 是黑名单
	private View titleView;
	private ImageView rightButton;// 右上角的添加人按钮
	/**
	 * Built lazily by initWindow and reset to null whenever it is dismissed, so the next tap on
	 * the add-person button builds a fresh menu.
	 */
	private PopupWindow popupWindow;
	private String subphone;
	private String subAccountId;// 子帐号ID

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		intent = getIntent();
		resources = getResources();
		phone = intent.getStringExtra("phone");
		subAccountId = intent.getStringExtra("id");
		userId = intent.getStringExtra("userId");
		// A known sub-account phone takes precedence over the phone extra, so the contact and
		// blacklist checks below use that number.
		if (userId != null) {
			subphone = ContactSqlManager.hasSubAccount(userId);
			if (subphone != null) {
				phone = subphone;
			}
		}
		hasContact = ContactSqlManager.hasContact(phone);// 是联系人
		hasBlack = ContactSqlManager.hasBlack(phone);// 是黑名单

		addContentView(R.layout.activity_contacts_person2);
		addBackAndRightSelectDialog("个人中心", this);
		titleView = getTitleView();
		rightButton = (ImageView) titleView.findViewById(R.id.contacts_add_person);

		rightButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				initWindow();
				showWindow();

			}
		});

		// The phone lookup is used whenever a phone is known; only with no phone at all is userId
		// used, and in that case the local checks above ran with a null phone.
		if (phone == null) {
			request(RequestObjectFactory.getInfoByUserId(userId));
		} else {
			request(RequestObjectFactory.getInfoByPhone(phone));
		}
		// initView only binds views and listeners; the pager stays empty until the profile result
		// arrives.
		initView();
	}

	private void initViewPager() {
		mfragment = new ArrayList<Fragment>();
		// Relies on personInfo already being set, which is why this is only called from onSuccess
		// after the assignment.
		ContactsPersonOtherFragment personOtherFragment = ContactsPersonOtherFragment.newInstance(userId, personInfo.getLoginName());
		mfragment.add(personOtherFragment);
		ContactsPersonActionFragment personActionFragment = ContactsPersonActionFragment.newInstance(userId, personInfo.getId());
		mfragment.add(personActionFragment);

		viewpager.setAdapter(new ContactsPerson2Adapter(getSupportFragmentManager(), mfragment));
		viewpager.setCurrentItem(0);
		viewpager.setOnPageChangeListener(new MyOnPageChange1Listener());
	}

	public void initView() {
		myback = (ImageView) findViewById(R.id.myback);
		tv_other_info = (TextView) findViewById(R.id.tv_other_info);
		tv_other_dynamic = (TextView) findViewById(R.id.tv_other_dynamic);
		viewpager = (ViewPager) findViewById(R.id.viewpager);
		left_btn_layout = (LinearLayout) findViewById(R.id.left_btn_layout);// 顶部左面按钮
		middle_text = (TextView) findViewById(R.id.middle_text);// 顶部中间文字
		right_btn_layout = (LinearLayout) findViewById(R.id.right_btn_layout);// 顶部右边按钮

		tv_other_info.setOnClickListener(this);
		tv_other_dynamic.setOnClickListener(this);
		left_btn_layout.setOnClickListener(this);
		right_btn_layout.setOnClickListener(this);
	}

	/**
	 * 数据请求结果
	 * */
	@Override
	protected void onSuccess(int requestName, Object data) {
		super.onSuccess(requestName, data);
		// A null result is ignored, leaving the pager empty and the default title in place.
		if (requestName == NEWGETINFOBYPHONE && data != null) {
			personInfo = (PersonInfo) data;
			Log.e("4545455", "phone:::" + personInfo.getLoginName());
			userId = personInfo.getId();
			initViewPager();

			ImageUtils.displayImage(this, personInfo.getBackGroundUrl(), myback,
					R.drawable.circlemyback, R.drawable.circlemyback);
			relationship = personInfo.getRelationship();
			// Only these three values change the title; any other value keeps the title set in
			// onCreate.
			if (relationship.equals("stranger")) {
				middle_text.setText("个人中心");
			} else if (relationship.equals("friend")) {
				middle_text.setText("个人中心");
			} else if (relationship.equals("myself")) {
				middle_text.setText("我");
			}
		}
	}

	@Override
	protected void onSuccess(int requestName, boolean success) {
		super.onSuccess(requestName, success);
		if (requestName == DELETEFRIEND) {
			// On a failed delete a toast is shown; if the server succeeds but the local update
			// fails, nothing is shown and the screen stays open.
			if (true == success) {
				// Status 0 is written on delete; the blacklist add and remove paths below write 2
				// and 1 for the same phone.
				boolean deleteFriendforContacts = ContactSqlManager
						.updateFriendStatusForContacts(phone, 0);
				if (deleteFriendforContacts) {
					showToast("删除成功");
					Intent intent = new Intent();
					intent.setAction("com.torviza.ecd.changefriendstatus");
					sendBroadcast(intent);
					// 通知对方已删除
					String temp = "[deletefriend]" + phone;
					IMChattingHelper.SendAddFriendMessage(temp, ECDeviceKit.getUserId(),
							phone);
					finish();
				}
			} else {
				showToast("删除失败");
			}
		}

		// Unlike the delete path, a failed blacklist add or remove shows no message.
		if (requestName == ADDFRIEND2BLACK && success) {
			boolean addFriend2BlackforContacts = ContactSqlManager
					.updateFriendStatusForContacts(phone, 2);
			if (addFriend2BlackforContacts) {
				showToast("添加黑名单成功");
				Intent intent = new Intent();
				intent.setAction("com.torviza.ecd.changefriendstatus");
				sendBroadcast(intent);
				finish();
			}
		}
		if (requestName == REMOVEFRIEND4BLACK && success) {
			boolean removeFriend4BlackforContacts = ContactSqlManager
					.updateFriendStatusForContacts(phone, 1);
			if (removeFriend4BlackforContacts) {
				showToast("移出黑名单成功");
				Intent intent = new Intent();
				intent.setAction("com.torviza.ecd.changefriendstatus");
				sendBroadcast(intent);
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		// right_btn_layout is also routed here but falls to default; its menu is opened by
		// rightButton's own listener.
		switch (view.getId()) {
		case R.id.tv_other_info:// 他人资料
			// setCurrentItem fires onPageSelected, so the tab colours update the same way as when
			// the user swipes.
			viewpager.setCurrentItem(0);
			break;
		case R.id.tv_other_dynamic:// 他的动态
			viewpager.setCurrentItem(1);
			break;
		case R.id.left_btn_layout:// 返回键
			finish();
			break;
		default:
			break;
		}
	}

	public class ContactsPerson2Adapter extends FragmentPagerAdapter {
		ArrayList<Fragment> mFragment;

		public ContactsPerson2Adapter(FragmentManager fm, ArrayList<Fragment> mFragment) {
			super(fm);
			this.mFragment = mFragment;
		}

		@Override
		public Fragment getItem(int position) {
			return mFragment.get(position);
		}

		@Override
		public int getCount() {
			return mFragment.size();
		}

		@Override
		public int getItemPosition(Object object) {

			// Falls back to the default position result, so pages are not re-created when the
			// adapter is notified of changes.
			return super.getItemPosition(object);
		}
	}

	class MyOnPageChange1Listener implements OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {

		}

		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		}

		@Override
		public void onPageSelected(int position) {
			// Highlights the selected tab in the title yellow and sets the other tab to white.
			switch (position) {
			case 0:
				tv_other_info.setTextColor(resources.getColor(R.color.bg_yellow_title));
				tv_other_dynamic.setTextColor(resources.getColor(R.color.white));
				break;
			case 1:
				tv_other_info.setTextColor(resources.getColor(R.color.white));
				tv_other_dynamic.setTextColor(resources.getColor(R.color.bg_yellow_title));
				break;
			default:
				break;
			}
		}
	}

	private void initWindow() {
		// The menu is built only once per popup instance, so its entries reflect hasContact,
		// hasBlack and subphone as they were at creation.
		if (popupWindow == null) {
			View view = getLayoutInflater().inflate(R.layout.main_popup, null);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
			View item1 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
			TextView text = (TextView) item1.findViewById(R.id.text);
			text.setText("发送该名片");
			layout.addView(item1);
			item1.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Before the profile has loaded, this entry does nothing and the menu stays
					// open.
					if (personInfo != null) {
						// The card is sent as "[card]name=<nick>;head=<head url>;phone=<login
						// name>" in the "message" extra for the recipient chooser.
						String msg = "[card]" + "name="
								+ personInfo.getNickName() + ";" + "head="
								+ personInfo.getHeadImgUrl() + ";" + "phone="
								+ personInfo.getLoginName();
						Intent intent = new Intent(
								ContactsPerson2Activity.this,
								SelectFriendOrGroupActivity.class);
						intent.putExtra("message", msg);
						startActivity(intent);
						dismissWindow();
					}
				}
			});
			
			// Friends and sub-account users get delete, blacklist and remark entries; the
			// blacklist block below is checked separately, so a user meeting both conditions gets
			// both sets.
			if (hasContact || subphone != null) {
				View item2 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
				TextView text2 = (TextView) item2.findViewById(R.id.text);
				View line2 = item2.findViewById(R.id.line);
				line2.setVisibility(View.VISIBLE);
				text2.setText("删除好友");
				layout.addView(item2);
				item2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialogView();
						dismissWindow();
					}
				});

				View item4 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
				TextView text4 = (TextView) item4.findViewById(R.id.text);
				View line4 = item4.findViewById(R.id.line);
				line4.setVisibility(View.VISIBLE);
				text4.setText("加入黑名单");
				layout.addView(item4);
				item4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showAddBlackDialogView();
						dismissWindow();
					}
				});
				
				View item3 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
				TextView text3 = (TextView) item3.findViewById(R.id.text);
				View line3 = item3.findViewById(R.id.line);
				line3.setVisibility(View.VISIBLE);
				text3.setText("修改备注名");
				layout.addView(item3);
				item3.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (personInfo != null) {
							Intent intent = new Intent(ContactsPerson2Activity.this,
									RemarkNameActivity.class);
							intent.putExtra("remark", personInfo.getNickName());
							intent.putExtra("id", personInfo.getId());
							startActivity(intent);
						}
						dismissWindow();
					}
				});
			}
			// Blacklisted users get delete and remove-from-blacklist entries instead of
			// add-to-blacklist.
			if (hasBlack) {
				View item2 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
				TextView text2 = (TextView) item2.findViewById(R.id.text);
				View line2 = item2.findViewById(R.id.line);
				line2.setVisibility(View.VISIBLE);
				text2.setText("删除好友");
				layout.addView(item2);
				item2.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showDialogView();
						dismissWindow();
					}
				});

				View item4 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
				TextView text4 = (TextView) item4.findViewById(R.id.text);
				View line4 = item4.findViewById(R.id.line);
				line4.setVisibility(View.VISIBLE);
				text4.setText("移出黑名单");
				layout.addView(item4);
				item4.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						showRemoveBlackDialogView();
						dismissWindow();
					}
				});
				
			}
			View item3 = getLayoutInflater().inflate(R.layout.main_popup_item, null);
			TextView text3 = (TextView) item3.findViewById(R.id.text);
			View line3 = item3.findViewById(R.id.line);
			// The complaint entry is always added last, and its divider line is hidden.
			line3.setVisibility(View.GONE);
			text3.setText("投诉该用户");
			layout.addView(item3);
			item3.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (personInfo != null) {
						Intent intent = new Intent(ContactsPerson2Activity.this,
								ComplainPersonActivity.class);
						intent.putExtra("id", personInfo.getId());
						startActivity(intent);
					}
					dismissWindow();
				}
			});

			

			
			// The menu is two fifths of the screen width, for example 432 px on a 1080 px wide
			// screen, and its height wraps its entries.
			popupWindow = new PopupWindow(view, DeviceUtils.getScreenWidth(this) * 2 / 5,
					LayoutParams.WRAP_CONTENT);
			// A background drawable together with focusable and outside-touchable lets a tap
			// outside the popup close it.
			popupWindow.setBackgroundDrawable(new BitmapDrawable());
			popupWindow.setFocusable(true);
			popupWindow.setTouchable(true);
			popupWindow.setOutsideTouchable(true);
			popupWindow.update();
		}
	}

	protected void showRemoveBlackDialogView() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定要移出黑名单吗？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				removeFriend4Black();
			}
		});
		builder.show();
	}

	protected void removeFriend4Black() {
		if (userId != null) {
			request(RequestObjectFactory.removeFriend4Black(userId));
		}
	}

	protected void showAddBlackDialogView() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		String sb = "加入黑名单后，该好友将从你的好友列表中移出，你在圈子的好友中也将无法更新到该好友的帖子。"
				+ "\n如需恢复好友关系，请到 我的-设置-黑名单设置 中，点击进入该对象的资料信息，选择 移出黑名单即可。";
		TextView text = (TextView) builder.setMessage(sb)
				.setNegativeButton("取消", null)
				.setPositiveButton("加入黑名单", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						addFriend2Black();
					}
				}).show().findViewById(android.R.id.message);
		text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
	}

	protected void showDialogView() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("确定删除好友吗？");
		builder.setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				deleteFriend();
			}
		});
		builder.show();
	}

	protected void deleteFriend() {
		if (userId != null) {
			request(RequestObjectFactory.deleteFriend(userId));
		}
	}

	protected void addFriend2Black() {
		if (userId != null) {
			request(RequestObjectFactory.addFriend2Black(userId));
		}

	}

	private void showWindow() {
		// A second tap while the menu is open closes it and clears the reference, and the next tap
		// rebuilds it.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		} else if (popupWindow != null) {
			// param1:作用于此View的下方 param2:x坐标偏移 param3:y坐标偏移
			popupWindow.showAsDropDown(right_btn_layout, -60, 20);
		}
	}

	private void dismissWindow() {
		// Each menu action calls this after its work, so every selection closes and discards the
		// popup.
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
			popupWindow = null;
		}
	}

}
