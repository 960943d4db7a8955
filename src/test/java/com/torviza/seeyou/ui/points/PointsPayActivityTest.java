/*
 * Tests buying points: the amount stepper sets points and price, a payment method must be ticked
 * before the buy button does anything, and a confirmed purchase creates an order on the stub
 * backend before handing it to the payment client. setUp builds a new screen for each test.
 */
package com.torviza.seeyou.ui.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Buying points with Alipay. */
@RunWith(RobolectricTestRunner.class)
public class PointsPayActivityTest {

    private BackendServer backend;
    private PointsPayActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        activity = Robolectric.buildActivity(PointsPayActivity.class).setup().get();
    }

    @Test
    public void anOrderIsMadeAndTheAlipayClientLeavesItUnpaid() {
        // the AmountView's "+" button
        ((ViewGroup) activity.findViewById(R.id.amount_view)).getChildAt(2).performClick();
        // One press of the plus button gives 20 points for 20 yuan.
        assertEquals("20个", ((TextView) activity.findViewById(R.id.tv_points)).getText().toString());
        assertEquals("￥20", ((TextView) activity.findViewById(R.id.tv_money)).getText().toString());
        // ll_pay ticks the payment method; the buy button then asks for confirmation with the
        // amount to pay.
        activity.findViewById(R.id.ll_pay).performClick();
        activity.findViewById(R.id.tv_buy).performClick();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("您将支付20元,确认继续?", shadowOf(confirm).getMessage().toString());
        // Confirming creates the order; the payment step then fails in the test environment, so no
        // payment result is sent and the screen stays open.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request order = backend.last("/pay/createOrder.json");
        assertEquals("20", order.params.get("points"));
        assertEquals("20", order.params.get("money"));
        assertEquals("2", order.params.get("num"));
        assertEquals(null, backend.last("/pay/payResult.json"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void withoutAlipayTickedOrWithoutAnOrderNothingIsPaid() {
        // Without a payment method the buy button only shows a toast and sends no request at all.
        activity.findViewById(R.id.tv_buy).performClick();
        assertEquals("请选择支付方式", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.log().isEmpty());

        // With this createOrder reply the screen reports that the order could not be made.
        backend.reply("/pay/createOrder.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"orderId\":\"PO1\",\"orderInfo\":\"\"}}");
        activity.findViewById(R.id.ll_pay).performClick();
        activity.findViewById(R.id.tv_buy).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "订单生成失败".equals(ShadowToast.getTextOfLatestToast()));
    }
}
