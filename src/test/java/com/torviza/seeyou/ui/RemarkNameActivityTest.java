/*
 * Checks the remark-name screen: an empty entry is refused without a request, and a new name is
 * sent to the backend, broadcast to the app and written into the chat kit's user-info cache before
 * the screen closes.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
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

import java.util.List;

import io.rong.imkit.userInfoCache.RongUserInfoManager;

@RunWith(RobolectricTestRunner.class)
public class RemarkNameActivityTest {

    @Test
    public void aNewRemarkNameIsSavedAndShownInChat() {
        BackendServer backend = Backend.fresh();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RemarkNameActivity.class)
                .putExtra("remark", "Li Wei").putExtra("id", "u1003").putExtra("headImgUrl", "http://images.example/head/u1003.png");
        RemarkNameActivity activity = Robolectric.buildActivity(RemarkNameActivity.class, intent).setup().get();
        TextView remark = activity.findViewById(R.id.remark);
        // The current remark from the intent appears as the field's hint, not its text.
        assertEquals("Li Wei", remark.getHint().toString());

        activity.findViewById(R.id.commit).performClick();
        // An empty field gives the not-empty toast, and the empty log shows no request was sent.
        assertEquals("不能为空", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.log().isEmpty());

        remark.setText("Driver Li");
        activity.findViewById(R.id.commit).performClick();
        // A non-empty name is sent and the screen finishes once the reply arrives.
        Backend.await(activity::isFinishing);
        BackendServer.Request update = backend.last("/communication/updateRemarkName.json");
        assertEquals("u1003", update.params.get("friendId"));
        assertEquals("Driver Li", update.params.get("remarkName"));
        // The last broadcast must be the remark-set action, so other screens can hear about the
        // new name.
        List<Intent> broadcasts = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        assertEquals("com.torviza.ecd.remarknameset", broadcasts.get(broadcasts.size() - 1).getAction());
        // The chat kit's user-info cache for this friend must already show the new name.
        assertEquals("Driver Li", RongUserInfoManager.getInstance().getUserInfo("u1003").getName());
    }
}
