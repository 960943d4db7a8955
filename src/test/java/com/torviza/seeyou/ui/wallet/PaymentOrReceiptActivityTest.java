/*
 * Tests PaymentOrReceiptActivity, which holds a PaymentFragment showing the pay code and a
 * ReceiptFragment showing the receive code. setUp builds the activity and waits until both
 * fragments show the membership tag from the backend, so every test starts with loaded pages.
 * Codes are checked by reading the ImageView's bitmap and decoding it with ZXing's QRCodeReader,
 * and native graphics mode gives that bitmap real pixels. The tests cover changing the paying
 * source, renewing the pay code on the main looper's clock, and setting and clearing an amount on
 * the receive code.
 */
package com.torviza.seeyou.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.wallet.receipt.PaymentFragment;
import com.torviza.seeyou.ui.wallet.receipt.ReceiptFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;

/** The pay code (QR and bar code, its paying source, its refresh before expiry) and the receive code with an amount. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PaymentOrReceiptActivityTest {

    private BackendServer backend;
    private PaymentOrReceiptActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        activity = Robolectric.buildActivity(PaymentOrReceiptActivity.class).setup().get();
        Backend.await(() -> "Silver".equals(text(PaymentFragment.class, R.id.tv_vip_tag))
                && "Silver".equals(text(ReceiptFragment.class, R.id.tv_vip_tag)));
    }

    /**
     * Returns the root view of the first attached fragment of the given class. It throws
     * AssertionError so that a missing page fails the test with its type named.
     */
    private View page(Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type);
    }

    private String text(Class<?> type, int id) {
        return ((TextView) page(type).findViewById(id)).getText().toString();
    }

    /**
     * Copies the bitmap into an int array with a row stride equal to its width and decodes it. The
     * call throws when no code can be read, and the polling lambda in the source test counts that
     * as not yet.
     */
    private String qr(Class<?> type, int id) throws Exception {
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) page(type).findViewById(id)).getDrawable()).getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(width, height, pixels)))).getText();
    }

    @Test
    public void thePayCodeCarriesItsSourceAndAnotherSourceGetsANewCode() throws Exception {
        // Each pay code request carries a six-character noncestr.
        assertEquals(6, backend.last("/wallet/getMyPaymentCode.json").params.get("noncestr").length());
        // establishTime differs on every run, so only the other fields are matched literally.
        assertTrue(qr(PaymentFragment.class, R.id.iv_qr_code).matches(
                "paymentCode=286512904417530921&expirationTime=120&establishTime=\\d+&paymentId=1"));
        assertTrue(((ImageView) page(PaymentFragment.class).findViewById(R.id.iv_bar_code)).getDrawable() != null);

        // The log is cleared so that the later check sees only the request caused by the source
        // change.
        backend.clearLog();
        page(PaymentFragment.class).findViewById(R.id.rl_payment_setting).performClick();
        ListView sources = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.lv_payment_type);
        assertEquals(3, sources.getAdapter().getCount());
        // Picking position 2 sets the source name on the page at once and asks the backend for a
        // new code.
        sources.getAdapter().getView(2, null, sources).performClick();
        assertEquals("Bank of China(**** 4390)", text(PaymentFragment.class, R.id.tv_payment_name));
        Backend.await(() -> backend.last("/wallet/getMyPaymentCode.json") != null);
        // The new image is drawn only after the reply arrives, and decoding can throw before then,
        // so an exception counts as a miss and the poll continues.
        Backend.await(() -> {
            try {
                return qr(PaymentFragment.class, R.id.iv_qr_code).endsWith("&paymentId=bc-02");
            } catch (Exception e) {
                return false;
            }
        });
    }

    @Test
    public void thePayCodeIsRenewedAMinuteBeforeItExpires() throws Exception {
        backend.clearLog();
        // Advances the main looper clock by 59 seconds. The code has expirationTime 120 and is
        // renewed a minute before it expires, at 60 seconds, so no request may exist yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        // A short real pause gives any request already triggered time to reach the stub log before
        // the check for none.
        Thread.sleep(300);
        assertNull(backend.last("/wallet/getMyPaymentCode.json"));
        // One more second reaches 60 seconds, which must trigger the new fetch.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Backend.await(() -> backend.last("/wallet/getMyPaymentCode.json") != null);
    }

    @Test
    public void theReceiveCodeTakesAnAmountAndDropsItAgain() throws Exception {
        activity.findViewById(R.id.rb_receipt).performClick();
        // Runs pending main-looper work so that the tab switch and the title update take effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.Receivables_0016), ((TextView) activity.findViewById(R.id.middle_text)).getText().toString());
        // With no amount set, the receive code carries amount=0.0.
        assertEquals("receiveMoneyCode=RC7f3a92d1&amount=0.0", qr(ReceiptFragment.class, R.id.iv_receipt_code));

        View setting = page(ReceiptFragment.class).findViewById(R.id.tv_receipt_setting);
        setting.performClick();
        Intent input = shadowOf(activity).getNextStartedActivity();
        assertEquals(ReceiptInputActivity.class.getName(), input.getComponent().getClassName());
        // An amount of 0.005 is treated as no amount, so the amount label stays hidden.
        shadowOf(activity).receiveResult(input, Activity.RESULT_OK, new Intent().putExtra("amount", 0.005f));
        assertEquals(View.GONE, page(ReceiptFragment.class).findViewById(R.id.tv_receipt_amount).getVisibility());
        setting.performClick();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().putExtra("amount", 12.5f));
        // 12.5 is shown as "￥12.5" and enters the code as amount=12.5.
        assertEquals("￥12.5", text(ReceiptFragment.class, R.id.tv_receipt_amount));
        assertEquals("receiveMoneyCode=RC7f3a92d1&amount=12.5", qr(ReceiptFragment.class, R.id.iv_receipt_code));

        // Once an amount is set, the same setting view clears it. Clicking it starts no screen,
        // hides the label, restores the setting text and puts amount=0.0 back into the code.
        setting.performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(View.GONE, page(ReceiptFragment.class).findViewById(R.id.tv_receipt_amount).getVisibility());
        assertEquals(activity.getString(R.string.SettingAmount_0035), text(ReceiptFragment.class, R.id.tv_receipt_setting));
        assertEquals("receiveMoneyCode=RC7f3a92d1&amount=0.0", qr(ReceiptFragment.class, R.id.iv_receipt_code));
    }
}
