// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.utils.ToastUtil (IM UI kit, not served): shows a short toast.
package com.yuntongxun.kitsdk.utils;

import android.widget.Toast;

import com.yuntongxun.kitsdk.core.CCPAppManager;

public class ToastUtil {

    public static void showMessage(String s) {
        Toast.makeText(CCPAppManager.getContext(), s, Toast.LENGTH_SHORT).show();
    }
}
