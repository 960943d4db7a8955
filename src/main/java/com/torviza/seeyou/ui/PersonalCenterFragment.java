/*
 * Builds the personal-center screen: it inflates the layout, wires a click handler for each entry,
 * and issues a version request on creation and a user-info request on every resume through the
 * inherited request/onSuccess pair. The user-info reply fills the nickname, avatar, invite code,
 * VIP icon and a QR code of the user id, and copies the profile into the local ORMLite User row
 * whose isLastlogin is 1. The version reply compares version codes and may show an optional or
 * forced update dialog. Red dots on the task, campaign and car entries come from shared-preference
 * flags; a receiver for "com.torviza.seeyou.point_new" redraws them, and this class sends that
 * broadcast after clearing a dot. Scan results from CaptureActivity are routed to receipt,
 * payment, window-login or profile screens, and logout clears tokens, preferences and the IM
 * connection.
 */
package com.torviza.seeyou.ui;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dtr.zxing.activity.CaptureActivity;
import com.google.zxing.WriterException;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.jrmf360.rylib.JrmfClient;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.CurrentVersion;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.Update;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.response.user.UserInfoResp;
import com.torviza.seeyou.been.response.user.User_id;
import com.torviza.seeyou.common.EncodingHandler;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.YTX.WindowLoginActivity;
import com.torviza.seeyou.ui.car.lovecar.MyLoveCarActivity;
import com.torviza.seeyou.ui.merchant.MerchantAuthenticationActivity;
import com.torviza.seeyou.ui.merchant.MerchantCentreActivity;
import com.torviza.seeyou.ui.modelsandskills.CarsSkillsActivity;
import com.torviza.seeyou.ui.netcar.driverinfo.LoveCarOwnerActivity;
import com.torviza.seeyou.ui.userinfo.MyTaskCenterActivity;
import com.torviza.seeyou.ui.wallet.MyWalletActivity;
import com.torviza.seeyou.ui.wallet.PaymentInputActivity;
import com.torviza.seeyou.ui.wallet.ReceiptInputActivity;
import com.torviza.seeyou.ui.wallet.card_bag.MyCardBagActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.view.CustomDialog;
import com.torviza.seeyou.view.wheel.widget.CircularImage;

import io.rong.imkit.RongIM;

import java.sql.SQLException;
import java.util.List;

/**
 * 用户个人中心Fragment
 */
@SuppressLint("NewApi")
public class PersonalCenterFragment extends TBaseFragment implements View.OnClickListener {

    /**
     * Shows "V" plus the installed version name; for a version name of 2.3.1 it reads "V2.3.1".
     */
    private TextView vision_contact;
    /**
     * Root view inflated in onCreateView; every findViewById here goes through it, so initView and
     * the QR code lookup in onSuccess need it to be set first.
     */
    private View baseview;
    private TextView tv_nick_name;//昵称
    private LinearLayout siren, person_data;
    private RelativeLayout vision;

    private ImageView version_new;
    private TextView exit, about;
    private TextView lovecarshuju;
    private LinearLayout my_love_car;
    private LinearLayout profession_technician_layout;
    private RelativeLayout rl_my_post;
    private RelativeLayout mLl_my_task;
    private ImageView mPoint_task;
    private ImageView mPoint_h5;
    private ImageView mPoint_car;
    /**
     * Non-null only while registered: onPause unregisters and nulls it, and onResume re-registers
     * only when it is null. This keeps the first onResume from registering a second receiver on
     * top of the one from onCreateView.
     */
    private MyBroadcastReciver mMyBroadcastReciver;
    private CircularImage head_image;
    /**
     * Latest profile from the USER_INFO reply; it is null until that reply arrives, so the click
     * handlers pass an empty id or return early.
     */
    private User_id user;
    /**
     * Looked up only in exitLogin, where every stored token is deleted.
     */
    private Dao<Token, Integer> tokenDao;
    /**
     * Obtained in initView; exitLogin and onSuccess use it to read and update the User row whose
     * isLastlogin is 1.
     */
    private Dao<User, Integer> userDao;
    private ImageView mVipLevel;//会员等级
    private TextView mTv_inviteCode;

    /**
     * Starts with a fixed default APK address and is replaced by update.downloadUrl when a version
     * reply arrives; both update dialogs fall back to the default when it is empty.
     */
    private String mDownloadUrl = "http://app.vendor.example/app/client.apk";
    private TextView my_shebei;
    private TextView zhuanye_jishi;

