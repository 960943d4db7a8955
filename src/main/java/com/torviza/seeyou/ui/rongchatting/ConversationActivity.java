/*
 * Hosts one Rong IM conversation screen. onCreate reads the conversation type, target id and title
 * from the launching intent's data URI, sets the title bar, asks the server for the member list
 * when the chat is a group, and adds a ConversationFragmentEx for the chat. EventBus events posted
 * while the screen is registered drive four things: friend and group replies, greeting and flower
 * animations, and music playback through a bound MusicService. Each animation shows a gif over a
 * shadow layout, and the summed frame delays time a handler message that hides the shadow again.
 * onPause stops music and pauses Glide, onResume resumes Glide, and onDestroy unbinds and
 * unregisters.
 */
package com.torviza.seeyou.ui.rongchatting;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.Target;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.been.group.GroupMemberDetail;
import com.torviza.seeyou.been.group.GroupMemberInfo;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.event.AddFriendEvent;
import com.torviza.seeyou.event.AddGroupEvent;
import com.torviza.seeyou.event.BroadcastGifView;
import com.torviza.seeyou.event.BroadcastRefuseGifView;
import com.torviza.seeyou.event.FileMusicEvent;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.service.IMusicService;
import com.torviza.seeyou.service.MusicService;
import com.torviza.seeyou.ui.BaiDuLocationActivity;
import com.torviza.seeyou.ui.ContactsPersonActivity;

import io.rong.callkit.RongCallKit;
import io.rong.imkit.RongIM;
import io.rong.imkit.userInfoCache.RongUserInfoManager;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.UserInfo;
import io.rong.message.LocationMessage;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered in onCreate through RongIM.setConversationBehaviorListener(this), so portrait and
 * message taps in the chat are routed to the overrides below.
 */
public class ConversationActivity extends BaseRongActivity implements RongIM.ConversationBehaviorListener{

    /**
     * Stays null when the intent has no data URI, because onCreate returns early;
     * setActionBarTitle and initGroupMembersData both check for null before using it.
     */
    private Conversation.ConversationType conversationType;
    /**
     * targetId and mTitle come from the data URI's query parameters. mUserId comes from the local
     * user table and stays null if no row is marked as last login.
     */
    private String targetId, mTitle, mUserId;
    /**
     * Paging pair for the group member request; page 1 with a size of Integer.MAX_VALUE.
     */
    public static final int pageNo = 1;
    public static final int pageSize = Integer.MAX_VALUE;
    /**
     * Set to "delete" when a received greeting or flower is refused in the BroadcastGifView
     * handler; otherwise it stays null.
     */
    public String deleteMsg;
    private Dao<User, Integer> userDao;
    private ImageView mView_gif;// 展示炸弹gif视图
    private RelativeLayout mRl_shadow;// 炸弹轮廓

