// Stand-in for Rong Cloud's io.rong.push.notification.PushMessageReceiver (push SDK, not served): hands a push
// broadcast (an action ending in MESSAGE_ARRIVED or MESSAGE_CLICKED) to the app's callbacks.
package io.rong.push.notification;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import io.rong.push.PushType;

public abstract class PushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().endsWith("MESSAGE_ARRIVED")) {
            onNotificationMessageArrived(context, PushType.RONG, new PushNotificationMessage());
        } else if (intent.getAction().endsWith("MESSAGE_CLICKED")) {
            onNotificationMessageClicked(context, PushType.RONG, new PushNotificationMessage());
        }
    }

    public abstract boolean onNotificationMessageArrived(Context context, PushType type, PushNotificationMessage message);

    public abstract boolean onNotificationMessageClicked(Context context, PushType type, PushNotificationMessage message);
}
