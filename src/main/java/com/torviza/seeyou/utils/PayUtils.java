/*
 * Starts Alipay and WeChat Pay payments. payIntent runs Alipay's PayTask on a new thread and posts
 * a PayEvent with 0 on status 9000 and -1 otherwise. invokeWxPay builds a PayReq from a parsed
 * server response and sends it to WeChat. parseXml turns the server's flat XML into the map that
 * invokeWxPay reads.
 */
package com.torviza.seeyou.utils;

import android.app.Activity;
import android.util.Xml;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.torviza.seeyou.event.PayEvent;

import org.greenrobot.eventbus.EventBus;
import org.xmlpull.v1.XmlPullParser;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

/**
 * 支付宝、微信支付的调起。支付结果以 PayEvent 发出：0 成功，其它为失败或取消。
 */
public class PayUtils {

    /**
     * 支付宝支付，orderInfo 为服务端签好的订单串；PayTask 会阻塞，须在子线程调用
     */
    public static void payIntent(final Activity activity, final String orderInfo) {
        // A new thread per payment. The PayEvent is posted from that thread, so subscribers that
        // touch views need a main-thread mode.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // true asks Alipay to show its loading dialog while it works.
                Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
                // resultStatus 为 9000 则代表支付成功
                EventBus.getDefault().post(new PayEvent("9000".equals(result.get("resultStatus")) ? 0 : -1));
            }
        }).start();
    }

    /**
     * 微信支付，参数来自服务端统一下单返回的 xml；结果由 wxapi.WXPayEntryActivity 发出
     */
    public static void invokeWxPay(Activity activity, Map<String, String> params) {
        // The appid from the response is used both to create the API and to register it. A missing
        // key leaves the matching request field null.
        IWXAPI api = WXAPIFactory.createWXAPI(activity, params.get("appid"));
        api.registerApp(params.get("appid"));
        PayReq req = new PayReq();
        req.appId = params.get("appid");
        req.partnerId = params.get("partnerid");
        req.prepayId = params.get("prepayid");
        req.packageValue = params.get("package");
        req.nonceStr = params.get("noncestr");
        req.timeStamp = params.get("timestamp");
        req.sign = params.get("sign");
        api.sendReq(req);
    }

    /**
     * 解析 &lt;xml&gt;&lt;key&gt;value&lt;/key&gt;...&lt;/xml&gt; 为 key -> value
     */
    public static Map<String, String> parseXml(String xml) {
        Map<String, String> map = new HashMap<>();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(new StringReader(xml));
            // Stores every start tag except the root <xml> by name, and a repeated name keeps its
            // last value. nextText fails on an element that has child tags.
            for (int type = parser.getEventType(); type != XmlPullParser.END_DOCUMENT; type = parser.next()) {
                if (type == XmlPullParser.START_TAG && !"xml".equals(parser.getName())) {
                    map.put(parser.getName(), parser.nextText());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return map;
    }
}
