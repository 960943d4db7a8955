/*
 * Robolectric test that sends one payment request through the shared manager to a gateway the test
 * environment cannot reach. It then waits on a latch that either callback releases, and expects
 * the failure path: no response, and an error carrying fixed response and action codes.
 */
package com.quamera.enets.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.app.AppCompatActivity;

import com.quamera.enets.listener.PaymentCallback;
import com.quamera.enets.utils.result.NETSError;
import com.quamera.enets.utils.result.PaymentResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class PaymentRequestManagerTest {

    private PaymentResponse result;
    private NETSError error;

    @Test
    public void anUnreachableGatewayEndsInAFailureWithCode2100_69003() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Either callback counts the latch down, so the wait ends on the first answer of any kind.
        final CountDownLatch answered = new CountDownLatch(1);

        // The arguments the recharge screen passes: key ID, MAC and transaction request of the server's reply.
        PaymentRequestManager.getSharedInstance().sendPaymentRequest("key-1", "mac-1", "{\"ss\":\"1\"}", new PaymentCallback() {
            @Override
            public void onResult(PaymentResponse response) {
                result = response;
                answered.countDown();
            }

            @Override
            public void onFailure(NETSError netsError) {
                error = netsError;
                answered.countDown();
            }
        }, activity);

        // await returns false after 30 s with no answer, which fails the test here instead of
        // letting it hang.
        assertTrue(answered.await(30, TimeUnit.SECONDS));
        // A response object would mean the request got through, so the result must stay null.
        assertNull(result);
        assertEquals("2100-69003", error.responeCode);
        assertEquals("1", error.actionCode);
    }
}
