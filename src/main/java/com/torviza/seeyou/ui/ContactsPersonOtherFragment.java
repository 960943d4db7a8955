/*
 * Shows another user's profile and lets the viewer act on it. newInstance packs the userId and
 * auto-pass flag into arguments. onCreateView binds the views, reads the last-logged-in local user
 * from the database, and sends a profile request for userId. When that request succeeds, onSuccess
 * stores the PersonInfo in perInfo and setViewInfo fills the views and shows or hides buttons by
 * relationship. perInfo stays null until the response arrives, so the click handlers check it
 * before opening the image viewer, sending a friend request over RongIM, starting a private chat
 * or opening the map.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.ConversationTypes.custommessage.AddFriendAndGroupMessageType;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.info.PersonInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.YTX.local.AMapShowActivity;
import com.torviza.seeyou.ui.userinfo.ImageShowerActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.sql.SQLException;

/**
 * 他人数据
 * 
 */
public class ContactsPersonOtherFragment extends TBaseFragment implements View.OnClickListener {

	private View baseView;

	private TextView tv_name;
	private TextView tv_sex;
	private TextView tv_date;
	private TextView tv_marriage_state;
	private TextView tv_position;
	private TextView tv_address;
	private TextView tv_autograph;

	private LinearLayout submit;
	private LinearLayout qq;
	/**
	 * Comes from the "userId" argument and is sent as the profile request key.
	 */
	private String userId;

	private Dao<User, Integer> userDao;
	private ImageView iv_user_icon;
	private PersonInfo perInfo;
	private String phone;

	private View view_line;

	private String mLast_headImgUrl;
	private String mLast_userName;
	private String mLast_userSex;
	private String senderName = null;

	/** 好友关系 */
	private String mRelationship;

	/** 邀请码 */
	private TextView mTv_inviteCode;

	/**
	 * Holds the "mMIsAutoPasts" argument; for a stranger, any non-null, non-empty value hides the
	 * add-friend and chat buttons.
	 */
	private String mMMIsAutoPasts;

	/**
	 * The bundle keys written here must match the ones onCreateView reads, or userId and the flag
	 * stay null.
	 */
	public static ContactsPersonOtherFragment newInstance(String userId, String mIsAutoPasts) {
		ContactsPersonOtherFragment cpof = new ContactsPersonOtherFragment();
		Bundle bundle = new Bundle();
		bundle.putString("userId", userId);
		bundle.putString("mMIsAutoPasts", mIsAutoPasts);
		cpof.setArguments(bundle);
		return cpof;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		baseView = inflater.inflate(R.layout.fragment_contact_person_other, container, false);
		Bundle arguments = getArguments();
		if (arguments != null) {
			userId = arguments.getString("userId");
			mMMIsAutoPasts = arguments.getString("mMIsAutoPasts");
		}
		// Views are bound before the request is sent, so the tv_* fields already exist when
		// onSuccess calls setViewInfo.
		initView();
		initSql();
		request(RequestObjectFactory.getInfoByPhone(userId));
		return baseView;
	}

