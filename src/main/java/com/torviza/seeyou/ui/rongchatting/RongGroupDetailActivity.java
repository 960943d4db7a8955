/*
 * Shows one chat group and lets the logged-in user act on it according to a role taken from the
 * member list. onCreate reads the user from the local database and builds the OSS client, then
 * wires the views and sends a group-info request and a member-list request. Their replies come
 * back through the object overload of onSuccess, while delete and update requests report through
 * the boolean overload, and both overloads branch on the request code. The member-list reply sets
 * isCreated and isManager, which later gate renaming, the announcement and the header change. A
 * header change goes from camera or gallery to the crop activity, then writes the cropped bitmap
 * to tempFile_cut and uploads it to OSS asynchronously, and the resulting URL travels through
 * picHandler to sendbyallbyImage, which sends updateGroup.
 */
package com.torviza.seeyou.ui.rongchatting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.Constants;
import com.torviza.seeyou.ConversationTypes.custommessage.AddGroupMessageType;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.chatting.GroupMemberInfoAdapter;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.group.GroupMemberDetail;
import com.torviza.seeyou.been.group.GroupMemberInfo;
import com.torviza.seeyou.been.group.GroupRongInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.YTX.group.ComplainGroupActivity;
import com.torviza.seeyou.ui.LauncherActivity;
import com.torviza.seeyou.ui.nearbyfriends.NearbyActivity;
import com.torviza.seeyou.ui.widget.RongDemoGridView;
import com.torviza.seeyou.ui.widget.SelectableRoundedImageView;
import com.torviza.seeyou.ui.widget.SwitchButton;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.OperationRong;
import com.torviza.seeyou.utils.PictureUtil;
import com.torviza.seeyou.view.CustomDialog;
import com.torviza.seeyou.view.ECAlertDialog;
import com.torviza.seeyou.view.ECProgressDialog;
import com.torviza.seeyou.common.LoadAnimationDialog;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.RongIMClient.ErrorCode;
import io.rong.imlib.RongIMClient.ResultCallback;
import io.rong.imlib.RongIMClient.SendMessageCallback;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Conversation.ConversationNotificationStatus;
import io.rong.imlib.model.Conversation.ConversationType;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.MentionedInfo;
import io.rong.imlib.model.MentionedInfo.MentionedType;
import io.rong.message.TextMessage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

/**
 * This is the group detail screen. It loads the group info and all of its members, works
 * out whether the logged-in user is owner or manager, and handles renaming, announcements, header
 * upload through OSS, quitting, dissolving, inviting and removing members.
 */
