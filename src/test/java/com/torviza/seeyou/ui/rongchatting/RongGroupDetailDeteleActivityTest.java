/*
 * Checks the member-removal screen of a group: started for group g100 by user u1001, it asks the
 * backend for the group's member list, lists the members that can be removed, and returns the
 * picked members' ids and sex values to its caller with result code 201.
 */
package com.torviza.seeyou.ui.rongchatting;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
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
public class RongGroupDetailDeteleActivityTest {

    @Test
    public void theOwnerPicksMembersToRemove() {
        // The returned server is read later through last(path), which gives the params of the
        // latest request made to that path.
        BackendServer backend = Backend.fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RongGroupDetailDeteleActivity.class)
                .putExtra("fromConversationId", "g100").putExtra("userId", "u1001");
        RongGroupDetailDeteleActivity activity = Robolectric.buildActivity(RongGroupDetailDeteleActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        Backend.await(() -> list.getAdapter() != null);
        // The member list must be asked for with the group id taken from the fromConversationId
        // extra.
        assertEquals("g100", backend.last("/group/memberList.json").params.get("groupId"));
        // the owner, first in the list, cannot be removed
        assertEquals(2, list.getAdapter().getCount());
        // A ListView creates no child rows until it is measured and laid out, so without these two
        // calls getChildAt would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("Li Wei", ((TextView) list.getChildAt(1).findViewById(R.id.title)).getText().toString());

        // Clicking row 1 (Li Wei) selects that member; the right title button then ends the screen
        // with the selection, expected as the one id u1003 paired with sex value "1".
        shadowOf(list).performItemClick(1);
        activity.findViewById(R.id.right_btn_layout).performClick();
        assertEquals(201, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertArrayEquals(new String[]{"u1003"}, result.getStringArrayExtra("deteleMemberUserId"));
        assertArrayEquals(new String[]{"1"}, result.getStringArrayExtra("deteleMemberSex"));
    }
}
