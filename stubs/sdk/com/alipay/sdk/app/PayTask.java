// Stand-in for the Alipay client's PayTask (com.alipay.sdk): no payment can be made here, so every payment comes back cancelled by the user.
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** resultStatus "6001": cancelled by the user. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        return cancelled();
    }

    static Map<String, String> cancelled() {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "cancelled");
        return result;
    }
}
