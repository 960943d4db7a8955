/*
 * Receives the intent the WeChat client sends back after a payment and hands it to the SDK, which
 * calls onResp. onResp forwards the result code on the default EventBus. The page finishes inside
 * onCreate, so it never shows a layout.
 */
package com.torviza.seeyou.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torviza.seeyou.event.PayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 微信支付结果回调：微信客户端支付结束后打开此页，结果以 PayEvent 发出（errCode 0 成功，-1 错误，-2 用户取消）
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WXAPIFactory.createWXAPI(this, null).handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        // Only the error code is passed on; each PayEvent subscriber receives it on the thread its
        // subscription asks for.
        EventBus.getDefault().post(new PayEvent(resp.errCode));
    }
}
