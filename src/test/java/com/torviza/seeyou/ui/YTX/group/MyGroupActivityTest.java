/*
 * With a stored login, MyGroupActivity requests the user's groups by phone. The default reply
 * holds one own group, with the recommendation header shown below it, and a tap on the first
 * recommended group opens its details.
 */
package com.torviza.seeyou.ui.YTX.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyGroupActivityTest {

    @Test
    public void fewOwnGroupsBringRecommendationsThatOpenTheirDetails() {
        BackendServer backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13800001001", "pw");
        MyGroupActivity activity = Robolectric.buildActivity(MyGroupActivity.class).setup().get();
        ListView recommended = activity.findViewById(R.id.lv_recommend_group);
        Backend.await(() -> recommended.getAdapter() != null);
        // The phone given to updateLoginUser is what the group-list request sends.
        assertEquals("13800001001", backend.last("/group/myGroupList.json").params.get("phone"));
        assertEquals(1, ((ListView) activity.findViewById(R.id.lv_my_group)).getAdapter().getCount());
        // The recommendation header is visible while the user's own list holds only one group.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_recommend).getVisibility());

        // Item 0 of the recommended list is group "g200" in the default reply. Its id and name
        // become the detail intent's groupid and groupname.
        shadowOf(recommended).performItemClick(0);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("g200", detail.getStringExtra("groupid"));
        assertEquals("EV Owners", detail.getStringExtra("groupname"));
    }
}
