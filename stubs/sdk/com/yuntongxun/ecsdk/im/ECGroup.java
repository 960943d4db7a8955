// Stand-in for Yuntongxun's com.yuntongxun.ecsdk.im.ECGroup (IM SDK, not served): a group.
package com.yuntongxun.ecsdk.im;

public class ECGroup {
    private String groupId;

    public String getGroupId() {
        return groupId;
    }
}
