/*
 * Robolectric tests for the contacts tab of the home screen. `signInAndOpenHome` stores a user
 * marked as last logged in, together with a `login_token` preference. It then launches the home
 * activity, finds the contacts fragment among its fragments, and waits for the list to fill from
 * the stub backend. The `title` helper lays out the list so that rows exist as child views, then
 * reads a contact's title by its index after the headers. The tests check four things: the listed
 * contacts, their copies in the local contact table and the chat user cache, the profile a tap
 * opens, and that a remark name saved on another screen replaces the nickname in the list.
 */
package com.torviza.seeyou.ui.conservation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.ContactsPersonActivity;
import com.torviza.seeyou.ui.LauncherActivity;
import com.torviza.seeyou.ui.RemarkNameActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.userInfoCache.RongUserInfoManager;

/** The contacts tab of the home screen. */
@RunWith(RobolectricTestRunner.class)
public class AddressFragmentTest {

    /**
     * A new stub comes from `Backend.fresh()` before every test, so each test sees only the
     * requests and replies of its own run.
     */
    private BackendServer backend;
    private LauncherActivity home;
    private ListView list;

    @Before
    public void signInAndOpenHome() throws Exception {
        backend = Backend.fresh();
        User me = new User();
        me.setId("u1001");
        me.setLoginName("13800001001");
        me.setIsLastlogin(1);
        // The stored user has `isLastlogin` set to 1 and the same id as the `login_token` written
        // next, so the home screen starts with u1001 as its user.
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao().create(me);
        SharedPreferencesUtils.setParam(RuntimeEnvironment.getApplication(), "login_token", "u1001");
        home = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // The home activity holds several fragments; `findFirst().get()` throws if none of them is
        // an `AddressFragment`.
        AddressFragment contacts = (AddressFragment) home.getSupportFragmentManager().getFragments().stream()
                .filter(AddressFragment.class::isInstance).findFirst().get();
        list = ((PullToRefreshListView) contacts.getView().findViewById(R.id.country_lvcountry)).getRefreshableView();
        // The adapter count includes header rows, so the wait needs more than headers + 2, meaning
        // at least three contact rows.
        Backend.await(() -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 2);
    }

    private String title(int contact) {
        // `measure` and `layout` give the list a 480 x 4000 area. That area is tall enough for the
        // header and every contact row to become a child view, so `getChildAt` can reach them.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Child views begin with the header rows, so contact 0 is the child just after the last
        // header.
        return ((TextView) list.getChildAt(list.getHeaderViewsCount() + contact).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void theContactsAreListedKeptOnTheDeviceAndOpenTheirProfiles() throws Exception {
        assertEquals("Chen Jing", title(0));
        assertEquals("Driver Li", title(1));
        // Three contacts listed means three rows saved in the local contact table.
        assertEquals(3, DBDaoUtils.getHelper(home).getContactUserDao().countOf());
        // The contacts are also put into the chat library's user cache, so u1004 resolves to a
        // name with no further request.
        assertEquals("Wang Fang", RongUserInfoManager.getInstance().getUserInfo("u1004").getName());

        // The click position counts the headers, so this taps the second contact. That contact's
        // id and phone are passed to the profile screen as extras.
        shadowOf(list).performItemClick(list.getHeaderViewsCount() + 1);
        Intent profile = shadowOf(home).getNextStartedActivity();
        assertEquals(ContactsPersonActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals("u1003", profile.getStringExtra("userId"));
        assertEquals("13800001003", profile.getStringExtra("phone"));
    }

    @Test
    public void aRemarkNameSetOnAProfileShowsInTheList() {
        // The list is reloaded after the remark is committed. The stub now returns only u1002,
        // whose `remarkName` differs from its `nickName`.
        backend.reply("/communication/getCommucationList.json", "{\"code\":0,\"info\":{\"commucationList\":{\"list\":["
                + "{\"userId\":\"u1002\",\"nickName\":\"Chen Jing\",\"remarkName\":\"Aunt Chen\",\"phone\":\"13800001002\",\"pinyinName\":\"chenjing\"}]}}}");
        Intent intent = new Intent(home, RemarkNameActivity.class).putExtra("remark", "Chen Jing").putExtra("id", "u1002");
        RemarkNameActivity remark = Robolectric.buildActivity(RemarkNameActivity.class, intent).setup().get();
        ((TextView) remark.findViewById(R.id.remark)).setText("Aunt Chen");
        remark.findViewById(R.id.commit).performClick();
        // The adapter count includes header and footer rows, so the list holds exactly one contact
        // once it has been reloaded.
        Backend.await(() -> list.getAdapter().getCount() == list.getHeaderViewsCount() + list.getFooterViewsCount() + 1);
        // The row shows the remark name, not the nickname.
        assertEquals("Aunt Chen", title(0));
    }
}
