/*
 * Two screens are covered. WindowLoginActivity is opened with a scanned web login id, and
 * CreateGroupForYtxActivity builds a group from a typed name and the stored Location. Both tests
 * check the requests a fresh backend recorded and wait for the activity to finish.
 */
package com.torviza.seeyou.ui.YTX;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.Location;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.YTX.group.CreateGroupForYtxActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebLoginAndGroupTest {

    @Test
    public void aScannedWebLoginIsAnnouncedThenConfirmed() {
        BackendServer backend = Backend.fresh();
        // The controlStr extra carries the scanned id, which the screen sends as scanId as soon as
        // it opens.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WindowLoginActivity.class).putExtra("controlStr", "scan-42");
        WindowLoginActivity activity = Robolectric.buildActivity(WindowLoginActivity.class, intent).setup().get();
        Backend.await(() -> backend.last("/pad/scan/scanning.json") != null);
        assertEquals("scan-42", backend.last("/pad/scan/scanning.json").params.get("scanId"));

        activity.findViewById(R.id.btn_login_confirm).performClick();
        Backend.await(activity::isFinishing);
        // Confirming sends status "3" to the decide endpoint and finishes the screen.
        assertEquals("3", backend.last("/pad/scan/decide.json").params.get("status"));
    }

    @Test
    public void aGroupIsCreatedWhereTheUserIsAndTheListsAreTold() throws Exception {
        BackendServer backend = Backend.fresh();
        Location here = new Location();
        here.setCity("Shenzhen");
        here.setLat(22.5);
        here.setLon(114.1);
        // The Location row must exist before the activity starts, because its city and latitude go
        // into the request as locate and lat.
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getLocationDao().create(here);
        CreateGroupForYtxActivity activity = Robolectric.buildActivity(CreateGroupForYtxActivity.class).setup().get();

        activity.findViewById(R.id.btn_create_group).performClick();
        assertEquals(activity.getString(R.string.PleaseEnterTheGroupName), ShadowToast.getTextOfLatestToast());
        // An empty group name is refused with the string resource's toast, and nothing reaches the
        // backend.
        assertTrue(backend.log().isEmpty());

        ((TextView) activity.findViewById(R.id.et_group_name)).setText("Night riders");
        activity.findViewById(R.id.btn_create_group).performClick();
        Backend.await(activity::isFinishing);
        BackendServer.Request sent = backend.last("/group/addGroup.json");
        assertEquals("Night riders", sent.params.get("name"));
        assertEquals("Shenzhen", sent.params.get("locate"));
        // The latitude travels as the text of the double, so 22.5 becomes "22.5".
        assertEquals("22.5", sent.params.get("lat"));
        // After a successful create the application sends a broadcast with this action. It must be
        // the first broadcast recorded in this test.
        assertEquals("com.torviza.ecd.creategroupsuccess",
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
    }
}
