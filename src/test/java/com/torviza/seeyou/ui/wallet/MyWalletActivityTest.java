/*
 * Drives MyWalletActivity under Robolectric against the stub backend and checks what the screen
 * shows and which screen each row starts. The first test loads the wallet with the server's
 * default replies. It checks the balance and points text, then clicks every row and reads the
 * intent that row started. The second test first makes the wallet request fail and checks that the
 * security row starts nothing. It then changes the canned reply and resumes the activity so that
 * the wallet is fetched again. Each test sets the activity field, so open and awaitBalance may
 * only be called after that.
 */
package com.torviza.seeyou.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.merchant.BindCardActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

/** The wallet home: balance, points and the rows that open the wallet screens. */
@RunWith(RobolectricTestRunner.class)
public class MyWalletActivityTest {

    private BackendServer backend;
    private MyWalletActivity activity;

    /**
     * Each test takes its own server from Backend.fresh(), and every later reply and request check
     * goes through that server.
     */
    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    /**
     * Clicks the row with the given view id and takes the next started intent off the shadow's
     * queue. Consecutive calls each see only the intent their own click produced. The result is
     * null when the click started nothing.
     */
    private Intent open(int row) {
        activity.findViewById(row).performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Waits for the balance instead of reading it once, because the wallet reply is applied after
     * setup() returns. The text must match exactly, currency symbol included: a reply with money
     * "3.00" and currencySymbol "¥" must read "¥3.00".
     */
    private void awaitBalance(String shown) {
        TextView money = activity.findViewById(R.id.tv_money);
        Backend.await(() -> shown.equals(money.getText().toString()));
    }

    @Test
    public void theBalanceAndPointsAreShownAndEachRowOpensItsScreen() {
        activity = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        awaitBalance("¥128.50");
        assertEquals("320", ((TextView) activity.findViewById(R.id.tv_accumulate)).getText().toString());

        Intent security = open(R.id.rl_secureSetting);
        assertEquals(SecurityActivity.class.getName(), security.getComponent().getClassName());
        // With the default wallet reply the security screen is told that a payment password
        // exists.
        assertTrue(security.getBooleanExtra("handPwd", false));
        assertEquals(RechargeActivity.class.getName(), open(R.id.ll_wallet_recharge).getComponent().getClassName());
        assertEquals(BindCardActivity.class.getName(), open(R.id.rl_security_bind).getComponent().getClassName());
        assertEquals(VipCardActivity.class.getName(), open(R.id.rl_my_accumulate).getComponent().getClassName());
        assertEquals(PaymentOrReceiptActivity.class.getName(), open(R.id.rl_my_receipt).getComponent().getClassName());
        Intent records = open(R.id.rl_tradeDetail);
        assertEquals(TransactionRecordActivity.class.getName(), records.getComponent().getClassName());
        // The default of true makes this fail if the extra is missing, so the record screen must
        // get an explicit isMerchant false from the personal wallet.
        assertFalse(records.getBooleanExtra("isMerchant", true));
    }

    @Test
    public void securityOpensOnlyAfterAFreshLoadAndKnowsWhetherAPasswordIsSet() {
        backend.reply("/wallet/getMyWallet.json", "{\"code\":201048,\"msg\":\"Wallet unavailable\"}");
        ActivityController<MyWalletActivity> controller = Robolectric.buildActivity(MyWalletActivity.class).setup();
        activity = controller.get();
        Backend.await(() -> "Wallet unavailable".equals(ShadowToast.getTextOfLatestToast()));
        // After a failed load the security row starts nothing: the screen is only opened once
        // wallet data has arrived.
        assertNull(open(R.id.rl_secureSetting));

        backend.reply("/wallet/getMyWallet.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"userId\":\"u-1001\",\"money\":\"3.00\",\"currencySymbol\":\"¥\",\"points\":\"0\",\"paymentPassword\":\"N\"}}");
        // Pausing and resuming makes the activity fetch the wallet again, and this time the new
        // success reply fills the balance.
        controller.pause().resume();
        awaitBalance("¥3.00");
        // Again the default is true, so only an extra that is really set to false passes; this
        // matches paymentPassword "N" in the reply.
        assertFalse(open(R.id.rl_secureSetting).getBooleanExtra("handPwd", true));
    }
}
