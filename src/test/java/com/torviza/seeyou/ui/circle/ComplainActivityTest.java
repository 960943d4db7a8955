/*
 * Drives the report screen for a post against the BackendServer from Backend.fresh, whose request
 * log the tests read back. One test picks a reason from the spinner and confirms the dialog. It
 * then checks the addReport request, the success toast and that the screen finishes. The other
 * test replies with an empty reason list and checks that confirming sends nothing and leaves the
 * screen open.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Spinner;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ComplainActivityTest {

    @Test
    public void aReportSendsThePostAndTheChosenReason() {
        BackendServer backend = Backend.fresh();
        ComplainActivity activity = Robolectric.buildActivity(ComplainActivity.class,
                new Intent().putExtra("id", "1001")).setup().get();
        Spinner spinner = activity.findViewById(R.id.spinner);
        // The spinner gets its adapter only once the reason list has been loaded, so the test
        // waits for it before reading the count.
        Backend.await(() -> spinner.getAdapter() != null);
        assertEquals(3, spinner.getAdapter().getCount());
        assertEquals("Offensive content", spinner.getAdapter().getItem(1));
        spinner.setSelection(1);

        activity.findViewById(R.id.complain).performClick();
        AlertDialog confirm = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(activity::isFinishing);
        BackendServer.Request report = backend.last("/report/addReport.json");
        assertEquals("1001", report.params.get("circleId"));
        // Picking spinner position 1 sends reportTypeId "2", so the value sent is not the spinner
        // position itself.
        assertEquals("2", report.params.get("reportTypeId"));
        assertEquals(activity.getString(R.string.Successfulcomplaints_0287), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutReasonsNothingIsReported() {
        BackendServer backend = Backend.fresh();
        // An empty info array replaces the usual reason list, so the spinner has no reason to
        // pick.
        backend.reply("/report/typeListForPhone.json", "{\"code\":0,\"msg\":\"ok\",\"info\":[]}");
        ComplainActivity activity = Robolectric.buildActivity(ComplainActivity.class,
                new Intent().putExtra("id", "1001")).setup().get();
        // Waits on the type-list request itself, since an empty reply may give the spinner nothing
        // to check.
        Backend.await(() -> backend.last("/report/typeListForPhone.json") != null);
        activity.findViewById(R.id.complain).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNull(backend.last("/report/addReport.json"));
        assertFalse(activity.isFinishing());
    }
}
