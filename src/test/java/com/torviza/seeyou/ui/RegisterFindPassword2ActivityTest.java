/*
 * Checks the second password-reset step: the screen takes a phone and key from its intent, sends
 * both with the new password once the two entries match, and then opens login.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.SystemUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RegisterFindPassword2ActivityTest {

    @Test
    public void matchingPasswordsAreSentAndLoginOpens() {
        BackendServer backend = Backend.fresh();
        // The previous step is expected to pass the phone and the key as intent extras.
        Intent start = new Intent().putExtra("phone", "13800000000").putExtra("key", "reset-key-0001");
        RegisterFindPassword2Activity activity = Robolectric.buildActivity(RegisterFindPassword2Activity.class, start).setup().get();
        ((TextView) activity.findViewById(R.id.password)).setText("newpass1");
        ((TextView) activity.findViewById(R.id.password2)).setText("newpass1");
        activity.findViewById(R.id.submit).performClick();
        Backend.await(() -> backend.last("/backPassword/submit.json") != null);
        BackendServer.Request sent = backend.last("/backPassword/submit.json");
        // The request carries the phone as key and the intent's key as validStr, alongside the
        // encrypted password.
        assertEquals("13800000000", sent.params.get("key"));
        assertEquals("reset-key-0001", sent.params.get("validStr"));
        assertEquals(SystemUtil.passwordEncrypt("newpass1"), sent.params.get("password"));
        // After the reply the screen finishes and opens login.
        Backend.await(activity::isFinishing);
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
