/*
 * Checks that the plate screen shows the current plate as a hint, and that it returns the trimmed
 * new plate with result code 3 and then finishes.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torviza.seeyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChangeCarCodeActivityTest {

    @Test
    public void aNewPlateIsReturnedFromThePlateScreen() {
        ChangeCarCodeActivity plate = Robolectric.buildActivity(ChangeCarCodeActivity.class,
                new Intent().putExtra("carToNO", "粤B12345")).setup().get();
        assertEquals("粤B12345", ((TextView) plate.findViewById(R.id.car_code)).getHint().toString());
        ((TextView) plate.findViewById(R.id.car_code)).setText(" 粤B99999 ");
        plate.findViewById(R.id.right_btn_layout).performClick();
        assertEquals(3, shadowOf(plate).getResultCode());
        assertEquals("粤B99999", shadowOf(plate).getResultIntent().getStringExtra("carcode"));
        assertTrue(plate.isFinishing());
    }
}
