/*
 * Checks the merchant centre screen. The balance and the audit state come from the stub's merchant
 * reply, and each row starts another screen with its own extras. open keeps the ActivityController
 * so that a test can pause and resume the screen, which fetches the merchant data again. click
 * presses a row and returns the intent that row started, if any.
 */
package com.torviza.seeyou.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.wallet.ExtractMoneyActivity;
import com.torviza.seeyou.ui.wallet.SecurityActivity;
import com.torviza.seeyou.ui.wallet.TransactionRecordActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The merchant centre: balance, audit state, and the rows to withdraw, records, certification and cards. */
@RunWith(RobolectricTestRunner.class)
public class MerchantCentreActivityTest {

    private BackendServer backend;
    /**
     * Kept so that tests can pause and resume the screen after setup.
     */
    private ActivityController<MerchantCentreActivity> controller;
    private MerchantCentreActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    private void open() {
        controller = Robolectric.buildActivity(MerchantCentreActivity.class).setup();
        activity = controller.get();
    }

    private Intent click(int row) {
        activity.findViewById(row).performClick();
        // Returns null if the click started nothing.
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void theBalanceIsShownAndEachRowOpensItsScreen() {
        open();
        TextView balance = activity.findViewById(R.id.tv_merchant_balance);
        // The balance is the reply's currency symbol followed by the amount, 1560.0 here.
        Backend.await(() -> "¥1560.0".equals(balance.getText().toString()));
        // the wallet reply (payment password set) arrives on its own
        Backend.await(() -> click(R.id.rl_bank_card_binding).getBooleanExtra("handPwd", false));
        // With the default reply, the audit state line is hidden.
        assertEquals(View.GONE, activity.findViewById(R.id.tv_merchant_statu).getVisibility());

        Intent extract = click(R.id.rl_merchant_extract);
        assertEquals(ExtractMoneyActivity.class.getName(), extract.getComponent().getClassName());
        // The balance is passed on as a double extra.
        assertEquals(1560.0, extract.getDoubleExtra("balance", 0), 0.001);
        Intent records = click(R.id.rl_transaction_record);
        assertEquals(TransactionRecordActivity.class.getName(), records.getComponent().getClassName());
        assertTrue(records.getBooleanExtra("isMerchant", false));
        assertEquals(MerchantAuthenticationActivity.class.getName(), click(R.id.rl_shop_information).getComponent().getClassName());
        Intent cards = click(R.id.rl_bank_card_binding);
        assertEquals(SecurityActivity.class.getName(), cards.getComponent().getClassName());
        // The card row asks the password check for the add-card flow with the value 1.
        assertEquals(1, cards.getIntExtra("add_bank_card", 0));
    }

    @Test
    public void theAuditStateIsShownAndRefreshedOnReturnAndAFailureIsToldToTheUser() {
        backend.reply("/merchant/getMyMerchant.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"money\":0.0,\"currencySymbol\":\"¥\",\"status\":0}}");
        open();
        TextView state = activity.findViewById(R.id.tv_merchant_statu);
        Backend.await(() -> activity.getString(R.string.AuditInProgress_0193).equals(state.getText().toString()));
        // Status 0 shows the in-progress text and makes the state line visible.
        assertEquals(View.VISIBLE, state.getVisibility());

        backend.reply("/merchant/getMyMerchant.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"money\":0.0,\"currencySymbol\":\"¥\",\"status\":2}}");
        // Pausing and resuming makes the screen request the merchant data again, so the new
        // reply's status 2 is shown.
        controller.pause().resume();
        Backend.await(() -> activity.getString(R.string.AuditRejection_0195).equals(state.getText().toString()));

        backend.reply("/merchant/getMyMerchant.json", "{\"code\":201048,\"msg\":\"Merchant not found\"}");
        controller.pause().resume();
        // A nonzero code shows the reply's message as a toast.
        Backend.await(() -> "Merchant not found".equals(ShadowToast.getTextOfLatestToast()));
    }
}
