package com.torviza.seeyou.ui.rongchatting;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ConversationTypes.custommessage.ConverdationFootPrintType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Group;
import io.rong.imlib.model.Message;

@RunWith(RobolectricTestRunner.class)
public class SubConversationListActivtiyTest {

    @Test
    public void theGroupChatsAreListedAndOpenTheirConversation() {
        // The group's name is cached before any message arrives, so the row can show "Weekend
        // Club" as its title.
        RongIM.getInstance().refreshGroupInfoCache(new Group("g300", "Weekend Club", null));
        // One footprint message goes to each conversation type; with type=group in the link only
        // the g300 conversation may be listed, which is why the count below is 1 and not 2.
        RongIMClient.getInstance().deliverIncoming(Message.obtain("g300", Conversation.ConversationType.GROUP,
                ConverdationFootPrintType.obtain("08:00", "09:30", "Trip", null)));
        RongIMClient.getInstance().deliverIncoming(Message.obtain("u5010", Conversation.ConversationType.PRIVATE,
                ConverdationFootPrintType.obtain("08:00", "09:30", "Trip", null)));

        // The link's host is the app package; resolveActivity checks that the manifest maps this
        // path to the activity before it is built.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("rong://com.torviza.seeyou/subconversationlist?type=group"));
        assertEquals(SubConversationListActivtiy.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        SubConversationListActivtiy activity = Robolectric.buildActivity(SubConversationListActivtiy.class, intent).setup().get();
        assertEquals(activity.getString(R.string.MyGroup_0271), ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());

        // The fragment's root view is itself the ListView, so it is cast directly rather than
        // looked up by id.
        ListView list = (ListView) activity.getSupportFragmentManager().findFragmentById(R.id.subconversationlist).getView();
        assertEquals(1, list.getAdapter().getCount());
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        assertEquals("Weekend Club", ((TextView) list.getChildAt(0).findViewById(io.rong.imkit.R.id.rc_conversation_title)).getText().toString());
        // The content cell shows a fixed summary of the footprint message, not its times or title.
        assertEquals("[足迹分享]", ((TextView) list.getChildAt(0).findViewById(io.rong.imkit.R.id.rc_conversation_content)).getText().toString());

        // The click must start an intent whose data URI carries targetId=g300, and the package
        // manager must resolve that intent to ConversationActivity.
        shadowOf(list).performItemClick(0);
        Intent open = shadowOf(activity).getNextStartedActivity();
        assertEquals("g300", open.getData().getQueryParameter("targetId"));
        assertEquals("com.torviza.seeyou.ui.rongchatting.ConversationActivity",
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(open, 0).activityInfo.name);
    }
}
