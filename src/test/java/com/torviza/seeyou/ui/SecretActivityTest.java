/*
 * Exercises the settings screen for a logged-in user who is flagged as a technician. setUp stores
 * a login through LoginUtils, sets techStates on the User row marked as last login, builds the
 * activity and waits for its settings request. Each test then works the location-sharing switch,
 * the security and technician rows, or log out. It checks the request the backend recorded, the
 * intent the activity started, and what is left in the database and in the preferences. confirm()
 * is the shared step that answers a warning dialog.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.modelsandskills.CarsSkillsActivity;
import com.torviza.seeyou.ui.wallet.SecurityActivity;
import com.torviza.seeyou.ui.widget.SwitchButton;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Settings: location sharing, wallet entry, technician, log out. */
@RunWith(RobolectricTestRunner.class)
public class SecretActivityTest {

    /**
     * Fresh for each test. Its request log is what the assertions read through last(path), which
     * gives null when that path was never called.
     */
    private BackendServer backend;
    private SecretActivity activity;

    @Before
    public void setUp() throws Exception {
        backend = Backend.fresh();
        // LoginUtils is set up with the application before the static updateLoginUser call. Every
        // test in these files that stores a login uses this same order.
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
        // After updateLoginUser there is a User row with isLastlogin 1, and queryForFirst returns
        // it. Writing techStates "1" before the activity is built lets the technician row open its
        // screen in the third test. The fourth test writes "0" and expects the row to be gone.
        User user = DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao()
                .queryBuilder().where().eq("isLastlogin", 1).queryForFirst();
        user.setTechStates("1");
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao().update(user);
        activity = Robolectric.buildActivity(SecretActivity.class).setup().get();
        // Waiting for the settings request means each test begins after the screen has asked the
        // server for the saved switch state.
        Backend.await(() -> backend.last("/system/getMySettings.json") != null);
    }

    private void confirm() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void locationSharingIsTurnedOnAfterTheWarningAndOffAtOnce() {
        SwitchButton share = activity.findViewById(R.id.sw_laction);
        // Turning sharing on first raises a warning dialog. The update with locationShare "Y" is
        // only expected after confirm().
        share.setChecked(true);
        confirm();
        Backend.await(() -> backend.last("/user/updateUserInfo.json") != null);
        assertEquals("Y", backend.last("/user/updateUserInfo.json").params.get("locationShare"));
        // Without clearing, last() would still return the first update, and the next await would
        // pass before the second request was ever sent.
        backend.clearLog();
        // Turning sharing off needs no confirm(): the update with "N" follows the switch change
        // directly.
        share.setChecked(false);
        Backend.await(() -> backend.last("/user/updateUserInfo.json") != null);
        assertEquals("N", backend.last("/user/updateUserInfo.json").params.get("locationShare"));
    }

    @Test
    public void theSwitchShowsTheServerSettingAndKeepsAChange() {
        // In this reply the info field is itself a JSON string holding locationShare "Y". The new
        // activity must show the switch on and store switch_location true. It must not echo that
        // server-driven state back as an update.
        backend.reply("/system/getMySettings.json", "{\"code\":0,\"msg\":\"ok\",\"info\":\"{\\\"locationShare\\\":\\\"Y\\\"}\"}");
        SecretActivity shared = Robolectric.buildActivity(SecretActivity.class).setup().get();
        SwitchButton share = shared.findViewById(R.id.sw_laction);
        Backend.await(share::isChecked);
        // The default passed to getParam is false, so a true result can only come from a value the
        // activity wrote.
        assertTrue((boolean) SharedPreferencesUtils.getParam(shared, "switch_location", false));
        assertNull(backend.last("/user/updateUserInfo.json"));
        share.setChecked(false);
        Backend.await(() -> backend.last("/user/updateUserInfo.json") != null);
        assertFalse(share.isChecked());
        // This time the default is true, so the false read here shows the user's change was stored
        // as well as sent.
        assertFalse((boolean) SharedPreferencesUtils.getParam(shared, "switch_location", true));
    }

    @Test
    public void theWalletSecurityAndTechnicianRowsOpenTheirScreens() {
        // The extra on the security row's intent depends on the wallet reply, so the test waits
        // for that request before clicking.
        Backend.await(() -> backend.last("/wallet/getMyWallet.json") != null);
        activity.findViewById(R.id.ll_security).performClick();
        Intent security = shadowOf(activity).getNextStartedActivity();
        assertEquals(SecurityActivity.class.getName(), security.getComponent().getClassName());
        // handPwd true comes from the default wallet reply. The fourth test replies with
        // paymentPassword "N" and expects false.
        assertTrue(security.getBooleanExtra("handPwd", false));
        activity.findViewById(R.id.zhuanye_jishi).performClick();
        assertEquals(CarsSkillsActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void refusingTheWarningKeepsSharingOffAndTheRowsFollowTheStoredState() throws Exception {
        SwitchButton share = activity.findViewById(R.id.sw_laction);
        share.setChecked(true);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(share.isChecked());
        Backend.await(() -> backend.last("/user/updateUserInfo.json") != null);
        assertEquals("N", backend.last("/user/updateUserInfo.json").params.get("locationShare"));

        User user = DBDaoUtils.getHelper(activity).getUserDao().queryBuilder().where().eq("isLastlogin", 1).queryForFirst();
        user.setTechStates("0");
        DBDaoUtils.getHelper(activity).getUserDao().update(user);
        // A second activity is built after techStates is set to "0" and the wallet reply is
        // replaced, so it starts from the changed stored user and the new reply.
        backend.reply("/wallet/getMyWallet.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"userId\":\"u-1001\",\"paymentPassword\":\"N\"}}");
        SecretActivity other = Robolectric.buildActivity(SecretActivity.class).setup().get();
        assertEquals(View.GONE, other.findViewById(R.id.profession_technician_layout).getVisibility());
        // The click is repeated inside the await condition because the new wallet reply may not
        // have arrived yet. getNextStartedActivity takes one intent per call, and the condition
        // holds once handPwd reads false. The default of true keeps a missing extra from passing.
        Backend.await(() -> {
            other.findViewById(R.id.ll_security).performClick();
            return !shadowOf(other).getNextStartedActivity().getBooleanExtra("handPwd", true);
        });
    }

    @Test
    public void logOutClearsTheStoredTokenAndOpensTheLogin() throws Exception {
        // Log out is confirmed through the dialog first. The activity then finishes, having sent
        // the stored token "tok", emptied the token table, left no last-login user and started
        // LoginActivity.
        activity.findViewById(R.id.ll_unsubscribe).performClick();
        confirm();
        Backend.await(activity::isFinishing);
        assertEquals("tok", backend.last("/user/logoutUser.json").params.get("access_token"));
        assertTrue(DBDaoUtils.getHelper(activity).getTokenDao().queryForAll().isEmpty());
        assertTrue(DBDaoUtils.getHelper(activity).getUserDao().queryBuilder().where().eq("isLastlogin", 1).query().isEmpty());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