	/**
	 * Takes the first User row whose isLastlogin equals 1 and copies its fields. If there is no
	 * such row, or a SQLException is caught and printed, the mLast_* fields stay null, and the
	 * friend request then falls back to a default sender name.
	 */
	private void initSql() {
		try {
			userDao = DBDaoUtils.getHelper(getActivity()).getUserDao();
			QueryBuilder<User, Integer> queryBuilder = userDao.queryBuilder();
			queryBuilder.where().eq("isLastlogin", 1);
			User lastUser = queryBuilder.queryForFirst();
			if (lastUser != null) {
				mLast_headImgUrl = lastUser.getHeadImgUrl();
				mLast_userName = lastUser.getName();
				mLast_userSex = String.valueOf(lastUser.getSex());
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		tv_name = (TextView) baseView.findViewById(R.id.tv_name);
		tv_sex = (TextView) baseView.findViewById(R.id.tv_sex);
		tv_date = (TextView) baseView.findViewById(R.id.tv_date);
		tv_marriage_state = (TextView) baseView.findViewById(R.id.tv_marriage_state);
		tv_position = (TextView) baseView.findViewById(R.id.tv_position);
		tv_address = (TextView) baseView.findViewById(R.id.tv_address);
		tv_autograph = (TextView) baseView.findViewById(R.id.tv_autograph);

		submit = (LinearLayout) baseView.findViewById(R.id.submit);
		qq = (LinearLayout) baseView.findViewById(R.id.qq);
		iv_user_icon = (ImageView) baseView.findViewById(R.id.iv_user_icon);
		view_line = baseView.findViewById(R.id.view_line);
		mTv_inviteCode = (TextView) baseView.findViewById(R.id.tv_inviteCode);

		iv_user_icon.setOnClickListener(this);
		submit.setOnClickListener(this);
		qq.setOnClickListener(this);
		tv_address.setOnClickListener(this);
	}

	@Override
	protected void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		// 594: person info query
		if (requestCode == NEWGETINFOBYPHONE) {
			perInfo = (PersonInfo) result;
			setViewInfo();
		}
	}

	private void setViewInfo() {
		if (perInfo != null) {
			mRelationship = perInfo.getRelationship();
			// Relationship decides the buttons: "stranger" with the flag set hides add, chat and
			// the divider; "stranger" without it shows add; "friend" hides only add; "myself"
			// hides all three. Any other value, such as "black", keeps the layout's visibility.
			if ("stranger".equals(mRelationship)) {
				if (!"".equals(mMMIsAutoPasts) && mMMIsAutoPasts != null) {
					submit.setVisibility(View.GONE);
					qq.setVisibility(View.GONE);
					view_line.setVisibility(View.GONE);
				} else {
					// 默认需要认证
					submit.setVisibility(View.VISIBLE);
				}
			} else if ("friend".equals(mRelationship)) {
				submit.setVisibility(View.GONE);
			} else if ("myself".equals(mRelationship)) {
				submit.setVisibility(View.GONE);
				qq.setVisibility(View.GONE);
				view_line.setVisibility(View.GONE);
			}

		}
		tv_name.setText(perInfo.getNickName());
		// Sex 0 shows the male label; every other value, including unknown codes, shows female.
		if (perInfo.getSex() == 0) {
			tv_sex.setText(getString(R.string.Male_0300));
		} else {
			tv_sex.setText(getString(R.string.Female_0301));
		}
		tv_date.setText(perInfo.getDateTime() == null ? "" : perInfo.getDateTime());
		String emotion = perInfo.getEmotion();
		if (null != emotion) {
			// Emotion codes "1" to "4" map to secret, single, in love and married. Any other code
			// leaves the view's existing text unchanged.
			if (emotion.equals("1")) {
				tv_marriage_state.setText(getString(R.string.Secrecy_0295));
			} else if (emotion.equals("2")) {
				tv_marriage_state.setText(getString(R.string.Single_0296));
			} else if (emotion.equals("3")) {
				tv_marriage_state.setText(getString(R.string.InLove_0297));
			} else if (emotion.equals("4")) {
				tv_marriage_state.setText(getString(R.string.Married_0298));
			}
		}

		tv_position.setText(perInfo.getOccSecond() == null ? "" : perInfo.getOccSecond());
		tv_address.setText(perInfo.getAddress() == null ? "" : perInfo.getAddress());
		tv_autograph.setText(perInfo.getSignature() == null ? "" : perInfo.getSignature());
		// 邀请码
		mTv_inviteCode.setText(perInfo.getInviteCode() == null ? "" : perInfo.getInviteCode());
		String mHeadImgUrl = perInfo.getHeadImgUrl();
		// An empty URL skips loading, so the icon keeps its layout image. Otherwise the gender
		// drawable is used both as placeholder and as error image.
		if (!TextUtils.isEmpty(mHeadImgUrl)) {
			if (perInfo.getSex() == 0) {
				ImageUtils.displayImage(getActivity(), mHeadImgUrl, iv_user_icon, R.drawable.gender_male,
						R.drawable.gender_male);
			} else {
				ImageUtils.displayImage(getActivity(), mHeadImgUrl, iv_user_icon, R.drawable.gender_female,
						R.drawable.gender_female);
			}
		}
	}

	/**
	 * Becomes true only in the send-success callback. After that, further taps on add show a toast
	 * instead of sending again, for as long as this fragment instance lives.
	 */
	private boolean isFristSendMsg = false;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_user_icon:
			if (perInfo == null) {
				return;
			}
			Intent imgIntent = new Intent(getActivity(), ImageShowerActivity.class);
			imgIntent.putExtra("headImgUrl", perInfo.getHeadImgUrl());
			imgIntent.putExtra("sex", perInfo.getSex());
			startActivity(imgIntent);
			break;
		case R.id.submit:
			if (perInfo != null) {
				// A blacklisted user must be removed from the blacklist first, so only a toast is
				// shown here and nothing is sent.
				if ("black".equals(mRelationship)) {
					Toast.makeText(getActivity(), getString(R.string.Theotherisonyourblacklistremovefirst_0620),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (!isFristSendMsg) {
					// 发送请求认证的好友
					if (TextUtils.isEmpty(mLast_userName)) {
						senderName = getString(R.string.NewUser_0272);
					} else {
						senderName = mLast_userName;
					}
					String string = getString(R.string.Pleaseaddyouasafriend_0294);

					// The message body is the "[addfriend]" prefix, then the sender's name, then
					// the localized request phrase. For example, a sender named Ann with an empty
					// local name gives "[addfriend]" plus the new-user string plus the phrase;
					// with a name it gives "[addfriend]Ann" plus the phrase.
					String content = "[addfriend]" + senderName + string;

					// Sent as a private RongIM message to the profile's id, using the custom
					// add-friend type. senderName is passed as both push content and push data.
					RongIM.getInstance().sendMessage(Conversation.ConversationType.PRIVATE, perInfo.getId(),
							AddFriendAndGroupMessageType.obtain(content, ""), senderName, senderName,
							new RongIMClient.SendMessageCallback() {
								@Override
								public void onSuccess(Integer message) {
									isFristSendMsg=true;
									int[] ids = new int[1];
									ids[0] = message;
									// Once the send succeeds, the sent message is deleted by the
									// id RongIM returned. The result is only logged.
									RongIM.getInstance().deleteMessages(ids, new RongIMClient.ResultCallback<Boolean>() {
										@Override
										public void onSuccess(Boolean aBoolean) {
											Log.e("删除消息", "删除消息" + aBoolean);
										}

										@Override
										public void onError(RongIMClient.ErrorCode errorCode) {
											Log.e("删除消息", "删除失败" + errorCode);
										}
									});
									Log.e("发送成功", "发送成功消息" + message);
									Toast.makeText(getActivity(),"消息已发出，等待对方确认",Toast.LENGTH_SHORT).show();
								}

								@Override
								public void onError(Integer integer, RongIMClient.ErrorCode e) {

								}
							});

				}else{
					Toast.makeText(getActivity(),"消息已发出，请勿重复申请",Toast.LENGTH_SHORT).show();
				}
			}
			break;
		case R.id.qq:
			if (perInfo != null) {
				// Starts the private chat and then closes this screen with finish().
				online(perInfo.getNickName(), perInfo.getId());
				finish();
			}
			break;
		case R.id.tv_address:
			if (perInfo == null) {
				return;
			}
			// The map opens only when both lat and lon are non-empty. They are then parsed with
			// Double.parseDouble, so they must be numeric strings.
			if (TextUtils.isEmpty(perInfo.getLat()) || TextUtils.isEmpty(perInfo.getLon())) {
				return;
			}
			Intent intent = new Intent(getActivity(), AMapShowActivity.class);
			intent.putExtra("lat", Double.parseDouble(perInfo.getLat()));
			intent.putExtra("lon", Double.parseDouble(perInfo.getLon()));
			intent.putExtra("address", perInfo.getAddress());
			startActivity(intent);
			break;
		}
	}

	/**
	 * An empty id means the profile has not loaded yet, so a "loading" toast is shown instead. A
	 * null or empty name falls back to the generic "用户" title for the chat. Nothing happens if
	 * RongIM.getInstance() returns null.
	 */
	public void online(String name, String id) {
		if (StringUtils.isEmpty(id)) {
			showToast("读取数据中，请稍候");
			return;
		}

		if (RongIM.getInstance() != null) {
			if (name != null && !"".equals(name)) {

				RongIM.getInstance().startPrivateChat(getActivity(), id, name);

			} else {
				RongIM.getInstance().startPrivateChat(getActivity(), id, "用户");
			}
		}
	}

}
