/*
 * Creates one SDKCoreHelper on the first getInstance call and returns that same object afterwards;
 * the private constructor blocks other instances.
 */
package com.torviza.seeyou.core;

/**
 * 云通讯 SDK 的初始化帮助类：ECDeviceKit.init 的监听者，全局一个。
 */
public class SDKCoreHelper {

    private static SDKCoreHelper sInstance;

    private SDKCoreHelper() {
    }

    public static SDKCoreHelper getInstance() {
        if (sInstance == null) {
            sInstance = new SDKCoreHelper();
        }
        return sInstance;
    }
}
