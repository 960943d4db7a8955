/*
 * Robolectric tests of MyContactsActivity, run against the stub BackendServer. open() sets the
 * reply for /communication/searchUserDetail.json, starts the screen with a "phone" extra, waits
 * for the nickname to appear, and checks that the phone was sent. The first test then checks how
 * each detail field is shown, follows the photo grid, circles and group list, and checks the card
 * message. The other tests cover a failed detail load and the fallbacks used when fields are
 * missing.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.circle.SelectFriendOrGroupActivity;
import com.torviza.seeyou.ui.nearbyfriends.PersonDynamicStateActivity;
import com.torviza.seeyou.utils.LoginUtils;
import com.yuntongxun.kitsdk.ui.ECChattingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The older "me" page of the contacts tab: details, photo posts, circles, groups and the card to send. */
@RunWith(RobolectricTestRunner.class)
public class MyContactsActivityTest {

    private static final String DETAIL = "/communication/searchUserDetail.json";

    private BackendServer backend;
    private MyContactsActivity activity;

    @Before
    public void setUp() {
        // The signed-in phone is the same one that open() passes as the "phone" extra.
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("tok", "13812345678", "pw");
    }

    private TextView text(int id) {
        return activity.findViewById(id);
    }

    /**
     * Wraps the given JSON as the "info" of a success reply. Each call builds a new activity, so a
     * test can call open() twice, as the fallback test does.
     */
    private void open(String detail) {
        backend.reply(DETAIL, "{\"code\":0,\"msg\":\"ok\",\"info\":" + detail + "}");
        activity = Robolectric.buildActivity(MyContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyContactsActivity.class).putExtra("phone", "13812345678")).setup().get();
        Backend.await(() -> text(R.id.tv_nickname).getText().length() > 0);
        assertEquals("13812345678", backend.last(DETAIL).params.get("phone"));
    }

    @Test
    public void myDetailsPhotosCirclesAndGroupsAreShownAndMyCardIsSent() {
        open("{\"id\":\"u1001\",\"phone\":\"13812345678\",\"loginName\":\"13812345678\",\"nickName\":\"Ann\",\"headImgUrl\":\"http://avatar-cdn.example/u1001.jpg\","
                + "\"sex\":1,\"dateTime\":\"1992-05-20\",\"emotion\":\"2\",\"htprovince\":\"Shaanxi\",\"htcity\":\"Xi'an\",\"schoolName\":\"Chang'an University\","
                + "\"occSecond\":\"Mechanic\",\"signature\":\"Drive safe\"}");
        // Province and city are joined with no separator. Emotion "2" gives the label checked
        // below, and sex 1 gives "女" followed by two spaces and more text.
        assertEquals("Ann", text(R.id.tv_nickname).getText().toString());
        assertEquals("ShaanxiXi'an", text(R.id.tv_home).getText().toString());
        assertEquals("单身", text(R.id.tv_feeling).getText().toString());
        assertTrue(text(R.id.tv_sex_age).getText().toString().startsWith("女  "));
        assertEquals("Drive safe", text(R.id.tv_signature).getText().toString());
        assertEquals("Mechanic", text(R.id.tv_professional).getText().toString());

        GridView photos = activity.findViewById(R.id.gv_contact_person);
        // Both the photo grid's adapter and the circle request must exist; the request must carry
        // "u1001", the user id from the details reply.
        Backend.await(() -> photos.getAdapter() != null && backend.last("/circle/getCircleList.json") != null);
        assertEquals("u1001", backend.last("/circle/getCircleList.json").params.get("userId"));
        // The stub's circle reply yields three photo tiles, and tapping the first starts
        // PersonDynamicStateActivity.
        assertEquals(3, photos.getAdapter().getCount());
        shadowOf(photos).performItemClick(0);
        assertEquals(PersonDynamicStateActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        GridView circles = activity.findViewById(R.id.gv_circle);
        Backend.await(() -> circles.getAdapter() != null);
        ListView groups = activity.findViewById(R.id.lv_my_qunzu);
        Backend.await(() -> groups.getAdapter() != null);
        shadowOf(groups).performItemClick(0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(ECChattingActivity.class.getName(), chat.getComponent().getClassName());
        // The group row starts ECChattingActivity with the group's name in the kit's
        // conversation-name extra.
        assertEquals("Shenzhen Drivers", chat.getStringExtra("com.yuntongxun.kitsdk.conversation.name"));

        activity.findViewById(R.id.contacts_add_person).performClick();
        ViewGroup items = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.layout);
        // The first popup item builds a card from the nickname, head image and phone in the form
        // "[card]name=...;head=...;phone=...". It passes the card to SelectFriendOrGroupActivity
        // as "message".
        items.getChildAt(0).performClick();
        Intent card = shadowOf(activity).getNextStartedActivity();
        assertEquals(SelectFriendOrGroupActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("[card]name=Ann;head=http://avatar-cdn.example/u1001.jpg;phone=13812345678", card.getStringExtra("message"));
    }

    @Test
    public void addingAFriendBeforeTheDetailsHaveLoadedAsksToWait() {
        // Code 500 makes the detail load fail, so the toast awaited below appears and the details
        // never load. The submit button then only answers with the wait toast.
        backend.reply(DETAIL, "{\"code\":500,\"msg\":\"busy\"}");
        activity = Robolectric.buildActivity(MyContactsActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MyContactsActivity.class).putExtra("phone", "13900000000")).setup().get();
        Backend.await(() -> ShadowToast.showedToast(activity.getString(R.string.words_0022)));
        activity.findViewById(R.id.submit).performClick();
        assertEquals("读取数据中，请稍候", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theNameFallsBackFromRemarkToNicknameToPhoneAndEmptyRowsAreHidden() {
        // remarkName wins over nickName. Missing home, school and signature hide their rows, a
        // missing emotion shows "保密", and sex 1 with no dateTime shows just "女".
        open("{\"id\":\"u1001\",\"phone\":\"13812345678\",\"nickName\":\"Ann\",\"remarkName\":\"Annie\",\"sex\":1}");
        assertEquals("Annie", text(R.id.tv_nickname).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_home).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_school).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.ll_signature).getVisibility());
        assertEquals("保密", text(R.id.tv_feeling).getText().toString());
        assertEquals("女", text(R.id.tv_sex_age).getText().toString());

        // With no remark and no nickname the phone is shown as the name, and sex 0 gives "男".
        open("{\"id\":\"u1001\",\"phone\":\"13812345678\",\"sex\":0}");
        assertEquals("13812345678", text(R.id.tv_nickname).getText().toString());
        assertEquals("男", text(R.id.tv_sex_age).getText().toString());
    }
}
