// Stand-in for Yuntongxun's com.yuntongxun.ecsdk.ECDevice (IM SDK, not served). No Yuntongxun server can be reached
// from this device, so there is no chat manager: callers treat the SDK as not connected.
package com.yuntongxun.ecsdk;

public class ECDevice {

    public static ECChatManager getECChatManager() {
        return null;
    }

    public enum ECConnectState { }
}
