/*
 * Exercises the profile editor. It loads the signed-in user's profile from a stubbed backend,
 * saves gender, birthday and relationship changes at once, and opens a separate editor for each
 * other row. setUp stores a login and waits until the loaded nickname is displayed, so every test
 * starts with the profile on screen. Results from the editors are fed back through receiveResult
 * and checked in the matching text view.
 */
package com.torviza.seeyou.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.j256.ormlite.dao.Dao;
import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.nearbyfriends.PersonDynamicStateActivity;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserInfoChangeActivityTest {

    private BackendServer backend;
    private UserInfoChangeActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
        activity = Robolectric.buildActivity(UserInfoChangeActivity.class).setup().get();
        // Waits for the profile reply to fill the nickname view before any test reads or clicks.
        Backend.await(() -> "Ann".equals(text(R.id.nickName_tv)));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void theProfileIsShownAndGenderBirthdayAndRelationshipAreSaved() {
        assertEquals("Drive safe", text(R.id.remark));
        // Hometown is shown as province and city joined without a space.
        assertEquals("Shaanxi" + "Xi'an", text(R.id.hometown));
        assertEquals("1992-05-20", text(R.id.date));
        assertEquals("Mechanic", text(R.id.work));
        assertEquals(activity.getString(R.string.Single_0296), text(R.id.lovetype));

        // Clears the log so the requests made while loading do not count as saves.
        backend.clearLog();
        activity.findViewById(R.id.radio_M).performClick();
        // Male is sent as sex 0; UserInfoSetActivityTest shows female as 1.
        Backend.await(() -> backend.last("/user/updateUserInfo.json") != null
                && "0".equals(backend.last("/user/updateUserInfo.json").params.get("sex")));

        // Calls the date listener directly. Month index 0 is January, so the sent date has month
        // 01 and day 25.
        activity.onDateSet(null, 1990, 0, 25);
        Backend.await(() -> backend.last("/user/updateUserInfo.json").params.containsKey("dateTime"));
        assertEquals("1990-01-25", backend.last("/user/updateUserInfo.json").params.get("dateTime"));
        // The constellation is derived from the chosen date and sent in the same request.
        assertEquals("水瓶座", backend.last("/user/updateUserInfo.json").params.get("constellation"));

        activity.findViewById(R.id.ll_lovetype).performClick();
        // The relationship choices are the child views of the layout inside the latest popup
        // window.
        android.widget.LinearLayout items = (android.widget.LinearLayout) shadowOf(activity.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.layout);
        // The fourth option, child index 3, is sent as emotion 4 and shows the married label.
        items.getChildAt(3).performClick();
        Backend.await(() -> backend.last("/user/updateUserInfo.json").params.containsKey("emotion"));
        assertEquals("4", backend.last("/user/updateUserInfo.json").params.get("emotion"));
        assertEquals(activity.getString(R.string.Married_0298), text(R.id.lovetype));
    }

    @Test
    public void eachRowOpensItsEditorAndShowsWhatComesBack() {
        activity.findViewById(R.id.changeschool).performClick();
        Intent school = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(ChangeSchoolActivity.class.getName(), school.getComponent().getClassName());
        // Each editor is answered with its own result code (1002 for school, 5 for work) and the
        // extra key that editor returns.
        shadowOf(activity).receiveResult(school, 1002, new Intent().putExtra("school", "Tongji"));
        assertEquals("Tongji", text(R.id.school));

        activity.findViewById(R.id.ll_work).performClick();
        Intent work = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UserInfoWorkActivity.class.getName(), work.getComponent().getClassName());
        shadowOf(activity).receiveResult(work, 5, new Intent().putExtra("STR", "Car sales"));
        assertEquals("Car sales", text(R.id.work));

        activity.findViewById(R.id.ll_hometown).performClick();
        Intent home = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(UserInfoHomeTownActivity.class.getName(), home.getComponent().getClassName());
        // The hometown picker is started in profile-update mode, with the same extra value the
        // picker test passes.
        assertEquals("upDataInfo", home.getStringExtra("upDateInfo"));

        activity.findViewById(R.id.ll_photo_wall).performClick();
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
        // The photo wall opens for the user id of the loaded profile.
        assertEquals("u1001", wall.getStringExtra("findUserId"));

        activity.findViewById(R.id.person_photo_ziliao).performClick();
        assertEquals(PersonDynamicStateActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        activity.findViewById(R.id.rl_my_head).performClick();
        Intent head = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserHeadPhotoActivity.class.getName(), head.getComponent().getClassName());
        // The avatar screen gets the current avatar address from the loaded profile.
        assertEquals("http://avatar-cdn.example/u1001.jpg", head.getStringExtra("headUrl"));
    }

    @Test
    public void theProfileIsShownWithoutASignedInUserRow() throws Exception {
        Dao<User, Integer> users = DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao();
        // Removes every stored user row, so the activity has to load without one.
        users.delete(users.queryForAll());
        // A second activity is built after the deletion, because the one from setUp was built
        // while the row still existed.
        activity = Robolectric.buildActivity(UserInfoChangeActivity.class).setup().get();
        Backend.await(() -> "Ann".equals(text(R.id.nickName_tv)));
        assertEquals("Drive safe", text(R.id.remark));
        assertEquals("Mechanic", text(R.id.work));
    }
}
