// Stand-in for the WeChat SDK's WXAPIFactory (com.tencent.mm.opensdk), a billing client: no payment can be made here, so
// every payment comes back to the app's <package>.wxapi.WXPayEntryActivity as cancelled by the user (errCode -2).
package com.tencent.mm.opensdk.openapi;

import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelpay.PayResp;

public class WXAPIFactory {

    private static final String ERR_CODE = "_wxapi_baseresp_errcode";

    public static IWXAPI createWXAPI(final Context context, String appId) {
        return new IWXAPI() {
            @Override
            public boolean registerApp(String appId) {
                return true;
            }

            /** The WeChat client answers by opening the app's pay callback screen with the user's cancel. */
            @Override
            public boolean sendReq(BaseReq req) {
                Intent intent = new Intent().setClassName(context, context.getPackageName() + ".wxapi.WXPayEntryActivity");
                intent.putExtra(ERR_CODE, -2);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
                return true;
            }

            @Override
            public boolean handleIntent(Intent intent, IWXAPIEventHandler handler) {
                if (intent == null || !intent.hasExtra(ERR_CODE)) {
                    return false;
                }
                PayResp resp = new PayResp();
                resp.errCode = intent.getIntExtra(ERR_CODE, 0);
                handler.onResp(resp);
                return true;
            }
        };
    }
}
