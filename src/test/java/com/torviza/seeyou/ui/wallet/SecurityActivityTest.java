/*
 * Tests SecurityActivity, which checks the payment password, and PasswordSettingsActivity, which
 * sets a new one. checkPassword types into the GridPasswordView's input and presses submit. The
 * check request carries the encrypted password, and the check reply decides the next step. The
 * first test follows a correct check into the settings screen and on to AddBankCardActivity. The
 * second test covers a wrong password, a check made on the way to binding a payment account, and a
 * start without a password that skips the check.
 */
package com.torviza.seeyou.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.merchant.AddBankCardActivity;
import com.torviza.seeyou.utils.SystemUtil;
import com.torviza.seeyou.view.gridpasswordview.GridPasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Checking the payment password, and setting a new one. */
@RunWith(RobolectricTestRunner.class)
public class SecurityActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    private static Intent intent(Class<?> screen) {
        return new Intent(RuntimeEnvironment.getApplication(), screen);
    }

    /**
     * Returns right after the click; each caller waits for the effect of the reply itself.
     */
    private SecurityActivity checkPassword(Intent intent, String password) {
        SecurityActivity activity = Robolectric.buildActivity(SecurityActivity.class, intent).setup().get();
        ((GridPasswordView) activity.findViewById(R.id.pswView)).mInputView.setText(password);
        activity.findViewById(R.id.btn_sumbit).performClick();
        return activity;
    }

    @Test
    public void thePasswordIsCheckedThenANewOneIsSet() {
        SecurityActivity activity = checkPassword(intent(SecurityActivity.class), "135790");
        // The default check reply counts as correct: the ll_input_pwd block becomes visible while
        // ll_sure_pwd stays hidden.
        Backend.await(() -> activity.findViewById(R.id.ll_input_pwd).getVisibility() == View.VISIBLE);
        assertEquals(SystemUtil.passwordEncrypt("135790"), backend.last("/wallet/checktPaymentPassword.json").params.get("password"));
        assertEquals(View.GONE, activity.findViewById(R.id.ll_sure_pwd).getVisibility());

        activity.findViewById(R.id.rl_security_pwd).performClick();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        // The settings screen receives the old password already encrypted, not the typed digits.
        assertEquals(SystemUtil.passwordEncrypt("135790"), settings.getStringExtra("old_pwd"));
        PasswordSettingsActivity set = Robolectric.buildActivity(PasswordSettingsActivity.class, settings).setup().get();
        ((TextView) set.findViewById(R.id.cet_pwd)).setText("112233");
        ((TextView) set.findViewById(R.id.cet_confirm_pwd)).setText("112234");
        // Mismatched entries raise only a toast, and the screen stays open for a retry.
        set.findViewById(R.id.btn_confirm).performClick();
        assertEquals("两次密码输入不一致！", ShadowToast.getTextOfLatestToast());
        ((TextView) set.findViewById(R.id.cet_confirm_pwd)).setText("112233");
        set.findViewById(R.id.btn_confirm).performClick();
        Backend.await(set::isFinishing);
        BackendServer.Request saved = backend.last("/wallet/setPaymentPassword.json");
        // Both the new and the old password are sent encrypted.
        assertEquals(SystemUtil.passwordEncrypt("112233"), saved.params.get("newPassword"));
        assertEquals(SystemUtil.passwordEncrypt("135790"), saved.params.get("oldPassword"));
        assertEquals(set.getString(R.string.PasswordSettingSuccessfully_0248), ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(set).getNextStartedActivity();
        assertEquals(AddBankCardActivity.class.getName(), next.getComponent().getClassName());
        // The new encrypted password is passed on as old_pwd to AddBankCardActivity.
        assertEquals(SystemUtil.passwordEncrypt("112233"), next.getStringExtra("old_pwd"));
    }

    @Test
    public void theCheckDecidesWhereTheUserGoes() {
        // A wrong password only tells so.
        backend.reply("/wallet/checktPaymentPassword.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"result\":\"1\"}}");
        // A check reply whose result is "1" counts as wrong: the screen shows a toast and stays
        // open.
        SecurityActivity wrong = checkPassword(intent(SecurityActivity.class), "000000");
        Backend.await(() -> "输入密码有误！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(wrong.isFinishing());

        // Right, on the way to binding a payment account.
        backend.clearReplies();
        // With the canned replies cleared, the default correct answer applies again. add_bank_card
        // 1 then sends the user on to BindWalletActivity and finishes the screen.
        SecurityActivity bind = checkPassword(intent(SecurityActivity.class).putExtra("add_bank_card", 1), "135790");
        Backend.await(bind::isFinishing);
        assertEquals(BindWalletActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

        // With no password yet, the screen goes straight to setting one.
        SecurityActivity none = Robolectric.buildActivity(SecurityActivity.class,
                intent(SecurityActivity.class).putExtra("handPwd", false).putExtra("add_bank_card", 2)).setup().get();
        // With handPwd false the screen finishes at once, without any check. It opens
        // PasswordSettingsActivity and forwards the add_bank_card value, 2 here.
        assertTrue(none.isFinishing());
        Intent set = shadowOf(none).getNextStartedActivity();
        assertEquals(PasswordSettingsActivity.class.getName(), set.getComponent().getClassName());
        assertEquals(2, set.getIntExtra("add_bank_card", 0));
    }
}
