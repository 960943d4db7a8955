// Stand-in for Yuntongxun's com.yuntongxun.ecsdk.ECMessageBody (IM SDK, not served): the body of a message.
package com.yuntongxun.ecsdk;

public abstract class ECMessageBody {
}
