/*
 * Checks the reservation form on the payment screen: the phone field is prefilled from the stored
 * user_phone, and each press of the submit button reports the first missing item, in the order
 * name, city, phone and agreement tick. No reservation request is sent while any check fails,
 * which is confirmed after the main looper has run out of work.
 */
package com.torviza.seeyou.ui.netcar.newcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CarNewPaymentActivityTest {

    @Test
    public void theFormIsCheckedFieldByFieldAndNeedsTheAgreementBeforeAnythingIsSent() {
        BackendServer backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-car", "13800000000", "pw");
        // The phone stored under user_phone is what the form prefills, as checked two lines below.
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "user_phone", "13800000000");
        CarNewPaymentActivity payment = Robolectric.buildActivity(CarNewPaymentActivity.class,
                new Intent().putExtra("id", "o1").putExtra("price", 5000)).setup().get();
        assertEquals("13800000000", ((TextView) payment.findViewById(R.id.ed_phone)).getText().toString());

        payment.findViewById(R.id.btn_query).performClick();
        assertEquals(payment.getString(R.string.EnterAName_0026), ShadowToast.getTextOfLatestToast());
        ((TextView) payment.findViewById(R.id.ed_name)).setText("王先生");
        payment.findViewById(R.id.btn_query).performClick();
        assertEquals(payment.getString(R.string.PleaseEnterTheCity_0523), ShadowToast.getTextOfLatestToast());
        ((TextView) payment.findViewById(R.id.tv_city)).setText("广东省深圳市");
        ((TextView) payment.findViewById(R.id.ed_phone)).setText(" ");
        payment.findViewById(R.id.btn_query).performClick();
        assertEquals(payment.getString(R.string.PleaseEnterTheTelephoneNumber_0045), ShadowToast.getTextOfLatestToast());
        ((TextView) payment.findViewById(R.id.ed_phone)).setText("13811112222");
        // With every field filled, the agreement tick is the last check left.
        payment.findViewById(R.id.btn_query).performClick();
        assertEquals("请勾选支付协议", ShadowToast.getTextOfLatestToast());
        // ticking and unticking leaves the agreement unticked
        payment.findViewById(R.id.chechbox).performClick();
        payment.findViewById(R.id.chechbox).performClick();
        payment.findViewById(R.id.btn_query).performClick();
        assertEquals("请勾选支付协议", ShadowToast.getTextOfLatestToast());
        // Runs everything still queued on the main looper so that a late request would be logged
        // before the check below.
        ShadowLooper.idleMainLooper();
        assertNull(backend.last("/car/saveReserverInfo.json"));
    }
}
