// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.group.model.GroupService (IM UI kit, not served): groups on the
// Yuntongxun server, which this device cannot reach: a sync ends with nothing synced, an application fails.
package com.yuntongxun.kitsdk.ui.group.model;

import com.yuntongxun.ecsdk.ECError;

public class GroupService {

    public static void syncGroup(Callback callback) {
        callback.onSyncGroup();
    }

    public static void applyGroup(String groupId, String declared, OnApplyGroupCallbackListener listener) {
        listener.onApplyGroup(false);
    }

    public interface Callback {
        void onSyncGroup();

        void onSyncGroupInfo(String groupId);

        void onGroupDel(String groupId);

        void onError(ECError error);
    }

    public interface OnApplyGroupCallbackListener {
        void onApplyGroup(boolean isSuccess);
    }
}
