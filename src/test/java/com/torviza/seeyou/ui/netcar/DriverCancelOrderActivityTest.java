/*
 * Checks the notice shown after a driver cancels. The screen loads the driver's base info for the
 * driverId extra. It shows a masked phone number, but the call button dials the full number. Other
 * buttons dial the fixed line from resources or close the screen. When the info request returns a
 * non-zero code, no number is known and the call button starts nothing.
 */
package com.torviza.seeyou.ui.netcar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DriverCancelOrderActivityTest {

    @Test
    public void theNoticeShowsTheDriverAndDialsHimOrTheCompany() {
        BackendServer backend = Backend.fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverCancelOrderActivity.class).putExtra("driverId", "driver-01");
        DriverCancelOrderActivity activity = Robolectric.buildActivity(DriverCancelOrderActivity.class, intent).setup().get();
        TextView phone = activity.findViewById(R.id.tv_phone);
        // The phone field is empty until the info reply has been applied, so its first text marks
        // that the load is done.
        Backend.await(() -> phone.getText().length() > 0);
        assertEquals("driver-01", backend.last("/networkCar/passenger/getNetworkCarDriverBaseInfo.json").params.get("driverId"));
        // The screen shows "138****1111", but the dial intent below carries the full
        // "13800001111": the masking applies to the label only.
        assertEquals("138****1111", phone.getText().toString());
        assertEquals("Wang Lei has accepted the order", ((TextView) activity.findViewById(R.id.tv_driverName)).getText().toString());

        activity.findViewById(R.id.iv_call_phone).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:13800001111", dial.getDataString());
        activity.findViewById(R.id.tv_fixed_line).performClick();
        // The fixed-line number comes from the string resource, so this test does not depend on
        // its value.
        assertEquals("tel:" + activity.getString(R.string.netcar_fixed_line), shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.btn_query).performClick();
        // The confirm button only closes the screen; it starts nothing.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutTheDriverInfoTheCallButtonDialsNothing() {
        BackendServer backend = Backend.fresh();
        // A reply with code 1 stands for a failed info load.
        backend.reply("/networkCar/passenger/getNetworkCarDriverBaseInfo.json", "{\"code\":1,\"msg\":\"x\"}");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DriverCancelOrderActivity.class).putExtra("driverId", "driver-01");
        DriverCancelOrderActivity activity = Robolectric.buildActivity(DriverCancelOrderActivity.class, intent).setup().get();
        // Waits until the info request has been recorded before clicking, so the click follows the
        // failed load instead of racing it.
        Backend.await(() -> backend.last("/networkCar/passenger/getNetworkCarDriverBaseInfo.json") != null);
        activity.findViewById(R.id.iv_call_phone).performClick();
        // A null next activity means no dial intent was started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
