/*
 * Plugs app-specific behaviour into the chat kit. It supplies the extra items of the chat plus
 * panel and opens app screens for map, trace, group, complaint, post and contact actions. It sets
 * each message sender's head image, starts the kit from the locally stored token and
 * last-logged-in user, and uploads picked images to object storage. The kit calls these methods;
 * most build an Intent carrying the extras the target screen reads, start it, and return true to
 * mark the event handled. The database methods share the userDao field, reassigning it from the DB
 * helper before querying the row whose isLastlogin column is 1.
 */
package com.torviza.seeyou.customrovider;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.ObjectMetadata;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.torviza.seeyou.R;
import com.torviza.seeyou.SensorApplication;
import com.torviza.seeyou.been.Token;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.core.SDKCoreHelper;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.ui.ContactsPerson2Activity;
import com.torviza.seeyou.ui.LauncherActivity;
import com.torviza.seeyou.ui.NewFriendsRequstActivity;
import com.torviza.seeyou.ui.YTX.group.ComplainGroupActivity;
import com.torviza.seeyou.ui.YTX.local.BaiduMapActivity;
import com.torviza.seeyou.ui.YTX.local.BaiduMapShowActivity;
import com.torviza.seeyou.ui.YTX.local.BaiduMapTraceActivity;
import com.torviza.seeyou.ui.circle.CircleSocietyDetailActivity;
import com.torviza.seeyou.ui.circle.SelectFriendOrGroupActivity;
import com.torviza.seeyou.ui.circle.SelectPostOfMyActivity;
import com.torviza.seeyou.ui.footprint.FootprintListActivity;
import com.torviza.seeyou.ui.nearbyfriends.NearbyActivity;
import com.torviza.seeyou.utils.ImageUtils;
import com.torviza.seeyou.utils.StringUtils;
import com.torviza.seeyou.utils.ToastUtil;
import com.yuntongxun.ecsdk.ECChatManager;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.kitsdk.ECDeviceKit;
import com.yuntongxun.kitsdk.core.CCPAppManager;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatActionProvider;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatPlusExtendProvider;
import com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatUIProvider;
import com.yuntongxun.kitsdk.db.ContactSqlManager;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;
import com.yuntongxun.kitsdk.ui.group.GroupInfoActivity;
import com.yuntongxun.kitsdk.ui.group.GroupMemberService;
import com.yuntongxun.kitsdk.ui.group.model.ECContacts;