    public boolean isShowAnim = false;//是否显示动画
    public  boolean isRequestGlide = false;//是否加载gif
    /**
     * Handler codes. MESSAGE_SUCCESS hides the shadow after a gif ends, and
     * MESSAGE_SUCCESS_RECEICED plays the bomb gif.
     */
    private static final int MESSAGE_SUCCESS = -1;
    private static final int MESSAGE_SUCCESS_RECEICED = -2;//接收到的动画
    /**
     * True only while bindService reported success; it guards each unbindService call so an
     * unbound connection is never released.
     */
    private boolean mIsBound;
    /**播放音乐*/
    private MusicService mMusicService;
    /**
     * Flag from the latest FileMusicEvent, read in onServiceConnected to choose between playing
     * and stopping.
     */
    private boolean mIsStartMusic;
    private MusicConn mMusicConn;
    /**
     * Built without a Looper argument, so it runs on the thread that creates the activity, the
     * main thread. Glide callbacks and the delayed hide therefore touch views on that thread.
     */
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case MESSAGE_SUCCESS:
                    // Only the shadow layout is hidden here; the delay comes from the gif's summed
                    // frame delays.
                    mRl_shadow.setVisibility(View.GONE);
                    break;
                case MESSAGE_SUCCESS_RECEICED:
                    if( isRequestGlide){
                        mRl_shadow.setVisibility(View.VISIBLE);
                        mView_gif.setVisibility(View.VISIBLE);
                        // Plays only while isRequestGlide is true. onCreate and onResume set it and
                        // onPause clears it, so a queued message does not start a gif while the
                        // screen is paused.
                        Glide.with(ConversationActivity.this).load(R.drawable.icon_gif_bomb).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Integer, GlideDrawable>() {
                            @Override
                            public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                                return false;
                            }
                            @Override
                            public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                // The loaded drawable must be an animated gif for this cast to
                                // hold, since frame count and delays are read from it.
                                GifDrawable gifDrawable = (GifDrawable) resource;
                                // 计算出gif 的时间
                                GifDecoder decoder = gifDrawable.getDecoder();
                                // Reset before summing; for example, 12 frames of 80 ms each give
                                // duration 960, and the shadow hides 960 ms later.
                                duration = 0;
                                for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                                    duration += decoder.getDelay(i);
                                }
                                handler.sendEmptyMessageDelayed(MESSAGE_SUCCESS, duration);
                                return false;
                            }
                        }).into(new GlideDrawableImageViewTarget(mView_gif, 1));
                    }
                    break;

            }
        }
    };
    /**
     * The playing gif's length in ms. Each load listener sets it to 0 and then adds up the gif's
     * frame delays before the hide is scheduled.
     */
    public int duration = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rong_conversation);
        // Paired with the unregister in onDestroy; all four @Subscribe handlers below receive
        // events only between these two calls.
        EventBus.getDefault().register(this);
        // Runs before the intent check, so mUserId is filled even when the screen opens without a
        // data URI.
        initSqlData();
        mView_gif = (ImageView) findViewById(R.id.view_gif);
        mRl_shadow = (RelativeLayout) findViewById(R.id.rl_shadow);
        isRequestGlide = true;
        Intent intent = getIntent();
        // With no data the method returns here: no title, no member request and no fragment are
        // set up.
        if (intent == null || intent.getData() == null) {
            return;
        }
        mTitle = intent.getData().getQueryParameter("title");//title
        targetId = intent.getData().getQueryParameter("targetId");//targetid
        // The last path segment names the type, e.g. ".../conversation/private" becomes PRIVATE.
        // Locale.US keeps the upper-casing the same in every locale, and an unknown segment makes
        // valueOf throw IllegalArgumentException.
        conversationType = Conversation.ConversationType.valueOf(intent.getData().getLastPathSegment().toUpperCase(Locale.US));
        RongIM.setConversationBehaviorListener(this);
        setActionBarTitle(conversationType, targetId);
        // Must follow the conversationType parse above, since it only requests members for GROUP.
        initGroupMembersData(conversationType, targetId);
        enterFragment(conversationType, targetId);
    }

    //初始化数据库获取userid
    private void initSqlData() {
        try{
            // Picks the first User row with isLastlogin equal to 1. Any failure is printed and
            // leaves mUserId null, and that null is then passed to sendMsgToUser.
            userDao = DBDaoUtils.getHelper(this).getUserDao();
            QueryBuilder<User, Integer> userQB = userDao.queryBuilder();
            Where<User, Integer> userWhere = userQB.where();
            userWhere.eq("isLastlogin", 1);
            User user = userQB.queryForFirst();
            if(user != null){
                mUserId = user.getId() ;
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    //系统权限
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled, and only the first result is checked. A denial shows a
        // toast asking the user to turn on storage permission in settings.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Log.e("权限","权限申请成功");
            } else {
                Toast.makeText(ConversationActivity.this, "请到设置中开启储存权限", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //加载 会话页面 Fragment
    private void enterFragment(Conversation.ConversationType mConversationType, String mTargetId) {
        ConversationFragmentEx fragment = ConversationFragmentEx.newInstance(mConversationType, mTargetId);
        Uri uri = Uri.parse("rong://" + getApplicationInfo().packageName).buildUpon()
                .appendPath("conversation").appendPath(mConversationType.getName().toLowerCase())
                .appendQueryParameter("targetId", mTargetId).build();
        fragment.setUri(uri);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.rong_content, fragment);
        // commitAllowingStateLoss lets the add go through even if the activity state was already
        // saved.
        transaction.commitAllowingStateLoss();
    }

    //设置actionbar title
    private void setActionBarTitle(Conversation.ConversationType mConversationType, String mTargetId) {
        if (null == mConversationType) {
            return;
        }
        // PRIVATE and GROUP get their own title logic, SYSTEM a fixed string, and every other type
        // a generic chat title.
        if (mConversationType.equals(Conversation.ConversationType.PRIVATE)) {
            setPrivateActionBar(mTargetId);
        } else if (mConversationType.equals(Conversation.ConversationType.GROUP)) {
            setGroupActionBar(mTargetId);
        } else if (mConversationType.equals(Conversation.ConversationType.SYSTEM)) {
            setTitle(getString(R.string.SystemMessage_0489));
        } else {
            setTitle(getString(R.string.Chat_0008));
        }
    }

    //设置单聊title
    private void setPrivateActionBar(String mTargetId) {
        if (!TextUtils.isEmpty(mTitle)) {
            // A literal "null" string or a title of 30 or more characters is replaced by the
            // cached Rong user name. For example, a 35-character title shows userInfo.getName().
            // If mTargetId is empty, this branch sets no title at all.
            if (mTitle.equals("null") || mTitle.length() >= 30 ) {
                if (!TextUtils.isEmpty(mTargetId)) {
                    UserInfo userInfo = RongUserInfoManager.getInstance().getUserInfo(mTargetId);
                    if (userInfo != null) {
                        setTitle(userInfo.getName());
                    } else {
                        setTitle("用户");
                    }
                }
            } else {
                setTitle(mTitle);
            }
        } else {
            setTitle("用户");
        }
    }

    //设置群聊title
    private void setGroupActionBar(String mTargetId) {
        // The right head button is only made visible for groups here; its click handler below also
        // has a PRIVATE branch.
        setHeadRightButtonVisibility(View.VISIBLE);
        if (!TextUtils.isEmpty(mTitle)) {
            setTitle(mTitle);
        }else {
            setTitle("群聊");
        }
    }

    //actionbar的右侧点击事件
    @Override
    public void onHeadRightButtonClick(View v) {
        // Group and private chats open their detail screens with the same two extras; any other
        // type does nothing.
        if (conversationType ==  Conversation.ConversationType.GROUP) {
            Intent intent = new Intent(this, RongGroupDetailActivity.class);
            intent.putExtra("conversationType", Conversation.ConversationType.GROUP);
            intent.putExtra("TargetId", targetId);
            startActivity(intent);
        } else if (conversationType ==  Conversation.ConversationType.PRIVATE) {
            Intent intent = new Intent(this, PrivateChatDetailActivity.class);
            intent.putExtra("conversationType", Conversation.ConversationType.PRIVATE);
            intent.putExtra("TargetId", targetId);
            startActivity(intent);
        }
    }

    /********
     * EventBus
     *******/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddFriendEvent event) {
        if (event != null) {
            switch (event.getFlag()) {
                case 0://同意
                    request(RequestObjectFactory.addNewFriends(targetId));
                    break;
                case 1://拒绝
                    request(RequestObjectFactory.refuseNewFriends(targetId));
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(AddGroupEvent event){
        if(event != null){
            int flag = event.getFlag();
            String userId = event.getUserId();
            String groupId = event.getGroupId();
            String joinType = event.getJoinType();
            switch (flag){
                case 0:
                    if(joinType != null && "applyToJoinGroup".equals(joinType)){
                        request(RequestObjectFactory.addMember(groupId, userId, "applyToJoinGroup"));//同意加群申请
                    }else if(joinType != null && "inviteToJoinGroup".equals(joinType)){
                        request(RequestObjectFactory.addMember(groupId, userId, "inviteToJoinGroup"));//同意邀请进入群附
                    }
                    break;
                case 1:
                    if(joinType != null && "applyToJoinGroup".equals(joinType)){
                        request(RequestObjectFactory.refusePersonJoinGroupRequest(userId, groupId, "applyToJoinGroup"));// 拒绝加群申请
                    }else if(joinType != null && "inviteToJoinGroup".equals(joinType)){
                        request(RequestObjectFactory.refusePersonJoinGroupRequest(userId, groupId, "inviteToJoinGroup"));// 拒绝被群邀请
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(FileMusicEvent event){
        if(event != null){
            String fileUrl = event.getFileUrl();
            mIsStartMusic = event.isStartMusic();
            Log.e("点击时状态","状态："+mIsStartMusic);
            Intent intent = new Intent(this, MusicService.class);
            intent.putExtra("audio_url",fileUrl);
            // Started before binding, so the service keeps running after the connection goes away.
            // Every event unbinds the previous MusicConn and binds again with a new one.
            startService(intent);
            // The previous MusicConn is unbound before a new one replaces it; otherwise the old
            // connection would stay bound with no reference to release it.
            if (mIsBound) {
                unbindService(mMusicConn);
            }
            mMusicConn = new MusicConn();
            // Records whether binding succeeded, so later unbind calls happen only for a live
            // binding.
            mIsBound = bindService(intent,mMusicConn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * 打招呼显示动画
     * @param
     */
    public void playAnimGif(int id){
            mRl_shadow.setVisibility(View.VISIBLE);
            mView_gif.setVisibility(View.VISIBLE);
            Glide.with(ConversationActivity.this).load(id).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<Integer, GlideDrawable>() {
                @Override
                public boolean onException(Exception e, Integer model, Target<GlideDrawable> target, boolean isFirstResource) {
                    return false;
                }
                @Override
                public boolean onResourceReady(GlideDrawable resource, Integer model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                    GifDrawable gifDrawable = (GifDrawable) resource;
                    // 计算出gif 的时间
                    GifDecoder decoder = gifDrawable.getDecoder();
                    duration = 0;
                    for (int i = 0; i < gifDrawable.getFrameCount(); i++) {
                        duration += decoder.getDelay(i);
                    }
                    handler.sendEmptyMessageDelayed(MESSAGE_SUCCESS, duration);
                    return false;
                }
            }).into(new GlideDrawableImageViewTarget(mView_gif, 1));
    }

    /**
     * Turns the binder into the service object and then plays or stops according to the event that
     * caused the bind. onServiceDisconnected leaves mMusicService as it was.
     */
    private  class  MusicConn implements ServiceConnection{

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            IMusicService msc = (IMusicService) service;
            mMusicService = msc.getService();
            if(mIsStartMusic){
                playMusic();
            }else {
                stopMusic();
            }

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BroadcastGifView event){
        if (event != null) {
            int flag = event.getFlag();
            String msgType = event.getMsgType();
            switch (flag) {
                case 0:// 接受到  问候语 和花朵
                    if ("hello".equals(msgType)) {// 问候语
                        playAnimGif(R.drawable.icon_gif_hello);//打招呼显示动画
                        request(RequestObjectFactory.updateNearbyMsgState("TC:acceptSayHi",targetId));//修改雷达消息表中接受到的打招呼
                        Toast.makeText(ConversationActivity.this,getString(R.string.Receivedthegreetingmessage_0592), Toast.LENGTH_SHORT).show();
                    } else if ("flower".equals(msgType)) { // 花朵
                        playAnimGif(R.drawable.icon_gif_flower);//打招呼显示动画
                        request(RequestObjectFactory.updateNearbyMsgState("TC:acceptFlower",targetId));//修改雷达消息表中接受到的花朵
                        Toast.makeText(ConversationActivity.this,"你接受了对方送你的鲜花!", Toast.LENGTH_SHORT).show();
                    }
                    break;
                case 1 :// 拒绝
                    deleteMsg = "delete";
                    Log.e("","发送的id是否为空："+targetId );
                    if ("hello".equals(msgType)) { // 问候语
                        request(RequestObjectFactory.updateNearbyMsgState("TC:refuseSayHi",targetId));//拒绝问候语
                        Toast.makeText(ConversationActivity.this,"你拒绝了对你的问候，并向他扔去了一颗炸弹!", Toast.LENGTH_SHORT).show();
                    } else if ("flower".equals(msgType)) { // 花朵
                        request(RequestObjectFactory.updateNearbyMsgState("TC:refuseFlower",targetId));//拒绝赠送花朵
                        Toast.makeText(ConversationActivity.this,"你拒绝了送你的鲜花，并向他扔去了一只拖鞋!", Toast.LENGTH_SHORT).show();
                    }
                    break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BroadcastRefuseGifView event){
        if (event != null) {
            int flag = event.getFlag();
            String msgType = event.getMsgType();
            switch (flag) {
                case 0:// 接受  问候语 和花朵
                    if("TC:acceptSayHi".equals(msgType)){// 接受问候语
                        playAnimGif(R.drawable.icon_gif_flower);//打招呼显示动画
                        request(RequestObjectFactory.sendMsgToUser(getString(R.string.Theotheracceptgreetingsandgiveflowers_0611), mUserId, targetId));//接受到赠送花朵消息
                    }else if("TC:acceptFlower".equals(msgType)){// 接受花朵
                        playAnimGif(R.drawable.icon_gif_hello);//打招呼显示动画
                        request(RequestObjectFactory.sendMsgToUser(getString(R.string.Theotheracceptsyourflowersandsendsyoufriendlygreetings_0614), mUserId, targetId));//对方接受了你的花朵，并向你发去友好的问候语
                    }
                    break;
                case 1 :// 拒绝
                    if("TC:refuseFlower".equals(msgType)){// 拒绝花朵
                        playAnimGif(R.drawable.icon_gif_slipper);//打招呼显示动画
                        request(RequestObjectFactory.sendMsgToUser(getString(R.string.Theotherrejectedyourflowersandthrewyouaslipper_0615), mUserId, targetId));//对方拒绝了你的鲜花，并向你扔去了一只拖鞋
                    }else if("TC:refuseSayHi".equals(msgType)){// 拒绝问候
                        playAnimGif(R.drawable.icon_gif_bomb);//打招呼显示动画
                        request(RequestObjectFactory.sendMsgToUser("对方拒绝了你的问候，并向你扔了一颗炸弹！", mUserId, targetId));//对方拒绝了你的问候，并向你扔了一颗炸弹
                    }
                    break;
            }
        }
    }

    /**
     * 播放音乐
     */
    public void playMusic() {
       // Needs mMusicService to be set; it is called only from onServiceConnected, after that
       // assignment.
       mMusicService.playMusic();
        Log.e("服务类对象","服务类对象"+mMusicService);
    }

    /**
     * 停止音乐
     */
    public void stopMusic() {
        mMusicService.stopMusic();
    }

    /**初始化群成员信息*/
    public void initGroupMembersData(Conversation.ConversationType conversationType, String targetId) {
        if (null == conversationType) {
            return;
        }
        // Only group chats need the member list; the result arrives in onSuccess under
        // GETGROUPMEMBERLIST.
        if (conversationType.equals(Conversation.ConversationType.GROUP)) {
            // Page 1 with Integer.MAX_VALUE as the page size asks for every member in one page, so
            // the member providers below list the whole group.
            request(RequestObjectFactory.getGroupMemberList( targetId, ConversationActivity.pageNo, ConversationActivity.pageSize));// 获取Group成员列表
        }
    }

    @Override
    protected void onSuccess(int requestIdentity, boolean result) {
        super.onSuccess(requestIdentity, result);
        switch (requestIdentity) {
            case ADDNEWFRIENDS:
                break;
            case REFUSENEWFRIENDS:
                break;
            case ADDMEMBER:// 创建群聊成功
            	Intent intent = new Intent();
                intent.setAction("com.torviza.ecd.creategroupsuccess");
                sendBroadcast(intent);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onSuccess(int requestIdentity, Object result) {
        super.onSuccess(requestIdentity, result);
        switch (requestIdentity) {
            case GETGROUPMEMBERLIST:// 获取Group成员列表
                final GroupMemberInfo groupMemberInfo = (GroupMemberInfo) result;
                if(groupMemberInfo != null){
                    ArrayList<GroupMemberDetail> details = groupMemberInfo.list;
                    // A null or empty list leaves any previously set member providers in place.
                    if(details != null && details.size() > 0){
                        final ArrayList<UserInfo> userInfos = new ArrayList<>();
                        final ArrayList<String> groupUserId = new ArrayList<>();
                        for (GroupMemberDetail detail : details) {
                            String userId = detail.userId;
                            // An empty userId returns from the whole method, so neither provider
                            // is set, even for members already gathered.
                            if ( userId == null || "".equals(userId)) {return;}
                            groupUserId.add(userId);
                            String remarkName = detail.remarkName;
                            String headImgUrl = detail.headImgUrl;
                            // Blank names fall back to a default label and blank avatars to a bare
                            // scheme, so each UserInfo gets a non-empty name and a parsable URI.
                            if (remarkName == null || "".equals(remarkName)) {
                                remarkName = "用户";
                            }
                            if (headImgUrl == null || "".equals(headImgUrl)) {
                                headImgUrl = "http://";
                            }
                            userInfos.add(new UserInfo(userId, remarkName, Uri.parse(headImgUrl)));// 组装数据
                        }
                        // The provider ignores the group id it is asked about and returns this
                        // group's list for any group until another screen replaces it.
                        RongIM.getInstance().setGroupMembersProvider(new RongIM.IGroupMembersProvider() {// 设置获取群成员信息提供者
                            @Override
                            public void getGroupMembers(String s, RongIM.IGroupMemberCallback iGroupMemberCallback) {
                                iGroupMemberCallback.onGetGroupMembersResult(userInfos);
                            }
                        });
                        // Answers call kit synchronously with the captured user ids and does not
                        // use the result callback.
                        RongCallKit.setGroupMemberProvider(new RongCallKit.GroupMembersProvider() {//音视频设置获取群成员信息的提供者
                            @Override
                            public ArrayList<String> getMemberList(String s, RongCallKit.OnGroupMembersResult onGroupMembersResult) {
                                return groupUserId;
                            }
                        });
                    }
                }
                break;
            default:
                break;
        }
    }

    //点击头像
    @Override
    public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        // Returning true marks the tap as handled, so Rong's default portrait action does not run;
        // this holds even when userInfo is null.
        if(null != userInfo) {
            String userId = userInfo.getUserId();
            Intent intent = new Intent(new Intent(this, ContactsPersonActivity.class));
            intent.putExtra("userId", userId);
            context.startActivity(intent);
        }
        return true;
    }

    @Override
    public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo userInfo) {
        return false;
    }

    //点击消息
    @Override
    public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
        // Location messages open the map screen with the message content as the "location" extra.
        // All other messages return false, which leaves them to Rong's default handling.
        if (message.getContent() instanceof LocationMessage) {
            Intent intent = new Intent(ConversationActivity.this, BaiDuLocationActivity.class);
            intent.putExtra("location", message.getContent());
            startActivity(intent);
            return true;
        }
        return false;
    }

    @Override
    public boolean onMessageLinkClick(Context context, String s) {
        return false;
    }

    @Override
    public boolean onMessageLongClick(Context context, View view, io.rong.imlib.model.Message message) {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the flag that onPause clears, so the handler may start the bomb gif again.
        isRequestGlide = true;
        // Resumes the Glide loads held in onPause, also when the screen was not stopped.
        Glide.with(ConversationActivity.this).resumeRequests();
    }

    @Override
    protected void onPause() {
        // Music stops whenever the screen leaves the foreground, but only once a service
        // connection has delivered the service.
        if( mMusicService != null){
            mMusicService.stopMusic();
        }
        super.onPause();
        // Clearing the flag makes a queued MESSAGE_SUCCESS_RECEICED skip the gif while paused.
        isRequestGlide = false;
        Glide.with(ConversationActivity.this).pauseRequests();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the binding made in the music handler; the service was also started with
        // startService, so it keeps running after the unbind until it is stopped.
        if (mIsBound) {
            unbindService(mMusicConn);
        }
        EventBus.getDefault().unregister(this);
    }
}
