/*
 * Tests paying a scanned receive code with PaymentInputActivity. open starts the screen with the
 * scanned text as the receiveParam extra. It then waits until the wallet was requested and the
 * payee name was filled from the pay detail reply. The tests set an amount, pick a pay method from
 * the popup list and submit. They then check the request logged by the stub backend and the toast,
 * started intent or dialog that follows. Password entry goes through the GridPasswordView inside
 * the latest popup window. tearDown winds the controller down, so every test must call open first.
 */
package com.torviza.seeyou.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.view.gridpasswordview.GridPasswordView;
import com.torviza.seeyou.wxapi.WXPayEntryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Paying a scanned receive code. */
@RunWith(RobolectricTestRunner.class)
public class PaymentInputActivityTest {

    /**
     * Scanned text whose receiveMoneyCode value must reappear in the pay detail and payment
     * requests. Tests append further query parameters such as an amount.
     */
    private static final String CODE = "http://www.vendor.example/static/page/cnldownload.html?receiveMoneyCode=RC5b81e4c7";

    private BackendServer backend;
    private ActivityController<PaymentInputActivity> controller;
    private PaymentInputActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    @After
    public void tearDown() {
        controller.pause().stop().destroy();
    }

    /**
     * Both wait conditions are needed: the logged wallet request shows that loading started, and a
     * non-empty payee name shows that the pay detail reply was applied.
     */
    private void open(String param) {
        controller = Robolectric.buildActivity(PaymentInputActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PaymentInputActivity.class).putExtra("receiveParam", param)).setup();
        activity = controller.get();
        Backend.await(() -> backend.last("/wallet/getMyWallet.json") != null
                && !((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString().isEmpty());
    }

    /**
     * Popups are tracked on the application shadow, so this returns whichever popup was shown
     * last, either the pay method list or the password pad.
     */
    private PopupWindow popup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    @Test
    public void aWalletPaymentAsksForThePasswordAndComesBackUnpaid() {
        open(CODE);
        assertEquals("Harbour Car Wash", ((TextView) activity.findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("RC5b81e4c7", backend.last("/wallet/getPayDetail.json").params.get("receiveMoneyCode"));
        TextView amount = activity.findViewById(R.id.et_payment_input);
        amount.setText("25");
        // The field keeps a ￥ prefix in front of what is typed, so "25" reads back as "￥25" while
        // the payment request carries plain "25".
        assertEquals("￥25", amount.getText().toString());
        activity.findViewById(R.id.btn_submit).performClick();

        assertTrue(popup().isShowing());
        ((GridPasswordView) popup().getContentView().findViewById(R.id.pswView)).mInputView.setText("123456");
        // Typing the six-digit password into the pad closes it and sends the payment, with no
        // separate confirm press.
        assertFalse(popup().isShowing());
        // The stub's default payment reply is not a success, so a toast appears and the screen
        // stays open.
        Backend.await(() -> "The payment was not made".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request pay = backend.last("/wallet/payment.json");
        assertEquals("25", pay.params.get("amount"));
        assertEquals("RC5b81e4c7", pay.params.get("receiveMoneyCode"));
        // The password is sent as SystemUtil.passwordEncrypt of the typed digits, not as the
        // digits themselves.
        assertEquals(SystemUtil.passwordEncrypt("123456"), pay.params.get("payPassword"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void eachPaymentAnswerShowsItsOutcome() {
        // An amount carried in the scanned code is prefilled with the prefix and locked, so the
        // payer can't change it.
        open(CODE + "&amount=5.0");
        TextView amount = activity.findViewById(R.id.et_payment_input);
        assertEquals("￥5.0", amount.getText().toString());
        assertFalse(amount.isEnabled());

        // WeChat: the client answers cancelled.
        activity.findViewById(R.id.ll_payment_type).performClick();
        // The list holds three methods. The later steps show that position 0 is the wallet, 1 is
        // WeChat and 2 is Alipay.
        ListView types = popup().getContentView().findViewById(R.id.lv_payment_type);
        assertEquals(3, types.getAdapter().getCount());
        types.getAdapter().getView(1, null, types).performClick();
        assertEquals(activity.getString(R.string.WeChat_0076), ((TextView) activity.findViewById(R.id.tv_type_name)).getText().toString());
        activity.findViewById(R.id.btn_submit).performClick();
        // WeChat is only started after the order request, so the test waits for the started intent
        // before reading the logged amount.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("5.0", backend.last("/weixinpay/payOrder.json").params.get("amount"));
        // Building WXPayEntryActivity from the started intent plays the client's answer, which
        // ends in the failure toast.
        Robolectric.buildActivity(WXPayEntryActivity.class, shadowOf(activity).getNextStartedActivity()).setup();
        assertEquals("支付失败", ShadowToast.getTextOfLatestToast());

        // Alipay: the client answers unpaid.
        activity.findViewById(R.id.ll_payment_type).performClick();
        types.getAdapter().getView(2, null, types).performClick();
        // The toast is reset first so that the await below can't match the toast left over from
        // the WeChat step.
        ShadowToast.reset();
        activity.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("RC5b81e4c7", backend.last("/alipay/payOrder.json").params.get("receiveMoneyCode"));

        // The wallet: a paid answer opens the receipt.
        backend.reply("/wallet/payment.json", "{\"code\":0,\"msg\":\"ok\",\"info\":\"T201802141200001\"}");
        // With the canned reply, a payment answer of code 0 with a transaction id as info counts
        // as paid.
        activity.findViewById(R.id.ll_payment_type).performClick();
        types.getAdapter().getView(0, null, types).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        ((GridPasswordView) popup().getContentView().findViewById(R.id.pswView)).mInputView.setText("654321");
        // A paid answer finishes this screen and starts ReceiptSuccessActivity.
        Backend.await(activity::isFinishing);
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiptSuccessActivity.class.getName(), receipt.getComponent().getClassName());
        // The amount is passed on as displayed, prefix included, and the receipt screen shows that
        // same text.
        assertEquals("￥5.0", receipt.getStringExtra("payment_amount"));
        ReceiptSuccessActivity shown = Robolectric.buildActivity(ReceiptSuccessActivity.class, receipt).setup().get();
        assertEquals("Harbour Car Wash", ((TextView) shown.findViewById(R.id.tv_payment_name)).getText().toString());
        assertEquals(activity.getString(R.string.MyWallet_0120), ((TextView) shown.findViewById(R.id.tv_payment_type)).getText().toString());
        assertEquals("￥5.0", ((TextView) shown.findViewById(R.id.tv_money_big)).getText().toString());
    }

    @Test
    public void aNonNumericAmountInTheCodeLeavesTheAmountEditable() {
        open(CODE + "&amount=abc");
        TextView amount = activity.findViewById(R.id.et_payment_input);
        // "abc" can't be read as an amount, so the field keeps only the prefix and stays editable,
        // unlike the locked "5.0" case.
        assertEquals("￥", amount.getText().toString());
        assertTrue(amount.isEnabled());
    }

    @Test
    public void withoutAPaymentPasswordTheUserIsSentToSetOne() {
        // paymentPassword "N" in the wallet reply marks the user as having no payment password
        // yet.
        backend.reply("/wallet/getMyWallet.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"userId\":\"u-1001\",\"paymentPassword\":\"N\"}}");
        open(CODE);
        ((TextView) activity.findViewById(R.id.et_payment_input)).setText("8");
        activity.findViewById(R.id.btn_submit).performClick();
        // Submitting then shows a dialog instead of the password pad, and its positive button
        // leads to PasswordSettingsActivity.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.EnsureTheSafetySetThePaymentPasswordFirst_0566),
                shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals(PasswordSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // No payment request may go out when no password is set.
        assertTrue(backend.last("/wallet/payment.json") == null);
    }
}
