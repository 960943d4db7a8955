/*
 * Reports the group passed in as groupId "g100". The test waits for the reason spinner to be
 * filled, picks the second reason, confirms the dialog, and checks the report request and the
 * success toast.
 */
package com.torviza.seeyou.ui.YTX.group;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.Spinner;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplainGroupActivityTest {

    @Test
    public void aGroupIsReportedWithTheChosenReason() {
        BackendServer backend = Backend.fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ComplainGroupActivity.class).putExtra("groupId", "g100");
        ComplainGroupActivity activity = Robolectric.buildActivity(ComplainGroupActivity.class, intent).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinner);
        // The await condition is the spinner adapter being set. The default reply for report types
        // gives it two entries.
        Backend.await(() -> spinner.getAdapter() != null);
        assertEquals(2, spinner.getAdapter().getCount());
        spinner.setSelection(1);

        activity.findViewById(R.id.complain).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Backend.await(activity::isFinishing);
        BackendServer.Request report = backend.last("/groupReport/addReport.json");
        assertEquals("g100", report.params.get("groupId"));
        // Position 1 is the second reason, whose id in the default reply is "r2". The spinner
        // selection therefore decides reportTypeId.
        assertEquals("r2", report.params.get("reportTypeId"));
        assertEquals(activity.getString(R.string.Successfulcomplaints_0287), ShadowToast.getTextOfLatestToast());
    }
}