    /**
     * Inflates the layout, binds views, requests version info, then registers the red-dot
     * receiver. onResume repeats the registration only after onPause has released it.
     */
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        baseview = inflater.inflate(R.layout.activity_personal, container, false);
        initView();
        request(RequestObjectFactory.getNewVersion());
        // 注册接收广播
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("com.torviza.seeyou.point_new");
        mMyBroadcastReciver = new MyBroadcastReciver();
        getActivity().registerReceiver(mMyBroadcastReciver, mFilter);
        return baseview;
    }


    /**
     * Unregisters the receiver and clears the field so that onResume's null check knows a new
     * receiver is needed.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (mMyBroadcastReciver != null) {
            getActivity().unregisterReceiver(mMyBroadcastReciver);
            mMyBroadcastReciver = null;
        }
    }

    /**
     * Re-registers the receiver if needed and requests user info on each resume, so edits made in
     * other screens show when the user comes back.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (mMyBroadcastReciver == null) {
            IntentFilter mFilter = new IntentFilter();
            mFilter.addAction("com.torviza.seeyou.point_new");
            mMyBroadcastReciver = new MyBroadcastReciver();
            getActivity().registerReceiver(mMyBroadcastReciver, mFilter);
        }
        request(RequestObjectFactory.getUserInfoRequest());
    }

    /**
     * Finds and wires every view on the personal screen; runs once from onCreateView after
     * baseview is inflated.
     */
    public void initView() {
        //扫一扫
        baseview.findViewById(R.id.my_saoyisao).setOnClickListener(this);

        head_image = (CircularImage) baseview.findViewById(R.id.head_image);
        head_image.setOnClickListener(this);
        tv_nick_name = (TextView) baseview.findViewById(R.id.tv_nick_name);
        profession_technician_layout = (LinearLayout) baseview.findViewById(R.id.profession_technician_layout);
        baseview.findViewById(R.id.zhuanye_jishi).setOnClickListener(this);
        // On SQLException only the stack trace is printed and userDao keeps its previous value.
        try {
            userDao = DBDaoUtils.getHelper(getActivity()).getUserDao();

        } catch (SQLException e) {
            e.printStackTrace();
        }
        mTv_inviteCode = (TextView) baseview.findViewById(R.id.tv_inviteCode);
        person_data = (LinearLayout) baseview.findViewById(R.id.person_data);
        person_data.setOnClickListener(this);
        siren = (LinearLayout) baseview.findViewById(R.id.siren);
        siren.setOnClickListener(this);
        vision = (RelativeLayout) baseview.findViewById(R.id.vision);
        vision.setOnClickListener(this);
        about = (TextView) baseview.findViewById(R.id.about);
        about.setOnClickListener(this);
        exit = (TextView) baseview.findViewById(R.id.exit);
        exit.setOnClickListener(this);
        //我的帖子
        rl_my_post = (RelativeLayout) baseview.findViewById(R.id.my_post);
        rl_my_post.setOnClickListener(this);

        mLl_my_task = (RelativeLayout) baseview.findViewById(R.id.rl_my_task);
        mLl_my_task.setOnClickListener(this);

        /** 活动中心 */
        baseview.findViewById(R.id.rl_my_action_h5).setOnClickListener(this);
        // 我的爱车
        baseview.findViewById(R.id.rl_lovecar).setOnClickListener(this);
        // 我的添加车辆
        baseview.findViewById(R.id.rl_my_newcar).setOnClickListener(this);

        version_new = (ImageView) baseview.findViewById(R.id.version_new);
        vision_contact = (TextView) baseview.findViewById(R.id.vision_contact);

        /*钱包入口*/
        baseview.findViewById(R.id.rl_my_money_wallet).setOnClickListener(this);
        RelativeLayout rl_my_money_assets = (RelativeLayout) baseview.findViewById(R.id.rl_my_money_assets);
        rl_my_money_assets.setOnClickListener(this);
        RelativeLayout rl_my_merchant_centre = (RelativeLayout) baseview.findViewById(R.id.rl_my_merchant_centre);
        rl_my_merchant_centre.setOnClickListener(this);


        mPoint_task = (ImageView) baseview.findViewById(R.id.point_task);
        mPoint_h5 = (ImageView) baseview.findViewById(R.id.point_h5);
        mPoint_car = (ImageView) baseview.findViewById(R.id.point_car);

        mVipLevel = (ImageView) baseview.findViewById(R.id.iv_vip_level);

        // The version name comes from the application context, so it reflects the installed
        // package.
        String version = CurrentVersion.getVerName(getActivity().getApplicationContext());
        vision_contact.setText("V" + version);
        // The new-version marker stays hidden until a version reply reports a higher server code.
        version_new.setVisibility(View.INVISIBLE);

        //电台直播/录播列表点击事件
        baseview.findViewById(R.id.my_radio).setOnClickListener(this);
        baseview.findViewById(R.id.my_trace).setOnClickListener(this);
        //卡包
        baseview.findViewById(R.id.rl_my_card).setOnClickListener(this);

        //country 为 65 时隐藏资产和商户中心入口
        if ("65".equals((String) SharedPreferencesUtils.getParam(getActivity(), "country", ""))) {
            rl_my_money_assets.setVisibility(View.GONE);
            rl_my_merchant_centre.setVisibility(View.GONE);
        } else {
            rl_my_money_assets.setVisibility(View.VISIBLE);
            rl_my_merchant_centre.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            // The avatar and the profile row both open ContactsPersonActivity with request code
            // 2100; onActivityResult reads nickName and headurl back from it.
            case R.id.head_image://头像
                Intent intent = new Intent(getActivity(), ContactsPersonActivity.class);
                // Before the first user-info reply, user is null and an empty id is sent.
                intent.putExtra("userId", user == null ? "" : user.getId());
                intent.putExtra("reviseInfo", "reviseInfo");
                startActivityForResult(intent, 2100);

                break;

            case R.id.person_data://个人
                Intent intent1 = new Intent(getActivity(), ContactsPersonActivity.class);
                intent1.putExtra("userId", user == null ? "" : user.getId());
                intent1.putExtra("reviseInfo", "reviseInfo");
                startActivityForResult(intent1, 2100);
                break;

            case R.id.my_post://我的帖子
                Intent intent2 = new Intent(getActivity(), MyContactsPostActivity.class);
                intent2.putExtra("userId", user == null ? "" : user.getId());
                startActivity(intent2);
                break;
            // Opening the car entry sets its remind flag to "N" and its button flag to false,
            // hides the dot, and broadcasts point_new so every receiver recomputes its dots; with
            // those values the receiver keeps the car dot GONE.
            case R.id.rl_lovecar://我的爱车
                startActivity(new Intent(getActivity(), LoveCarOwnerActivity.class));
                SharedPreferencesUtils.setParam(getActivity(), "remindMenuOfMyCarCentre", "N");
                SharedPreferencesUtils.setParam(getActivity(), "MyCarCentre_btn", false);
                mPoint_car.setVisibility(View.GONE);
                Intent intent3 = new Intent();
                intent3.setAction("com.torviza.seeyou.point_new");
                getActivity().sendBroadcast(intent3);
                break;
            // Same pattern as the car entry, for the task dot: flags cleared first, then the
            // screen is opened and the broadcast sent.
            case R.id.rl_my_task://我的任务
                SharedPreferencesUtils.setParam(getActivity(), "remindMenuOfMissionCentre", "N");
                SharedPreferencesUtils.setParam(getActivity(), "MissionCentre_btn", false);
                mPoint_task.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), MyTaskCenterActivity.class));
                Intent intent4 = new Intent();
                intent4.setAction("com.torviza.seeyou.point_new");
                getActivity().sendBroadcast(intent4);
                break;
            // Same pattern again, for the campaign dot and BoxListActivity.
            case R.id.rl_my_action_h5://活动中心
                SharedPreferencesUtils.setParam(getActivity(), "remindMenuOfCampaignCentre", "N");
                SharedPreferencesUtils.setParam(getActivity(), "CampaignCentre_btn", false);
                mPoint_h5.setVisibility(View.GONE);
                startActivity(new Intent(getActivity(), BoxListActivity.class));
                Intent intent5 = new Intent();
                intent5.setAction("com.torviza.seeyou.point_new");
                getActivity().sendBroadcast(intent5);
                break;
            case R.id.rl_my_newcar://我的添加车辆
                Intent intexxt = new Intent(getActivity(), MyLoveCarActivity.class);
                startActivity(intexxt);

                break;
            case R.id.siren:// 私人
                Intent intent7 = new Intent(getActivity(), SecretActivity.class);
                startActivity(intent7);
                break;
            // isOnclikVersion becomes true only after a version reply with a higher server code;
            // until then a "latest version" toast is shown and no dialog opens.
            case R.id.vision:// 当前版本
                if (!isOnclikVersion) {
                    showToast(getString(R.string.Itsthelatestversion_0628));
                    return;
                }
                showUpdateVersion();
                break;
            case R.id.about:// 关于
                Intent intent9 = new Intent(getActivity(), AboutActivity.class);
                startActivity(intent9);
                break;
            case R.id.exit:// 退出
                showDialogview();
                break;
            // 点击扫一扫
            case R.id.my_saoyisao:
                Intent openCameraIntent = new Intent(getActivity(), CaptureActivity.class);
                startActivityForResult(openCameraIntent, SAO_REQUEST_CODE);

                break;
            case R.id.my_radio:// 我的电台
                Intent radioIntent = new Intent(getActivity(), DriveRePlayActivity.class);
                startActivity(radioIntent);
                break;
            case R.id.zhuanye_jishi:// 专业技师
                startActivity(new Intent(getActivity(), CarsSkillsActivity.class));
                break;
            // Does nothing until the profile is loaded; an empty merchant id opens merchant
            // authentication, and any other value opens the merchant centre.
            case R.id.rl_my_merchant_centre://商户中心
                if (user == null) return;
                if (TextUtils.isEmpty(user.getMerchantId())) {
                    startActivity(new Intent(getActivity(), MerchantAuthenticationActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), MerchantCentreActivity.class));
                }
                break;
            // Hands the wallet entry to JrmfClient, which opens its own screen.
            case R.id.rl_my_money_wallet://钱包入口
                JrmfClient.intentWallet(getActivity());
                break;
            case R.id.rl_my_money_assets:
                startActivity(new Intent(getActivity(), MyWalletActivity.class));
                break;
            case R.id.rl_my_card://卡包
                startActivity(new Intent(getActivity(), MyCardBagActivity.class));
                break;
            default:
                break;
        }

    }


    /**
     * Set to true in the version reply when the server code is higher; nothing in this class sets
     * it back to false.
     */
    private boolean isOnclikVersion = false;

    /**
     * Shows the optional update dialog. The positive button opens the download URL with
     * ACTION_VIEW so an outside app fetches the APK, and the negative button only dismisses.
     */
    private void showUpdateVersion() {
        CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
        customBuilder.setMessage("更流畅使用体验，更丰富产品功能。请下载最新版本。");
        customBuilder.setTitle(getString(R.string.NewVersionReleased_0395));
        customBuilder.setPositiveButton(getString(R.string.ToUpdate_0394), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // An empty mDownloadUrl falls back to the built-in default address.
                Uri uri = Uri.parse(TextUtils.isEmpty(mDownloadUrl) ? "http://app.vendor.example/app/client.apk" : mDownloadUrl);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        });
        customBuilder.setNegativeButton("放弃", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });

        customBuilder.create().show();
    }

    /**
     * CaptureActivity is started with this request code. It answers with 1001 when it puts plain
     * scanned text under "Str" and with 1002 when it puts a control string under "ControlStr".
     */
    private final int SAO_REQUEST_CODE = 1000;
    private final int SAO_RESULT_CODE = 1001;
    private final int SAO_RESULT_CONTROL_CODE = 1002;

    /**
     * 退出
     */
    private void showDialogview() {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
        alertDialog.setMessage(getString(R.string.ExitProcedure_0385) + "？");
        alertDialog.setNegativeButton(getResources().getString(R.string.Cancel_0167), null);
        alertDialog.setPositiveButton(getResources().getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                exitLogin();
            }
        });
        alertDialog.show();
    }

    /**
     * 退出登录
     */
    private void exitLogin() {
        try {
            tokenDao = DBDaoUtils.getHelper(getActivity()).getTokenDao();
            List<Token> mListTokens;
            mListTokens = tokenDao.queryBuilder().query();
            // Tokens are deleted one by one from the list loaded just before; an empty table skips
            // the loop.
            for (int i = 0; i < mListTokens.size(); i++) {
                tokenDao.delete(mListTokens.get(i));
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        //更新登录状态
        QueryBuilder<User, Integer> builder = userDao.queryBuilder();
        try {
            builder.where().eq("isLastlogin", 1);
            User mUser = builder.queryForFirst();
            if (mUser != null) {
                mUser.setIsLastlogin(0);
                userDao.createOrUpdate(mUser);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
        RongIM.getInstance().disconnect();
        SharedPreferencesUtils.clearData(getActivity());
        SensorApplication mApplication = (SensorApplication) getActivity().getApplication();
        mApplication.exitActivity();
    }

    /**
     * Dispatches on the request code and, for scanner results, on the result code; a null data
     * intent makes each branch do nothing.
     */
    @Override
    @SuppressLint("NewApi")
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Profile edits come back as optional extras, and each one is applied only if it is
        // present.
        if (requestCode == 2100) {
            if (data != null) {
                if (data.hasExtra("nickName")) {
                    String name = data.getStringExtra("nickName");
                    tv_nick_name.setText(name);
                }
                if (data.hasExtra("headurl")) {
                    String headurl = data.getStringExtra("headurl");
                    ImageUtils.displayImage(getActivity(), headurl, head_image, R.drawable.user_default_image, R.drawable.user_default_image);
                }

            }
        } else if (requestCode == 2300) {
        } else if (requestCode == 2400) {
            if (data != null) {
                String already_verify = data.getStringExtra("already_verify");
                if (!user.getTechStates().isEmpty() && user.getTechStates().equals("1")) {
                    profession_technician_layout.setVisibility(View.VISIBLE);
                } else {
                    profession_technician_layout.setVisibility(View.GONE);
                }
            }
        } else if (requestCode == SAO_REQUEST_CODE && resultCode == SAO_RESULT_CONTROL_CODE) {
            if (data != null) {
                String result = data.getExtras().getString("ControlStr");
                Intent mIntent = new Intent(new Intent(getActivity(), WindowLoginActivity.class));
                mIntent.putExtra("controlStr", result);
                getActivity().startActivity(mIntent);
            }
        } else if (requestCode == SAO_REQUEST_CODE && resultCode == SAO_RESULT_CODE) {
            if (data != null) {
                String result = data.getExtras().getString("Str");
                Log.e("===", "扫一扫之后的内容数据是：" + result);
                String url = "http://www.vendor.example/static/page/cnldownload.html?" + result;
                Uri uri = Uri.parse(url);
                String packetId = uri.getQueryParameter("paymentId");
                if (!TextUtils.isEmpty(packetId)) {//收款二维码
                    // establishTime is taken as milliseconds and expirationTime as seconds; both
                    // must be present and numeric, because Long.parseLong throws otherwise.
                    long time = Long.parseLong(uri.getQueryParameter("establishTime"));

                    long ex = Long.parseLong(uri.getQueryParameter("expirationTime"));

                    //判断有效期
                    if ((System.currentTimeMillis() - time) >= (ex * 1000)) {
                        showToast(getString(R.string.TheTwodimensionalCodeIsInvalid_0251));
                        return;
                    } else {
                        Intent mIntent = new Intent(new Intent(getActivity(), ReceiptInputActivity.class));
                        mIntent.putExtra("paymentParam", "http://www.vendor.example/static/page/cnldownload.html?" + result);
                        startActivity(mIntent);
                    }


                } else {

                    // Without paymentId, a receiveMoneyCode parameter sends the full address to
                    // PaymentInputActivity.
                    String bizcode = uri.getQueryParameter("receiveMoneyCode");
                    if (!TextUtils.isEmpty(bizcode)) {//支付二维码
                        Intent mIntent = new Intent(new Intent(getActivity(), PaymentInputActivity.class));
                        mIntent.putExtra("receiveParam", "http://www.vendor.example/static/page/cnldownload.html?" + result);
                        startActivity(mIntent);
                    } else {
                        Intent mIntent = new Intent(new Intent(getActivity(), ContactsPersonActivity.class));
                        mIntent.putExtra("userId", result);
                        getActivity().startActivity(mIntent);
                    }
                }

            }
        }
    }

    /**
     * The type selects the reply: USER_INFO carries a UserInfoResp and type 1 carries an Update.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onSuccess(int type, Object data) {
        if (type == USER_INFO) {
            UserInfoResp resp = (UserInfoResp) data;
            user = resp.getUser();
            if (user != null) {
                ((SensorApplication) getActivity().getApplication()).backgroud = user.backGroundUrl;
                if (user.backGroundUrl != null) {
                    Intent intent = new Intent();
                    intent.setAction("com.torviza.ecd.person_info");
                    getActivity().sendBroadcast(intent);
                }
                String phone = user.getPhone();
                String headurl = user.getHeadImgUrl();
                String nickName = user.getNickName();
                Log.e("个人信息是：", "电话：" + phone + "\n头像：" + headurl + "\n昵称；" + nickName);

                // Because each value is concatenated with "", a null field is saved as the text
                // "null".
                SharedPreferencesUtils.setParam(getActivity(), "user_phone", user == null ? "" : phone + "");
                SharedPreferencesUtils.setParam(getActivity(), "user_photo", user == null ? "" : headurl + "");
                SharedPreferencesUtils.setParam(getActivity(), "user_nickname", user == null ? "" : nickName + "");


                mTv_inviteCode.setText(getString(R.string.InvitationCode_0070) + "：" + user.getInviteCode());
                tv_nick_name.setVisibility(View.VISIBLE);
                tv_nick_name.setText(user.getNickName());
                // Sex 0 uses the male default avatar; any other value uses the female one.
                if (user.getSex() == 0) {
                    ImageUtils.displayImage(getActivity(), user.getHeadImgUrl(), head_image, R.drawable.user_default_image_man, R.drawable.user_default_image_man);
                } else {
                    ImageUtils.displayImage(getActivity(), user.getHeadImgUrl(), head_image, R.drawable.user_default_image_woman, R.drawable.user_default_image_woman);
                }
                // Zero resource ids mean the VIP icon has no placeholder or error image.
                ImageUtils.displayImage(getActivity(), user.getLevelIcon(), mVipLevel, 0, 0);

                // Copies the server profile into the local last-login row. Note that signature is
                // stored through setIdCard, and the id is turned into a String. The person_info
                // broadcast is sent only when such a row exists.
                QueryBuilder<User, Integer> builder = userDao.queryBuilder();
                try {
                    builder.where().eq("isLastlogin", 1);
                    User mUser = builder.queryForFirst();
                    if (mUser != null) {
                        mUser.setName(user.getNickName());
                        mUser.setHeadImgUrl(user.getHeadImgUrl());
                        mUser.setSex(user.getSex());
                        mUser.setTechStates(user.getTechStates());
                        mUser.setId(user.getId() + "");
                        mUser.setIdCard(user.signature);
                        mUser.setPhone(user.getPhone());

                        userDao.createOrUpdate(mUser);
                        Intent intentbroad = new Intent();
                        intentbroad.setAction("com.torviza.ecd.person_info");
                        getActivity().sendBroadcast(intentbroad);
                    }
                } catch (SQLException e) {
                    e.printStackTrace();
                }

                //我的二维码
                ImageView ima = (ImageView) baseview.findViewById(R.id.zxing);
                final String contentString = user.getId();//content;
                if (!contentString.equals("")) {
                    //根据字符串生成二维码图片并显示在界面上，第二个参数为图片的大小
                    Bitmap qrCodeBitmap = null;
                    try {
                        qrCodeBitmap = EncodingHandler.createQRCode(contentString, 100);
                        ima.setImageBitmap(qrCodeBitmap);
                    } catch (WriterException e) {
                        e.printStackTrace();
                    }


                    //点击自己的二维码 调转到我的二维码页面
                    ima.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(getActivity(), ZxingMyActivity.class);
                            intent.putExtra("Str", contentString);
                            // These values are read from the field when the QR code is clicked, so
                            // they reflect the latest reply rather than the one that created the
                            // listener.
                            intent.putExtra("NickName", user.getNickName());
                            intent.putExtra("HeadImgUrl", user.getHeadImgUrl());
                            intent.putExtra("Sex", user.getSex());
                            startActivity(intent);
                        }
                    });

                }

            }


        }
        // Compares integer version codes. For example, local 20 and server 21 shows the marker,
        // enables the version row and opens a dialog; server 20 or lower hides the marker.
        if (type == 1) {
            Update update = (Update) data;
            mDownloadUrl = update.downloadUrl;
            int local = CurrentVersion.getVerCode(getActivity());
            int server = update.versionForSeeYou;
            String forcedUpgrade = update.forcedUpgrade;
            if (server > local) {
                isOnclikVersion = true;
                version_new.setVisibility(View.VISIBLE);
                // Only the exact string "Y" forces the upgrade dialog; any other value, including
                // null, shows the optional dialog.
                if ("Y".equals(forcedUpgrade)) {
                    CustomDialog.Builder customBuilder = new CustomDialog.Builder(getActivity());
                    customBuilder.setMessage("更流畅使用体验，更丰富产品功能。请下载最新版本。");
                    customBuilder.setTitle(getString(R.string.NewVersionReleased_0395));
                    customBuilder.setPositiveButton(getString(R.string.ToUpdate_0394), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            Uri uri = Uri.parse(TextUtils.isEmpty(mDownloadUrl) ? "http://app.vendor.example/app/client.apk" : mDownloadUrl);
                            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                            startActivity(intent);
                        }
                    });
                    // In the forced dialog, declining closes the app through exitActivity instead
                    // of just dismissing.
                    customBuilder.setNegativeButton("退出", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            SensorApplication.getInstance().exitActivity();
                        }
                    });

                    customBuilder.create().show();
                } else {
                    showUpdateVersion();
                }
                isHasNewVersion = true;
            } else {
                version_new.setVisibility(View.INVISIBLE);
                isHasNewVersion = false;
            }

        }
    }

    /**
     * Records whether the most recent version reply reported a higher server code.
     */
    private boolean isHasNewVersion;


    /**
     * Boolean-style replies: only type 304 is handled, with a toast saying the request was sent
     * and is waiting for confirmation.
     */
    @Override
    protected void onSuccess(int type, boolean data) {
        if (type == 304) {
            showToast(getString(R.string.Requesthasbeensentwaitingforconfirmation_0617));
        }

    }

    // 根据提醒标记刷新各入口的小红点
    private class MyBroadcastReciver extends BroadcastReceiver {

        /**
         * Each dot is visible only when its remind flag is exactly "Y" and its button flag is
         * true; an unset button flag defaults to true. Example: the car remind flag is "Y" and
         * MyCarCentre_btn was never written, so the car dot shows. After the car entry is tapped
         * ("N", false), it is hidden.
         */
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the point_new action is acted on; the filter registered in this class lets no
            // other action through.
            if (intent.getAction().equals("com.torviza.seeyou.point_new")) {
                Log.e("接收广播", "接收广播：");
                // 处理数据
                String h5CampaignCentre = (String) SharedPreferencesUtils.getParam(getActivity(), "remindMenuOfCampaignCentre", "");
                String carCentre = (String) SharedPreferencesUtils.getParam(getActivity(), "remindMenuOfMyCarCentre", "");
                String taskCentre = (String) SharedPreferencesUtils.getParam(getActivity(), "remindMenuOfMissionCentre", "");

                boolean task_btn = (Boolean) SharedPreferencesUtils.getParam(getActivity(), "MissionCentre_btn",
                        true);
                boolean car_btn = (Boolean) SharedPreferencesUtils.getParam(getActivity(), "MyCarCentre_btn", true);
                boolean h5_btn = (Boolean) SharedPreferencesUtils.getParam(getActivity(), "CampaignCentre_btn", true);

                if (!TextUtils.isEmpty(carCentre) && "Y".equals(carCentre)) {
                    if (car_btn) {
                        mPoint_car.setVisibility(View.VISIBLE);
                    } else {
                        mPoint_car.setVisibility(View.GONE);
                    }
                } else {
                    mPoint_car.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(h5CampaignCentre) && "Y".equals(h5CampaignCentre)) {
                    if (h5_btn) {
                        mPoint_h5.setVisibility(View.VISIBLE);
                    } else {
                        mPoint_h5.setVisibility(View.GONE);
                    }
                } else {
                    mPoint_h5.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(taskCentre) && "Y".equals(taskCentre)) {
                    if (task_btn) {
                        mPoint_task.setVisibility(View.VISIBLE);
                    } else {
                        mPoint_task.setVisibility(View.GONE);
                    }
                } else {
                    mPoint_task.setVisibility(View.GONE);
                }
            }
        }
    }

}
