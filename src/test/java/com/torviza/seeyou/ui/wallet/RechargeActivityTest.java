/*
 * Tests topping up the wallet with RechargeActivity. topUp types an amount, ticks a method row and
 * presses the recharge button. Each method then sends its own request to the stub backend and
 * hands over to a payment client: the WeChat entry activity, the Alipay client, a card picker
 * before UnionPay, the Braintree drop-in, or a web page for FomoPay. The last test checks the
 * amount rule for the button, and that the stored country decides which methods and currency sign
 * are shown. tearDown destroys the controller, so each test must call open first.
 */
package com.torviza.seeyou.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braintreepayments.api.dropin.DropInActivity;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RechargeActivityTest {

    private BackendServer backend;
    private ActivityController<RechargeActivity> controller;
    private RechargeActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    private void open() {
        controller = Robolectric.buildActivity(RechargeActivity.class).setup();
        activity = controller.get();
    }

    /**
     * The method is ticked by clicking its row, which also works for rows that are hidden on
     * screen.
     */
    private void topUp(String amount, int method) {
        ((TextView) activity.findViewById(R.id.et_recharge_num)).setText(amount);
        activity.findViewById(method).performClick();
        activity.findViewById(R.id.btn_recharge).performClick();
    }

    @Test
    public void aWeChatTopUpComesBackCancelledAndTheScreenStays() {
        open();
        topUp("50", R.id.ll_recharge_wx);
        // The WeChat client is started only after the recharge request, so the test waits for the
        // intent; the logged amount is the typed text unchanged.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("50", backend.last("/weixinpay/recharge.json").params.get("amount"));

        Intent wx = shadowOf(activity).getNextStartedActivity();
        assertEquals(WXPayEntryActivity.class.getName(), wx.getComponent().getClassName());
        // Starting WXPayEntryActivity plays the client's answer, which ends in the failure toast
        // while the recharge screen stays open.
        Robolectric.buildActivity(WXPayEntryActivity.class, wx).setup();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void anAlipayTopUpComesBackUnpaid() {
        open();
        topUp("20.5", R.id.ll_recharge_zfb);
        // Alipay gives no started intent to wait for, so the test waits for the failure toast
        // instead.
        Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("20.5", backend.last("/alipay/recharge.json").params.get("amount"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theHiddenMethodsStillReachTheirPaymentClients() {
        open();
        // UnionPay asks for a card first; the UnionPay client then leaves the payment unpaid.
        topUp("30", R.id.ll_recharge_upay);
        // UnionPay first starts SelectBankCardActivity for a result. The request intent is kept so
        // that the picker's result can be fed back to it.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(SelectBankCardActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        SelectBankCardActivity select = Robolectric.buildActivity(SelectBankCardActivity.class, pick).setup().get();
        ListView cards = select.findViewById(R.id.list);
        // The card list is filled from the backend, so the test waits for both stub cards and then
        // picks the second.
        Backend.await(() -> cards.getAdapter().getCount() == 2);
        shadowOf(cards).performItemClick(1);
        assertTrue(select.isFinishing());
        // The picker's result code and intent are handed back to the recharge screen, which then
        // sends the UnionPay recharge.
        shadowOf(activity).receiveResult(pick, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        Backend.await(() -> backend.last("/unionpay/recharge.json") != null);

        topUp("40", R.id.ll_recharge_ntspay);
        Backend.await(() -> backend.last("/netspay/recharge.json") != null);

        topUp("60", R.id.ll_recharge_paypal);
        // The drop-in is started only after the backend answers, hence the wait.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(DropInActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        topUp("70", R.id.ll_recharge_fomopay);
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent fomo = shadowOf(activity).getNextStartedActivity();
        assertEquals(FomoPayWebActivity.class.getName(), fomo.getComponent().getClassName());
        // FomoPay opens a web activity whose url extra holds an HTML form rather than an address.
        assertTrue(fomo.getStringExtra("url").contains("<form"));
        assertEquals("70", backend.last("/fomopay/payOrder.json").params.get("amount"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theAmountAndTheCountryDecideWhatCanBeUsed() {
        open();
        TextView amount = activity.findViewById(R.id.et_recharge_num);
        View button = activity.findViewById(R.id.btn_recharge);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_recharge_wx).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recharge_upay).getVisibility());
        // With "0.001" the button stays disabled while "0.01" enables it, so the smallest accepted
        // amount is one cent.
        amount.setText("0.001");
        assertFalse(button.isEnabled());
        amount.setText("0.01");
        assertTrue(button.isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_recharge_clean).getVisibility());
        // The clear icon empties the field, and an empty amount disables the button again.
        activity.findViewById(R.id.iv_recharge_clean).performClick();
        assertEquals("", amount.getText().toString());
        assertFalse(button.isEnabled());
        // With no method ticked nothing is sent.
        amount.setText("5");
        // With an amount but no method ticked, pressing the button sends nothing and starts
        // nothing.
        button.performClick();
        assertTrue(backend.log().isEmpty());
        assertNull(shadowOf(activity).peekNextStartedActivity());
        // The first instance is destroyed before reopening, and tearDown later destroys the second
        // one.
        controller.pause().stop().destroy();

        // Once country "65" is stored, the reopened screen hides the WeChat and Alipay rows and
        // shows S$ as the currency tag.
        SharedPreferencesUtils.setParam(activity, "country", "65");
        open();
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recharge_wx).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_recharge_zfb).getVisibility());
        assertEquals("S$", ((TextView) activity.findViewById(R.id.tag)).getText().toString());
    }
}
