// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.db.OnMessageChange (IM UI kit, not served): hears that the
// messages of a session changed.
package com.yuntongxun.kitsdk.db;

public interface OnMessageChange {
    void onChanged(String session);
}
