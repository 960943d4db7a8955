/*
 * Covers the screen that shows the user's car. It shows the nickname, car name and plate from the
 * user-info reply, hands a car changed on the change screen back to its own caller, and opens the
 * drive-records and footprint screens. When the lock preference is on, each of those two opens
 * first asks for the key in a dialog. A wrong key brings an error toast; the right key, even with
 * spaces around it, opens the screen.
 */
package com.torviza.seeyou.ui.car;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.DriveRePlayActivity;
import com.torviza.seeyou.ui.footprint.FootprintListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoveCarActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        // Every test starts with this user-info reply, which gives the nickname, car name and
        // plate shown on screen.
        backend.reply("/user/info.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"user\":{\"id\":\"u1001\",\"nickName\":\"Ann\",\"sex\":1},"
                + "\"car\":{\"carName\":\"A4L 2.0T\",\"carNo\":\"粤B12345\"}}}");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Returns only the class name of the consumed next intent.
     */
    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * Fills the text field that is the latest dialog's view and presses its positive button. It
     * then idles the main looper so that the toast and any started screen exist before the caller
     * asserts.
     */
    private static void unlock(String key) {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        EditText field = (EditText) shadowOf(dialog).getView();
        field.setText(key);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void myCarIsShownAndChangingItPassesTheNewCarBack() {
        LoveCarActivity activity = Robolectric.buildActivity(LoveCarActivity.class).setup().get();
        Backend.await(() -> !text(activity, R.id.name).isEmpty());
        assertEquals("Ann", text(activity, R.id.name));
        assertEquals("A4L 2.0T", text(activity, R.id.car));
        assertEquals("粤B12345", text(activity, R.id.car_code));

        activity.findViewById(R.id.car).performClick();
        Intent change = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChangeCarActivity.class.getName(), change.getComponent().getClassName());
        // A result with code 1200 from the change screen updates the car label. The screen then
        // sets its own result, 1300, with the new plate under the key str_code.
        shadowOf(activity).receiveResult(change, 1200, new Intent().putExtra("str_car_name", "Q5 2.0T").putExtra("str_car_code", "粤B54321"));
        assertEquals("Q5 2.0T", text(activity, R.id.car));
        assertEquals(1300, shadowOf(activity).getResultCode());
        assertEquals("粤B54321", shadowOf(activity).getResultIntent().getStringExtra("str_code"));

        activity.findViewById(R.id.car_jilu).performClick();
        assertEquals(DriveRePlayActivity.class.getName(), next(activity));
        activity.findViewById(R.id.love_car_zuji).performClick();
        assertEquals(FootprintListActivity.class.getName(), next(activity));
    }

    @Test
    public void withTheLockOnRecordsAndFootprintsNeedTheKey() {
        // commit writes synchronously, so the lock flag and key are in place before the activity
        // is built.
        RuntimeEnvironment.getApplication().getSharedPreferences("secretactivity", Context.MODE_PRIVATE).edit()
                .putBoolean("personalkey", true).putString("personalkeyvalue", "8642").commit();
        LoveCarActivity activity = Robolectric.buildActivity(LoveCarActivity.class).setup().get();
        activity.findViewById(R.id.car_jilu).performClick();
        unlock("1111");
        assertEquals("密锁错误,请重新输入", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.car_jilu).performClick();
        unlock(" 8642 ");
        assertEquals("验证成功", ShadowToast.getTextOfLatestToast());
        assertEquals(DriveRePlayActivity.class.getName(), next(activity));
        // Footprints ask for the key again through their own dialog; the earlier unlock does not
        // carry over.
        activity.findViewById(R.id.love_car_zuji).performClick();
        unlock("8642");
        assertEquals(FootprintListActivity.class.getName(), next(activity));
    }
}
