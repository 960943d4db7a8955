/*
 * Checks that the VIP card screen, with the backend's default replies, shows 320 points and says
 * 680 more reach the next level.
 */
package com.torviza.seeyou.ui.wallet;

import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VipCardActivityTest {

    @Test
    public void theCardShowsThePointsAndWhatTheNextLevelNeeds() {
        Backend.fresh();
        VipCardActivity activity = Robolectric.buildActivity(VipCardActivity.class).setup().get();
        TextView needed = activity.findViewById(R.id.tv_required_points);
        // The required-points text is empty until the reply is shown, so the wait keys on it
        // before both texts are checked.
        Backend.await(() -> needed.getText().length() > 0);
        assertEquals("Points: 320", ((TextView) activity.findViewById(R.id.tv_points)).getText().toString());
        assertEquals("Another 680 points to the next level", needed.getText().toString());
    }
}
