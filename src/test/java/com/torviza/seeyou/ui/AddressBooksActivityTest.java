/*
 * Drives AddressBooksActivity, whose contact list comes from
 * /communication/getCommucationList.json. In normal mode the top buttons open search, add-friend
 * and friend-request screens, and a remark-name broadcast fetches the list again. When the load
 * fails, touching the letter bar must leave the screen running. In select mode, opened with a
 * "select" extra, the add-friends entry is hidden and the checked rows go back as parallel arrays
 * of ids, names and phones. The row helper lays out the list so child views exist before they are
 * read.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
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
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddressBooksActivityTest {

    private static View row(ListView list, int position) {
        list.measure(0, 0);
        // Without a layout pass the list has no children; with 2000 px every row fits, so the
        // child index equals the adapter position.
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    @Test
    public void theContactsLeadToSearchNewFriendsAndRequests() {
        BackendServer backend = Backend.fresh();
        AddressBooksActivity activity = Robolectric.buildActivity(AddressBooksActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        Backend.await(() -> list.getAdapter() != null);
        // The default reply holds three contacts, with Driver Li at position 1.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Driver Li", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());

        activity.findViewById(R.id.select_person).performClick();
        assertEquals(SearchLocalActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.contacts_add_person).performClick();
        assertEquals(AddNewFriendActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.addnewfriends).performClick();
        assertEquals(NewFriendsRequstActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // a remark name set elsewhere reloads the list
        activity.sendBroadcast(new Intent("com.torviza.ecd.remarknameset"));
        // The first fetch came from startup, so a count of 2 shows that the broadcast caused
        // exactly one reload.
        Backend.await(() -> backend.log().stream().filter(r -> r.path.equals("/communication/getCommucationList.json")).count() == 2);
    }

    @Test
    public void theLetterBarDoesNothingWhileNoContactsHaveCome() {
        BackendServer backend = Backend.fresh();
        // Code 500 makes the load fail; the test waits for the resulting toast so the load has
        // finished before the bar is touched.
        backend.reply("/communication/getCommucationList.json", "{\"code\":500,\"msg\":\"x\"}");
        AddressBooksActivity activity = Robolectric.buildActivity(AddressBooksActivity.class).setup().get();
        Backend.await(() -> ShadowToast.getTextOfLatestToast() != null);
        View bar = activity.findViewById(R.id.sidrbar);
        // The bar gets a size so that the touch at x 20, y 100 lands inside it.
        bar.layout(0, 0, 40, 800);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 100, 0));
        // Still running after the touch, with no contacts loaded.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void inSelectModeThePickedContactsGoBack() {
        Backend.fresh();
        // Only the extra's presence is given, with an empty value, and that is enough to turn on
        // select mode.
        Intent pick = new Intent(RuntimeEnvironment.getApplication(), AddressBooksActivity.class).putExtra("select", "");
        AddressBooksActivity activity = Robolectric.buildActivity(AddressBooksActivity.class, pick).setup().get();
        ListView list = activity.findViewById(R.id.country_lvcountry);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(View.GONE, activity.findViewById(R.id.addnewfriends).getVisibility());
        ((CheckBox) row(list, 0).findViewById(R.id.cb_select)).setChecked(true);
        ((CheckBox) row(list, 2).findViewById(R.id.cb_select)).setChecked(true);

        // Confirming returns result code 101, with the checked rows 0 and 2 listed in row order in
        // each array.
        activity.findViewById(R.id.right_btn_layout).performClick();
        assertEquals(101, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertArrayEquals(new String[]{"u1002", "u1004"}, result.getStringArrayExtra("Select_user_id"));
        assertArrayEquals(new String[]{"Chen Jing", "Wang Fang"}, result.getStringArrayExtra("Select_user_name"));
        assertArrayEquals(new String[]{"13800001002", "13800001004"}, result.getStringArrayExtra("Select_Conv_User"));
    }
}
