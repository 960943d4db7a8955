/*
 * Robolectric tests of the sign-in flows, run against the stub BackendServer. They cover
 * phone-and-password login, a social login that then binds a phone through BindPhoneLoginActivity,
 * and a password reset through RegisterFindPasswordActivity. Each flow types into views, clicks,
 * and waits for the activity to finish. The tests then check the request parameters the stub
 * recorded, the user stored as last login in the local database, and the next screen started.
 * tearDown clears the system properties that the social-login test sets.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.User;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.SharedPreferencesUtils;
import com.torviza.seeyou.utils.SystemUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    @After
    public void tearDown() {
        // Only the social test sets these properties; clearing them after every test keeps later
        // tests from seeing a social identity.
        System.clearProperty("sharesdk.user.id");
        System.clearProperty("sharesdk.user.name");
    }

    /**
     * Sets the text directly, without key events; only the final value matters, since the activity
     * reads it on submit.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Reads the user row marked isLastlogin = 1, which a successful login or phone binding should
     * have written.
     */
    private static User lastLogin() throws Exception {
        return DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getUserDao().queryBuilder()
                .where().eq("isLastlogin", 1).queryForFirst();
    }

    @Test
    public void aPhoneAndPasswordLogInConnectTheChatSyncTheLanguageAndOpenHome() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.submit).performClick();
        // Submitting with both fields empty stops at the account check. With only the name filled,
        // the next click stops at the password check.
        assertEquals(login.getString(R.string.PleaseEnterYourAccountNumber_0087), ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_name, "13800000000");
        login.findViewById(R.id.submit).performClick();
        assertEquals(login.getString(R.string.PleaseInputAPassword_0236), ShadowToast.getTextOfLatestToast());
        // Neither rejected attempt may reach the backend, so the request log is still empty.
        assertTrue(backend.log().isEmpty());

        type(login, R.id.password, "secret1");
        login.findViewById(R.id.submit).performClick();
        Backend.await(login::isFinishing);
        BackendServer.Request sent = backend.last("/user/login.json");
        assertEquals("13800000000", sent.params.get("loginName"));
        // The password is sent as SystemUtil.passwordEncrypt of the typed text, and areaCode 86 is
        // sent though no code was typed.
        assertEquals(SystemUtil.passwordEncrypt("secret1"), sent.params.get("password"));
        assertEquals("86", sent.params.get("areaCode"));
        assertEquals("13800000000", lastLogin().getLoginName());
        // After login the token table holds the server token and the preference "login_token"
        // holds the chat token. The chat client must also report CONNECTED.
        assertEquals("token-user-0001", DBDaoUtils.getHelper(login).getTokenDao().queryForAll().get(0).getToken());
        assertEquals("rong-token-user-0001", SharedPreferencesUtils.getParam(login, "login_token", ""));
        assertEquals(RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED, RongIM.getInstance().getCurrentConnectionStatus());
        assertEquals("en", backend.last("/system/settingLanguage.json").params.get("languageCode"));
        assertEquals(LauncherActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aSocialLoginThatNeedsAPhoneBindsOneAndOpensHome() throws Exception {
        PackageInfo qq = new PackageInfo();
        qq.packageName = "com.tencent.mobileqq";
        // Registers the package named above with the shadow package manager so it appears
        // installed before the social button is tapped.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(qq);
        // These properties supply the social identity. The id qq-7 must be the "id" of
        // /user/otherWaysLogin.json and later the "loginId" when binding.
        System.setProperty("sharesdk.user.id", "qq-7");
        System.setProperty("sharesdk.user.name", "Ann");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.iv_thrid_qq).performClick();
        Backend.await(login::isFinishing);
        assertEquals("qq-7", backend.last("/user/otherWaysLogin.json").params.get("id"));
        Intent bind = shadowOf(login).getNextStartedActivity();
        assertEquals(BindPhoneLoginActivity.class.getName(), bind.getComponent().getClassName());

        BindPhoneLoginActivity binding = Robolectric.buildActivity(BindPhoneLoginActivity.class, bind).setup().get();
        type(binding, R.id.et_phone, "13800000002");
        binding.findViewById(R.id.btn_verification).performClick();
        // The code button turning disabled shows the code request was handled, so the code is
        // typed only after that.
        Backend.await(() -> !binding.findViewById(R.id.btn_verification).isEnabled());
        type(binding, R.id.et_lable, "4321");
        binding.findViewById(R.id.but_bindphone).performClick();
        Backend.await(binding::isFinishing);
        BackendServer.Request bound = backend.last("/user/loginBindPhone.json");
        assertEquals("qq-7", bound.params.get("loginId"));
        assertEquals("13800000002", bound.params.get("phone"));
        assertEquals("13800000002", lastLogin().getLoginName());
        assertEquals(LauncherActivity.class.getName(), shadowOf(binding).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aForgottenPasswordIsResetWithACodeAndLoginOpensAgain() {
        RegisterFindPasswordActivity reset = Robolectric.buildActivity(RegisterFindPasswordActivity.class).setup().get();
        type(reset, R.id.login_name, "13800000000");
        reset.findViewById(R.id.register).performClick();
        // Submit is awaited until enabled, since it turns on only after the code request has been
        // answered.
        Backend.await(() -> reset.findViewById(R.id.submit).isEnabled());
        type(reset, R.id.password, "12345");
        // "12345" has five characters, so it fails the six-character minimum with a toast, and the
        // test goes on to type a valid password.
        reset.findViewById(R.id.submit).performClick();
        assertEquals("密码输入不得少于6位", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.password, "newpass1");
        type(reset, R.id.lable, "2468");
        reset.findViewById(R.id.submit).performClick();
        Backend.await(reset::isFinishing);
        BackendServer.Request sent = backend.last("/backPassword/submit.json");
        // The key reset-key-0001 comes from the stub's reply to the code request and must be sent
        // back with the new password and the code.
        assertEquals("reset-key-0001", sent.params.get("key"));
        assertEquals(SystemUtil.passwordEncrypt("newpass1"), sent.params.get("password"));
        assertEquals("2468", sent.params.get("validStr"));
        assertEquals(LoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }
}
