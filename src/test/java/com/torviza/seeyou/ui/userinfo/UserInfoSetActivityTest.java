/*
 * Walks a new user through the first profile setup. An empty nickname is refused with a toast and
 * no request. Then a nickname and the female choice are sent and saved to the local user row
 * marked as last login, and the app's launch activity is started again.
 */
package com.torviza.seeyou.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UserInfoSetActivityTest {

    @Test
    public void theNewUserSetsNicknameAndSexAndTheAppRestartsHome() throws Exception {
        BackendServer backend = Backend.fresh();
        UserInfoSetActivity activity = Robolectric.buildActivity(UserInfoSetActivity.class).setup().get();
        // The login is stored after the activity is built but before the first submit.
        LoginUtils.getInstance(activity);
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");

        activity.findViewById(R.id.btn_submit).performClick();
        assertEquals(activity.getString(R.string.PleaseEnterYourNickname), ShadowToast.getTextOfLatestToast());
        // The empty nickname is rejected before any request: the backend log stays empty.
        assertTrue(backend.log().isEmpty());

        ((TextView) activity.findViewById(R.id.et_nick_name)).setText("Ann");
        activity.findViewById(R.id.rb_female).performClick();
        activity.findViewById(R.id.btn_submit).performClick();
        Backend.await(activity::isFinishing);

        BackendServer.Request sent = backend.last("/user/updateUserInfo.json");
        assertEquals("Ann", sent.params.get("nickName"));
        // Female is sent as sex 1.
        assertEquals("1", sent.params.get("sex"));
        // The local row flagged isLastlogin 1 must carry the same name and sex as the request.
        User user = DBDaoUtils.getHelper(activity).getUserDao().queryBuilder().where().eq("isLastlogin", 1).queryForFirst();
        assertEquals("Ann", user.getName());
        assertEquals(1, user.getSex());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        // The restart target is the package's launch component.
        assertEquals(activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName()).getComponent(),
                restart.getComponent());
    }
}
