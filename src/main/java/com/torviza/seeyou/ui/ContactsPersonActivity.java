/*
 * Shows one user's profile, fetched from the server by the "userId" intent extra, and lets the
 * viewer act on that user, or edit their own profile when the screen is in edit mode. onResume
 * requests the profile each time, onSuccess(int, Object) stores the returned UserInfoBean, and
 * setServiceData fills the header, details, photo wall and post list and decides which footer
 * buttons show. The relationship string it records also decides the items of the more menu built
 * in initWindow; delete and blacklist actions go through confirm dialogs to requests whose boolean
 * results return in onSuccess(int, boolean). In edit mode a captured or picked photo is rotated,
 * saved as JPEG, uploaded with the OSS client and sent through picHandler to the photo wall
 * request, after which the profile is requested again. Friend requests and chats use RongIM, and
 * initSql reads the stored token, the last logged-in user and device strings from the local
 * ORMLite database.
 */
package com.torviza.seeyou.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.ButtonBarLayout;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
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
import com.torviza.seeyou.ConversationTypes.custommessage.AddFriendAndGroupMessageType;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.userinfo.UserPostAdapter;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.info.UserCircleListInfo;
import com.torviza.seeyou.been.userdata.UserInfoBean;
import com.torviza.seeyou.been.userdata.UserPhotoWall;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.circle.SelectFriendOrGroupActivity;
import com.torviza.seeyou.ui.userinfo.BackGroudPicSelectActivity;
import com.torviza.seeyou.ui.userinfo.ComplainPersonActivity;
import com.torviza.seeyou.ui.userinfo.ContactsPersonInfoActivity;
import com.torviza.seeyou.ui.userinfo.ImageShowerActivity;
import com.torviza.seeyou.ui.userinfo.PhotoWallActivity;
import com.torviza.seeyou.ui.userinfo.UserInfoChangeActivity;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PictureUtil;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.utils.TransparencyStatusBarUtils;
import com.torviza.seeyou.view.HorizontalListView;
import com.torviza.seeyou.view.NoScrollListView;
import com.torviza.seeyou.view.wheel.widget.CircularImage;
import com.torviza.seeyou.view.wheel.widget.CollapsingToolbarLayoutState;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Implements View.OnClickListener itself, so every view registered in initPageView routes through
 * the one onClick switch on view id.
 */
