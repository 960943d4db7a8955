/*
 * Tests withdrawing a merchant balance to Alipay. The activity is opened with a balance of 1560.0
 * and a stubbed backend, and the amount field is filled in. The withdraw button opens a password
 * popup, and the password is typed into its grid view. The withdraw helper checks the popup's
 * title and fee row before typing. The tests then read the recorded cashOut request, together with
 * either the toast shown when nothing was paid out or the receipt activity started on success.
 */
package com.torviza.seeyou.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.view.gridpasswordview.GridPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** A merchant's withdrawal to Alipay. */
@RunWith(RobolectricTestRunner.class)
public class ExtractMoneyActivityTest {

    private BackendServer backend;
    private ExtractMoneyActivity activity;
    private TextView amount;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        // The balance extra is a double, and it caps what the amount field accepts.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExtractMoneyActivity.class).putExtra("balance", 1560.0);
        activity = Robolectric.buildActivity(ExtractMoneyActivity.class, intent).setup().get();
        amount = activity.findViewById(R.id.et_input_amount);
    }

    /**
     * The withdrawal is awaited right after the password text is set, with no separate confirm
     * click.
     */
    private void withdraw(String password) {
        activity.findViewById(R.id.btn_extract).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("提现", ((TextView) popup.getContentView().findViewById(R.id.tv_hint)).getText().toString());
        assertEquals(View.VISIBLE, popup.getContentView().findViewById(R.id.rl_cost).getVisibility());
        ((GridPasswordView) popup.getContentView().findViewById(R.id.pswView)).mInputView.setText(password);
    }

    @Test
    public void aWithdrawalAsksForThePasswordAndComesBackNotMade() {
        amount.setText("2000");
        // An amount above the balance is replaced by the balance: 2000 becomes ￥1560.0.
        assertEquals("￥1560.0", amount.getText().toString());
        amount.setText("300");
        withdraw("975310");
        // The outcome is awaited through its toast text, and the activity stays open afterwards.
        Backend.await(() -> "The withdrawal was not made".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request cashOut = backend.last("/alipay/cashOut.json");
        assertEquals("300", cashOut.params.get("amount"));
        // The password is not sent as typed; it is passed through SystemUtil.passwordEncrypt
        // first.
        assertEquals(SystemUtil.passwordEncrypt("975310"), cashOut.params.get("password"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theAmountIsCheckedAndAMadeWithdrawalShowsItsReceipt() {
        // A lone dot and 0.001 are both rejected: each press gives one toast and opens no popup.
        amount.setText(".");
        activity.findViewById(R.id.btn_extract).performClick();
        amount.setText("0.001");
        activity.findViewById(R.id.btn_extract).performClick();
        assertEquals(2, ShadowToast.shownToastCount());
        // The allowed range is 0.01 to 10000.
        assertEquals("提现金额必须在0.01~10000之间", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // A success reply with type alipay and the full amount, so the receipt shows its cash-out
        // block.
        backend.reply("/alipay/cashOut.json",
                "{\"code\":0,\"msg\":\"ok\",\"info\":{\"type\":\"alipay\",\"amount\":\"1560.0\",\"expectedArrivalTime\":\"2018-02-16\"}}");
        // The take-all link fills the amount with the whole balance, which is sent as 1560.0.
        activity.findViewById(R.id.tv_extract_all).performClick();
        withdraw("975310");
        Backend.await(activity::isFinishing);
        assertEquals("1560.0", backend.last("/alipay/cashOut.json").params.get("amount"));
        Intent receipt = shadowOf(activity).getNextStartedActivity();
        // The receipt is built from the started intent so that what it shows can be checked.
        ReceiptSuccessActivity shown = Robolectric.buildActivity(ReceiptSuccessActivity.class, receipt).setup().get();
        assertEquals(View.VISIBLE, shown.findViewById(R.id.ll_cash_out).getVisibility());
        assertEquals("￥1560.0", ((TextView) shown.findViewById(R.id.tv_cash_out_amount)).getText().toString());
        // Type alipay is shown as the Alipay label string.
        assertEquals(shown.getString(R.string.Alipay_0071), ((TextView) shown.findViewById(R.id.tv_cash_out_type)).getText().toString());
        assertEquals("2018-02-16", ((TextView) shown.findViewById(R.id.tv_cash_out_time)).getText().toString());
    }
}