import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class CustomChatHelper implements ECCustomChatUIProvider, ECCustomChatActionProvider,
        ECCustomChatPlusExtendProvider {
    /**
     * Token table access, set only in initECDeviceKit, where just the first row is read.
     */
    private Dao<Token, Integer> base_tokenDao;
    /**
     * Reassigned from the DB helper at the start of each method that queries users, so it is set
     * before each query.
     */
    private Dao<User, Integer> userDao;
    /**
     * Replaced by a new client on every sendimage call.
     */
    private OSSClient oss;

    public CustomChatHelper() {

    }



    /**
     * The three titles pair by index with the three drawables returned by
     * getCustomPlusDrawableArray, so both arrays must change together.
     */
    @Override
    public String[] getCustomPlusTitleArray(Context context) {
        String[] arr = {"位置", "足迹", "帖子"
                ,
        };
        return arr;
    }

    @Override
    public int[] getCustomPlusDrawableArray(Context context) {
        return new int[]{
                R.drawable.custom_chattingfooter_image_selector,
                R.drawable.custom_chattingfooter_file_selector,
                R.drawable.custom_chattingfooter_post_selector
        };
    }

    @Override
    public boolean onPlusExtendedItemClick(Context context, String item, int position) {
        // Positions 3, 4 and 5 open the location picker, footprint list and own-post list with
        // request codes 1024, 1025 and 1026. Results return to the chatting activity, so context
        // must be an ECChattingActivity or the cast throws. Any other position does nothing but
        // still reports the click as handled.
        if (position == 3) {
            ECChattingActivity ac = (ECChattingActivity) context;
            ac.startActivityForResult(new Intent(ac, BaiduMapActivity.class), 1024);

        } else if (position == 4) {
            ECChattingActivity ac = (ECChattingActivity) context;
            Intent intent = new Intent(ac, FootprintListActivity.class);
            // Extra read by the footprint list to tell it was opened from chat.
            intent.putExtra("YTX", "YTX");
            ac.startActivityForResult(intent, 1025);
        } else if (position == 5) {
            ECChattingActivity ac = (ECChattingActivity) context;
            Intent intent = new Intent(ac, SelectPostOfMyActivity.class);
            ac.startActivityForResult(intent, 1026);
        }
        return true;
    }


    @Override
    public boolean onCustomChatMessageItemLongClick(Context context, ECMessage message) {
        // Returning false leaves the long click to the kit's default handling.
        return false;
    }

    @Override
    public boolean onRightavigationBarClick(Context context, String phone, String ycdid, String ycd_headImgUrl) {
        // Group members are synced for this id before the group info screen opens; the phone
        // argument is passed on as group_id.
        GroupMemberService.synsGroupMember(phone);
        Intent intent = new Intent(context, GroupInfoActivity.class);
        intent.putExtra("group_id", phone);
        intent.putExtra("ycdid", ycdid);
        intent.putExtra("ycdheadImgUrl", ycd_headImgUrl);

        context.startActivity(intent);
        return true;
    }

    @Override
    public void onSetPersonInfo(Context context) {
        // Stays null when no user row has isLastlogin 1 or the query fails, and then setPersonInfo
        // is skipped.
        String nickName = null;
        try {
            userDao = DBDaoUtils.getHelper(context).getUserDao();
        } catch (SQLException e1) {
            e1.printStackTrace();
        }
        QueryBuilder<User, Integer> qb = userDao.queryBuilder();
        try {
            qb.where().eq("isLastlogin", 1);
            User last_user = qb.queryForFirst();
            if (last_user != null) {
                nickName = last_user.getName();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        ECChatManager manager = ECDevice.getECChatManager();
        if (manager != null && nickName != null) {
            manager.setPersonInfo(nickName, null, null, new ECChatManager.OnSetPersonInfoListener() {
                @Override
                public void onSetPersonInfoComplete(ECError error, int version_) {
                    // Any result code other than 200 is only logged; nothing is retried.
                    if (200 != error.errorCode) {
                        Log.e("ECSDK_Demo", "set person info fail , errorCode="
                                + error.errorCode);
                    }
                }
            });
        }
    }

    @Override
    public boolean onNearby(Context context) {
        context.startActivity(new Intent(context, NearbyActivity.class));
        return true;
    }

    @Override
    public boolean onStartNewFriend(Context context) {
        context.startActivity(new Intent(context, NewFriendsRequstActivity.class));
        return true;
    }

    @Override
    public boolean initECDeviceKit() {
        try {
            // Both DAOs come from the application context, so this works before any activity
            // exists.
            base_tokenDao = DBDaoUtils.getHelper(SensorApplication.getInstance().getApplicationContext()).getTokenDao();
            userDao = DBDaoUtils.getHelper(SensorApplication.getInstance().getApplicationContext()).getUserDao();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        String tokens = null;
        QueryBuilder<Token, Integer> tokenqb = base_tokenDao.queryBuilder();
        try {
            // Only the first token row is used; with no row, tokens stays null.
            Token token = tokenqb.queryForFirst();
            if (token != null) {
                tokens = token.getToken();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }

        String loginname = null;
        String name = null;
        String headImgUrl = null;
        User this_user = null;
        try {
            QueryBuilder<User, Integer> qb = userDao.queryBuilder();
            qb.where().eq("isLastlogin", 1);
            this_user = qb.queryForFirst();
            if (this_user != null) {
                name = this_user.getName();
                headImgUrl = this_user.getHeadImgUrl();
                loginname = this_user.getLoginName();
            }

        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Any of the four user values may be null here if the tables are empty or a query failed;
        // init is still called and the method returns true.
        ECDeviceKit.init(loginname, tokens, name, headImgUrl, SensorApplication.getInstance().getApplicationContext(),
                SDKCoreHelper.getInstance());

        return true;
    }

    @Override
    public boolean onMessageShowlatlon(Context context, double lat, double lon) {
        Intent intent = new Intent(new Intent(context, BaiduMapShowActivity.class));
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean onMessageComplainGroup(Context context, String id) {
        Intent intent = new Intent(new Intent(context, ComplainGroupActivity.class));
        intent.putExtra("id", id);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean onMessageShowtrace(Context context, String id) {
        Intent intent = new Intent(new Intent(context, BaiduMapTraceActivity.class));
        intent.putExtra("id", id);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean onMessagePortRaitClick(Context context, ECMessage message) {

        // False lets the kit handle portrait clicks itself.
        return false;
    }

    @Override
    public boolean onMessageSetHeadPic(final Context context, final String form, ImageView imageView) {
        // Three cases. If the sender is the logged-in user, the stored head image URL of the
        // last-logged-in user is shown. For sender id "10086" a fixed drawable is set as
        // background. Otherwise the contact's remark field is used as the image URL and a click
        // opens that contact's page.
        String userUin = null;
        if (form.equals(SensorApplication.getInstance().getLoginName())) {
            try {
                userDao = DBDaoUtils.getHelper(CCPAppManager.getContext()).getUserDao();
            } catch (SQLException e) {
                e.printStackTrace();
            }
            QueryBuilder<User, Integer> qb = userDao.queryBuilder();
            try {
                qb.where().eq("isLastlogin", 1);
                User last_user = qb.queryForFirst();
                if (last_user != null) {
                    userUin = last_user.getHeadImgUrl();
                    ImageUtils.displayImage(CCPAppManager.getContext(), userUin, imageView, R.drawable.user_default_image, R.drawable.user_default_image);
                }

            } catch (SQLException e) {
            }
        } else if (form.equals("10086")) {
            imageView.setBackgroundResource(R.drawable.ycdcallphone);
        } else {
            ECContacts commucation = ContactSqlManager.getContact(form);
            if (commucation != null) {
                // userUin stays null for an unknown contact; the default drawable is passed as
                // both placeholder and error image.
                userUin = commucation.getRemark();
            }
            ImageUtils.displayImage(CCPAppManager.getContext(), userUin, imageView, R.drawable.user_default_image, R.drawable.user_default_image);
            // The listener is set only for other users, so tapping one's own head does nothing
            // here.
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("78878787", "form::" + form);
                    Intent intent = new Intent(new Intent(context, ContactsPerson2Activity.class));
                    intent.putExtra("phone", form);
                    context.startActivity(intent);

                }
            });
        }

        return true;
    }


    @Override
    public boolean onStartPersionCenter(Context context, String form) {
        //个人信息页面
        Intent intent = new Intent(context, ContactsPerson2Activity.class);
        intent.putExtra("phone", form);

        context.startActivity(intent);
        return true;
    }

    @Override
    public void sendimage(final String head_url, final Handler picHandler, final Context context) {
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        oss = new OSSClient(context, "http://oss-cn-beijing.aliyuncs.com", credentialProvider);
        final ObjectMetadata meta = new ObjectMetadata();
        meta.setContentType("image/jpeg");
        long time = System.currentTimeMillis();
        String str = "yyyyMMddHHmmssSSS";
        // The key is built from the current time down to milliseconds, a 17-digit string, so
        // uploads a millisecond or more apart get distinct names.
        String t = new SimpleDateFormat(str).format(new Date(time));

        if (!StringUtils.isEmpty(head_url)) {
            // The object lands in bucket "ycd" under upload/app/ with the timestamp as its file
            // name.
            final PutObjectRequest put = new PutObjectRequest("ycd", "upload/app/" + t + ".jpg", head_url);
            put.setMetadata(meta);
            put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest putObjectRequest, long currentSize, long totalSize) {
                    Log.d("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
                }
            });

            oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
                @Override
                public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                    Log.d("PutObject", "UploadSuccess");
                    // Posts a message with what 0 and obj set to the public URL, made from the
                    // bucket host plus the object key, for picHandler to send.
                    Message.obtain(picHandler, 0, "http://ycd.oss-cn-beijing.aliyuncs.com/" + request.getObjectKey()).sendToTarget();
                }

                @Override
                public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                    // Request exception
                    if (clientExcepion != null) {
                        // Client exception
                        clientExcepion.printStackTrace();
                    }
                    if (serviceException != null) {
                        // Service exception
                        Log.e("ErrorCode", serviceException.getErrorCode());
                        Log.e("RequestId", serviceException.getRequestId());
                        Log.e("HostId", serviceException.getHostId());
                        Log.e("RawMessage", serviceException.getRawMessage());
                    }
                    ((Activity) context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showMessage("发送失败");
                        }
                    });
                }
            });
        }


    }

    @Override
    public boolean onMessageShowCircle(Context context, String id) {
        // isMessage marks that the detail screen was opened from a chat message.
        Intent intent = new Intent(new Intent(context, CircleSocietyDetailActivity.class));
        intent.putExtra("id", id);
        intent.putExtra("isMessage", true);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean onCustomChatMessageRepeat(Context context, ECMessage message) {
        // Only text messages are forwarded; their text goes to the friend or group picker. The
        // method returns false in every case, so the kit's own handling still runs.
        if (message.getType() == ECMessage.Type.TXT) {
            ECTextMessageBody body = (ECTextMessageBody) message.getBody();
            String msg = body.getMessage();
            Intent intent = new Intent(context, SelectFriendOrGroupActivity.class);
            intent.putExtra("message", msg);
            context.startActivity(intent);
        }
        return false;
    }

    @Override
    public Intent getLauncherIntent(Context context) {
        // Screen the kit opens when it needs to restart the app from its launcher.
        return new Intent(context, LauncherActivity.class);
    }

    @Override
    public boolean onMessageShowlatlon(Context context, double lat, double lon, String address) {
        Intent intent = new Intent(new Intent(context, BaiduMapShowActivity.class));
        intent.putExtra("lat", lat);
        intent.putExtra("lon", lon);
        intent.putExtra("address",address);
        context.startActivity(intent);
        return true;
    }

    @Override
    public boolean onMessageShowtrace(Context context, String id,String headUrl) {
        Intent intent = new Intent(new Intent(context, BaiduMapTraceActivity.class));
        intent.putExtra("id", id);
        intent.putExtra("headUrl",headUrl);
        context.startActivity(intent);
        return true;
    }

}
