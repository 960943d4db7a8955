/*
 * Tests ReceiptInputActivity in its two modes. With a paymentParam extra holding a scanned pay
 * code, the screen collects money. The typed amount and remark go to the scanReceiveMoney request,
 * and its reply decides between a toast and a popup showing the collected money. Without the
 * extra, the screen only returns the typed amount to its caller as a float result and sends no
 * request.
 */
package com.torviza.seeyou.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Collecting money from a scanned payment code, and the amount picker of the receive code. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptInputActivityTest {

    /**
     * Scanned pay code text; only its paymentCode value is expected in the collect request.
     */
    private static final String CODE = "http://www.vendor.example/static/page/cnldownload.html?paymentCode=286512904417530921"
            + "&expirationTime=120&establishTime=1518580800000&paymentId=1";

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    /**
     * setup() runs the full start-up cycle, so the returned activity is already showing.
     */
    private ReceiptInputActivity open(Intent intent) {
        return Robolectric.buildActivity(ReceiptInputActivity.class, intent).setup().get();
    }

    private Intent intent() {
        return new Intent(RuntimeEnvironment.getApplication(), ReceiptInputActivity.class);
    }

    @Test
    public void collectingFromAPaymentCodeComesBackUnpaid() {
        ReceiptInputActivity activity = open(intent().putExtra("paymentParam", CODE));
        TextView amount = activity.findViewById(R.id.et_receipt_input);
        // Submit stays disabled until an amount is typed.
        assertFalse(activity.findViewById(R.id.btn_submit).isEnabled());
        amount.setText("36");
        ((TextView) activity.findViewById(R.id.et_receipt_remarks)).setText("wash");
        activity.findViewById(R.id.btn_submit).performClick();
        // The stub's default collect reply counts as unpaid, so a toast appears and the screen
        // stays open.
        Backend.await(() -> "The payment was not made".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request collect = backend.last("/wallet/scanReceiveMoney.json");
        assertEquals("286512904417530921", collect.params.get("paymentCode"));
        assertEquals("36", collect.params.get("amount"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void aPaidAnswerShowsTheAmountUntilThePopupCloses() {
        // A reply of code 0 with money in info is a paid answer, and that money is what the popup
        // shows.
        backend.reply("/wallet/scanReceiveMoney.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"money\":\"36.00\"}}");
        ReceiptInputActivity activity = open(intent().putExtra("paymentParam", CODE));
        ((TextView) activity.findViewById(R.id.et_receipt_input)).setText("36");
        activity.findViewById(R.id.btn_submit).performClick();
        Backend.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("36.00", ((TextView) popup.getContentView().findViewById(R.id.tv_money)).getText().toString());
        assertFalse(activity.isFinishing());
        // The screen finishes only when the success popup is closed, not when the popup appears.
        popup.getContentView().findViewById(R.id.iv_close).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutACodeTheScreenOnlyPicksAnAmount() {
        ReceiptInputActivity activity = open(intent());
        ((TextView) activity.findViewById(R.id.et_receipt_input)).setText("12.5");
        activity.findViewById(R.id.btn_submit).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // The text "12.5" comes back as the float extra 12.5; the 0.001 tolerance absorbs float
        // rounding.
        assertEquals(12.5f, shadowOf(activity).getResultIntent().getFloatExtra("amount", 0), 0.001f);
        // This mode must not log any request at all.
        assertTrue(backend.log().isEmpty());
    }

    @Test
    public void aLoneDotIsNotTakenAsAnAmount() {
        ReceiptInputActivity activity = open(intent());
        ((TextView) activity.findViewById(R.id.et_receipt_input)).setText(".");
        // A lone dot is not read as a number, so submitting leaves the screen open.
        activity.findViewById(R.id.btn_submit).performClick();
        assertFalse(activity.isFinishing());
    }
}
