// Stand-in for Rong Cloud's io.rong.push.notification.PushNotificationMessage (push SDK, not served): a push notice.
package io.rong.push.notification;

public class PushNotificationMessage {
}
