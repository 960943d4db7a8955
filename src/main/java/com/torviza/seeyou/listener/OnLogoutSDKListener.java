/*
 * Single-method callback whose onLogout signals that a logout has taken place.
 */
package com.torviza.seeyou.listener;

public interface OnLogoutSDKListener {
    public void onLogout();
}
