/*
 * Tests the points password screen in its two modes: built without the now_PassWord extra it asks
 * for a new password and then switches to the change form, and built with that extra it opens in
 * the change form directly. The forgotten-password path runs from the change form to the SMS code
 * screen, which sends the code, the new password and a key. type() writes digits straight into a
 * GridPasswordView's input field.
 */
package com.torviza.seeyou.ui.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.view.gridpasswordview.GridPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Setting, changing and recovering the points password. */
@RunWith(RobolectricTestRunner.class)
public class PointsPasswordSecurityActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    /**
     * Sets the text of the grid's inner input view rather than sending key events; the screens
     * read the password from the grid afterwards.
     */
    private static void type(android.app.Activity screen, int grid, String digits) {
        ((GridPasswordView) screen.findViewById(grid)).mInputView.setText(digits);
    }

    @Test
    public void aPasswordIsSetThenChanged() {
        PointsPasswordSecurityActivity activity = Robolectric.buildActivity(PointsPasswordSecurityActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ll_input_password).getVisibility());
        // Five digits are not accepted and nothing is sent; six are sent as pointPassword and the
        // screen switches to the change form.
        type(activity, R.id.pswView, "12345");
        activity.findViewById(R.id.tv_sumbit).performClick();
        assertNull(backend.last("/points/setpointsPaswd.json"));
        type(activity, R.id.pswView, "123456");
        activity.findViewById(R.id.tv_sumbit).performClick();
        Backend.await(() -> activity.findViewById(R.id.ll_modify_password).getVisibility() == View.VISIBLE);
        assertEquals("123456", backend.last("/points/setpointsPaswd.json").params.get("pointPassword"));

        activity.findViewById(R.id.tv_modify_password).performClick();
        // The change form adds a second grid for the new password, while pswView now takes the old
        // one.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.new_pswView).getVisibility());
        type(activity, R.id.pswView, "123456");
        type(activity, R.id.new_pswView, "123456");
        activity.findViewById(R.id.tv_sumbit).performClick();
        // An unchanged password is refused before any request.
        assertEquals("两次密码不能一样", ShadowToast.getTextOfLatestToast());
        type(activity, R.id.new_pswView, "654321");
        activity.findViewById(R.id.tv_sumbit).performClick();
        // Waits for the success toast, which shows once the reset reply is back.
        Backend.await(() -> activity.getString(R.string.SuccessfulRevision_0231).equals(ShadowToast.getTextOfLatestToast()));
        BackendServer.Request reset = backend.last("/points/resetpointsPaswd.json");
        assertEquals("123456", reset.params.get("oldPassword"));
        assertEquals("654321", reset.params.get("newPaswd"));
    }

    @Test
    public void aForgottenPasswordIsReplacedWithTheSmsCode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PointsPasswordSecurityActivity.class)
                .putExtra("now_PassWord", "123456");
        PointsPasswordSecurityActivity security = Robolectric.buildActivity(PointsPasswordSecurityActivity.class, intent).setup().get();
        // Passing the current password in now_PassWord opens the change form at once.
        assertEquals(View.VISIBLE, security.findViewById(R.id.ll_modify_password).getVisibility());
        security.findViewById(R.id.tv_forget_password).performClick();
        PointsFindPasswordActivity find = Robolectric.buildActivity(PointsFindPasswordActivity.class,
                shadowOf(security).getNextStartedActivity()).setup().get();
        // register asks for the SMS code; submit becomes enabled once that reply is in.
        find.findViewById(R.id.register).performClick();
        Backend.await(() -> find.findViewById(R.id.submit).isEnabled());
        type(find, R.id.pswView, "778899");
        find.findViewById(R.id.submit).performClick();
        // With a password but no code, submit shows a toast instead of sending.
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        ((TextView) find.findViewById(R.id.lable)).setText("551234");
        find.findViewById(R.id.submit).performClick();
        // The find screen finishes after the reset.
        Backend.await(find::isFinishing);
        BackendServer.Request reset = backend.last("/points/setNewPaswd.json");
        // The key is not entered on screen; the other two fields are the typed password and code.
        assertEquals("points-key-0001", reset.params.get("key"));
        assertEquals("778899", reset.params.get("pointsPaswd"));
        assertEquals("551234", reset.params.get("validStr"));
    }
}
