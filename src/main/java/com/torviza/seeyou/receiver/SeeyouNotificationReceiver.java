/*
 * Subclasses the push library's notification receiver and overrides its arrival and click
 * callbacks, both of which return false without reading the context, push type or message.
 */
package com.torviza.seeyou.receiver;

import android.content.Context;

import io.rong.push.PushType;
import io.rong.push.notification.PushMessageReceiver;
import io.rong.push.notification.PushNotificationMessage;

public class SeeyouNotificationReceiver extends PushMessageReceiver { //继承自 PushMessageReceiver


    /**
     * 接收消息是消息类
     */
    @Override
    public boolean onNotificationMessageArrived(Context context, PushType type, PushNotificationMessage pushNotificationMessage) {

        // The arrived notification is not inspected; the callback only returns false to the
        // library.
        return false;
    }

    /**
     * 点击消息类
     */
    @Override
    public boolean onNotificationMessageClicked(Context context, PushType type, PushNotificationMessage pushNotificationMessage) {
        return false;
    }
}
