/*
 * Shows a contact-style profile page for the phone number passed in the launching intent. onCreate
 * binds the views and then sends asynchronous requests for the profile detail, the photo lists and
 * the group list. Each result arrives in one of the two onSuccess overloads, keyed by request
 * type. The profile-detail handler fills the header and info rows and then chains two more
 * requests for circle posts and liked topics, so those sections fill only after it. Fields such as
 * detail, id, phone and info are written by these handlers and read by click handlers, which wait
 * or do nothing until data has loaded. A registered receiver re-fetches the profile or reloads the
 * background image, and a popup menu sends the profile as a card.
 */
package com.torviza.seeyou.ui;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.adapter.CircleFriendAdapter;
import com.torviza.seeyou.adapter.ContactsGroupAdapter;
import com.torviza.seeyou.adapter.GambitAdapter;
import com.torviza.seeyou.adapter.nearbyfriends.MyContactGridViewImageAdapter;
import com.torviza.seeyou.been.GambitInfo;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.been.PostInfo;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.contact.Commucation;
import com.torviza.seeyou.been.contact.SearchUserDetail;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.been.nearby.AllMyPicList;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.db.ContactSqlManager;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.circle.CircleSocietyOfMyActivity;
import com.torviza.seeyou.ui.circle.SelectFriendOrGroupActivity;
import com.torviza.seeyou.ui.nearbyfriends.PersonDynamicStateActivity;
import com.torviza.seeyou.utils.CommonUtils;
import com.torviza.seeyou.utils.DeviceUtils;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.PictureUtil;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.view.NoScrollListView;
import com.torviza.seeyou.view.wheel.widget.CircularImage;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.chatting.model.IMChattingHelper;
import com.yuntongxun.kitsdk.ui.group.GroupMemberService;
import com.yuntongxun.kitsdk.ui.group.model.GroupService;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 「联系人」选项卡中「我」的页面
*/
public class MyContactsActivity extends BaseActivity implements View.OnClickListener, GroupService.Callback {
    private CircularImage head_image;
    private GridView gv_contact_person;
    /**
     * Photo thumbnails for the grid. Each photo-list response is appended and the list is never
     * cleared, so it grows with every response of that type.
     */
    private List<AllMyPicList> list = new ArrayList<AllMyPicList>();
    private TextView tv_nickname,tv_relationship, tv_signature,
            tv_sex_age, tv_constellation, tv_feeling, tv_professional,
            tv_school, tv_home,tv_dis;
    /**
     * Profile returned by the detail request. It is null until the response arrives, and most
     * click handlers check it before acting.
     */
    private SearchUserDetail detail;
    /**
     * Starts as the intent's phone extra and is replaced by the profile's phone once the detail
     * arrives with a non-empty one. Later refreshes and the local contact delete use the current
     * value.
     */
    private String phone;
    private MyContactGridViewImageAdapter gv_adapter;
    private GridView gv_circle;
    private GridView gv_gambit;
    private Intent intent;
    private Dao<User, Integer> userDao;
    private String headImgUrl = null;
    private String name = null;
    private String userId;
    private ImageView myback ;
    private String backgroundUrl;
    /**
     * Circle-post result. It stays null until the circle request returns, so the circle entry and
     * grid taps do nothing until then.
     */
    public PostInfo info;
    private ImageView rightButton;
    private View titleView;
    private CircleFriendAdapter circle_adapter;
    private Dao<Location, Integer> locationDao;
    /**
     * Groups from the last group-list response, indexed by row position when a group row is
     * tapped.
     */
    private ArrayList<GroupInfo> mGroupList;
    private NoScrollListView lv_my_qunzu;//我所在的群组
    private double mylon, mylat;
    /**
     * Registered in onCreate. It is nulled after unregistering so that finish and onDestroy do not
     * both unregister it.
     */
    private MyBroadcastReciver BroadcastReciver = null;
    private String name_new;//用户在系统或者个人的昵称
    /**
     * Set from the profile detail; deleteFriend sends nothing while it is null.
     */
    private String id;//对方的id
    private TextView tv_shangdao_time;//上到时间

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        intent = getIntent();
        // The phone extra identifies whose profile and photos the requests below fetch.
        phone = intent.getStringExtra("phone");
        addContentView(R.layout.activity_contact_person);

