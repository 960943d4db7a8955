/*
 * Checks that a tap on the survey car diagram, on its right half and 250dp down from its top,
 * starts SurveyOfForensicsActivity.
 */
package com.torviza.seeyou.ui.survey;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import com.torviza.seeyou.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Self survey: a tap on the car diagram opens the evidence screen. */
@RunWith(RobolectricTestRunner.class)
public class SurveySelfActivityTest {

    @Test
    public void aTapOnTheRearRightOfTheDiagramOpensTheEvidenceScreen() {
        SurveySelfActivity activity = Robolectric.buildActivity(SurveySelfActivity.class).setup().get();
        // Running the main looper's queued tasks lets the diagram receive its size before x is
        // derived from its width.
        shadowOf(Looper.getMainLooper()).idle();
        View diagram = activity.findViewById(R.id.iv_survey);
        // a finger 250dp down the diagram, on its right half
        float x = diagram.getWidth() * 3 / 4f;
        // The dp offset becomes pixels through the display density: at a density of 1.0 this is
        // 250px, and at 2.0 it is 500px.
        float y = 250 * activity.getResources().getDisplayMetrics().density;
        // A DOWN then an UP at the same point make one tap; each event is recycled once it has
        // been dispatched.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
            diagram.dispatchTouchEvent(event);
            event.recycle();
        }
        assertEquals(SurveyOfForensicsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
