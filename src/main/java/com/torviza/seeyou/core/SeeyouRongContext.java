/*
 * Supplies user and group profiles for the RongIM chat UI from lists held in memory, and fetches
 * missing users from the server. init builds the shared instance, which reads the stored token and
 * device details and requests the friend list; the reply fills mUserInfos. A user lookup searches
 * that list and, on a miss, requests the single profile and pushes it into RongIM's cache rather
 * than returning it. A group lookup only searches the list given to setGroupInfo. Both requests
 * sign a timestamped parameter string with SystemUtil.buideSignature and send the same timestamp
 * as a header.
 */
package com.torviza.seeyou.core;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.google.gson.Gson;
import com.j256.ormlite.dao.Dao;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.contact.Commucation;
import com.torviza.seeyou.been.contact.CommucationItem;
import com.torviza.seeyou.been.contact.CommucationList;
import com.torviza.seeyou.been.group.GroupInfo;
import com.torviza.seeyou.been.info.FriendListInfo;
import com.torviza.seeyou.been.info.PublicBean;
import com.torviza.seeyou.been.info.UserInfos;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.http.HttpUrl;
import com.torviza.seeyou.utils.SystemUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.UserInfo;

import java.sql.SQLException;
import java.util.ArrayList;

/**
 * 融云用户和群组信息
 */
public class SeeyouRongContext implements HttpUrl {
    private Context mContext;
    HttpUtils mHttpUtils;
    private Dao<Token, Integer> tokenDao;
    /**
     * Shared instance; each init call replaces it, and getInstance falls back to one built without
     * a context.
     */
    private static SeeyouRongContext sSeeyouRongContext;
    Token token = null;
    private ArrayList<Commucation> mUserInfos;
    private ArrayList<GroupInfo> mGroupList;
    String url = "http://api.service-host.example/user/getInfoByPhone.json";
    String url_friendList = "http://api.service-host.example/communication/getCommucationList.json";
    RequestParams mParams;//请求参数
    /**
     * These device strings are static and set by the context constructor, so every instance sends
     * whatever the most recent one read.
     */
    private static String sSystemModel;//手机厂商型号
    private static String sAppVersionName;//客户端软件版本
    private static String sPropertyAgent;

