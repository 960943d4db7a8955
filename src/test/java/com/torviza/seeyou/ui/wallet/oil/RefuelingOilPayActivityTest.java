/*
 * Tests paying for a fuel card opened with a price and the card id "oc-1". The test registers
 * itself on the default EventBus and records the code of every PayEvent in answers. This lets it
 * check how each payment ends. WeChat and Alipay requests carry the amount and card id, and both
 * come back unpaid, with codes -2 and -1. The currency symbol follows the stored country. A
 * missing price, or no payment method ticked, sends no request.
 */
package com.torviza.seeyou.ui.wallet.oil;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.event.PayEvent;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.wxapi.WXPayEntryActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** Paying for a fuel card. */
@RunWith(RobolectricTestRunner.class)
public class RefuelingOilPayActivityTest {

    /**
     * The codes of the PayEvents posted during one test, in the order they arrive.
     */
    private final List<Integer> answers = new ArrayList<>();
    private BackendServer backend;

    @Subscribe
    public void onPay(PayEvent event) {
        answers.add(event.getCode());
    }

    @Before
    public void setUp() {
        backend = Backend.fresh();
        // Registration is what lets onPay receive the screen's PayEvents.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        // Without this, subscribers from earlier tests would stay on the default bus and keep
        // receiving events.
        EventBus.getDefault().unregister(this);
    }

    /**
     * A null price puts a null extra, which the screen treats as no amount.
     */
    private RefuelingOilPayActivity open(String price) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RefuelingOilPayActivity.class)
                .putExtra("price", price).putExtra("cardId", "oc-1");
        return Robolectric.buildActivity(RefuelingOilPayActivity.class, intent).setup().get();
    }

    @Test
    public void aFuelCardPaidByWeChatOrAlipayComesBackUnpaid() {
        RefuelingOilPayActivity activity = open("480");
        assertEquals("480", ((TextView) activity.findViewById(R.id.tv_recharge_num)).getText().toString());
        activity.findViewById(R.id.ll_recharge_wx).performClick();
        activity.findViewById(R.id.btn_recharge).performClick();
        // The WeChat path ends by starting another activity, so the wait is on that start.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        BackendServer.Request wx = backend.last("/weixinpay/payOrder.json");
        assertEquals("480", wx.params.get("amount"));
        // The order request carries the price as amount, businessType "1" and the card id as
        // businessId.
        assertEquals("1", wx.params.get("businessType"));
        assertEquals("oc-1", wx.params.get("businessId"));
        // Building WXPayEntryActivity from the captured intent is what posts the first event, code
        // -2.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals(Integer.valueOf(-2), answers.get(0));

        activity.findViewById(R.id.ll_recharge_zfb).performClick();
        activity.findViewById(R.id.btn_recharge).performClick();
        // The Alipay result arrives later, so the wait is on the second event. With PayTask giving
        // resultStatus "6001", the code posted is -1.
        Backend.await(() -> answers.size() == 2);
        assertEquals("oc-1", backend.last("/alipay/payOrder.json").params.get("businessId"));
        assertEquals(Integer.valueOf(-1), answers.get(1));
    }

    @Test
    public void theCurrencyFollowsTheCountryAndAnEmptyPriceIsRefused() {
        // With no country stored, the symbol is ¥.
        assertEquals("¥", ((TextView) open("480").findViewById(R.id.tag_tv)).getText().toString());
        // Once the country preference is "65", a newly opened screen shows $.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "country", "65");
        RefuelingOilPayActivity activity = open(null);
        assertEquals("$", ((TextView) activity.findViewById(R.id.tag_tv)).getText().toString());
        activity.findViewById(R.id.btn_recharge).performClick();
        // The toast requires an amount of at least 0.01. No request is logged and no activity is
        // started.
        assertEquals("充值金额须大于等于0.01", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.log().isEmpty());
        assertNull(shadowOf(activity).peekNextStartedActivity());
    }

    @Test
    public void rechargeWithNoPaymentMethodTickedShowsNoLoadingDialog() {
        RefuelingOilPayActivity activity = open("480");
        activity.findViewById(R.id.btn_recharge).performClick();
        // With no method ticked, a tap shows no loading dialog and sends nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(backend.log().isEmpty());
    }
}
