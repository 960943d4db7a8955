/*
 * Checks the screen that shows another user's profile. A login user is stored through LoginUtils
 * and the user id is passed in the userId extra. The screen then requests getPersonalInfo with
 * that id as findUserId and fills the name, sex, signature and school fields. It opens
 * PhotoWallActivity for the same user, and it opens AMapShowActivity from the address only when
 * the reply carries coordinates.
 */
package com.torviza.seeyou.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.YTX.local.AMapShowActivity;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactsPersonInfoActivityTest {

    @Test
    public void anotherUsersDetailsAreShownAndTheirPhotoWallOpens() {
        BackendServer backend = Backend.fresh();
        // LoginUtils is set up with the application context before updateLoginUser stores the
        // token, phone number and password of the logged-in user.
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ContactsPersonInfoActivity.class).putExtra("userId", "u2002");
        ContactsPersonInfoActivity activity = Robolectric.buildActivity(ContactsPersonInfoActivity.class, start).setup().get();
        TextView name = activity.findViewById(R.id.tv_nickName);
        // The test waits until the nickname reads "Ben", then checks that the request asked for
        // u2002 through findUserId.
        Backend.await(() -> "Ben".equals(name.getText().toString()));
        assertEquals("u2002", backend.last("/user/getPersonalInfo.json").params.get("findUserId"));
        assertEquals(activity.getString(R.string.Male_0300), ((TextView) activity.findViewById(R.id.tv_sex_data)).getText().toString());
        assertEquals("这家伙很懒，什么都没写", ((TextView) activity.findViewById(R.id.tv_signature_data)).getText().toString());
        assertEquals("Tongji", ((TextView) activity.findViewById(R.id.tv_school_data)).getText().toString());

        // The photo wall must be opened for the same user, passed on as findUserId.
        activity.findViewById(R.id.rl_photo_wall).performClick();
        Intent wall = shadowOf(activity).getNextStartedActivity();
        assertEquals(PhotoWallActivity.class.getName(), wall.getComponent().getClassName());
        assertEquals("u2002", wall.getStringExtra("findUserId"));
    }

    @Test
    public void theAddressOpensTheMapOnlyWhenItHasCoordinates() {
        BackendServer backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ContactsPersonInfoActivity.class).putExtra("userId", "u2002");
        ContactsPersonInfoActivity plain = Robolectric.buildActivity(ContactsPersonInfoActivity.class, start).setup().get();
        Backend.await(() -> "Ben".equals(((TextView) plain.findViewById(R.id.tv_nickName)).getText().toString()));
        // With the server's first reply, a click on the address must start no activity at all.
        plain.findViewById(R.id.tv_address_data).performClick();
        assertNull(shadowOf(plain).getNextStartedActivity());

        // The next reply adds the address "Xi'an" with lat "34.26" and lon "108.94" as strings. A
        // second screen built from the same intent must open the map with lon as the double
        // 108.94, checked within 0.0001, and with the address text.
        backend.reply("/user/getPersonalInfo.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"id\":\"u2002\",\"nickName\":\"Ben\","
                + "\"address\":\"Xi'an\",\"lat\":\"34.26\",\"lon\":\"108.94\"}}");
        ContactsPersonInfoActivity located = Robolectric.buildActivity(ContactsPersonInfoActivity.class, start).setup().get();
        Backend.await(() -> "Ben".equals(((TextView) located.findViewById(R.id.tv_nickName)).getText().toString()));
        located.findViewById(R.id.tv_address_data).performClick();
        Intent map = shadowOf(located).getNextStartedActivity();
        assertEquals(AMapShowActivity.class.getName(), map.getComponent().getClassName());
        assertEquals(108.94, map.getDoubleExtra("lon", 0), 0.0001);
        assertEquals("Xi'an", map.getStringExtra("address"));
    }
}
