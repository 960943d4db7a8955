/*
 * Tests the points home screen: the balance loaded from the stub backend is shown and passed on to
 * the points list through the menu, and the transfer button leads to the password screen with
 * transfer_set on.
 */
package com.torviza.seeyou.ui.points;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The points home: the balance, its menu and the transfer that needs a points password. */
@RunWith(RobolectricTestRunner.class)
public class MyPointsActivityTest {

    @Test
    public void thePointsAreShownAndLeadToTheListAndThePasswordSetting() {
        Backend.fresh();
        MyPointsActivity activity = Robolectric.buildActivity(MyPointsActivity.class).setup().get();
        TextView points = activity.findViewById(R.id.tv_points);
        // The balance arrives asynchronously; the text stays empty until then.
        Backend.await(() -> points.getText().length() > 0);
        assertEquals("我的积分：320", points.getText().toString());

        activity.findViewById(R.id.select_person).performClick();
        // The menu is a PopupWindow, found through the application shadow; the first entry of its
        // layout opens the list.
        PopupWindow menu = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((LinearLayout) menu.getContentView().findViewById(R.id.layout)).getChildAt(0).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(PointsListActivity.class.getName(), list.getComponent().getClassName());
        // The list receives the balance as the int extra mypoints.
        assertEquals(320, list.getIntExtra("mypoints", 0));

        activity.findViewById(R.id.tv_Transfer_points).performClick();
        // The transfer button starts its screen only after a backend round trip, so the start is
        // awaited.
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent set = shadowOf(activity).getNextStartedActivity();
        assertEquals(PointsPasswordSecurityActivity.class.getName(), set.getComponent().getClassName());
        assertTrue(set.getBooleanExtra("transfer_set", false));
    }
}