public class RongGroupDetailActivity extends BaseRongActivity implements
		OnClickListener, OnCheckedChangeListener, Constants {

	/* 用来标识请求照相功能的activity */
	private static final int PHOTO_REQUEST_TAKEPHOTO = 1;
	/* 用来标识请求gallery的activity */
	private static final int PHOTO_REQUEST_GALLERY = 2;
	/* 用来标识请求裁剪图片后的activity */
	private static final int PHOTO_REQUEST_CUT = 3;

	/**
	 * Read from the "TargetId" extra, it keys every group request, RongIM call and outgoing intent
	 * here; getState is skipped when it is empty.
	 */
	private String fromConversationId;// 这个ID是群组id

	/**
	 * Rebuilt on every member-list reply so that it receives the role flags as they stand at that
	 * moment.
	 */
	private GroupMemberInfoAdapter memberInfoAdapter;

	private SelectableRoundedImageView mGroupHeader;

	/**
	 * mTextViewMemberSize shows the member count over the member limit taken from the group-info
	 * reply.
	 */
	private TextView mGroupDisplayNameText, mGroupName, mTextViewMemberSize;

	private RongDemoGridView mGridView;

	private LinearLayout mGroupAnnouncementDividerLinearLayout;
	private LinearLayout mGroupNotice;
	private LinearLayout mSearchMessagesLinearLayout, mLl_complaint_group;

	/**
	 * mQuitBtn's label is switched between dissolving and quitting once the member list shows
	 * whether the user is the creator.
	 */
	private Button mQuitBtn, mDismissBtn;

	/**
	 * True when the first entry of the member list has the logged-in user's id; it picks dissolve
	 * over quit and allows edits.
	 */
	public boolean isCreated = false;

	/**
	 * Set to true in onSuccess when the user's own member entry has identity "2"; it also allows
	 * edits.
	 */
	public boolean isManager = false;

	/* 头像文件 */
	private File tempFile = new File(Environment.getExternalStorageDirectory()
			+ "/ECDtx/grouphead", getPhotoFileName());

	/**
	 * Like tempFile, its name is fixed when the activity is constructed; showUrlDialog gives both
	 * files fresh timestamped names on each pick.
	 */
	private File tempFile_cut = new File(
			Environment.getExternalStorageDirectory() + "/ECDtx/grouphead",
			"/cut" + getPhotoFileName());
	/**
	 * Plain local path of the saved crop; it is cleared before each save, so empty means the save
	 * failed.
	 */
	private String head_url;
	/**
	 * Taken from the group-info reply and used for the member screen extras, the invitation text
	 * and the header cache refresh; it is null until that reply arrives.
	 */
	private String groupName;

	/**
	 * Null until the first member-list reply; the member rows do nothing while it is null or
	 * empty.
	 */
	private ArrayList<GroupMemberDetail> mGroupMemberList;

	/**
	 * Owner value from the group-info reply, forwarded only as an intent extra.
	 */
	private String owner;

	// 是不是移除群成员？
	private boolean isDeleteMember=false;

	/**
	 * Used by the clear-messages confirmation; dismissPostingDialog drops the reference after
	 * closing it.
	 */
	private ECProgressDialog mPostingdialog;

	/**
	 * Set by startPhotoZoom to tempFile's Uri and read by the crop result to find the rotation, so
	 * a crop result depends on startPhotoZoom having run first.
	 */
	private Uri outUri;
	/**
	 * The user's sex as a decimal string, sent along with the user's own quit request.
	 */
	private String mUserSex;
	private Dao<User, Integer> userDao;
	/**
	 * Id of the row with isLastlogin = 1; it stays null when there is no such row or the query
	 * throws, and then no role can match.
	 */
	private String userId;
	private String userName;
	/**
	 * Comes from the "conversationType" extra and is used for clearing, removing and the two
	 * switches; announcements and invitations use the fixed GROUP and PRIVATE types instead.
	 */
	private Conversation.ConversationType mConversationType;

	// 群组里面的消息免打扰开关
	private SwitchButton messageNotification;
	// 群圈子里面的消息置顶按钮
	private SwitchButton messageTop;
	public static final int pageNo = 1;
	public static final int pageSize = Integer.MAX_VALUE;
	/**
	 * Header URL from the group-info reply, kept so a rename can refresh the RongIM cache without
	 * losing the header.
	 */
	private String mRongInfoHeadImgUrl;
	/**
	 * userId of the first member-list entry, the entry compared with the logged-in user to set
	 * isCreated.
	 */
	private String mFristOwerUserId;
	/**
	 * Made visible only when the user turns out to be the creator.
	 */
	private LinearLayout mLl_setting_manager;
	private OSS oss;
	/**
	 * Each showProcessDialog2 replaces this reference, so dismissProcessDialog2 closes only the
	 * dialog opened last.
	 */
	private LoadAnimationDialog mAnimationDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initSqlData runs first so userId is known before any reply is matched against it, and
		// initViews runs before initData so the views the replies fill already exist.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_rong_group_detail);
		setTitle(getString(R.string.ABriefIntroductionToCircles_0121));
		fromConversationId = getIntent().getStringExtra("TargetId");
		mConversationType = (ConversationType) getIntent().getSerializableExtra(
				"conversationType");
		initSqlData();
		initViews();
		initData();
		if (!TextUtils.isEmpty(fromConversationId)) {
			getState(fromConversationId);
		}
	}

	/**
	 * Takes the first user flagged as last logged in; a SQLException is only printed, which leaves
	 * userName, userId and mUserSex null.
	 */
	private void initSqlData() {
		try {
			userDao = DBDaoUtils.getHelper(this).getUserDao();
			QueryBuilder<User, Integer> qb_user = userDao.queryBuilder();
			qb_user.where().eq("isLastlogin", 1);
			User user = qb_user.queryForFirst();

			if (user != null) {
				userName = user.getName();
				userId = user.getId();
				mUserSex = Integer.toString(user.getSex());
			}

		} catch (SQLException e) {
			e.printStackTrace();
		}
		// Builds the OSS client that sendAliImage uses, from a plain-text key provider and a fixed
		// endpoint.
		OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(
				"YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
		oss = new OSSClient(getApplicationContext(),
				"http://oss-cn-zhangjiakou.aliyuncs.com/", credentialProvider);

	}

	private void initData() {
		// The two requests are independent; group info fills the name, header and count, and the
		// member list decides the roles.
		request(RequestObjectFactory.getGroupInfo(fromConversationId));
		Log.e("获取到的值是2", "fromConversationId：" + fromConversationId
				+ ",mConversationType:" + mConversationType);
		// Page 1 with Integer.MAX_VALUE as pageSize asks for every member in one page, so the
		// owner and manager checks in onSuccess see them all. The grid shows at most 50.
		request(RequestObjectFactory.getGroupMemberList(fromConversationId,1,pageSize));

	}

	private void initViews() {
		// Both switches report to onCheckedChanged, and their starting state is set later by
		// getState.
		messageTop = (SwitchButton) findViewById(R.id.sw_group_top);
		messageNotification = (SwitchButton) findViewById(R.id.sw_group_notfaction);
		messageTop.setOnCheckedChangeListener(this);
		messageNotification.setOnCheckedChangeListener(this);
		LinearLayout mGroupCleanLinearLayout = (LinearLayout) findViewById(R.id.group_clean);

		mGridView = (RongDemoGridView) findViewById(R.id.gridview);

		// 群成员
		mTextViewMemberSize = (TextView) findViewById(R.id.group_member_size);

		// 群头像
		mGroupHeader = (SelectableRoundedImageView) findViewById(R.id.group_header);

		LinearLayout group_displayname = (LinearLayout) findViewById(R.id.group_displayname);
		mGroupDisplayNameText = (TextView) findViewById(R.id.group_displayname_text);

		mGroupName = (TextView) findViewById(R.id.group_name);
		mQuitBtn = (Button) findViewById(R.id.group_quit);
		mDismissBtn = (Button) findViewById(R.id.group_dismiss);
		RelativeLayout group_member_size_item = (RelativeLayout) findViewById(R.id.group_member_size_item);
		LinearLayout ll_group_port = (LinearLayout) findViewById(R.id.ll_group_port);
		LinearLayout ll_group_name = (LinearLayout) findViewById(R.id.ll_group_name);
		mGroupAnnouncementDividerLinearLayout = (LinearLayout) findViewById(R.id.ac_ll_group_announcement_divider);
		mGroupNotice = (LinearLayout) findViewById(R.id.group_announcement);
		mSearchMessagesLinearLayout = (LinearLayout) findViewById(R.id.ac_ll_search_chatting_records);
		mLl_setting_manager = (LinearLayout) findViewById(R.id.ll_setting_manager);
		mLl_complaint_group = (LinearLayout) findViewById(R.id.ll_complaint_group);
		mLl_complaint_group.setOnClickListener(this);
		mLl_setting_manager.setOnClickListener(this);
		ll_group_port.setOnClickListener(this);
		ll_group_name.setOnClickListener(this);
		group_member_size_item.setOnClickListener(this);
		group_displayname.setOnClickListener(this);
		mQuitBtn.setOnClickListener(this);
		mDismissBtn.setOnClickListener(this);
		mGroupCleanLinearLayout.setOnClickListener(this);
		mGroupNotice.setOnClickListener(this);
		mSearchMessagesLinearLayout.setOnClickListener(this);
		mGroupHeader.setOnClickListener(this);
		mGroupName.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {

		// Dispatches on the tapped view's id; the member-size row and the manager-setting row open
		// the same screen with the same extras.
		switch (v.getId()) {

		case R.id.group_member_size_item:
			// Waits until the member list has loaded at least one entry.
			if (mGroupMemberList != null && mGroupMemberList.size() > 0) {
				Intent intent = new Intent(RongGroupDetailActivity.this,
						NearbyActivity.class);
				intent.putExtra("groupid", fromConversationId);
				intent.putExtra("groupname", groupName);
				intent.putExtra("owner", owner);
				startActivity(intent);
			}

			break;
		// 群组名称
		case R.id.ll_group_name:
			// Renaming and the announcement share showModifyDialog, which tells them apart by the
			// view's id.
			if (isCreated || isManager) {
				showModifyDialog(v);
			} else {
				showToast("您没有权限修改");
			}

			break;
		// 群公告
		case R.id.group_announcement:
			if (isCreated || isManager) {
				showModifyDialog(v);
			} else {
				showToast("您没有权限修改");
			}

			break;
		// 解散或退出群组
		case R.id.group_quit:
			// The creator is offered dissolving and everyone else quitting; the flag passed on
			// decides which request the confirm button sends.
			if (isCreated) {
				showDialog("解散圈子", "你确定要解散圈子吗？", isCreated);
			} else {
				showDialog("退出圈子", getString(R.string.AreYouSureYouWantToQuit_0532),
						isCreated);
			}

			break;
		// 清空消息
		case R.id.group_clean:
			ECAlertDialog ecAlertDialog = ECAlertDialog.buildAlert(
					RongGroupDetailActivity.this,
					R.string.fmt_delcontactmsg_confirm_group, null,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The progress dialog is shown and dismissed within the same callback,
							// and the success toast does not wait for any result from
							// clearMessages.
							mPostingdialog = new ECProgressDialog(
									RongGroupDetailActivity.this,
									R.string.clear_chat);
							mPostingdialog.show();
							RongIM.getInstance().clearMessages(
									mConversationType, fromConversationId);
							Toast.makeText(
									RongGroupDetailActivity.this,
									getString(R.string.ClearanceSuccess_0488),
									Toast.LENGTH_SHORT).show();
							mPostingdialog.dismiss();
						}
					});
			ecAlertDialog.setTitle(R.string.app_tip);
			ecAlertDialog.show();

			break;
		// 圈子头像
		case R.id.ll_group_port:
			Log.e("是否是群管理", "群管理：" + isManager + "\nss:" + isCreated);
			if (isCreated || isManager) {
				showUrlDialog();
			} else {
				showToast("您没有权限修改");
			}
			break;
		// 设置圈子管理员
		case R.id.ll_setting_manager:

			if (mGroupMemberList != null && mGroupMemberList.size() > 0) {
				Intent intent = new Intent(RongGroupDetailActivity.this,
						NearbyActivity.class);
				intent.putExtra("groupid", fromConversationId);
				intent.putExtra("groupname", groupName);
				intent.putExtra("owner", owner);
				startActivity(intent);
			}
			break;
		// 投诉圈子
		case R.id.ll_complaint_group:
			Intent intent = new Intent(RongGroupDetailActivity.this, ComplainGroupActivity.class);
			intent.putExtra("groupId",fromConversationId);
			startActivity(intent);
			break;
		default:
			break;

		}

	}

	/**
	 * The isCreated parameter shadows the field and is captured for the confirm listener;
	 * confirming sends deleteGroup for the creator or deleteMember for the user's own id and sex.
	 */
	public void showDialog(String title, String message, final boolean isCreated) {
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setMessage(message);
		builder.setTitle(title);
		builder.setPositiveButton(getResources().getString(R.string.OK_0179),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						if (isCreated) {
							request(RequestObjectFactory
									.deleteGroup(fromConversationId));
						} else {
							Log.e("退出群时的id：", "fromConversationId：" + fromConversationId
									+ ",userId:" + userId + ",muserSex:"
									+ mUserSex);
							isDeleteMember = false;
							request(RequestObjectFactory.deleteMember(
									fromConversationId, userId, mUserSex));
						}
						// The dialog is dismissed right after the request is sent; the outcome
						// arrives in the boolean onSuccess.
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(getResources().getString(R.string.Cancel_0167),
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * One EditText serves both cases; trimmed empty input shows a toast and keeps the dialog's
	 * action from doing anything further.
	 */
	private void showModifyDialog(View v) {
		final View view = v;
		final EditText editText = new EditText(this);
		ECAlertDialog modifydialog = ECAlertDialog.buildAlert(this, "是否修改？",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String message = editText.getText().toString().trim();
						if (TextUtils.isEmpty(message)) {
							Toast.makeText(
									RongGroupDetailActivity.this,
									getString(R.string.Contentcannotbeempty_0360),
									Toast.LENGTH_SHORT).show();
							return;
						}
						// A rename updates the label and the RongIM group cache at once, then
						// sends updateGroup with only the name filled; the loading dialog closes
						// on the UPDATEGROUP reply.
						if (view.getId() == R.id.ll_group_name) {
							showProcessDialog2();
							mGroupName.setText(message);
							// The cached header Uri is rebuilt from the stored URL, or set to null
							// when group info gave none.
							RongIM.getInstance().refreshGroupInfoCache(
									new Group(fromConversationId, message,
											mRongInfoHeadImgUrl == null ? null : Uri
											.parse(mRongInfoHeadImgUrl)));
							request(RequestObjectFactory.updateGroup(
									fromConversationId, message, null, null));

						} else if (view.getId() == R.id.group_announcement) {
							// An announcement is sent to the group as a text message and also
							// stored through updateGroup with the text in the third argument.
							showProcessDialog2();
							// MentionedType.ALL with no user list mentions every member of the
							// group.
							MentionedInfo mentionedInfo = new MentionedInfo(
									MentionedType.ALL, null, null);// 发送群公告的带有@功能的消息
							TextMessage message1 = TextMessage.obtain(message);
							message1.setMentionedInfo(mentionedInfo);
							// The send callbacks only show a toast; the updateGroup request below
							// goes out whatever the send outcome.
							RongIM.getInstance().sendMessage(
									Conversation.ConversationType.GROUP,
									fromConversationId, message1, "群公告",
									"群公告", new SendMessageCallback() {
										@Override
										public void onSuccess(Integer arg0) {
											Toast.makeText(mContext,
													"发送群公告成功",
													Toast.LENGTH_SHORT).show();
										}

										@Override
										public void onError(Integer arg0,
												RongIMClient.ErrorCode arg1) {

												Toast.makeText(mContext,
														"发送群公告失败",
														Toast.LENGTH_SHORT)
														.show();

										}

									});
							request(RequestObjectFactory.updateGroup(
									fromConversationId, null, message, null));
						}
					}
				});
		modifydialog.setTitle("确定修改？");
		modifydialog.setContentView(editText);
		modifydialog.show();
	}

	private void showUrlDialog() {
		// The positive button starts the camera and the negative one starts a gallery pick; both
		// give tempFile and tempFile_cut new timestamped names first.
		new AlertDialog.Builder(this)
		// 头像设置 从相机 从相册
				.setMessage("头像设置")
				.setPositiveButton(getString(R.string.Photograph_0235),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.dismiss();
								Intent intent = new Intent(
										MediaStore.ACTION_IMAGE_CAPTURE);
								tempFile = new File(Environment
										.getExternalStorageDirectory()
										+ "/ECDtx/grouphead",
										getPhotoFileName());
								tempFile_cut = new File(Environment
										.getExternalStorageDirectory()
										+ "/ECDtx/grouphead", "cut"
										+ getPhotoFileName());
								// 指定调用相机拍照后照片的储存路径
								intent.putExtra(MediaStore.EXTRA_OUTPUT,
										Uri.fromFile(tempFile));
								startActivityForResult(intent,
										PHOTO_REQUEST_TAKEPHOTO);
							}
						})
				.setNegativeButton(getString(R.string.Album_0078),
						new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								tempFile = new File(Environment
										.getExternalStorageDirectory()
										+ "/ECDtx/grouphead",
										getPhotoFileName());
								tempFile_cut = new File(Environment
										.getExternalStorageDirectory()
										+ "/ECDtx/grouphead", "cut"
										+ getPhotoFileName());
								dialog.dismiss();
								Intent intent = new Intent(Intent.ACTION_PICK,
										null);
								intent.setDataAndType(
										MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
										"image/*");
								startActivityForResult(intent,
										PHOTO_REQUEST_GALLERY);
							}
						}).show();
	}

	/**
	 * 使用系统当前日期加以调整作为照片的名称
	 */
	private String getPhotoFileName() {
		// The quoted 'IMG' stays literal, so a name is IMG_ followed by date, underscore, time and
		// ".jpg"; with one-second resolution, two calls in the same second give the same name.
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	@Override
	protected void onSuccess(int requestCode, Object result) {
		super.onSuccess(requestCode, result);
		if (requestCode == GETGROUPMEMBERLIST) {// 获取成员列表
			mGroupMemberList = ((GroupMemberInfo) result).list;
			// An empty or missing list returns early, which leaves both role flags, the button
			// label and the grid as they were.
			if (mGroupMemberList == null || mGroupMemberList.size() == 0) {
				return;
			} else {
				// Scans every member for the logged-in user's entry; any match with identity "2"
				// sets isManager.
				for (int i = 0; i < mGroupMemberList.size(); i++) {
					GroupMemberDetail groupMemberDetail = mGroupMemberList
							.get(i);
					String userId2 = groupMemberDetail.userId;
					if (userId2 != null && !"".equals(userId2)) {
						if (userId2.equals(userId)) {
							String identity = groupMemberDetail.identity;
							Log.e("kkk", "获取到的身份是：" + identity);
							if ("2".equals(identity)) {
								isManager = true;
							}
						}
					}
				}

				// The first entry of the list is taken as the creator.
				mFristOwerUserId = mGroupMemberList.get(0).userId;
				// When either id is the empty string the comparison is skipped, and isCreated, the
				// label and the manager row stay unchanged.
				if (!"".equals(mFristOwerUserId) && !"".equals(userId)) {
					if (mFristOwerUserId.equals(userId)) {
						isCreated = true;
						mLl_setting_manager.setVisibility(View.VISIBLE);
						mLl_complaint_group.setVisibility(View.GONE);
						mQuitBtn.setText("解散圈子");
					} else {
						isCreated = false;
						mQuitBtn.setText("退出圈子");
					}
				}

				// The adapter is built after both flags are settled so it gets the final role.
				memberInfoAdapter = new GroupMemberInfoAdapter(
						RongGroupDetailActivity.this, mGroupMemberList,
						isCreated, fromConversationId, isManager, userId);
				mGridView.setAdapter(memberInfoAdapter);

			}
		}else if(requestCode==GETGROUPINFO){
			GroupRongInfo groupRongInfo = (GroupRongInfo) result;
			if (null != groupRongInfo) {
				groupName = groupRongInfo.getName();
				owner = groupRongInfo.getOwner();
				mRongInfoHeadImgUrl = groupRongInfo.getHeadImgUrl();
				com.torviza.seeyou.utils.ImageUtils.displayImage(this,
						groupRongInfo.getHeadImgUrl(), mGroupHeader,
						R.drawable.circlebk, R.drawable.circlebk);
				mGroupName.setText(groupRongInfo.getName());
				// With a count of 12 and a limit of 200, the label ends in "(12/200)".
				mTextViewMemberSize.setText("查看全部圈内成员"+"(" + groupRongInfo.getCount() + "/" + groupRongInfo.getLimitCount() + ")");
			}
		}
	}

	@Override
	protected void onSuccess(int requestCode, boolean isSucess) {
		super.onSuccess(requestCode, isSucess);

		if (requestCode == DELETEGROUP) {// 解散群

			// After dissolving, a broadcast announces the change and the local conversation is
			// removed asynchronously, while the screen moves to LauncherActivity without waiting
			// for that callback.
			Toast.makeText(this, "解散圈子成功", Toast.LENGTH_SHORT).show();
			Intent intent = new Intent();
			intent.setAction("com.torviza.ecd.creategroupsuccess");
			sendBroadcast(intent);
			RongIM.getInstance().removeConversation(mConversationType,
					fromConversationId, new ResultCallback<Boolean>() {
						@Override
						public void onSuccess(Boolean arg0) {
							Log.e("解散后刷新群组", "成功");
						}

						@Override
						public void onError(ErrorCode arg0) {

						}
					});
			startActivity(new Intent(RongGroupDetailActivity.this,
					LauncherActivity.class));
			finish();
		} else if (requestCode == DELETEMEMBER) {// 退群或踢人
			Log.e("踢人成功了吗？", "踢人成功了吗？");
			// isDeleteMember decides what a 605 reply means. When it is true the reply is taken as
			// removing someone else, so the list is reloaded. When it is false it is taken as our
			// own quit, so the screen is left. The removal path in onActivityResult sets it, and
			// the quit path in showDialog sets it back to false.
			if (isDeleteMember) {
				request(RequestObjectFactory.getGroupMemberList(
						fromConversationId,1,pageSize));
			} else {
				Intent intent = new Intent();
				intent.setAction("com.torviza.ecd.creategroupsuccess");
				sendBroadcast(intent);
				RongIM.getInstance().removeConversation(mConversationType,
						fromConversationId, new ResultCallback<Boolean>() {
							@Override
							public void onSuccess(Boolean arg0) {
								Log.e("退群后刷新群组", "成功");
							}

							@Override
							public void onError(ErrorCode arg0) {

							}
						});
				finish();
				startActivity(new Intent(RongGroupDetailActivity.this,
						LauncherActivity.class));
			}

		} else if (requestCode == UPDATEGROUP) {// 修改群信息

			// The same broadcast follows any group update, then the loading dialog opened by
			// renaming, the announcement or the header change is closed.
			Intent intent = new Intent();
			intent.setAction("com.torviza.ecd.creategroupsuccess");
			sendBroadcast(intent);

			dismissProcessDialog2();

		}else if(requestCode==603){
			// A reply with request code 603 reloads the whole member list.
			request(RequestObjectFactory.getGroupMemberList(fromConversationId,1,pageSize));
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		case PHOTO_REQUEST_TAKEPHOTO:
			/** 拍照 */
			if (resultCode == RESULT_OK) {
				// 150 asks the crop step for a 150 by 150 square.
				startPhotoZoom(Uri.fromFile(tempFile), 150);
			}
			break;
		case PHOTO_REQUEST_GALLERY:
			/** 从相册返回 */
			if (data != null) {
				startPhotoZoom(data.getData(), 150);
			}
			break;
		case PHOTO_REQUEST_CUT:
			/** 裁剪返回 */
			if (data != null) {
				Log.e("群组头像设置", "头像路径是：" + outUri.getPath());
				// The rotation is read from the file behind outUri, and the bitmap from the "data"
				// extra is turned by that many degrees before saving.
				int readPictureDegree = PictureUtil
						.readPictureDegree("file://" + outUri.getPath());
				Bitmap photo = data.getParcelableExtra("data");
				if (photo != null) {
					// Clearing head_url first keeps a path from an earlier save from passing the
					// emptiness check below.
					head_url = null;
					try {
						tempFile_cut.createNewFile();
						FileOutputStream fOut = new FileOutputStream(
								tempFile_cut);
						photo = PictureUtil.rotateBitmap(photo, readPictureDegree);
						// JPEG quality 50 is written into tempFile_cut, which is the file that
						// gets uploaded.
						photo.compress(Bitmap.CompressFormat.JPEG, 50, fOut);
						fOut.flush();
						fOut.close();
						head_url = ("file://" + tempFile_cut.getPath())
								.replace("file://", "");
						Log.e("群组头像设置", "头像路径是2：" + head_url);

					} catch (IOException e) {
						e.printStackTrace();
					}
					// If createNewFile or the stream throws before head_url is set, head_url
					// stays empty and the failure toast is shown.
					if (TextUtils.isEmpty(head_url)) {
						Toast.makeText(this,
								getString(R.string.ModificationFailed_0323),
								Toast.LENGTH_SHORT).show();
						return;
					} else {
						// The local image is shown at once, before the upload finishes.
						mGroupHeader.setImageURI(Uri.parse(head_url));
						// The upload is asynchronous. The loading dialog opened next is closed by
						// the 606 reply, which follows the updateGroup request made in
						// sendbyallbyImage, or by the upload's failure callback.
						sendAliImage(head_url);
						showProcessDialog2();
					}
				}
			}
			break;
		// For request code 100 with result code 101, the selected ids and names are parallel
		// arrays, and the names array must be at least as long as the ids; the "Select_Conv_User"
		// value is read and discarded.
		case 100:
			if (resultCode == 101) {
				data.getStringArrayExtra("Select_Conv_User");
				String[] selected_user_id_arr = data
						.getStringArrayExtra("Select_user_id");
				String[] selectUserName_arr = data
						.getStringArrayExtra("Select_user_name");
				Log.e("邀请的人是：", "邀请的人是2：" + selected_user_id_arr.length);
				boolean isNotEmpty = false;
				for (int i = 0; i < selected_user_id_arr.length; i++) {
					String idxArrID = selected_user_id_arr[i];
					String idxArrName = selectUserName_arr[i];
					String content = userName + "邀请您加入圈子：" + groupName;
					Log.e("邀请的人是：", "邀请的人是：" + idxArrName);

					// Each invitation goes as a private custom message to one selected user and
					// carries the inviter's id, the group id, the text and the tag
					// "inviteToJoinGroup".
					RongIM.getInstance().sendMessage(
							Conversation.ConversationType.PRIVATE,
							idxArrID,
							AddGroupMessageType.obtain(userId,
									fromConversationId, content, "",
									"inviteToJoinGroup"), "收到一条申请加入圈子通知",
							"收到一条申请加入圈子通知",
							new SendMessageCallback() {

								@Override
								public void onError(Integer arg0,
										ErrorCode arg1) {
								}

								@Override
								public void onSuccess(Integer arg0) {
									// Once sent, the message is deleted locally by its id, so the
									// inviter's own private chat does not keep it.
									int[] messageIds = { arg0 };
									RongIM.getInstance().deleteMessages(
											messageIds,
											new ResultCallback<Boolean>() {

												@Override
												public void onError(
														ErrorCode arg0) {

												}

												@Override
												public void onSuccess(
														Boolean arg0) {

												}
											});
									Log.e("发送成功", "发送成功消息" + arg0);

								}
							});
					// The flag turns true on the last pass, so the toast appears only when at
					// least one id was selected; an empty array shows nothing.
					if (i == selected_user_id_arr.length - 1) {
						isNotEmpty = true;
					}
				}

				if (isNotEmpty) {
					Toast.makeText(RongGroupDetailActivity.this,
							"邀请已发出，等待对方确认", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			break;
		case 200:
			// For request code 200 with result code 201, ids and sexes are parallel arrays, and
			// each pair sends its own deleteMember request.
			if (resultCode == 201) {
				String[] deteleMemberUserId = data.getStringArrayExtra(
						"deteleMemberUserId");
				String[] deteleMemberSex = data.getStringArrayExtra(
						"deteleMemberSex");
				for (int i = 0; i < deteleMemberUserId.length; i++) {
					// This local userId shadows the field, so the request names the member being
					// removed, not the logged-in user.
					String userId = deteleMemberUserId[i];
					String sex = deteleMemberSex[i];
					Log.e("取出来的群成员是：", "踢出群成员是；" + userId + ",群组id："
							+ fromConversationId);
					request(RequestObjectFactory.deleteMember(
							fromConversationId , userId, sex));
					isDeleteMember=true;

				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Built when the activity is constructed, so its messages are handled on that thread; it
	 * passes the uploaded URL from msg.obj to sendbyallbyImage.
	 */
	Handler picHandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			String url = (String) msg.obj;
			sendbyallbyImage(url);
			return false;
		}
	});

	/**
	 * 用上传后的网络图片更新圈子头像
	 * 
	 * @param url
	 *            图片地址
	 */
	public void sendbyallbyImage(String url) {
		Log.e("获取到的网络图片是：", "image图片：" + url);
		// The cache takes the current groupName with the new header, and updateGroup carries only
		// the URL, in its fourth argument.
		RongIM.getInstance().refreshGroupInfoCache(
				new Group(fromConversationId, groupName, Uri.parse(url)));
		request(RequestObjectFactory.updateGroup(fromConversationId, null, null,
				url));
	}

	/**
	 * 阿里云上传
	 * 
	 * @param imgPath
	 *            本地图片路径
	 */
	public void sendAliImage(final String imgPath) {
		// 构造一个上传请求
		ObjectMetadata metadata = new ObjectMetadata();
		metadata.setContentType("image/jpeg");
		// The object key is "upload/app/" followed by the current milliseconds, a random UUID and
		// ".jpg", which makes collisions between uploads unlikely.
		String uuid = System.currentTimeMillis() + "" + UUID.randomUUID();
		String id = uuid + ".jpg";
		// The object goes to bucket "cnl", and the success URL below is built from that bucket's
		// host and the same key.
		PutObjectRequest put = new PutObjectRequest("cnl", "upload/app/" + id,
				imgPath);
		put.setMetadata(metadata);
		// 异步上传时可以设置进度回调
		put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
			@Override
			public void onProgress(PutObjectRequest request,
					long currentSize, long totalSize) {
				Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
			}
		});

		oss.asyncPutObject(put,
				new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
					@Override
					public void onSuccess(PutObjectRequest request, PutObjectResult result) {
						Log.d("PutObject", "UploadSuccess");
						// The success callback does not touch views; it posts the public URL to
						// picHandler, which makes the update request.
						Message
								.obtain(picHandler, 0,
										"http://cnl.oss-cn-zhangjiakou.aliyuncs.com/"
												+ request.getObjectKey())
								.sendToTarget();
					}
					@Override
					public void onFailure(PutObjectRequest request, ClientException clientExcepion,
							ServiceException serviceException) {
						// 请求异常
						if (clientExcepion != null) {
							// 本地异常如网络异常等
							clientExcepion.printStackTrace();
						}
						if (serviceException != null) {
							// 服务异常
							Log.e("ErrorCode", serviceException.getErrorCode());
							Log.e("RequestId", serviceException.getRequestId());
							Log.e("HostId", serviceException.getHostId());
							Log.e("RawMessage",
									serviceException.getRawMessage());
						}

						// On failure the errors are only logged, and the loading dialog is closed
						// and a toast shown on the UI thread.
						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								dismissProcessDialog2();
								showToast("发送失败");
							}
						});

					}
				});

	}

	private void showProcessDialog2() {
		// Each call makes a new dialog and replaces the stored reference.
		mAnimationDialog = new LoadAnimationDialog(RongGroupDetailActivity.this).showDialog(RongGroupDetailActivity.this);
		mAnimationDialog.show();
	}

	private void dismissProcessDialog2() {
		mAnimationDialog.dismiss();
	}

	private void showProcessDialog(String str) {
		mPostingdialog = new ECProgressDialog(RongGroupDetailActivity.this, str);
		mPostingdialog.show();
	}

	private void dismissPostingDialog() {
		// Does nothing when no dialog exists or it is already hidden, so repeated calls are
		// harmless.
		if (mPostingdialog == null || !mPostingdialog.isShowing()) {
			return;
		}
		mPostingdialog.dismiss();
		mPostingdialog = null;
	}

	private void startPhotoZoom(Uri uri, int outputY) {
		// Asks the crop activity for a square crop of outputY pixels per side and, through
		// return-data, for the bitmap in the "data" extra that the PHOTO_REQUEST_CUT branch reads.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");// 设置裁剪
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outputY);// 裁剪宽度
		intent.putExtra("outputY", outputY);// 裁剪高度
		intent.putExtra("return-data", true);

		// outUri is remembered so the crop result can read the rotation from the same file.
		outUri = Uri.fromFile(tempFile);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, outUri);// 设置输出
		startActivityForResult(intent, PHOTO_REQUEST_CUT);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.sw_group_notfaction:
			if (isChecked) {
				if (fromConversationId != null) {
					OperationRong.setConverstionNotif(mContext,
							mConversationType, fromConversationId, true);
				}
			} else {
				if (fromConversationId != null) {
					OperationRong.setConverstionNotif(mContext,
							mConversationType, fromConversationId, false);
				}
			}
			break;

		case R.id.sw_group_top:
			if (isChecked) {
				if (fromConversationId != null) {
					OperationRong.setConversationTop(mContext,
							mConversationType, fromConversationId, true);
				}
			} else {
				if (fromConversationId != null) {
					OperationRong.setConversationTop(mContext,
							mConversationType, fromConversationId, false);
				}

			}
			break;
		}

	}

	/**
	 * Reads the conversation's top flag and notification status and sets both switches from them;
	 * a null conversation leaves the top switch as it is, and errors are ignored.
	 */
	private void getState(String targetId) {
		if (targetId != null) {
			// When RongIM has no instance, neither switch is touched.
			if (RongIM.getInstance() == null) {
			} else {
				RongIM.getInstance().getConversation(mConversationType,
						targetId, new ResultCallback<Conversation>() {

							@Override
							public void onSuccess(Conversation conversation) {
								if (conversation == null) {
									return;
								}
								if (conversation.isTop()) {
									messageTop.setChecked(true);
								} else {
									messageTop.setChecked(false);
								}

							}

							@Override
							public void onError(ErrorCode arg0) {

							}

						});
				RongIM.getInstance().getConversationNotificationStatus(
						mConversationType, targetId,
						new ResultCallback<ConversationNotificationStatus>() {
							@Override
							public void onSuccess(
									ConversationNotificationStatus conversationNotificationStatus) {
								if (conversationNotificationStatus == ConversationNotificationStatus.DO_NOT_DISTURB) {
									messageNotification.setChecked(true);
								} else {
									messageNotification.setChecked(false);
								}
							}

							@Override
							public void onError(ErrorCode errorCode) {

							}
						});

			}

		}
	}

}
