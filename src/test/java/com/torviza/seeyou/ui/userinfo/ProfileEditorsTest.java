/*
 * Checks the one-field editors for nickname, school and signature, and the hometown and profession
 * pickers, against a stubbed backend with a stored login. Each editor is driven by typing into the
 * shared et_nick_name field and pressing the right title button. The test then waits for the
 * activity to finish and reads both the recorded updateUserInfo request and the result intent. The
 * pickers load their lists from the backend, so every picker check first waits for its adapter to
 * appear.
 */
package com.torviza.seeyou.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The one-field editors and the pickers opened from the profile editor. */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditorsTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
    }

    /**
     * All three editors use the same et_nick_name view id, so one helper serves them.
     */
    private static void type(Activity activity, String text) {
        ((TextView) activity.findViewById(R.id.et_nick_name)).setText(text);
    }

    @Test
    public void theNicknameIsSentAndReturned() {
        ChangeNameActivity activity = Robolectric.buildActivity(ChangeNameActivity.class).setup().get();
        // The input is padded with spaces on both sides; it is both sent and returned trimmed.
        type(activity, "  Bob ");
        activity.findViewById(R.id.right_btn_layout).performClick();
        // The result intent is checked once the activity finishes. The backend request may be
        // recorded later, so it is awaited separately.
        Backend.await(activity::isFinishing);
        assertEquals("Bob", shadowOf(activity).getResultIntent().getStringExtra("nickName"));
        Backend.await(() -> backend.last("/user/updateUserInfo.json") != null);
        assertEquals("Bob", backend.last("/user/updateUserInfo.json").params.get("nickName"));
    }

    @Test
    public void theSchoolIsSavedBeforeItIsReturned() {
        ChangeSchoolActivity activity = Robolectric.buildActivity(ChangeSchoolActivity.class).setup().get();
        type(activity, "Tongji");
        activity.findViewById(R.id.right_btn_layout).performClick();
        Backend.await(activity::isFinishing);
        // Unlike the nickname test, the request is read straight after finishing with no further
        // wait, so the save must already be recorded when the activity finishes.
        assertEquals("Tongji", backend.last("/user/updateUserInfo.json").params.get("schoolName"));
        assertEquals("Tongji", shadowOf(activity).getResultIntent().getStringExtra("school"));
    }

    @Test
    public void anEmptySignatureSendsThePlaceholderAndLongInputIsCut() {
        ChangeRemarkActivity activity = Robolectric.buildActivity(ChangeRemarkActivity.class).setup().get();
        // The typed text is 39 characters long; the field keeps only the first 30.
        type(activity, "x123456789x123456789x123456789-too-long");
        assertEquals(30, ((TextView) activity.findViewById(R.id.et_nick_name)).getText().length());
        // Only spaces, which count as empty once trimmed.
        type(activity, "   ");
        activity.findViewById(R.id.right_btn_layout).performClick();
        Backend.await(activity::isFinishing);
        // An empty signature is sent as the placeholder string, while the caller gets back an
        // empty remark.
        assertEquals(activity.getString(R.string.ThisUserIsLazyAndHasNotFilledInAnything_0603),
                backend.last("/user/updateUserInfo.json").params.get("signature"));
        assertEquals("", shadowOf(activity).getResultIntent().getStringExtra("remark"));

        ChangeSchoolActivity school = Robolectric.buildActivity(ChangeSchoolActivity.class).setup().get();
        // The school editor applies the same 30-character cap.
        type(school, "a school name that is longer than thirty letters");
        assertEquals(30, ((TextView) school.findViewById(R.id.et_nick_name)).getText().length());
    }

    @Test
    public void theHometownPickerLoadsTheCitiesOfTheChosenProvinceAndSavesTheCity() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserInfoHomeTownActivity.class)
                .putExtra("isSearch", "isSearch").putExtra("upDateInfo", "upDataInfo");
        UserInfoHomeTownActivity activity = Robolectric.buildActivity(UserInfoHomeTownActivity.class, start).setup().get();
        ListView provinces = activity.findViewById(R.id.lv_menu_frist);
        ExpandableListView cities = activity.findViewById(R.id.el_menu_second);
        // The city list of the first province is requested when the screen opens, so the
        // expandable adapter only appears later.
        Backend.await(() -> cities.getExpandableListAdapter() != null);
        assertEquals(3, provinces.getAdapter().getCount());
        // The first province in the stub data has code 610000, and it is requested before any
        // click.
        assertEquals("610000", backend.last("/userRelated/cityList.json").params.get("provinceCode"));

        // The next city reply is replaced by a single city, so a group count of 1 shows that the
        // new reply was used.
        backend.reply("/userRelated/cityList.json", "{\"code\":0,\"info\":[{\"id\":\"21\",\"cityCode\":\"440100\",\"city\":\"Guangzhou\",\"provinceCode\":\"440000\"}]}");
        // Position 2 is the third province, whose code 440000 goes into the next city request.
        shadowOf(provinces).performItemClick(2);
        Backend.await(() -> cities.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("440000", backend.last("/userRelated/cityList.json").params.get("provinceCode"));

        // Flat position 0 is the first row, the only city group.
        cities.performItemClick(null, 0, 0);
        Backend.await(activity::isFinishing);
        BackendServer.Request saved = backend.last("/user/updateUserInfo.json");
        // Province and city names are saved as two separate fields.
        assertEquals("Guangdong", saved.params.get("htprovince"));
        assertEquals("Guangzhou", saved.params.get("htcity"));
        // The caller receives province and city joined with no separator, under STR.
        assertEquals("GuangdongGuangzhou", shadowOf(activity).getResultIntent().getStringExtra("STR"));
    }

    @Test
    public void theProfessionIsPickedFromTheSecondLevelAndSaved() {
        UserInfoWorkActivity activity = Robolectric.buildActivity(UserInfoWorkActivity.class).setup().get();
        ExpandableListView list = activity.findViewById(R.id.el_work);
        // The stub gives three first-level professions.
        Backend.await(() -> list.getExpandableListAdapter() != null);
        assertEquals(3, list.getExpandableListAdapter().getGroupCount());

        // Clicking group 0 requests its second level with firstId 1 and expands the group instead
        // of finishing.
        list.performItemClick(null, 0, 0);
        Backend.await(() -> list.getExpandableListAdapter().getChildrenCount(0) == 2 && list.isGroupExpanded(0));
        assertEquals("1", backend.last("/userRelated/occListSec.json").params.get("firstId"));
        // A first-level click must leave the picker open.
        assertFalse(activity.isFinishing());

        // Flat position 2 is the second child of expanded group 0: position 0 is the group row, 1
        // and 2 are its two children.
        list.performItemClick(null, 2, 0);
        Backend.await(activity::isFinishing);
        // The child's name is saved as occSecond and returned under STR.
        assertEquals("Car sales", backend.last("/user/updateUserInfo.json").params.get("occSecond"));
        assertEquals("Car sales", shadowOf(activity).getResultIntent().getStringExtra("STR"));
    }
}
