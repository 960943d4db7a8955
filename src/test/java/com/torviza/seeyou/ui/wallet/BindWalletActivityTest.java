/*
 * Covers the wallet-binding screen. setUp opens it against a fresh stubbed backend and waits for
 * its bank-card list to hold two cards. WeChat binding is tried first with no WeChat package
 * installed and then with one. In the second case the sign-in result comes from the sharesdk.user
 * system properties, which tearDown clears. Alipay authorisation is checked to stop before the
 * user-info request, and a card row is checked to open its details.
 */
package com.torviza.seeyou.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.merchant.BankCardDeatilActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding the Alipay and WeChat accounts that receive withdrawals. */
@RunWith(RobolectricTestRunner.class)
public class BindWalletActivityTest {

    private BackendServer backend;
    private BindWalletActivity activity;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        activity = Robolectric.buildActivity(BindWalletActivity.class).setup().get();
        ListView cards = activity.findViewById(R.id.ls_bank_card);
        // The card list fills asynchronously; the tests rely on both stub cards being present.
        Backend.await(() -> cards.getAdapter().getCount() == 2);
    }

    @After
    public void tearDown() {
        // System properties are global to the JVM, so they are cleared to keep later tests from
        // seeing a signed-in WeChat user.
        System.clearProperty("sharesdk.user.id");
        System.clearProperty("sharesdk.user.name");
    }

    private String label(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aWeChatAccountIsBoundAfterItsSignIn() {
        activity.findViewById(R.id.ll_wx_item).performClick();
        // The toast shown while no package named com.tencent.mm is installed.
        assertEquals("未安装微信客户端", ShadowToast.getTextOfLatestToast());

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Registering a package under the WeChat name lets the next click go on to sign-in.
        shadowOf(activity.getPackageManager()).installPackage(weChat);
        System.setProperty("sharesdk.user.id", "oXy1u0cWf2Ke");
        System.setProperty("sharesdk.user.name", "Lin Wei");
        activity.findViewById(R.id.ll_wx_item).performClick();
        // Waits until the nickname from the property appears on the WeChat row; only then is the
        // bind request read.
        Backend.await(() -> "Lin Wei".equals(label(R.id.tv_wx_tage)));
        BackendServer.Request bind = backend.last("/weixinpay/bindWeixinAccount.json");
        assertEquals("Lin Wei", bind.params.get("nickName"));
        assertEquals("oXy1u0cWf2Ke", bind.params.get("weixinOpenId"));
    }

    @Test
    public void anAlipayAuthorisationCancelledByTheClientBindsNothing() throws Exception {
        activity.findViewById(R.id.ll_zfb_item).performClick();
        Backend.await(() -> backend.last("/alipay/userAuthorization.json") != null);
        // Each round sleeps 30 ms and then calls await with a condition that already holds, about
        // 300 ms in all, before asserting that no getUserInfo request followed.
        for (int i = 0; i < 10; i++) {
            Thread.sleep(30);
            Backend.await(() -> true);
        }
        assertNull(backend.last("/alipay/getUserInfo.json"));
        // The Alipay row still shows the not-bound label.
        assertEquals(activity.getString(R.string.wallet_not_bound), label(R.id.tv_zfb_tage));
    }

    @Test
    public void aListedCardOpensItsDetails() {
        ListView cards = activity.findViewById(R.id.ls_bank_card);
        // Position 1 is the second card.
        shadowOf(cards).performItemClick(1);
        assertEquals(BankCardDeatilActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