public class ContactsPersonActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * The launching intent, kept so onCreate can read the userId, mIsAutoPasts and reviseInfo
     * extras from it.
     */
    private Intent intent;
    /**
     * Id of the profile being shown, from the "userId" extra. It is used for the profile request
     * and for the delete and blacklist requests, which send nothing when it is null.
     */
    private String userId;

    private TextView mTv_nickName;
    private TextView mTv_age;
    private TextView mTv_box;
    private TextView mTv_single;
    private TextView mTv_signature;
    private TextView mTv_address;
    private TextView mTv_industry;
    private TextView mTv_school;
    /**
     * Last profile returned by the GETPERSONALINFO request. It is null until the first response,
     * so click handlers pass empty strings or do nothing while it is unset.
     */
    private UserInfoBean mUserInfoBean;
    /**
     * Relationship string from the latest profile. The code compares it with "stranger", "friend",
     * "myself" and "black" to choose footer buttons and menu items, and to refuse a friend
     * request.
     */
    private String mRelationship;
    /**
     * Built lazily by initWindow and set back to null whenever showWindow or dismissWindow closes
     * it, so the next open rebuilds its items from the current relationship.
     */
    private PopupWindow mPopupWindow;
    /**
     * Tapping the head opens the full-size image screen with the head URL and sex of the loaded
     * profile.
     */
    private CircularImage mIv_user_head;
    private ImageView mIv_user_background;
    private TextView mTv_change;

    private LinearLayout ll_update_photo;
    private LinearLayout mLl_add_friend;
   private LinearLayout mLl_chat;
    private LinearLayout mLl_user_post;
    /**
     * Upload prompt, shown only when the profile carries no photo wall list at all.
     */
    private TextView mTv_updata_photo;

    private ImageView mIv_user_more;
    private View mView_line;
    private TextView mTv_title_img_more;
    private LinearLayout mLl_updataImg;
    private NoScrollListView mListview_post;

    /**
     * Horizontal list of the user's post images; tapping any item opens the same post screen as
     * the post title row.
     */
    private HorizontalListView mHor_listview;
    private RelativeLayout mRl_post_title;
    /**
     * Token string of the first stored Token row, read in initSql; it stays null if the table is
     * empty or the query fails.
     */
    private String mTokenToken;
    /**
     * Name of the user marked as last logged in. addFriends puts it into the request text and
     * falls back to a string resource when it is empty.
     */
    private String mLast_userName;
    /**
     * Set only after a friend request message is sent successfully. While it is true, further taps
     * on add friend only show a toast; it lives with this activity instance, so a newly opened
     * screen allows another request.
     */
    private boolean isFristSendMsg = false;
    /**
     * Sender name chosen in addFriends, used in the message text and also as the push content and
     * push data arguments of sendMessage.
     */
    private String str = null;
    private String mLast_headImgUrl;
    private String mLast_userSex;
    private LinearLayout mMLl_footer;
   /**
    * Value of the "mIsAutoPasts" extra. When non-empty, a stranger's profile hides the whole
    * footer instead of showing add and chat.
    */
   private String mMIsAutoPasts;

    /**
     * Device and app strings filled in initSql. They are static, so every instance of the screen
     * overwrites the same values.
     */
    private static String sSystemModel;
    private static String sAppVersionName;
    private static String sPropertyAgent;
    /**
     * Last app bar state seen by the offset listener, so title and toolbar changes run once per
     * state change and not on every scrolled pixel.
     */
    private CollapsingToolbarLayoutState state;
    private CollapsingToolbarLayout mCollapsingToolbarLayout;

    /**
     * Single-photo view of the wall. The rows mLl_show_img2 to mLl_show_img5 hold 2 to 5 photos,
     * and setServiceData shows the one that matches the wall size.
     */
    private ImageView mIv_show_img1;
    private LinearLayout mLl_show_img2;
    private LinearLayout mLl_show_img3;
    private LinearLayout mLl_show_img4;
    private LinearLayout mLl_show_img5;

    private ImageView mIv_img2_01;
    private ImageView mIv_img2_02;

    private ImageView mIv_img3_01;
    private ImageView mIv_img3_02;
    private ImageView mIv_img3_03;

    private ImageView mIv_img4_01;
    private ImageView mIv_img4_02;
    private ImageView mIv_img4_03;
    private ImageView mIv_img4_04;

    private ImageView mIv_img5_01;
    private ImageView mIv_img5_02;
    private ImageView mIv_img5_03;
    private ImageView mIv_img5_04;
    private ImageView mIv_img5_05;

    /**
     * ORMLite DAOs from the database helper, opened in initSql.
     */
    private Dao<Token, Integer> tokenDao;
    private Dao<User, Integer> userDao;
    public String  head_url;

    /**
     * Photo wall list from the latest profile; null means the server sent no list, which shows the
     * upload prompt instead of any wall view.
     */
    private ArrayList<UserPhotoWall> mUserPhotoWall;

    /**
     * OSS client built at the end of onCreate and used by startUpdataPhoto for every upload.
     */
    private OSS oss;


    /**
     * Reads the extras, binds views and loads local data before the visibility branches below,
     * because initPageView assigns the fields they use. A non-empty reviseInfo extra puts the
     * screen in edit mode: the change label and the photo upload row show and the footer with add
     * and chat is hidden; any other value gives the reverse. The profile itself is requested in
     * onResume, not here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_contacts_person3);
        TransparencyStatusBarUtils.setDefaultImmersiveMode(this);
        intent = getIntent();
        userId = intent.getStringExtra("userId");

        mMIsAutoPasts = intent.getStringExtra("mIsAutoPasts");

        initPageView();
        initSql();

        mReviseInfo = intent.getStringExtra("reviseInfo");

        if (mReviseInfo != null && !"".equals(mReviseInfo)) {

            mTv_change.setVisibility(View.VISIBLE);

            ll_update_photo.setVisibility(View.VISIBLE);

            mMLl_footer.setVisibility(View.GONE);
        } else {
            mTv_change.setVisibility(View.GONE);

            ll_update_photo.setVisibility(View.GONE);

            mMLl_footer.setVisibility(View.VISIBLE);
        }

        // Builds the OSS client from an access key pair and the storage endpoint; startUpdataPhoto
        // relies on oss being set before any photo result can arrive.
        OSSPlainTextAKSKCredentialProvider credentialProvider =
                new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        oss =
                new OSSClient(getApplicationContext(), "http://oss-cn-zhangjiakou.aliyuncs.com/", credentialProvider);

    }

    /**
     * Requests the profile on every resume, so changes made in screens opened from here show when
     * the user comes back. The loading dialog shown here is dismissed when the GETPERSONALINFO
     * result reaches onSuccess.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mLoadAnimationDialog != null)
            mLoadAnimationDialog.show();

        request(RequestObjectFactory.getPersonalInfo(userId));
    }


    /**
     * Finds every view, registers this activity as click listener for the header, details, photo
     * wall, post and footer views, and installs the list and app bar listeners. The tv_play bar is
     * captured by the offset listener and shown only while the app bar is fully collapsed.
     */
    private void initPageView() {
        ButtonBarLayout tvUser = (ButtonBarLayout) findViewById(R.id.tv_play);
        ImageView ivIconBack = (ImageView) findViewById(R.id.iv_icon_back);
        mIv_user_more = (ImageView) findViewById(R.id.iv_user_more);

        mIv_user_head = (CircularImage) findViewById(R.id.iv_user_head);
        mIv_user_background = (ImageView) findViewById(R.id.iv_user_background);
        mTv_nickName = (TextView) findViewById(R.id.tv_nickName);
        mTv_signature = (TextView) findViewById(R.id.tv_signature);

        mTv_box = (TextView) findViewById(R.id.tv_box);
        mTv_age = (TextView) findViewById(R.id.tv_age);
        mTv_single = (TextView) findViewById(R.id.tv_single);

        mTv_address = (TextView) findViewById(R.id.tv_address);
        mTv_school = (TextView) findViewById(R.id.tv_school);
        mTv_industry = (TextView) findViewById(R.id.tv_industry);

        mHor_listview = (HorizontalListView) findViewById(R.id.hor_listview);

        RelativeLayout rl_image_wall = (RelativeLayout) findViewById(R.id.rl_image_wall);
        RelativeLayout rl_user_post = (RelativeLayout) findViewById(R.id.rl_user_post);

        mTv_change = (TextView) findViewById(R.id.tv_change);

        ll_update_photo = (LinearLayout) findViewById(R.id.ll_update_photo);
        mMLl_footer = (LinearLayout) findViewById(R.id.ll_footer);
        mLl_add_friend = (LinearLayout) findViewById(R.id.ll_add_friend);
        mLl_chat = (LinearLayout) findViewById(R.id.ll_chat);
        mLl_user_post = (LinearLayout) findViewById(R.id.ll_user_post);

        mTv_updata_photo = (TextView) findViewById(R.id.tv_updata_photo);
        mView_line = findViewById(R.id.view_line);

        mTv_title_img_more = (TextView) findViewById(R.id.tv_title_img_more);
        mLl_updataImg = (LinearLayout) findViewById(R.id.ll_updataImg);

        mListview_post = (NoScrollListView) findViewById(R.id.listview_post);

        mRl_post_title = (RelativeLayout) findViewById(R.id.rl_post_title);
        RelativeLayout rl_user_detail = (RelativeLayout) findViewById(R.id.rl_user_detail);


        mRl_post_title.setOnClickListener(this);
        mTv_title_img_more.setOnClickListener(this);
        rl_user_detail.setOnClickListener(this);
        mIv_user_more.setOnClickListener(this);
        ivIconBack.setOnClickListener(this);
        rl_image_wall.setOnClickListener(this);
        rl_user_post.setOnClickListener(this);
        mIv_user_head.setOnClickListener(this);
        mIv_user_background.setOnClickListener(this);
        ll_update_photo.setOnClickListener(this);

        mLl_add_friend.setOnClickListener(this);
        mLl_chat.setOnClickListener(this);

        mIv_show_img1 = (ImageView) findViewById(R.id.iv_show_img1);

        mLl_show_img2 = (LinearLayout) findViewById(R.id.ll_show_img2);
        mLl_show_img3 = (LinearLayout) findViewById(R.id.ll_show_img3);
        mLl_show_img4 = (LinearLayout) findViewById(R.id.ll_show_img4);
        mLl_show_img5 = (LinearLayout) findViewById(R.id.ll_show_img5);

        mIv_img2_01 = (ImageView) findViewById(R.id.iv_img2_01);
        mIv_img2_02 = (ImageView) findViewById(R.id.iv_img2_02);


        mIv_img3_01 = (ImageView) findViewById(R.id.iv_img3_01);
        mIv_img3_02 = (ImageView) findViewById(R.id.iv_img3_02);
        mIv_img3_03 = (ImageView) findViewById(R.id.iv_img3_03);

        mIv_img4_01 = (ImageView) findViewById(R.id.iv_img4_01);
        mIv_img4_02 = (ImageView) findViewById(R.id.iv_img4_02);
        mIv_img4_03 = (ImageView) findViewById(R.id.iv_img4_03);
        mIv_img4_04 = (ImageView) findViewById(R.id.iv_img4_04);

        mIv_img5_01 = (ImageView) findViewById(R.id.iv_img5_01);
        mIv_img5_02 = (ImageView) findViewById(R.id.iv_img5_02);
        mIv_img5_03 = (ImageView) findViewById(R.id.iv_img5_03);
        mIv_img5_04 = (ImageView) findViewById(R.id.iv_img5_04);
        mIv_img5_05 = (ImageView) findViewById(R.id.iv_img5_05);


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        AppBarLayout appBarLayout = (AppBarLayout) findViewById(R.id.app_bar);
        mCollapsingToolbarLayout = (CollapsingToolbarLayout) findViewById(R.id.toolbar_layout);

        mHor_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Intent intent = new Intent(ContactsPersonActivity.this, MyContactsPostActivity.class);
                // Extras fall back to empty strings while no profile has loaded yet.
                intent.putExtra("userId", mUserInfoBean == null ? "" : mUserInfoBean.getId());
                intent.putExtra("title", mUserInfoBean == null ? "" : mUserInfoBean.getNickName());
                startActivity(intent);

            }
        });


        // Tracks expanded, collapsed and in-between app bar states from the vertical offset, which
        // is 0 when expanded and reaches minus the total scroll range when collapsed. For example,
        // with a scroll range of 300, an offset of -300 collapses and shows tvUser, and a later
        // offset of -150 moves to the middle state and hides it again. The title is cleared in
        // every state.
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {

                if (offset == 0) {
                    if (state != CollapsingToolbarLayoutState.EXPANDED) {
                        state = CollapsingToolbarLayoutState.EXPANDED;
                        mCollapsingToolbarLayout.setTitle("");
                    }
                } else if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    if (state != CollapsingToolbarLayoutState.COLLAPSED) {
                        mCollapsingToolbarLayout.setTitle("");
                        tvUser.setVisibility(View.VISIBLE);
                        state = CollapsingToolbarLayoutState.COLLAPSED;
                    }
                } else {
                    if (state != CollapsingToolbarLayoutState.INTERNEDIATE) {
                        // tvUser is hidden only when leaving the collapsed state; entering the
                        // middle state from expanded leaves its visibility as it was.
                        if (state == CollapsingToolbarLayoutState.COLLAPSED) {
                            tvUser.setVisibility(View.GONE);
                        }
                        mCollapsingToolbarLayout.setTitle("");
                        state = CollapsingToolbarLayoutState.INTERNEDIATE;
                    }
                }
            }
        });


    }

    /**
     * Loads the token and the last logged-in user from the local database and reads the device
     * strings. On SQLException the stack trace is printed and every field not yet set stays null,
     * which addFriends handles by using the new-user name.
     */
    private void initSql() {
        try {
            userDao = DBDaoUtils.getHelper(this)
                    .getUserDao();
            tokenDao = DBDaoUtils.getHelper(this)
                    .getTokenDao();

            QueryBuilder<User, Integer> qb = userDao.queryBuilder();
            Token token = tokenDao.queryBuilder().queryForFirst();

            if (token != null) {
                mTokenToken = token.getToken();
            }

            // Picks the first User row whose isLastlogin column equals 1; if none matches, the
            // three last-user fields stay null.
            qb.where().eq("isLastlogin", 1);
            User user = qb.queryForFirst();
            if (user != null) {
                mLast_headImgUrl = user.getHeadImgUrl();
                mLast_userName = user.getName();
                // The numeric sex is kept as text, so 0 becomes "0".
                mLast_userSex = String.valueOf(user.getSex());
            }


            sSystemModel = SystemUtil.getSystemModel();
            sAppVersionName = SystemUtil.getAppVersionName(this);
            sPropertyAgent = SystemUtil.getPropertyAgent();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches clicks by view id. Most targets pass the loaded profile's id and nickname,
     * falling back to empty strings while mUserInfoBean is null. Edit mode (non-empty mReviseInfo)
     * changes where the detail row leads, adds the isMySelf flag for the photo wall and is the
     * only mode that lets the background be changed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // initWindow builds the menu only when none exists; showWindow then toggles it,
            // closing and clearing it if it is already shown.
            case R.id.iv_user_more:
                initWindow();
                showWindow();
                break;
            case R.id.iv_icon_back:
                finish();
                break;
            // In edit mode the detail row opens the info editor with no extras; otherwise it opens
            // the read-only detail screen for this profile's id.
            case R.id.rl_user_detail:
                if (mReviseInfo != null && !"".equals(mReviseInfo)) {
                    startActivity(new Intent(this, UserInfoChangeActivity.class));
                } else {
                    Intent intent1 = new Intent(ContactsPersonActivity.this, ContactsPersonInfoActivity.class);
                    intent1.putExtra("userId", mUserInfoBean == null ? "" : mUserInfoBean.getId());
                    startActivity(intent1);
                }
                break;
            case R.id.rl_user_post:
                Intent intent2 = new Intent(ContactsPersonActivity.this, MyContactsPostActivity.class);
                intent2.putExtra("userId", mUserInfoBean == null ? "" : mUserInfoBean.getId());
                intent2.putExtra("title", mUserInfoBean == null ? "" : mUserInfoBean.getNickName());
                startActivity(intent2);
                break;
            // Both branches send findUserId; edit mode also sends the isMySelf marker.
            case R.id.rl_image_wall:
                Intent intent = new Intent(ContactsPersonActivity.this, PhotoWallActivity.class);
                if (mReviseInfo != null && !"".equals(mReviseInfo)) {
                    intent.putExtra("isMySelf", "isMySelf");
                    intent.putExtra("findUserId", mUserInfoBean == null ? "" : mUserInfoBean.getId());
                } else {
                    intent.putExtra("findUserId", mUserInfoBean == null ? "" : mUserInfoBean.getId());
                }
                startActivity(intent);
                break;
            case R.id.iv_user_head:
                Intent intent3 = new Intent(ContactsPersonActivity.this, ImageShowerActivity.class);
                intent3.putExtra("headImgUrl", mUserInfoBean == null ? "" : mUserInfoBean.getHeadImgUrl());
                // The ternary mixes a String and an int, so this extra is stored as a
                // Serializable: an empty String when no profile is loaded and a boxed Integer
                // otherwise.
                intent3.putExtra("sex", mUserInfoBean == null ? "" : mUserInfoBean.getSex());
                startActivity(intent3);
                break;
            // Only edit mode reacts; the chosen background URL comes back in onActivityResult
            // under SET_BACKGROUD.
            case R.id.iv_user_background:
                if (mReviseInfo != null && !"".equals(mReviseInfo)) {
                    startActivityForResult(new Intent(ContactsPersonActivity.this, BackGroudPicSelectActivity.class), SET_BACKGROUD);
                }
                break;
            // addFriends itself ignores a null profile, so a tap before loading does nothing.
            case R.id.ll_add_friend:
                addFriends(mUserInfoBean);
                break;
            // Nothing happens until the profile has loaded; otherwise the private chat opens and
            // this screen closes.
            case R.id.ll_chat:
                if (mUserInfoBean != null) {
                    online(mUserInfoBean.getNickName(), mUserInfoBean.getId());
                    finish();
                }
                break;
            // Same target and extras as the photo wall row above.
            case R.id.tv_title_img_more:

                Intent intent_more = new Intent(ContactsPersonActivity.this, PhotoWallActivity.class);

                if (mReviseInfo != null && !"".equals(mReviseInfo)) {
                    intent_more.putExtra("isMySelf", "isMySelf");
                    intent_more.putExtra("findUserId", mUserInfoBean == null ? "" : mUserInfoBean.getId());
                } else {
                    intent_more.putExtra("findUserId", mUserInfoBean == null ? "" : mUserInfoBean.getId());
                }

                startActivity(intent_more);
                break;
            // Both upload entries open the camera or gallery chooser; the result path continues in
            // onActivityResult.
            case R.id.ll_update_photo:
                showPhotoDialog();
                break;
            case R.id.ll_updataImg:
                showPhotoDialog();
                break;
            case R.id.rl_post_title:
                Intent intent_post = new Intent(ContactsPersonActivity.this, MyContactsPostActivity.class);
                intent_post.putExtra("userId", mUserInfoBean == null ? "" : mUserInfoBean.getId());
                intent_post.putExtra("title", mUserInfoBean == null ? "" : mUserInfoBean.getNickName());
                startActivity(intent_post);
                break;

        }
    }

    /**
     * Handles results that carry an object. For GETPERSONALINFO it closes the loading dialog,
     * keeps the profile and renders it; other request codes reach only the superclass.
     */
    @Override
    protected void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            case GETPERSONALINFO:

                if (mLoadAnimationDialog != null)
                    mLoadAnimationDialog.dismiss();

                // A null result leaves mUserInfoBean null and the views unchanged, because
                // setServiceData returns early on null.
                mUserInfoBean = (UserInfoBean) result;


                setServiceData(mUserInfoBean);
                break;

        }
    }

    /**
     * Handles results that carry a boolean. Successful delete, blacklist and unblacklist each show
     * a toast, send the same friend-status broadcast and finish this screen; failures only show a
     * toast and keep the screen open.
     */
    @Override
    protected void onSuccess(int requestCode, boolean result) {
        super.onSuccess(requestCode, result);
        switch (requestCode) {
            case DELETEFRIEND:
                if (result) {
                    showToast(getString(R.string.SuccessfulDeletion_0239));
                    Intent intent = new Intent();
                    intent.setAction("com.torviza.ecd.changefriendstatus");
                    sendBroadcast(intent);
                    finish();
                } else {
                    showToast("删除失败");
                }
                break;
            case ADDFRIEND2BLACK:
                if (!result) {
                    showToast("添加黑名单失败");
                    break;
                }
                showToast("添加黑名单成功");
                Intent intent = new Intent();
                intent.setAction("com.torviza.ecd.changefriendstatus");
                sendBroadcast(intent);
                finish();
                break;
            case REMOVEFRIEND4BLACK:
                if (!result) {
                    showToast("移出黑名单失败");
                    break;
                }
                showToast("移出黑名单成功");
                Intent intent1 = new Intent();
                intent1.setAction("com.torviza.ecd.changefriendstatus");
                sendBroadcast(intent1);
                finish();
                break;

            // A photo wall result, whether true or false, triggers a new profile request, and its
            // response re-renders the wall through setServiceData.
            case USERPHOTOWALL:
                request(RequestObjectFactory.getPersonalInfo(userId));
                break;
        }
    }

    /**
     * Sends a friend request as a custom RongIM private message to the profile's id. A null
     * profile does nothing, a blacklisted one shows a toast asking to unblock first, and a repeat
     * after a successful send shows a different toast. The text is "[addfriend]" followed by the
     * sender name and a string resource; with no stored last-user name, the new-user string takes
     * the name's place.
     */
    public void addFriends(UserInfoBean profile) {
        if (profile != null) {
            if ("black".equals(mRelationship)) {
                Toast.makeText(ContactsPersonActivity.this, getString(R.string.Theotherisonyourblacklistremovefirst_0620), Toast.LENGTH_SHORT).show();
            } else {
                if (!isFristSendMsg) {
                    if (TextUtils.isEmpty(mLast_userName)) {
                        str = getString(R.string.NewUser_0272);
                    } else {
                        str = mLast_userName;
                    }

                    String contentsting = "[addfriend]" + str + getString(R.string.Pleaseaddyouasafriend_0294);
                    RongIM.getInstance().sendMessage(
                            Conversation.ConversationType.PRIVATE,
                            profile.getId(),
                            AddFriendAndGroupMessageType.obtain(contentsting, ""),
                            str,
                            str,
                            new RongIMClient.SendMessageCallback() {
                                @Override
                                public void onSuccess(Integer integer) {
                                    // From here on, taps on add friend in this screen are refused.
                                    isFristSendMsg = true;

                                    // deleteMessages takes an array, so the single sent message id
                                    // is wrapped in a one-element array; its outcome is only
                                    // logged.
                                    final int[] id = {integer};

                                    RongIM.getInstance().deleteMessages(id, new RongIMClient.ResultCallback<Boolean>() {
                                        @Override
                                        public void onSuccess(Boolean aBoolean) {
                                            Log.e("删除消息", "删除消息" + aBoolean);
                                        }

                                        @Override
                                        public void onError(RongIMClient.ErrorCode errorCode) {
                                            Log.e("删除消息", "删除失败" + errorCode);
                                        }
                                    });


                                    Log.e("发送成功", "发送成功消息" + integer);
                                    Toast.makeText(ContactsPersonActivity.this, "消息已发出，等待对方确认", Toast.LENGTH_SHORT).show();
                                }

                                // On error the flag stays false, so the user can tap add friend
                                // again.
                                @Override
                                public void onError(Integer integer, RongIMClient.ErrorCode errorCode) {

                                }
                            }
                    );
                } else {
                    Toast.makeText(ContactsPersonActivity.this, "请勿重复申请", Toast.LENGTH_SHORT).show();
                }

            }
        }
    }


    /**
     * Opens a RongIM private chat with the given id, titled with the name, or with a fixed
     * fallback title when the name is null or empty. An empty id means the profile has not loaded,
     * so only a wait toast shows.
     */
    public void online(String name, String id) {
        if (StringUtils.isEmpty(id)) {
            showToast("读取数据中，请稍候");
        } else {
            // When RongIM.getInstance() returns null nothing is opened and no toast is shown.
            if (RongIM.getInstance() != null) {
                if (name != null && !"".equals(name)) {
                    RongIM.getInstance().startPrivateChat(ContactsPersonActivity.this, id, name);
                } else {
                    RongIM.getInstance().startPrivateChat(ContactsPersonActivity.this, id, "用户");
                }
            }
        }
    }


    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult.
     */
    private static final int PHOTO_REQUEST_TAKEPHOTO = 1;// 拍照
    private static final int PHOTO_REQUEST_GALLERY = 2;// 从相册中选择
    private static final int SET_BACKGROUD = 7;// 选择背景图

    /**
     * Target files named from the time the activity is constructed; showPhotoDialog replaces both
     * with fresh time-based names before each capture or pick.
     */
    private File tempFile = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", getPhotoFileName());
    private File tempFile_cut = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", "/cut" + getPhotoFileName());
    private Uri outUri;

    private String mReviseInfo;
    private String phone;


    /**
     * Routes returned results by request code. A camera result uploads tempFile, which the camera
     * was told to write to through EXTRA_OUTPUT; a gallery result uploads the picked URI when data
     * is present; a background result shows the URL from the "STR" extra, using the default
     * background for placeholder and error.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        outUri = Uri.fromFile(tempFile);
        switch (requestCode) {
            case PHOTO_REQUEST_TAKEPHOTO:// 当选择拍照时调用
                startUpdataPhoto(Uri.fromFile(tempFile));
                break;
            case PHOTO_REQUEST_GALLERY:// 当选择从本地获取图片时
                if (data != null) {
                    startUpdataPhoto(data.getData());
                }
                break;
            case SET_BACKGROUD:
                if (data != null) {
                    Bundle extras = data.getExtras();
                    String url = extras.getString("STR");
                    ImageUtils.displayImage(this,url, mIv_user_background, R.drawable.beijing, R.drawable.beijing);
                }
                break;
        }
    }

    /**
     * 上传照片并添加到照片墙
     */
    public void startUpdataPhoto(Uri data) {

        // Reads the rotation from the URI's path, decodes the bitmap, turns it upright and writes
        // it as JPEG at quality 100 into tempFile, so the upload always sends a local file. If
        // decoding gives null nothing happens at all; an IOException while writing shows a failure
        // toast and stops before any upload.
        String picPath = null;
        Log.e("上传照片", "上传照片的路径是：" + data.getPath());

        // The rotation is read before decoding and applied only after decoding, just before
        // compressing.
        int degree = PictureUtil.readPictureDegree("file://" + data.getPath());
        Bitmap bitmap = PictureUtil.getBitmapFromUri(data, this);

        Log.e("照片是", "照片是：" + bitmap);

        if (bitmap != null) {
            try {
                // Creates the folder and the file if missing; the stream is closed in the finally
                // block even when compress or flush throws.
                tempFile.getParentFile().mkdirs();
                tempFile.createNewFile();
                FileOutputStream out = new FileOutputStream(tempFile);
                bitmap = PictureUtil.rotateBitmap(bitmap, degree);
                try {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.flush();
                } finally {
                    out.close();
                }
                // Adding and then removing the file scheme leaves the plain path, so
                // /sdcard/ECDtx/head/IMG_x.jpg stays /sdcard/ECDtx/head/IMG_x.jpg, which
                // PutObjectRequest takes as the upload source.
                picPath = ("file://" + tempFile.getPath()).replace("file://", "");
            } catch (IOException e) {
                e.printStackTrace();
                showToast("发送失败");
                return;
            }

            // Marks the object as JPEG so it is stored with that content type.
            ObjectMetadata meta = new ObjectMetadata();

            meta.setContentType("image/jpeg");


            // The object key is the current time to the millisecond, 17 digits, plus ".jpg"; two
            // uploads in the same millisecond would share a key.
            long currentTime = System.currentTimeMillis();
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
            Date date = new Date(currentTime);
            String name = simpleDateFormat.format(date);

            Log.e("头像路径", "头像路径：" + picPath);
            // Uploads into the bucket named "cnl" under that key from the local file path.
            PutObjectRequest put = new PutObjectRequest("cnl", name + ".jpg", picPath);
            put.setMetadata(meta);
            // 异步上传时可以设置进度回调
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });

            // Success goes through picHandler and failure through runOnUiThread, so both reach the
            // main thread before touching requests or views.
            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    // The public URL is the bucket host followed by the object key.
                    Log.e("PutObject", "上传阿里成功：http://cnl.oss-cn-zhangjiakou.aliyuncs.com/" + request.getObjectKey());
                    Message msg = Message.obtain(picHandler, 0,
                            "http://cnl.oss-cn-zhangjiakou.aliyuncs.com/" + request.getObjectKey());
                    msg.sendToTarget();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // 请求异常
                    if (clientExcepion != null) {
                        // 本地异常如网络异常等
                        clientExcepion.printStackTrace();
                    }
                    // Service errors log the error code, request id, host id and raw message.
                    if (serviceException != null) {
                        // 服务异常
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                    ContactsPersonActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            hideLoading();
                            showToast("发送失败");
                        }
                    });
                }
            });
        }
    }


    /**
     * Created when the activity is constructed on the main thread, so its messages are handled
     * there. It takes the uploaded URL from msg.obj and posts it to the photo wall request, whose
     * result arrives as USERPHOTOWALL in onSuccess(int, boolean). Returning false lets the
     * Handler's own handleMessage run after the callback.
     */
    Handler picHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            requestPostNet(RequestObjectFactory.setUserPhotoWall((String) msg.obj));
            return false;
        }
    });


    /**
     * Renders a profile into the views; a null profile does nothing. It also records mRelationship
     * and mUserPhotoWall, which the menu, addFriends and the footer read, so it must have run for
     * those to reflect the loaded user.
     */
    public void setServiceData(UserInfoBean mUserInfoBean) {

        if (mUserInfoBean == null)
            return;

        String address = mUserInfoBean.getAddress();
        String backGroundUrl = mUserInfoBean.getBackGroundUrl();
        String headImgUrl = mUserInfoBean.getHeadImgUrl();
        String nickName = mUserInfoBean.getNickName();



        List<UserPhotoWall> userPhotoWall = mUserInfoBean.getUserPhotoWall();

        // The cast requires the bean to return an ArrayList or null; any other List type throws
        // ClassCastException here.
        mUserPhotoWall = (ArrayList<UserPhotoWall>) userPhotoWall;

        mUserInfoBean.getPostImgList();
        int sex = mUserInfoBean.getSex();
        String signature = mUserInfoBean.getSignature();
        String emotion = mUserInfoBean.getEmotion();
        mRelationship = mUserInfoBean.getRelationship();
        String schoolName = mUserInfoBean.getSchoolName();
        String occSecond = mUserInfoBean.getOccSecond();
        String onlineTime = mUserInfoBean.getOnlineTime();
        String dateTime = mUserInfoBean.getDateTime();

        List<UserCircleListInfo> circleList = mUserInfoBean.getCircleList();

        // The age is the difference of the first four characters of onlineTime and dateTime read
        // as integers, e.g. prefixes 2000 and 1975 give 25. Missing, shorter or non-numeric values
        // leave the age empty.
        if (!TextUtils.isEmpty(onlineTime) && !TextUtils.isEmpty(dateTime)
                && onlineTime.length() >= 4 && dateTime.length() >= 4) {
            try {
                int onlineYear = Integer.parseInt(onlineTime.substring(0, 4));
                int dateYear = Integer.parseInt(dateTime.substring(0, 4));
                mTv_age.setText("" + (onlineYear - dateYear));
            } catch (NumberFormatException e) {
                mTv_age.setText("");
            }
        } else {
            mTv_age.setText("");
        }


        mTv_nickName.setText(nickName);

        mTv_industry.setText(occSecond);

        mTv_school.setText(schoolName);

        if (address != null && !"".equals(address)) {
            mTv_address.setText(address);
        } else {
            mTv_address.setText(getString(R.string.Unknown_0163));
        }
        // The school text set above is replaced here, with the secrecy string when the name is
        // null or empty.
        if (schoolName != null && !"".equals(schoolName)) {
            mTv_school.setText(schoolName);
        } else {
            mTv_school.setText(getString(R.string.Secrecy_0295));
        }


        // Both branches show the signature when present; only the fallback text differs, an edit
        // prompt in edit mode and a fixed placeholder otherwise.
        if (mReviseInfo != null && !"".equals(mReviseInfo)) {
            if (signature != null && !"".equals(signature)) {
                mTv_signature.setText(signature);
            } else {
                mTv_signature.setText(getString(R.string.EditorsPersonalSignature_0635));
            }
        } else {
            if (signature != null && !"".equals(signature)) {
                mTv_signature.setText(signature);
            } else {

                mTv_signature.setText("这家伙很懒，什么都没写");
            }
        }


        // Codes "1" to "4" map to secrecy, single, in love and married; any other value, or null,
        // leaves the previous text.
        if (emotion != null) {

            if (emotion.equals("1")) {
                mTv_single.setText(getString(R.string.Secrecy_0295));
            } else if (emotion.equals("2")) {
                mTv_single.setText(getString(R.string.Single_0296));
            } else if (emotion.equals("3")) {
                mTv_single.setText(getString(R.string.InLove_0297));
            } else if (emotion.equals("4")) {
                mTv_single.setText(getString(R.string.Married_0298));
            }

        }

        // Only 0 counts as male; every other value shows female.
        if (sex == 0) {
            mTv_box.setText(getString(R.string.Male_0300));
        } else {
            mTv_box.setText(getString(R.string.Female_0301));
        }


        // Images load through ImageUtils with one drawable used both as placeholder and as error
        // image.
        ImageUtils.displayImage(this, headImgUrl, mIv_user_head, R.drawable.gender_female, R.drawable.gender_female);

        ImageUtils.displayImage(this, backGroundUrl, mIv_user_background, R.drawable.icon_backage_default, R.drawable.icon_backage_default);


        Log.e("好友关系", "好友关系：" + mRelationship);

        // Footer rules: a stranger gets add, chat and their divider unless mIsAutoPasts is set, a
        // friend gets chat only, and myself hides the footer; any other value, such as black,
        // leaves it as onCreate set it.
        if ("stranger".equals(mRelationship)) {


            // A non-empty mIsAutoPasts hides the footer for strangers.
            if (!"".equals(mMIsAutoPasts) && mMIsAutoPasts != null) {
                mMLl_footer.setVisibility(View.GONE);
            } else {
                mMLl_footer.setVisibility(View.VISIBLE);
                mLl_add_friend.setVisibility(View.VISIBLE);
                mLl_chat.setVisibility(View.VISIBLE);

                mView_line.setVisibility(View.VISIBLE);
            }

        } else if ("friend".equals(mRelationship)) {
            mMLl_footer.setVisibility(View.VISIBLE);
            mLl_add_friend.setVisibility(View.GONE);
            mLl_chat.setVisibility(View.VISIBLE);

            mView_line.setVisibility(View.GONE);
        } else if ("myself".equals(mRelationship)) {
            mMLl_footer.setVisibility(View.GONE);

        }

        // Picks the layout by wall size: 1 to 4 photos use the matching single view or row, and 5
        // or more use the five-slot row showing only the first five. Each URL has its double
        // quotes removed before loading.
        if (mUserPhotoWall != null) {
            mTv_updata_photo.setVisibility(View.GONE);
            switch (mUserPhotoWall.size()) {
                // With zero photos only the single view is made visible; the other rows keep
                // whatever visibility they had from before.
                case 0:
                    mIv_show_img1.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    mIv_show_img1.setVisibility(View.VISIBLE);
                    mLl_show_img2.setVisibility(View.GONE);
                    mLl_show_img3.setVisibility(View.GONE);
                    mLl_show_img4.setVisibility(View.GONE);
                    mLl_show_img5.setVisibility(View.GONE);

                    String head_url1 = mUserPhotoWall.get(0).getPhotoUrl();

                    ImageUtils.displayImage(this, replaceSpace(head_url1), mIv_show_img1, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

                    break;
                case 2:
                    mIv_show_img1.setVisibility(View.GONE);
                    mLl_show_img2.setVisibility(View.VISIBLE);
                    mLl_show_img3.setVisibility(View.GONE);
                    mLl_show_img4.setVisibility(View.GONE);
                    mLl_show_img5.setVisibility(View.GONE);

                    String head_url2 = mUserPhotoWall.get(0).getPhotoUrl();
                    String head_url3 = mUserPhotoWall.get(1).getPhotoUrl();


                    ImageUtils.displayImage(this,replaceSpace(head_url2), mIv_img2_01, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

                    ImageUtils.displayImage(this,replaceSpace(head_url3), mIv_img2_02, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);


                    break;
                case 3:
                    mIv_show_img1.setVisibility(View.GONE);
                    mLl_show_img2.setVisibility(View.GONE);
                    mLl_show_img3.setVisibility(View.VISIBLE);
                    mLl_show_img4.setVisibility(View.GONE);
                    mLl_show_img5.setVisibility(View.GONE);

                    String head_url4 = mUserPhotoWall.get(0).getPhotoUrl();
                    String head_url5 = mUserPhotoWall.get(1).getPhotoUrl();
                    String head_url6 = mUserPhotoWall.get(2).getPhotoUrl();


                    ImageUtils.displayImage(this,replaceSpace(head_url4), mIv_img3_01, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

                    ImageUtils.displayImage(this,replaceSpace(head_url5), mIv_img3_02, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

                    ImageUtils.displayImage(this,replaceSpace(head_url6), mIv_img3_03, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);


                    break;
                case 4:
                    mIv_show_img1.setVisibility(View.GONE);
                    mLl_show_img2.setVisibility(View.GONE);
                    mLl_show_img3.setVisibility(View.GONE);
                    mLl_show_img4.setVisibility(View.VISIBLE);
                    mLl_show_img5.setVisibility(View.GONE);

                    String head_url7 = mUserPhotoWall.get(0).getPhotoUrl();
                    String head_url8 = mUserPhotoWall.get(1).getPhotoUrl();
                    String head_url9 = mUserPhotoWall.get(2).getPhotoUrl();
                    String head_url10 = mUserPhotoWall.get(3).getPhotoUrl();

                    ImageUtils.displayImage(this,replaceSpace(head_url7), mIv_img4_01, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

                    ImageUtils.displayImage(this,replaceSpace(head_url8), mIv_img4_02, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

                    ImageUtils.displayImage(this,replaceSpace(head_url9), mIv_img4_03, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

                    ImageUtils.displayImage(this,replaceSpace(head_url10), mIv_img4_04, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

                    break;
                // More than five photos fall through here too, so photos after the fifth are not
                // shown.
                case 5:
                default:
                    mIv_show_img1.setVisibility(View.GONE);
                    mLl_show_img2.setVisibility(View.GONE);
                    mLl_show_img3.setVisibility(View.GONE);
                    mLl_show_img4.setVisibility(View.GONE);
                    mLl_show_img5.setVisibility(View.VISIBLE);

                    String head_url11 = mUserPhotoWall.get(0).getPhotoUrl();
                    String head_url12 = mUserPhotoWall.get(1).getPhotoUrl();
                    String head_url13 = mUserPhotoWall.get(2).getPhotoUrl();
                    String head_url14 = mUserPhotoWall.get(3).getPhotoUrl();
                    String head_url15 = mUserPhotoWall.get(4).getPhotoUrl();

                    ImageUtils.displayImage(this,replaceSpace(head_url11), mIv_img5_01, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

                    ImageUtils.displayImage(this,replaceSpace(head_url12), mIv_img5_02, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

                    ImageUtils.displayImage(this,replaceSpace(head_url13), mIv_img5_03, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

                    ImageUtils.displayImage(this,replaceSpace(head_url14), mIv_img5_04, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);

                    ImageUtils.displayImage(this,replaceSpace(head_url15), mIv_img5_05, R.drawable.icon_wall_backgrand_normal, R.drawable.icon_wall_backgrand_normal);


                    break;

            }
        } else {
            mTv_updata_photo.setVisibility(View.VISIBLE);
        }

        // A missing or empty post list hides the post section; otherwise a new adapter is set on
        // every render.
        if (circleList != null && circleList.size() != 0) {

            UserPostAdapter postAdapter = new UserPostAdapter(this, circleList);

            mListview_post.setAdapter(postAdapter);

        } else {
            mLl_user_post.setVisibility(View.GONE);
        }

    }

    /**
     * Removes every double-quote character from the URL, e.g. a value wrapped in quotes such as
     * "\"x.jpg\"" becomes x.jpg. A null URL throws NullPointerException.
     */
    public String replaceSpace(String head_url) {
        return head_url.replace("\"", "");
    }


    /**
     * Builds the more menu once per window from main_popup with one inflated item per action. Send
     * card is always present; friends also get delete and remark; anyone but myself gets add or
     * remove blacklist, depending on whether the relationship is black, followed by complain.
     * Items come from mRelationship at build time, so a menu built before the profile loads shows
     * only send card and the non-myself items.
     */
    private void initWindow() {
        if (mPopupWindow == null) {
            View contentView = getLayoutInflater().inflate(R.layout.main_popup, null);
            LinearLayout layout = (LinearLayout) contentView.findViewById(R.id.layout);
            View item = getLayoutInflater().inflate(R.layout.main_popup_item, null);

            TextView text = ((TextView) item.findViewById(R.id.text));

            text.setText(getString(R.string.SendTheBusinessCard_0246));
            layout.addView(item);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Without a loaded profile the tap does nothing and the menu stays open.
                    if (mUserInfoBean == null)
                        return;

                    // Builds text of the form "[card]name=N;head=H;phone=P", where N is the
                    // nickname, H the head image URL and P the login name.
                    StringBuilder name_card = new StringBuilder();
                    String message = "";

                    message = message + "[card]";
                    name_card.append("name=").append(mUserInfoBean.getNickName()).append(";head=")
                            .append(mUserInfoBean.getHeadImgUrl()).append(";phone=")
                            .append(mUserInfoBean.getLoginName());


                    message = message + name_card.toString();

                    // The card text plus the card's id, name and image go to the chooser screen,
                    // which decides who receives it.
                    Intent intent = new Intent(ContactsPersonActivity.this, SelectFriendOrGroupActivity.class);
                    intent.putExtra("message", message);

                    intent.putExtra("uid_card", mUserInfoBean.getId());
                    intent.putExtra("name_card", mUserInfoBean.getNickName());
                    intent.putExtra("imgUrl_card", mUserInfoBean.getHeadImgUrl());

                    ContactsPersonActivity.this.startActivity(intent);
                    dismissWindow();
                }
            });

            // Delete and remark items are added only for friends, each with its divider line
            // shown.
            if ("friend".equals(mRelationship)) {
                View deleteFriend = getLayoutInflater().inflate(R.layout.main_popup_item, null);
                TextView text1 = ((TextView) deleteFriend.findViewById(R.id.text));
                deleteFriend.findViewById(R.id.line).setVisibility(View.VISIBLE);
                text1.setText(getString(R.string.DeleteFriends_0261));
                layout.addView(deleteFriend);
                deleteFriend.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialogView();
                        dismissWindow();
                    }
                });

                View modifyMemoName = getLayoutInflater().inflate(R.layout.main_popup_item, null);
                TextView text2 = ((TextView) modifyMemoName.findViewById(R.id.text));
                modifyMemoName.findViewById(R.id.line).setVisibility(View.VISIBLE);
                text2.setText(getString(R.string.ModifyNoteName_0264));
                layout.addView(modifyMemoName);
                modifyMemoName.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mUserInfoBean != null) {
                            Intent intent = new Intent(ContactsPersonActivity.this,
                                    RemarkNameActivity.class);
                            intent.putExtra("remark", mUserInfoBean.getNickName());
                            intent.putExtra("id", mUserInfoBean.getId());
                            intent.putExtra("headImgUrl", mUserInfoBean.getHeadImgUrl());
                            startActivity(intent);
                        }
                        dismissWindow();
                    }
                });
            }
            Log.e("好友关系；", "好友关系：" + mRelationship);
            // Blacklist and complain items are left out of the user's own menu.
            if (!"myself".equals(mRelationship)) {
                if ("black".equals(mRelationship)) {
                    View removeFromBlacklist = getLayoutInflater().inflate(R.layout.main_popup_item, null);
                    TextView text3 = ((TextView) removeFromBlacklist.findViewById(R.id.text));
                    removeFromBlacklist.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    text3.setText("移出黑名单");
                    layout.addView(removeFromBlacklist);
                    removeFromBlacklist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showRemoveBlackDialogView();
                            dismissWindow();
                        }
                    });
                } else {
                    View addToBlacklist = getLayoutInflater().inflate(R.layout.main_popup_item, null);
                    TextView text3 = ((TextView) addToBlacklist.findViewById(R.id.text));
                    addToBlacklist.findViewById(R.id.line).setVisibility(View.VISIBLE);
                    text3.setText(getString(R.string.Blacklist_0238));
                    layout.addView(addToBlacklist);
                    addToBlacklist.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showAddBlackDialogView();
                            dismissWindow();
                        }
                    });
                }

                View complain = getLayoutInflater().inflate(R.layout.main_popup_item, null);
                TextView text4 = ((TextView) complain.findViewById(R.id.text));
                // The complain item is the last one, so its divider line is hidden.
                complain.findViewById(R.id.line).setVisibility(View.GONE);
                text4.setText(getString(R.string.ComplaintToTheUser_0265));
                layout.addView(complain);
                complain.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mUserInfoBean != null) {
                            Intent intent = new Intent(ContactsPersonActivity.this,
                                    ComplainPersonActivity.class);
                            intent.putExtra("id", mUserInfoBean.getId());
                            startActivity(intent);
                        }

                        dismissWindow();
                    }
                });
            }

            // The width is two fifths of the screen, e.g. 1080 pixels gives 432, and the height
            // wraps the items.
            mPopupWindow = new PopupWindow(contentView, DeviceUtils.getScreenWidth(this) * 2 / 5,
                    LinearLayout.LayoutParams.WRAP_CONTENT);

            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());// 必须设置一个drawable，要不outside不起作用

            // Focus, touch and outside touch let a tap outside close the menu.
            mPopupWindow.setFocusable(true);// 获取焦点
            mPopupWindow.setTouchable(true);// 设置内容区域可以点击
            mPopupWindow.setOutsideTouchable(true);// 设置外部区域可以点击
            mPopupWindow.update();
        }
    }

    /**
     * Toggles the menu: a showing window is dismissed and cleared so the next tap rebuilds it;
     * otherwise an existing window drops below the more icon at offsets -60, 20. A window closed
     * by a touch outside is not cleared, so the next tap shows that same window with the items it
     * was built with.
     */
    private void showWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        } else {
            if (mPopupWindow != null)
                mPopupWindow.showAsDropDown(mIv_user_more, -60, 20);// 在更多按钮的左下角显示
        }
    }

    /**
     * Dismisses and clears the menu only when it is showing; each menu item calls it after acting.
     */
    private void dismissWindow() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
            mPopupWindow = null;
        }
    }

    /**
     * Confirms before calling deleteFriend; the cancel button has no listener and only closes the
     * dialog.
     */
    protected void showDialogView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除好友吗？");
        builder.setNegativeButton(getResources().getString(R.string.Cancel_0167), null);
        builder.setPositiveButton(getResources().getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFriend();
            }
        });
        builder.show();
    }

    /**
     * Sends the delete request for the intent's userId; the result comes back as DELETEFRIEND in
     * onSuccess(int, boolean).
     */
    protected void deleteFriend() {
        if (userId != null) {
            request(RequestObjectFactory.deleteFriend(userId));
        }
    }

    /**
     * After show the dialog's message view exists, so its text can be shrunk to 14sp; looking it
     * up before show would give null.
     */
    protected void showAddBlackDialogView() {
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.Afterjoiningtheblacklistthefriendwillberemoved_0623))
                .setNegativeButton(getResources().getString(R.string.Cancel_0167), null)
                .setPositiveButton(getString(R.string.Blacklist_0238), new DialogInterface.OnClickListener() { // 添加“Yes”按钮
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                addFriend2Black();
                            }
                        }).show();
        TextView message = (TextView) dialog.findViewById(android.R.id.message);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
    }

    /**
     * Sends the blacklist request for userId; the result comes back as ADDFRIEND2BLACK.
     */
    protected void addFriend2Black() {
        if (userId != null) {
            request(RequestObjectFactory.addFriend2Black(userId));
        }
    }

    /**
     * Confirms before calling removeFriend4Black; cancel only closes the dialog.
     */
    protected void showRemoveBlackDialogView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定要移出黑名单吗？");
        builder.setNegativeButton(getResources().getString(R.string.Cancel_0167), null);
        builder.setPositiveButton(getResources().getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                removeFriend4Black();
            }
        });
        builder.show();
    }

    /**
     * Sends the unblacklist request for userId; the result comes back as REMOVEFRIEND4BLACK.
     */
    protected void removeFriend4Black() {
        if (userId != null) {
            request(RequestObjectFactory.removeFriend4Black(userId));
        }
    }

    /*
     * 使用点击拍照时，
     * 使用当前时间为照片命名
     */
    private String getPhotoFileName() {
        // Produces names of the form IMG_ plus 8 date digits, an underscore, 6 time digits and
        // .jpg; the quoted IMG is literal text. Two calls in the same second give the same name.
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        return format.format(date) + ".jpg";
    }

    /**
     * 选择照片方式对话框
     */
    private void showPhotoDialog() {
        // Offers camera or gallery. Both buttons first replace tempFile and tempFile_cut with
        // fresh names, so onActivityResult works on the file for this pick. The camera writes
        // straight into tempFile through EXTRA_OUTPUT, while the gallery returns the chosen
        // image's URI in the result data.
        new AlertDialog.Builder(this).setMessage(getResources().getString(R.string.words_003)).setPositiveButton(getString(R.string.Photograph_0235),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // The camera result carries no data to read; onActivityResult uploads
                        // tempFile directly.
                        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
                        tempFile = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", getPhotoFileName());
                        tempFile_cut = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", "cut" + getPhotoFileName());// 裁剪后的图片路径

                        // 指定调用相机拍照后照片的储存路径
                        intent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, Uri.fromFile(tempFile));
                        startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
                    }
                }).setNegativeButton(getString(R.string.Album_0078), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                tempFile = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", getPhotoFileName());
                tempFile_cut = new File(Environment.getExternalStorageDirectory() + "/ECDtx/head", "cut" + getPhotoFileName());// 裁剪后的图片路径
                dialog.dismiss();
                // ACTION_PICK on the external images collection limits the choice to images.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                startActivityForResult(intent, PHOTO_REQUEST_GALLERY);
            }
        }).show();
    }
}
