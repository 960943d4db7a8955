/*
 * Checks how the driver settings page gates its rows on the review status in the driver-info
 * reply. open waits for the status label to get text. tap clicks a row and returns the class of
 * the screen started or, when none started, the latest toast, so one assertion covers both
 * outcomes. The first test uses the server's default reply for an approved driver. The second
 * replaces that reply in turn with status "1", status "3" with a reason, and an error code, and
 * opens a new page each time.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.netcar.CarSaveDriverInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class DriverSettingActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        // Driver.signIn gives a logged-in user with a stored position and the server the page will
        // query.
        backend = Driver.signIn();
    }

    private DriverSettingActivity open() {
        DriverSettingActivity activity = Robolectric.buildActivity(DriverSettingActivity.class).setup().get();
        TextView audit = activity.findViewById(R.id.tv_auditor);
        // The status label is filled from the reply, so its text marks the page as loaded.
        Backend.await(() -> audit.getText().length() > 0);
        return activity;
    }

    private static String tap(DriverSettingActivity activity, int row) {
        activity.findViewById(row).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // getNextStartedActivity takes the intent off the queue, so each tap reads only the screen
        // its own click started.
        return next == null ? ShadowToast.getTextOfLatestToast() : next.getComponent().getClassName();
    }

    @Test
    public void anApprovedDriverReachesTheSettingsHistoryAndForm() {
        DriverSettingActivity activity = open();
        assertEquals("Approved", ((TextView) activity.findViewById(R.id.tv_auditor)).getText().toString());
        assertEquals(DriverNetCarSettingActivity.class.getName(), tap(activity, R.id.rl_contract_car));
        assertEquals(HistoryTripDriverListActivity.class.getName(), tap(activity, R.id.rl_historical_order));
        activity.findViewById(R.id.rl_driver_application).performClick();
        Intent form = shadowOf(activity).getNextStartedActivity();
        assertEquals(CarSaveDriverInfoActivity.class.getName(), form.getComponent().getClassName());
        // For the approved driver, the form is opened with mStatus "2".
        assertEquals("2", form.getStringExtra("mStatus"));
    }

    @Test
    public void pendingRejectedAndNewDriversAreHeldBack() {
        // Status "1" shows as under review; each of the three rows then gives the same toast
        // instead of a screen.
        Driver.info(backend, "1", 2, 1, 1, null);
        DriverSettingActivity pending = open();
        assertEquals("正在审核", ((TextView) pending.findViewById(R.id.tv_auditor)).getText().toString());
        for (int row : new int[] {R.id.rl_contract_car, R.id.rl_historical_order, R.id.rl_driver_application}) {
            assertEquals("您提交的司机资料正在审核,请耐心等待...", tap(pending, row));
        }

        // Written by hand because info() has no field for rebutReason.
        backend.reply(Driver.INFO, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"driver-01\",\"status\":\"3\",\"rebutReason\":\"Blurred licence\"}}");
        DriverSettingActivity rejected = open();
        assertEquals("拒绝理由:Blurred licence", ((TextView) rejected.findViewById(R.id.tv_refuse_reason)).getText().toString());
        assertEquals(View.VISIBLE, rejected.findViewById(R.id.tv_refuse_reason).getVisibility());
        // A rejected driver gets a toast for the settings row but can still open the form again.
        assertEquals("您提交的司机资料不符合申请标准,请重新提交...", tap(rejected, R.id.rl_contract_car));
        assertEquals(CarSaveDriverInfoActivity.class.getName(), tap(rejected, R.id.rl_driver_application));

        // An error code with no info marks a user who is not yet a driver.
        backend.reply(Driver.INFO, "{\"code\":201073,\"msg\":\"not a driver\"}");
        DriverSettingActivity newcomer = open();
        assertEquals("Tap to apply", ((TextView) newcomer.findViewById(R.id.tv_auditor)).getText().toString());
        newcomer.findViewById(R.id.rl_contract_car).performClick();
        // That row starts nothing; unlike the pending case, no toast is read for it here.
        assertNull(shadowOf(newcomer).getNextStartedActivity());
        assertEquals(CarSaveDriverInfoActivity.class.getName(), tap(newcomer, R.id.rl_driver_application));
    }
}
