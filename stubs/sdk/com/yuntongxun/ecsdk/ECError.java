// Stand-in for Yuntongxun's com.yuntongxun.ecsdk.ECError (IM SDK, not served): an SDK result code (200 is success).
package com.yuntongxun.ecsdk;

public class ECError {
    public int errorCode;
}