        //同步群组信息
        GroupService.syncGroup(this);

        // Views are bound before any request is sent, because the response handlers write straight
        // into these fields.
        initView();
        addBackAndRightSelectDialog("我", this);
        titleView = getTitleView();
        // The add button is looked up only after addBackAndRightSelectDialog has been called. Each
        // tap prepares the popup if needed and then toggles it.
        rightButton = (ImageView) titleView.findViewById(R.id.contacts_add_person);

        rightButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                initWindow();
                showWindow();
            }

        });
        findViewById(R.id.footer).setVisibility(View.GONE);


        // Read before the requests go out, since the profile-detail handler uses it to load the
        // background image.
        backgroundUrl = SensorApplication.getInstance().backgroud;

        // Responses come back through the onSuccess overloads. The circle and liked-topic requests
        // are not sent here; they are chained from the profile-detail handler.
        request(RequestObjectFactory.searchUserDetailbyPhone(phone));
        request(RequestObjectFactory.userPhotoListbyPhone(phone));
        request(RequestObjectFactory.OwnerPhotoList());

        request(RequestObjectFactory.getMyGroupList(phone));


        // Falls back to a fixed sign when the stored constellation is missing or lacks the sign
        // suffix character, so getxz always receives a value containing it.
        if (SensorApplication.getInstance().Constellation == null || !(SensorApplication.getInstance().Constellation.contains("座"))) {
            SensorApplication.getInstance().Constellation = "摩羯座";
        }
        getxz(SensorApplication.getInstance().Constellation);


        //带有备注名的时候发送此广播
        IntentFilter intentFilter=new IntentFilter();
        // Both actions go to MyBroadcastReciver: one re-fetches the profile, the other reloads the
        // background.
        intentFilter.addAction("com.torviza.ecd.remarknameset");
        intentFilter.addAction("com.torviza.ecd.person_info");
        BroadcastReciver=new MyBroadcastReciver();
        this.registerReceiver(BroadcastReciver, intentFilter);


    }
    private PopupWindow popupWindow;
    /**
     * Builds the popup menu only when none exists. showWindow and dismissWindow null it after
     * dismissal, so the next tap inflates a fresh one.
     */
    private void initWindow(){


        if (popupWindow == null) {
            // The menu holds a single inflated item, with its divider hidden because nothing
            // follows it.
            View mPopView = getLayoutInflater().inflate(R.layout.main_popup, null);
            LinearLayout layout = (LinearLayout) mPopView.findViewById(R.id.layout);
            View mPopViewItem = getLayoutInflater().inflate(R.layout.main_popup_item, null);
            ((TextView)mPopViewItem.findViewById(R.id.text)).setText("发送该名片");
            mPopViewItem.findViewById(R.id.line).setVisibility(View.GONE);
            layout.addView(mPopViewItem);
            mPopViewItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The card needs loaded profile data. Until the detail arrives, the item does
                    // nothing and the popup stays open.
                    if (detail != null) {
                        // The card is one string such as [card]name=N;head=H;phone=P, using the
                        // login name as the phone field. It is passed on so the user can pick a
                        // friend or group to send it to.
                        String msg =  "[card]name=" + detail.getNickName() + ";head=" + detail.getHeadImgUrl()
                                + ";phone=" + detail.getLoginName();
                        Intent intent = new Intent(MyContactsActivity.this, SelectFriendOrGroupActivity.class);
                        intent.putExtra("message", msg);
                        MyContactsActivity.this.startActivity(intent);
                        dismissWindow();
                    }
                }
            });

            // Width is two fifths of the screen, e.g. a 1080 px screen gives 1080 * 2 / 5 = 432
            // px; the height wraps the single item.
            popupWindow = new PopupWindow(mPopView, DeviceUtils.getScreenWidth(this) * 2 / 5, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setBackgroundDrawable(new BitmapDrawable());// 这样设置才能点击屏幕外dismiss窗口
            popupWindow.setFocusable(true);
            popupWindow.setTouchable(true);
            popupWindow.setOutsideTouchable(true);
            popupWindow.update();
        }
    }
    /**
     * Acts as a toggle: a showing popup is dismissed and discarded, otherwise the popup drops down
     * below the add button, shifted 60 px left and 40 px down.
     */
    private void showWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        } else if (popupWindow != null){

            popupWindow.showAsDropDown(rightButton,-60, 40);

        }
    }

    private void dismissWindow() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }


    /**
     * 星座信息获取
     * @param xz
     */
    public void getxz(String xz) {
        // HTTP请求
        String XZ_URL="http://web.juhe.cn:8080/constellation/getAll?consName="+xz+"&type=today&key=YOUR_JUHE_API_KEY";
        // Fetches a daily horoscope for the given sign asynchronously and writes its summary field
        // into tv_xingzuo. Nothing is cached, so each call makes a new request.
        HttpUtils httpUtils = new HttpUtils();
        httpUtils.send(HttpRequest.HttpMethod.GET, XZ_URL, new RequestCallBack<String>() {

            @Override
            public void onFailure(HttpException arg0, String arg1) {
                // Failure only shows a toast; the horoscope text keeps whatever it showed before.
                Toast.makeText(MyContactsActivity.this, "获取失败，稍后再试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(ResponseInfo<String> arg0) {
                String result1 = arg0.result;
                JSONObject jsonObj;
                try {
                    // A body that is not valid JSON, or has no summary string, lands in the catch
                    // and leaves the view unchanged.
                    jsonObj = new JSONObject(result1);
                    TextView tv_xz=(TextView)findViewById(R.id.tv_xingzuo);
                    tv_xz.setText(jsonObj.getString("summary"));
                } catch (JSONException e) {
                    System.out.println("Json parse error");
                    e.printStackTrace();
                }
            }
        });
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Adapters exist only after their responses have arrived, hence the null checks. This
        // refreshes the grids when the user returns from other screens.
        if (gv_adapter != null) {
            gv_adapter.notifyDataSetChanged();
        }

        if (circle_adapter != null) {
            circle_adapter.notifyDataSetChanged();
        }
    }

    /**
     * Loads the first local user row flagged isLastlogin = 1 and copies its head image URL, name
     * and id into fields. When no row matches, the fields keep their previous values.
     */
    private void initUserhead() {
        try {
            userDao = DBDaoUtils.getHelper(this).getUserDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        try {
            QueryBuilder<User, Integer> qb2 = userDao.queryBuilder();
            qb2.where().eq("isLastlogin", 1);
            User this_user = qb2.queryForFirst();
            if (this_user != null) {
                headImgUrl = this_user.getHeadImgUrl();
                name = this_user.getName();
                userId = this_user.getId();

            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 资源的销毁
     */
    public void finish() {
        // Unregisters before finishing and nulls the field, so the null check in onDestroy skips a
        // second unregister.
        this.unregisterReceiver(BroadcastReciver);
        BroadcastReciver = null;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Covers the activity being destroyed without finish being called, as on a configuration
        // change.
        if (BroadcastReciver != null) {
            this.unregisterReceiver(BroadcastReciver);
            BroadcastReciver = null;
        }
        super.onDestroy();
    }


    /**
     * Asks for confirmation. Only the positive button goes on to deleteFriend; cancelling just
     * closes the dialog.
     */
    protected void showDialogView() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("确定删除好友吗？");
        builder.setNegativeButton("取消",null);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteFriend();
            }
        });
        builder.show();
    }

    /**
     * 删除好友
     */
    protected void deleteFriend() {
        // The result comes back through onSuccess(int, boolean) as DELETEFRIEND.
        if (id!= null) {
            request(RequestObjectFactory.deleteFriend(id));
        }
    }

    /**
     * 初始化页面
     */
    public void initView() {
        // The relationship, online-time and distance rows are hidden on this page.
        findViewById(R.id.tv_relationship).setVisibility(View.GONE);
        findViewById(R.id.onlinetime).setVisibility(View.GONE);
        findViewById(R.id.tv_dis).setVisibility(View.GONE);
        findViewById(R.id.submit).setOnClickListener(this);
        findViewById(R.id.qq).setOnClickListener(this);
        View view = findViewById(R.id.mylayout);
        myback = (ImageView) findViewById(R.id.myback);
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.width = params.width;
        // Header height keeps a 31:48 ratio to the screen width using integer division, e.g. 1080
        // / 48 = 22, and 22 * 31 gives 682 px.
        params.height = (PictureUtil.getScreenWidth(this) / 48) * 31;
        view.setLayoutParams(params);
        head_image = (CircularImage) findViewById(R.id.head_image);
        head_image.setOnClickListener(this);
        tv_nickname = (TextView) findViewById(R.id.tv_nickname);
        tv_signature = (TextView) findViewById(R.id.tv_signature);
        findViewById(R.id.ll_contact_person).setOnClickListener(this);
        findViewById(R.id.ll_circle).setOnClickListener(this);
        gv_contact_person = (GridView) findViewById(R.id.gv_contact_person);
        // Any photo tap opens the dynamic-state page without passing which photo was tapped.
        gv_contact_person.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                Intent intent = new Intent(MyContactsActivity.this,
                        PersonDynamicStateActivity.class);
                startActivity(intent);
            }
        });
        tv_sex_age = (TextView) findViewById(R.id.tv_sex_age);
        tv_constellation = (TextView) findViewById(R.id.tv_constellation);
        tv_feeling = (TextView) findViewById(R.id.tv_feeling);
        tv_professional = (TextView) findViewById(R.id.tv_professional);
        tv_school = (TextView) findViewById(R.id.tv_school);
        tv_home = (TextView) findViewById(R.id.tv_home);
        lv_my_qunzu = (NoScrollListView)findViewById(R.id.lv_my_qunzu);
        lv_my_qunzu.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                                    long id) {
                // Relies on the adapter showing mGroupList in the same order, so a row position
                // maps to its group. The group's ytxId and name open its chat.
                GroupInfo groupInfo = mGroupList.get(position);
                CCPAppManager.startChattingAction(MyContactsActivity.this, groupInfo.ytxId, groupInfo.name);

            }
        });
        findViewById(R.id.ll_other).setVisibility(View.GONE);
        tv_dis = (TextView) findViewById(R.id.tv_dis);
        gv_contact_person = (GridView) findViewById(R.id.gv_contact_person);
        gv_circle = (GridView) findViewById(R.id.gv_circle);
        gv_gambit = (GridView) findViewById(R.id.gv_gambit);
        // This local variable shadows the field, but both refer to the same view found by id. The
        // listener therefore sits on the grid that the circle adapter fills later.
        GridView gv_circle = (GridView) findViewById(R.id.gv_circle);
        gv_circle.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Ignored until the circle-post result has set info.
                if (info != null) {
                    Intent intent = new Intent(MyContactsActivity.this, CircleSocietyOfMyActivity.class);
                    MyContactsActivity.this.startActivity(intent);
                }
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_image:
                // Opens the head image full-screen only when the profile has a non-empty image
                // URL.
                if ( detail != null && !StringUtils.isEmpty(detail.getHeadImgUrl())) {
                    Intent intent = new Intent(this, ImageShowActivity.class);
                    intent.putExtra("url", detail.getHeadImgUrl());
                    startActivity(intent);
                }
                break;
            case R.id.ll_contact_person:
                Intent intent = new Intent(this, PersonDynamicStateActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_circle:
                if (info != null) {
                    Intent i = new Intent(this, CircleSocietyOfMyActivity.class);
                    startActivity(i);
                }
                break;

            case R.id.submit:


                // The request needs the profile's phone, so a tap before the detail arrives only
                // shows a wait message.
                if (detail == null) {
                    showToast("读取数据中，请稍候");
                    break;
                }
                // The friend request is sent as a chat message tagged [addfriend] with the current
                // user's name. The confirmation toast appears only when sending reports success.
                String temp = "[addfriend]"+ ECDeviceKit.getName()+"请求加您为好友";
                boolean sendAddFriendMessage = IMChattingHelper.SendAddFriendMessage(temp, ECDeviceKit.getUserId(), detail.getPhone());
                if (sendAddFriendMessage) {
                    showToast("请求已发送，等待对方确认");
                }
                break;

            //在线聊天
            case R.id.qq:
                // Uses the displayed name, which is the remark, nickname or phone chosen by the
                // detail handler, and the current phone as the chat target. This page then closes.
                online( tv_nickname.getText().toString(),phone);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     *  跳转至 聊天界面
     * @param name  name 好友在系统或者自己为他设置的昵称
     * @param id    id 好友的id
     */
    public void online(String name,String id) {

        // An empty id, or a contact not stored locally while the detail is missing, means the
        // profile has not loaded yet, so no chat is opened.
        if (StringUtils.isEmpty(id) || (detail == null && ContactSqlManager.hasContact(id) == false)) {
            showToast("读取数据中，请稍候");
        }
        else {
            //判断集合内是否存在当前联系人，如果不存在则插入数据库.
            if (ContactSqlManager.hasContact(id) == false) {
                // Reaching this point with no stored contact means detail is non-null, because of
                // the check above, so its fields can be read here.
                Commucation contact = new Commucation();
                contact.setNickName(name);
                contact.setPhone(detail.getPhone());
                contact.setHeadImgUrl(detail.getHeadImgUrl());
                contact.setType("0");
                contact.setUserId(detail.getId());
                ContactSqlManager.insertContact(contact);
            }
            // NEW_TASK is set because the chat screen is started through CCPAppManager's context
            // rather than through this activity.
            Intent intent = new Intent(this, ECChattingActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The target extra carries the id passed in, and contact_user carries the name shown
            // in the chat.
            intent.putExtra("com.yuntongxun.kitsdk.conversation.target", id);
            intent.putExtra("contact_user", name);
            CCPAppManager.getContext().startActivity(intent);

        }
    }



    @Override
    public void onError(ECError error) {

    }

    @Override
    protected void onSuccess(int requestType, boolean data) {
        super.onSuccess(requestType, data);
        // For request type 304, only a false result gives feedback, asking the user to try again.
        if (requestType == 304) {//添加好友
            if (!data) {
                showToast("请求失败，请重新添加");
            }

        }
        if (requestType == DELETEFRIEND) {//删除好友
            if (data) {
                // A server-side delete is followed by removing the local contact by the current
                // phone. The page closes only if that local delete also succeeds; otherwise it
                // stays open with no message.
                boolean deleted = ContactSqlManager.deleteFriendforContacts(phone);
                if (deleted) {
                    showToast("删除成功");
                    finish();
                }
            } else {
                showToast("删除失败");
            }
        }
    }

    @Override
    protected void onSuccess(int requestType, Object data) {
        super.onSuccess(requestType, data);
        // Each response is routed by its inherited request-type constant. The detail and group
        // checks are separate ifs, while the photo and circle checks form one if-else chain.
        if(requestType == SEARCHUSERDETAIL){
            detail = (SearchUserDetail)data;
            // A null detail stops here, leaving the page empty and the click handlers waiting.
            if(detail==null){
                return;
            }
            id = detail.getId();
            if (!StringUtils.isEmpty(detail.getPhone())) {
                phone = detail.getPhone();
            }
            // Name priority is the remark name, then the phone when the nickname is empty,
            // otherwise the nickname, which is also kept in name_new.
            if (!StringUtils.isEmpty(detail.getRemarkName())) {
                tv_nickname.setText(detail.getRemarkName());
            }
            else if (StringUtils.isEmpty(detail.getNickName())) {
                tv_nickname.setText(detail.getPhone());
            }
            else if (!StringUtils.isEmpty(detail.getNickName())) {
                name_new = detail.getNickName();
                tv_nickname.setText(name_new);
            }
            // Hometown joins province and city with no separator, e.g. A and B give AB. With
            // neither set, a placeholder is written and the row and its divider are hidden.
            StringBuffer sb = new StringBuffer();
            if (!StringUtils.isEmpty(detail.htprovince)) {
                sb.append(detail.htprovince);
                if (!StringUtils.isEmpty(detail.htcity)) {
                    sb.append(detail.htcity);
                }
            }
            else if (!StringUtils.isEmpty(detail.htcity)) {
                sb.append(detail.htcity);
            }
            else{
                sb.append("可能在火星");
                findViewById(R.id.ll_home).setVisibility(View.GONE);
                findViewById(R.id.ll_home_line).setVisibility(View.GONE);

            }
            tv_home.setText(sb.toString());

            // An empty sign hides only the label. A set sign also gets a background chosen for
            // that sign.
            if (!StringUtils.isEmpty(detail.constellation)) {
                tv_constellation.setText(detail.constellation);
                CommonUtils.setCollTextBg(tv_constellation, detail.constellation);
            }
            else{
                tv_constellation.setVisibility(View.GONE);
            }
            // The background comes from the application-wide value read in onCreate and is loaded
            // only when it contains http:.
            if (backgroundUrl != null&&backgroundUrl.contains("http:")) {
                if (myback != null) {
                    ImageUtils.displayImage(this, backgroundUrl,myback, R.drawable.beijing,R.drawable.beijing);
                }
            }
            if (!StringUtils.isEmpty(detail.schoolName)) {
                tv_school.setText(detail.schoolName);
            }
            else{
                findViewById(R.id.ll_school).setVisibility(View.GONE);
                findViewById(R.id.ll_school_line).setVisibility(View.GONE);
            }
            // Profession shows occSecond alone. An empty value hides the row, and the label is set
            // to an empty string.
            StringBuffer sb2 = new StringBuffer();
            if (!StringUtils.isEmpty(detail.occSecond)) {
                sb2.append(detail.occSecond);
            }
            else{
                findViewById(R.id.ll_professional).setVisibility(View.GONE);
                findViewById(R.id.ll_professional_line).setVisibility(View.GONE);
            }
            if (StringUtils.isEmpty(detail.signature)) {
                findViewById(R.id.ll_signature).setVisibility(View.GONE);
                findViewById(R.id.ll_signature_line).setVisibility(View.GONE);
            }
            else{
                findViewById(R.id.ll_signature).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_signature_line).setVisibility(View.VISIBLE);

                tv_signature.setText(detail.signature);
            }
            tv_professional.setText(sb2.toString());
            String emotion = detail.emotion;
            // Emotion codes 1 to 5 map to emotions[0] to emotions[4], e.g. 3 shows emotions[2].
            // Any other value, including null, falls back to emotions[0].
            if ("1".equals(emotion)) {
                tv_feeling.setText(emotions[0]);
            }
            else if ("2".equals(emotion)) {
                tv_feeling.setText(emotions[1]);

            }
            else if ("3".equals(emotion)) {
                tv_feeling.setText(emotions[2]);

            }else if ("4".equals(emotion)) {
                tv_feeling.setText(emotions[3]);

            }
            else if ("5".equals(emotion)) {
                tv_feeling.setText(emotions[4]);

            } else {
                tv_feeling.setText(emotions[0]);
            }
            String dateTime = detail.dateTime;
            String age = null;
            // Age is computed only from a non-empty birth date; otherwise only the sex label is
            // shown.
            if (!StringUtils.isEmpty(dateTime)) {
                age = CommonUtils.getAgeByDateTime(dateTime);
            }

            int sex = detail.sex;
            // Sex 0 takes the first branch, with the man color and default avatar; every other
            // value takes the second.
            if (sex == 0) {
                if (age != null) {
                    tv_sex_age.setText("男  "  + age);
                } else {
                    tv_sex_age.setText("男");
                }
                tv_sex_age.setBackgroundResource(R.color.man);
                ImageUtils.displayImage(this, detail.getHeadImgUrl(), head_image, R.drawable.user_default_image_man,R.drawable.user_default_image_man);
            } else {
                if (age != null) {
                    tv_sex_age.setText("女  "  + age );
                } else {
                    tv_sex_age.setText("女");
                }
                tv_sex_age.setBackgroundResource(R.color.women);
                ImageUtils.displayImage(this, detail.getHeadImgUrl(), head_image, R.drawable.user_default_image_woman,R.drawable.user_default_image_woman);
            }

            // Chained here because both requests need the profile id, so they are re-sent on every
            // detail refresh. Their results arrive as CIRCLEFRIEND and CIRCLEFRIENDLIKELIST.
            request(RequestObjectFactory.getCircleList(1, 10,
                    detail.getId()));
            request(RequestObjectFactory.getCircleUserLikeList(detail.getId()));
        }
        if(requestType == ALL_MY_PIC){
            List<AllMyPicList> temp=(List<AllMyPicList>) data;
            // An empty merged list hides the photo section and its divider. No adapter is created,
            // so onResume skips it.
            list.addAll(temp);
            if (list.size() == 0) {
                findViewById(R.id.ll_contact_person_layout).setVisibility(View.GONE);
                findViewById(R.id.ll_contact_person_line).setVisibility(View.GONE);
                return;
            }
            // A new adapter is built on every response, over the whole accumulated list.
            gv_adapter = new MyContactGridViewImageAdapter(this,
                    list);
            gv_contact_person.setAdapter(gv_adapter);
            gv_adapter.notifyDataSetChanged();
        }
        else if (requestType == CIRCLEFRIEND) {
            info = (PostInfo) data;
            // An empty post list hides the circle section. Because info is already set, taps on
            // the circle entry still open the circle page.
            if (info.getList().size() == 0) {
                findViewById(R.id.ll_circle_layout).setVisibility(View.GONE);
                findViewById(R.id.ll_circle_line).setVisibility(View.GONE);
                return;
            }

            circle_adapter = new CircleFriendAdapter(this, info.getList());

            gv_circle.setAdapter(circle_adapter);
            circle_adapter.notifyDataSetChanged();
        }
        else if (requestType == CIRCLEFRIENDLIKELIST) {
            // This local list shadows the info field, which therefore keeps the circle-post
            // result.
            ArrayList<GambitInfo> info = (ArrayList<GambitInfo>) data;

            if (info.size() == 0) {
                findViewById(R.id.ll_gambit).setVisibility(View.GONE);
                findViewById(R.id.ll_gambit_line).setVisibility(View.GONE);
                return;
            }

            GambitAdapter gambitAdapter = new GambitAdapter(this, info);
            gv_gambit.setAdapter(gambitAdapter);
        }

        if (requestType == GETMYGROUPLIST) {
            mGroupList = (ArrayList<GroupInfo>) data;

            // A null or empty list hides the group section; otherwise the section is shown with a
            // fresh adapter.
            if (mGroupList != null && mGroupList.size() > 0) {
                findViewById(R.id.ll_qunzu).setVisibility(View.VISIBLE);
                findViewById(R.id.ll_qunzu_line).setVisibility(View.VISIBLE);
                ContactsGroupAdapter adapter = new ContactsGroupAdapter(getApplicationContext());
                adapter.setData(mGroupList);
                lv_my_qunzu.setAdapter(adapter);
            } else {
                findViewById(R.id.ll_qunzu).setVisibility(View.GONE);
                findViewById(R.id.ll_qunzu_line).setVisibility(View.GONE);
            }
        }
    }
    /**
     * 情感状态
     */
    private String [] emotions = {"保密","单身","恋爱中","已婚","同性"};

    @Override
    public void onSyncGroup() {

    }

    /**
     * Called for each synced group and starts fetching that group's members. onSyncGroup,
     * onGroupDel and onError do nothing.
     */
    @Override
    public void onSyncGroupInfo(String groupId) {
        // 启动请求群组成员的任务
        GroupMemberService.synsGroupMember(groupId);

    }

    @Override
    public void onGroupDel(String id) {

    }


    /**
     * Handles the two actions registered in onCreate. As a receiver registered without a handler,
     * it runs on the main thread, so it can touch views directly.
     */
    private class MyBroadcastReciver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action=intent.getAction();
            if (action.equals("com.torviza.ecd.remarknameset")) {
                // Re-requests the detail with the current phone. This refreshes the displayed name
                // and re-sends the circle and liked-topic requests.
                request(RequestObjectFactory.searchUserDetailbyPhone(phone));
            }
            if (action.equals("com.torviza.ecd.person_info")) {

                // Reads the latest application-wide background rather than the backgroundUrl
                // captured in onCreate.
                String url = SensorApplication.getInstance().backgroud;
                if (url != null&&url.contains("http:")) {
                    if (myback != null) {
                        ImageUtils.displayImage(MyContactsActivity.this, url,myback, R.drawable.beijing,R.drawable.beijing);

                    }
                }
            }
        }

    }
}
