// Stand-in for Rong Cloud's io.rong.callkit.RongCallKit (call kit, not served): keeps the group member provider a
// group call would ask; there are no calls on this device.
package io.rong.callkit;

import java.util.ArrayList;

public class RongCallKit {
    private static GroupMembersProvider sGroupMembersProvider;

    public static void setGroupMemberProvider(GroupMembersProvider provider) {
        sGroupMembersProvider = provider;
    }

    public interface GroupMembersProvider {
        ArrayList<String> getMemberList(String groupId, OnGroupMembersResult result);
    }

    public interface OnGroupMembersResult {
    }
}