    public SeeyouRongContext(Context context) {
        mContext = context;
        // Any failure here is only printed, and the instance keeps whichever fields were set
        // before the failing step.
        try {
            tokenDao = DBDaoUtils.getHelper(mContext).getTokenDao();
            sSystemModel = SystemUtil.getSystemModel();
            sAppVersionName = SystemUtil.getAppVersionName(mContext);
            sPropertyAgent = SystemUtil.getPropertyAgent();
            requestFriendList();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public SeeyouRongContext() {
    }

    public static void init(Context context) {
        // 设置 Context
        sSeeyouRongContext = new SeeyouRongContext(context);
    }

    /**
     * Without an earlier init, the returned instance has no context or token DAO, so it can search
     * lists but cannot read a token.
     */
    public static SeeyouRongContext getInstance() {
        if (sSeeyouRongContext == null) {
            sSeeyouRongContext = new SeeyouRongContext();
        }
        return sSeeyouRongContext;
    }

    public ArrayList<Commucation> getmUserInfos() {
        return mUserInfos;
    }

    public void setmUserInfos(ArrayList<Commucation> mUserInfos) {
        this.mUserInfos = mUserInfos;
    }

    /**
     * Logs each group, then keeps the caller's own list, so later changes to it show up in
     * lookups; a null list throws at size().
     */
    public void setGroupInfo(ArrayList<GroupInfo> list) {
        for (int i = 0; i < list.size(); i++) {
            Log.e("集合的数据是", "集合的数据是：" + list.get(i).name + "\n" + list.get(i).headImgUrl + "\n" + list.get(i).id);
        }
        mGroupList = list;
    }

    /**
     * Searches the list by user id. A match with both id and portrait set returns a profile, using
     * 用户 when the nickname is null, and a match without a portrait returns null. A miss, or no
     * list at all, starts requestNet and returns null, and the fetched profile arrives later
     * through RongIM's cache.
     */
    public UserInfo getUserInfoByUserId(String userid) {
        String userId;
        String username;
        String userPortraitUri;
        if (mUserInfos != null) {
            int size = mUserInfos.size();
            for (int i = 0; i < size; i++) {
                userId = mUserInfos.get(i).getUserId();
                username = mUserInfos.get(i).getNickName();
                userPortraitUri = mUserInfos.get(i).getHeadImgUrl();
                if (userid.equals(userId)) {
                    if (userId != null && userPortraitUri != null) {
                        if (username != null) {
                            return new UserInfo(userId, username, Uri.parse(userPortraitUri));
                        }
                        return new UserInfo(userId, "用户", Uri.parse(userPortraitUri));
                    }
                    return null;
                }
            }
            // 本地列表中没有时从服务器获取
            requestNet(userid);
        } else {
            requestNet(userid);
            return null;
        }
        return null;
    }

    /**
     * Searches only setGroupInfo's list and makes no network request for unknown groups; a
     * complete match is also pushed into RongIM's group cache before being returned.
     */
    public Group getGroupInfoByUserId(String groupId) {
        String id;
        String name;
        String portraitUri;
        if (mGroupList != null) {
            for (GroupInfo groupInfo : mGroupList) {
                id = groupInfo.id;
                name = groupInfo.name;
                portraitUri = groupInfo.headImgUrl;
                // A match with a missing name or portrait returns null rather than a partial
                // group.
                if (groupId.equals(id)) {
                    if (portraitUri != null && name != null) {
                        Group group = new Group(groupId, name, Uri.parse(portraitUri));
                        RongIM.getInstance().refreshGroupInfoCache(group);
                        return group;
                    }
                    Log.e("群组的这块：", "头像2：" + portraitUri + "\n名称2：" + name);
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Sends nothing when no token row exists; the reply is handled asynchronously, so mUserInfos
     * can still be null right after construction.
     */
    public void requestFriendList() {
        try {
            token = tokenDao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils();
        }
        if (token != null) {
            long timestamp = System.currentTimeMillis();
            String agent = sPropertyAgent;
            String type = sSystemModel; // 设备型号
            String version = sAppVersionName; // 客户端版本
            // The signature covers access_token and timestamp as separate pieces: for token abc at
            // time 1000 the pieces are access_token=abc and timestamp=1000, and the same 1000 goes
            // in the timestamp header.
            String params = "access_token=" + token.getToken() + "&timestamp=" + timestamp;
            String[] split = params.split("&");
            String signature = SystemUtil.buideSignature(timestamp, split);
            mParams = new RequestParams();
            mParams.addHeader("timestamp", String.valueOf(timestamp));
            mParams.addHeader("signature", signature);
            mParams.addHeader("User-Agent", agent);
            mParams.addHeader("Device-Type", type);
            mParams.addHeader("App-Version", version);
            // Only the token travels in the body; the timestamp is sent only as a header.
            mParams.addBodyParameter("access_token", token.getToken());
            mHttpUtils.send(HttpRequest.HttpMethod.POST, url_friendList, mParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Gson gson = new Gson();
                    FriendListInfo userInfo = gson.fromJson(result, FriendListInfo.class);
                    if (userInfo == null) {
                        //等于空不让走下面，否则容易空指针
                        return;
                    }
                    CommucationItem info = userInfo.info;
                    // An empty or missing list leaves the previous mUserInfos in place; a
                    // non-empty one replaces it with the parsed list.
                    if (info != null && info.getCommucationList().getList().size() != 0) {
                        CommucationList commucationItem = info.getCommucationList();
                        mUserInfos = (ArrayList<Commucation>) commucationItem.getList();
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    Log.e("获取到的结", "结果：" + s);
                }
            });
        }
    }

    /**
     * The argument is sent as the phone field, and getUserInfoByUserId passes a user id here.
     */
    public void requestNet(String phone) {
        // Null or empty input returns before any token read or request.
        if (phone == null || "".equals(phone)) {
            return;
        }
        try {
            token = tokenDao.queryBuilder().queryForFirst();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        if (mHttpUtils == null) {
            mHttpUtils = new HttpUtils();
        }
        if (token != null) {
            long timestamp = System.currentTimeMillis();
            String agent = sPropertyAgent;
            String type = sSystemModel; // 设备型号
            String version = sAppVersionName; // 客户端版本
            // Three pieces are signed here: phone, access_token and timestamp, in that order.
            String params = "phone=" + phone + "&access_token=" + token.getToken() + "&timestamp=" + timestamp;
            String[] split = params.split("&");
            String signature = SystemUtil.buideSignature(timestamp, split);
            mParams = new RequestParams();
            mParams.addHeader("timestamp", String.valueOf(timestamp));
            mParams.addHeader("signature", signature);
            mParams.addHeader("User-Agent", agent);
            mParams.addHeader("Device-Type", type);
            mParams.addHeader("App-Version", version);
            mParams.addBodyParameter("phone", phone);
            mParams.addBodyParameter("access_token", token.getToken());
            mHttpUtils.send(HttpRequest.HttpMethod.POST, url, mParams, new RequestCallBack<String>() {
                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    String result = responseInfo.result;
                    Log.e("获取到的结果是：", "结果sssssssssssssssss：" + result);
                    Gson gson = new Gson();
                    PublicBean userInfo = gson.fromJson(result, PublicBean.class);
                    if (userInfo == null) {
                        return;
                    }
                    // The fetched profile is not added to mUserInfos, so a later lookup of the
                    // same id requests it again.
                    UserInfos info = userInfo.info;
                    String id;
                    String nickName;
                    String headImg;
                    if (info != null) {
                        id = info.getId();
                        // A blank nickname or portrait gets a default, so UserInfo and Uri.parse
                        // always receive non-null values.
                        if ("".equals(info.getNickName()) || info.getNickName() == null) {
                            info.setNickName("用户");
                        }
                        nickName = info.getNickName();
                        if ("".equals(info.getHeadImgUrl()) || info.getHeadImgUrl() == null) {
                            info.setHeadImgUrl("http://");
                        }
                        headImg = info.getHeadImgUrl();
                        // Errors from the cache refresh are printed and otherwise ignored.
                        try {
                            RongIM.getInstance().refreshUserInfoCache(new UserInfo(id, nickName, Uri.parse(headImg)));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(HttpException e, String s) {
                    // Failures are only logged; the lookup that started this has already returned
                    // null, and nothing retries.
                    Log.e("获取到的结果是ddddddddddddddddddddddd：", "结果：" + s);
                }
            });
        }
    }
}
