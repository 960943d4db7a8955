// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.group.GroupMemberService (IM UI kit, not served): syncs a
// group's members from the Yuntongxun server, which this device cannot reach: nothing to sync.
package com.yuntongxun.kitsdk.ui.group;

public class GroupMemberService {

    public static void synsGroupMember(String groupId) {
    }
}
