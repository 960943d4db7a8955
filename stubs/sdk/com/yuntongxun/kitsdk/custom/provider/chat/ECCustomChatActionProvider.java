// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.custom.provider.chat.ECCustomChatActionProvider (IM UI kit, not
// served): what the app does on the kit chat screen's actions.
package com.yuntongxun.kitsdk.custom.provider.chat;

import android.content.Context;
import android.os.Handler;

import com.yuntongxun.ecsdk.ECMessage;

public interface ECCustomChatActionProvider {
    boolean onCustomChatMessageItemLongClick(Context context, ECMessage message);

    boolean onRightavigationBarClick(Context context, String phone, String ycdid, String ycdHeadImgUrl);

    void onSetPersonInfo(Context context);

    boolean onNearby(Context context);

    boolean onStartNewFriend(Context context);

    boolean initECDeviceKit();

    boolean onMessageShowlatlon(Context context, double lat, double lon);

    boolean onMessageShowlatlon(Context context, double lat, double lon, String address);

    boolean onMessageComplainGroup(Context context, String id);

    boolean onMessageShowtrace(Context context, String id);

    boolean onMessageShowtrace(Context context, String id, String headUrl);

    boolean onMessagePortRaitClick(Context context, ECMessage message);

    boolean onStartPersionCenter(Context context, String form);

    void sendimage(String headUrl, Handler picHandler, Context context);

    boolean onMessageShowCircle(Context context, String id);

    boolean onCustomChatMessageRepeat(Context context, ECMessage message);
}
