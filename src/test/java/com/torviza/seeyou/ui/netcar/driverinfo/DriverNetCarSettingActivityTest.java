/*
 * Exercises the driver's work-settings page against the stub server. setUp signs in, builds the
 * page and waits for radio0 to be checked, taken as the sign that the saved settings were applied.
 * Each change the page should send goes through sent, which clears the request log, runs the
 * action and waits for a new config request, so the request returned belongs to that action alone.
 * The second test shows that the booked-orders switch will not stay on once radio1 is checked.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.CompoundButton;
import android.widget.RadioButton;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DriverNetCarSettingActivityTest {

    /**
     * Path of the config update the page sends on each change.
     */
    private static final String CONFIG = "/networkCar/driver/updateNetworkConfig.json";
    private BackendServer backend;
    private DriverNetCarSettingActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok-d", "13800001111", "pw");
        activity = Robolectric.buildActivity(DriverNetCarSettingActivity.class).setup().get();
        Backend.await(() -> ((RadioButton) activity.findViewById(R.id.radio0)).isChecked());
    }

    private CompoundButton button(int id) {
        return activity.findViewById(id);
    }

    private BackendServer.Request sent(Runnable action) {
        // Without clearing, last(CONFIG) would still return the previous action's request and the
        // wait would pass at once.
        backend.clearLog();
        action.run();
        Backend.await(() -> backend.last(CONFIG) != null);
        return backend.last(CONFIG);
    }

    private void tap(int id) {
        button(id).setPressed(true);
        button(id).performClick();
    }

    @Test
    public void theSavedSettingsAreShownAndEachChangeIsSent() {
        // The shown state matches the stored preferences: not taking orders, own picking, express
        // mode. Merely showing them sends no config request.
        assertFalse(button(R.id.sw_isOrder).isChecked());
        assertTrue(button(R.id.rb_own).isChecked());
        assertEquals(false, SharedPreferencesUtils.getParam(activity, "order_is_receipt", true));
        assertEquals("fast_train", SharedPreferencesUtils.getParam(activity, "net_car_mode", ""));
        assertEquals(false, SharedPreferencesUtils.getParam(activity, "order_system_and_own", true));
        assertNull(backend.last(CONFIG));

        // Switching on sends only receiptOrderStatus, with no networkCarModel, and also stores
        // location_free_save as false.
        BackendServer.Request onDuty = sent(() -> button(R.id.sw_isOrder).setChecked(true));
        assertEquals("1", onDuty.params.get("receiptOrderStatus"));
        assertNull(onDuty.params.get("networkCarModel"));
        assertEquals(false, SharedPreferencesUtils.getParam(activity, "location_free_save", true));
        assertEquals("2", sent(() -> button(R.id.sw_isOrder).setChecked(false)).params.get("receiptOrderStatus"));
        // tap presses then clicks; the car model and picking mode are each sent as a separate
        // request.
        assertEquals("2", sent(() -> tap(R.id.radio1)).params.get("networkCarModel"));
        assertEquals("2", sent(() -> tap(R.id.rb_system)).params.get("acceptOrderMode"));
        assertEquals("1", sent(() -> tap(R.id.rb_own)).params.get("acceptOrderMode"));

        // A range checkbox is only checked against preferences; no config request is awaited for
        // it.
        button(R.id.cb_range01).setChecked(true);
        assertEquals(true, SharedPreferencesUtils.getParam(activity, "net_car_range01", false));
    }

    @Test
    public void bookedOrdersNeedExpressModeWithOwnPicking() {
        // With the default express mode and own picking, the switch stays on.
        button(R.id.sh_accept_order).setChecked(true);
        assertTrue(button(R.id.sh_accept_order).isChecked());
        button(R.id.sh_accept_order).setChecked(false);

        // Once radio1 is checked, the same switch is turned back off right after being set.
        button(R.id.radio1).setChecked(true);
        button(R.id.sh_accept_order).setChecked(true);
        assertFalse(button(R.id.sh_accept_order).isChecked());
    }
}
