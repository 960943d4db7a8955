// Stand-in for the Alipay client's AuthTask (com.alipay.sdk): no account can be authorised here, so every authorisation comes back cancelled.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.Map;

public class AuthTask {

    public AuthTask(Activity activity) {
    }

    /** resultStatus "6001": cancelled by the user. */
    public Map<String, String> authV2(String authInfo, boolean showLoading) {
        return PayTask.cancelled();
    }
}
