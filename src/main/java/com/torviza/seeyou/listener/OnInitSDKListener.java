/*
 * Callback reporting either successful initialization or the exception that made it fail.
 */
package com.torviza.seeyou.listener;

public interface OnInitSDKListener {
    public void onInitialized();

    public void onError(Exception e);
}
