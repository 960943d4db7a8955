/*
 * Opens the card list and waits for three cards from the stub backend, then follows two paths. A
 * card row leads to its detail screen and from there to the unbind screen, which sends the card id
 * and the encrypted payment password. The last row leads instead to the password check, with the
 * extras that mark the add-card flow.
 */
package com.torviza.seeyou.ui.merchant;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.wallet.SecurityActivity;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.view.gridpasswordview.GridPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bank card list, a card's details and unbinding it. */
@RunWith(RobolectricTestRunner.class)
public class BindCardActivityTest {

    private BackendServer backend;
    private BindCardActivity activity;
    /**
     * The list inside the pull-to-refresh wrapper; setUp fills it, and both tests click its rows
     * by position.
     */
    private ListView list;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        activity = Robolectric.buildActivity(BindCardActivity.class).setup().get();
        list = ((PullToRefreshListView) activity.findViewById(R.id.plv_card_list)).getRefreshableView();
        // Header and footer views are subtracted so that only card rows are counted, and the
        // wallet request must also have been logged.
        Backend.await(() -> backend.last("/wallet/getMyWallet.json") != null
                && list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() == 3);
    }

    @Test
    public void aCardIsShownInDetailAndUnboundWithThePaymentPassword() {
        shadowOf(list).performItemClick(1);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The detail screen is built from the intent the list started, so it shows whatever extras
        // the list put in.
        BankCardDeatilActivity card = Robolectric.buildActivity(BankCardDeatilActivity.class, detail).setup().get();
        assertEquals("China Merchants Bank     储蓄卡", ((TextView) card.findViewById(R.id.tv_card_name)).getText().toString());
        // Only a masked tail of the card number is shown.
        assertEquals("**** 6217", ((TextView) card.findViewById(R.id.tv_card_id)).getText().toString());

        card.findViewById(R.id.btn_relieve).performClick();
        // The detail screen finishes itself as it starts the unbind screen.
        assertTrue(card.isFinishing());
        RelieveBindCardActivity relieve = Robolectric.buildActivity(RelieveBindCardActivity.class,
                shadowOf(card).getNextStartedActivity()).setup().get();
        ((GridPasswordView) relieve.findViewById(R.id.gpv_pswd)).mInputView.setText("246810");
        // The digits were typed straight into the password view's input field just above.
        relieve.findViewById(R.id.btn_relieve).performClick();
        Backend.await(relieve::isFinishing);
        BackendServer.Request unbind = backend.last("/wallet/unbound.json");
        assertEquals("bc-01", unbind.params.get("id"));
        // The expected value is computed with the same encryption the app uses, so the test only
        // needs the plain digits.
        assertEquals(SystemUtil.passwordEncrypt("246810"), unbind.params.get("payPassword"));
    }

    @Test
    public void theLastRowAddsACardAfterThePasswordCheck() {
        assertEquals("Bank of China    信用卡",
                ((TextView) list.getAdapter().getView(2, null, list).findViewById(R.id.tv_card_name)).getText().toString());
        shadowOf(list).performItemClick(3);
        Intent add = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("handPwd", false));
        // The card list passes 2 here, while the merchant centre passes 1 to the same screen.
        assertEquals(2, add.getIntExtra("add_bank_card", 0));
        // The list stays open behind the password check.
        assertFalse(activity.isFinishing());
    }
}
