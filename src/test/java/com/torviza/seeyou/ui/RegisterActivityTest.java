/*
 * Checks the registration screen against a stub backend: getting an SMS code, the order of form
 * checks, signing up, and picking a region for the area code. The code request comes first and
 * enables submit; submit then sends the form, stores the new login locally and opens profile
 * set-up. A region chosen in the list screen comes back as an activity result and changes the area
 * code sent with the next code request.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.userinfo.UserInfoSetActivity;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.utils.SystemUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    private BackendServer backend;
    private RegisterActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        // Each test gets a fresh backend and a fresh screen, so the request log starts empty.
        activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    private void type(int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void registerGetsACodeThenSignsUpAndOpensTheProfileSetUp() throws Exception {
        type(R.id.login_name, "13812345678");
        // The register button requests the SMS code; submit is enabled only after that request
        // completes, so waiting for it marks the code as sent. With no region picked the area code
        // is 86.
        click(R.id.register);
        Backend.await(() -> activity.findViewById(R.id.submit).isEnabled());
        BackendServer.Request send = backend.last("/register/send.json");
        assertEquals("13812345678", send.params.get("phone"));
        assertEquals("86", send.params.get("areaCode"));

        type(R.id.password, "secret1");
        type(R.id.lable, "123456");
        type(R.id.et_invitation_code, "INV9");
        click(R.id.submit);
        // A successful sign-up finishes this screen and opens profile set-up.
        Backend.await(activity::isFinishing);
        assertEquals(UserInfoSetActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        BackendServer.Request submit = backend.last("/register/submit.json");
        // The key is never typed into the form; it comes from the backend and is sent back with
        // the sign-up.
        assertEquals("reg-key-0001", submit.params.get("key"));
        // The password is sent encrypted, so the expected value is built with the same
        // SystemUtil.passwordEncrypt call.
        assertEquals(SystemUtil.passwordEncrypt("secret1"), submit.params.get("password"));
        assertEquals("123456", submit.params.get("validStr"));
        assertEquals("INV9", submit.params.get("inviteCode"));
        // After sign-up the new token is stored, the user is flagged as last login, the chat token
        // goes into preferences and the language is sent to the backend.
        assertEquals("token-new-user-0001", DBDaoUtils.getHelper(activity).getTokenDao().queryForAll().get(0).getToken());
        List<User> last = DBDaoUtils.getHelper(activity).getUserDao().queryBuilder().where().eq("isLastlogin", 1).query();
        assertEquals("13812345678", last.get(0).getLoginName());
        assertEquals("rong-token-new-user-0001", SharedPreferencesUtils.getParam(activity, "login_token", ""));
        assertEquals("en", backend.last("/system/settingLanguage.json").params.get("languageCode"));
    }

    @Test
    public void theFormIsCheckedBeforeAnythingIsSent() throws Exception {
        // The code button first checks the phone number, so an empty field gives the valid-number
        // toast.
        click(R.id.register);
        assertEquals(activity.getString(R.string.PleaseEnterAValidMobilePhoneNumber_0092), ShadowToast.getTextOfLatestToast());

        // Submit checks in order account, password, password length and code, showing one toast
        // per failing check.
        click(R.id.submit);
        assertEquals("请输入正确的账号", ShadowToast.getTextOfLatestToast());
        type(R.id.login_name, "13812345678");
        click(R.id.submit);
        assertEquals(activity.getString(R.string.PleaseInputAPassword_0236), ShadowToast.getTextOfLatestToast());
        type(R.id.password, "12345");
        click(R.id.submit);
        // Five characters fail the six-character minimum; six pass, leaving the empty code as the
        // next failure.
        assertEquals("密码输入不能少于6位", ShadowToast.getTextOfLatestToast());
        type(R.id.password, "123456");
        click(R.id.submit);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // An empty log shows that no failing check sent any request.
        assertTrue(backend.log().isEmpty());
    }

    @Test
    public void aRegionPickedFromTheListIsUsedForTheCode() {
        // The region field starts the region list for a result.
        click(R.id.tv_region_nmb);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(RegionListActivity.class.getName(), pick.getComponent().getClassName());

        RegionListActivity regions = Robolectric.buildActivity(RegionListActivity.class, pick).setup().get();
        ListView list = regions.findViewById(R.id.lv_region);
        // The wait ends when the stub's five regions are listed.
        Backend.await(() -> list.getAdapter().getCount() == 5);
        // Row 3 picks the region whose code is 65; picking finishes the list screen with
        // RESULT_OK.
        shadowOf(list).performItemClick(3);
        assertTrue(regions.isFinishing());
        Intent result = shadowOf(regions).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(regions).getResultCode());

        // The result shows the code with a plus sign, but the code request sends the bare digits
        // as areaCode.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, result);
        assertEquals("+65", ((TextView) activity.findViewById(R.id.tv_region_nmb)).getText().toString());
        type(R.id.login_name, "81234567");
        click(R.id.register);
        Backend.await(() -> backend.last("/register/send.json") != null);
        assertEquals("65", backend.last("/register/send.json").params.get("areaCode"));
    }
}
