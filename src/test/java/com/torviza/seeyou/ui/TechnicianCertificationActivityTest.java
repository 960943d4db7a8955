/*
 * Tests the two ways to certify as a technician: a six-digit invitation code typed one digit per
 * box, or two different friends' phone numbers. Each test fills fields through type(), clicks a
 * button, and checks the toast, the request sent, and the result the activity set for its caller.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TechnicianCertificationActivityTest {

    private BackendServer backend;
    private TechnicianCertificationActivity certify;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        // Rebuilt for each test, so the code boxes and friend fields start empty.
        certify = Robolectric.buildActivity(TechnicianCertificationActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) certify.findViewById(id)).setText(text);
    }

    @Test
    public void theSixDigitInvitationCodeIsVerified() {
        int[] boxes = {R.id.frist, R.id.second, R.id.third, R.id.fourth, R.id.fifth, R.id.sixth};
        for (int i = 0; i < boxes.length; i++) {
            // Box i gets the digit i+3, so the boxes read 3 to 8 in order and the code sent is
            // "345678".
            type(boxes[i], String.valueOf(i + 3));
        }
        certify.findViewById(R.id.btn_immediately_verify).performClick();
        Backend.await(() -> shadowOf(certify).getResultIntent() != null);
        assertEquals("345678", backend.last("/tech/techFirstWay.json").params.get("codeNum"));
        // Result code 1400 together with the already_verify extra is how the activity reports the
        // passed check to its caller.
        assertEquals(1400, shadowOf(certify).getResultCode());
        assertEquals("已验证", shadowOf(certify).getResultIntent().getStringExtra("already_verify"));
    }

    @Test
    public void twoDifferentFriendsMustBeGivenAndEveryCodeBoxFilled() {
        // Only the first of six boxes is filled, which is enough for the code to be refused as
        // empty.
        type(R.id.frist, "1");
        certify.findViewById(R.id.btn_immediately_verify).performClick();
        assertEquals("邀请验证码不能为空", ShadowToast.getTextOfLatestToast());

        certify.findViewById(R.id.send_verify_number).performClick();
        assertEquals("好友账号不能为空", ShadowToast.getTextOfLatestToast());
        type(R.id.help_verify_one, "13800000001");
        // The second number is the first with spaces around it. It is still refused as a repeat,
        // so the two fields are compared after trimming.
        type(R.id.help_verify_two, " 13800000001 ");
        certify.findViewById(R.id.send_verify_number).performClick();
        assertEquals("不能重复输入", ShadowToast.getTextOfLatestToast());
        // Draining the looper gives any request posted by the refused click time to be recorded
        // before the assertion that none was sent.
        ShadowLooper.idleMainLooper();
        assertNull(backend.last("/tech/techSecondWay.json"));

        type(R.id.help_verify_two, "13800000002");
        certify.findViewById(R.id.send_verify_number).performClick();
        Backend.await(() -> shadowOf(certify).getResultIntent() != null);
        // Both numbers go into one phones parameter, in field order and joined by a comma. The
        // code path sends no request at all.
        assertEquals("13800000001,13800000002", backend.last("/tech/techSecondWay.json").params.get("phones"));
        assertNull(backend.last("/tech/techFirstWay.json"));
    }
}
