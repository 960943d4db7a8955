/*
 * Signs a user in through LoginUtils and opens the task-centre activity under Robolectric. It then
 * checks two things: the web view's last loaded address is the points page with the stored token
 * appended as the access_token query parameter, and the title bar shows the mission-centre string.
 */
package com.torviza.seeyou.ui.userinfo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyTaskCenterActivityTest {

    @Test
    public void theTaskCentreOpensThePointsPageWithTheToken() {
        // LoginUtils is initialised with the application before updateLoginUser stores the token
        // that the activity appends to the page address.
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("token-1001", "13812345678", "secret1");
        MyTaskCenterActivity activity = Robolectric.buildActivity(MyTaskCenterActivity.class).setup().get();
        WebView page = activity.findViewById(R.id.hd_webview);
        assertEquals("https://static.appsite.example/web/sharePage/pointPage.html?access_token=token-1001",
                shadowOf(page).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.MissionCenter_0388),
                ((TextView) activity.findViewById(R.id.middle_text)).getText().toString());
    }
}
