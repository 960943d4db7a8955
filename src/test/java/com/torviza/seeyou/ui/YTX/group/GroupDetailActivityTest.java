/*
 * Opens a group's detail screen from intent extras (id, name, owner, declaration), with a
 * last-login user stored in the database. It checks the member count and grid, the introduction
 * line, the members row's intent, and the join request with its empty-reason guard.
 */
package com.torviza.seeyou.ui.YTX.group;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.GridView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.nearbyfriends.NearbyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GroupDetailActivityTest {

    @Test
    public void aGroupShowsItsMembersAndTakesAJoinRequest() throws Exception {
        BackendServer backend = Backend.fresh();
        User me = new User();
        me.setId("u1005");
        me.setName("Wang Wu");
        me.setIsLastlogin(1);
        // The row is stored with isLastlogin 1, and its name is what the join request sends as
        // nickName below.
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao().create(me);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupDetailActivity.class)
                .putExtra("groupid", "g100").putExtra("groupname", "Shenzhen Drivers").putExtra("owner", "u1001")
                .putExtra("groupdeclared", "Weekend drives around Shenzhen");
        GroupDetailActivity activity = Robolectric.buildActivity(GroupDetailActivity.class, intent).setup().get();
        TextView count = activity.findViewById(R.id.tv_group_num);
        // The count label is empty until the member list arrives. The default reply's three
        // members give the "(3)" in the label and three grid cells.
        Backend.await(() -> count.getText().length() > 0);
        assertEquals("群成员(3)", count.getText().toString());
        assertEquals(3, ((GridView) activity.findViewById(R.id.gv_members)).getAdapter().getCount());
        // The groupdeclared extra is shown after a fixed label prefix.
        assertEquals("群介绍：Weekend drives around Shenzhen", ((TextView) activity.findViewById(R.id.tv_group_introduce)).getText().toString());

        activity.findViewById(R.id.ll_group_member).performClick();
        Intent members = shadowOf(activity).getNextStartedActivity();
        assertEquals(NearbyActivity.class.getName(), members.getComponent().getClassName());
        // The members row opens NearbyActivity and passes the same groupid on.
        assertEquals("g100", members.getStringExtra("groupid"));

        activity.findViewById(R.id.cummit).performClick();
        // An empty reason is refused with a toast before any request is made.
        assertEquals("申请理由不能为空!", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_reason)).setText("I drive there every weekend");
        activity.findViewById(R.id.cummit).performClick();
        Backend.await(activity::isFinishing);
        assertEquals("申请加入群成功", ShadowToast.getTextOfLatestToast());
        BackendServer.Request apply = backend.last("/group/applyJoinGroup.json");
        // The join request mixes three sources: the intent extras (owner, id, name), the stored
        // user's name, and the typed reason.
        assertEquals("u1001", apply.params.get("groupOwnerUserId"));
        assertEquals("g100", apply.params.get("groupId"));
        assertEquals("Shenzhen Drivers", apply.params.get("groupName"));
        assertEquals("Wang Wu", apply.params.get("nickName"));
        assertEquals("I drive there every weekend", apply.params.get("applyReason"));
        // Members are requested with pageSize Integer.MAX_VALUE, sent as the text "2147483647", so
        // all of them are asked for in one page.
        assertEquals(String.valueOf(Integer.MAX_VALUE), backend.last("/group/memberList.json").params.get("pageSize"));
    }
}
