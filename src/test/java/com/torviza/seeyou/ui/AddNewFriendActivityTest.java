/*
 * Covers the two ways AddNewFriendActivity finds people: a keyword search, and the device phone
 * book matched against the backend. PhoneBook serves a fixed contacts table under the
 * ContactsContract authority. Setup grants READ_CONTACTS and stores Chen Jing as a local
 * ContactUser, which is what makes her a friend. In the phone book, friends open a chat and
 * members are looked up by phone number and opened as a profile. Anyone else gets an invitation by
 * SMS after a confirmation. Rows are read by laying out the list and taking a child's title.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.Gestures;
import com.torviza.seeyou.R;
import com.torviza.seeyou.been.ContactUser;
import com.torviza.seeyou.been.contact.SearchUser;
import com.torviza.seeyou.dao.DBDaoUtils;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding people: by a search, or in the phone book, where friends chat, members are looked up and others get an SMS invitation. */
@RunWith(RobolectricTestRunner.class)
public class AddNewFriendActivityTest {

    /** The phone book of this device. */
    public static class PhoneBook extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Each contact is given as one row per data kind sharing a CONTACT_ID, with MIMETYPE
            // telling a name row from a phone row.
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.Data.CONTACT_ID, ContactsContract.Data.DATA1, ContactsContract.Data.MIMETYPE});
            String name = ContactsContract.CommonDataKinds.StructuredName.CONTENT_ITEM_TYPE;
            String phone = ContactsContract.CommonDataKinds.Phone.CONTENT_ITEM_TYPE;
            // Phone numbers are stored with spaces, so the screen has to strip them; the request
            // below shows the stripped form.
            cursor.addRow(new Object[]{"1", "Plumber", name});
            cursor.addRow(new Object[]{"1", "137 0000 9999", phone});
            cursor.addRow(new Object[]{"2", "Old Classmate", name});
            cursor.addRow(new Object[]{"2", "139 0000 2001", phone});
            cursor.addRow(new Object[]{"3", "Chen Jing", name});
            cursor.addRow(new Object[]{"3", "138 0000 1002", phone});
            return cursor;
        }

        /**
         * The screen only reads the contacts; these write and type methods do nothing and return
         * null or 0.
         */
        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private BackendServer backend;

    @Before
    public void setUp() throws Exception {
        backend = Backend.fresh();
        // Without this permission the phone book would not be read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        ContactUser friend = new ContactUser();
        friend.setUserId("u1002");
        friend.setNickName("Chen Jing");
        friend.setPhone("13800001002");
        // The only locally stored contact, so Chen Jing is the single friend in both the search
        // results and the phone book.
        DBDaoUtils.getHelper(RuntimeEnvironment.getApplication()).getContactUserDao().create(friend);
    }

    private static String title(ListView list, int row) {
        // Measure and layout create the child views; a 2000 px height leaves every row visible, so
        // child indexes match adapter positions on screen.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void aSearchListsUsersAndOpensTheirProfiles() {
        AddNewFriendActivity activity = Robolectric.buildActivity(AddNewFriendActivity.class).setup().get();
        activity.findViewById(R.id.selector).performClick();
        // An empty search shows the prompt toast and makes no request.
        assertEquals("请输入查询内容", ShadowToast.getTextOfLatestToast());
        assertTrue(backend.log().isEmpty());

        ((TextView) activity.findViewById(R.id.write_content)).setText("Zhao");
        activity.findViewById(R.id.selector).performClick();
        ListView found = ((PullToRefreshListView) activity.findViewById(R.id.search_user)).getRefreshableView();
        Backend.await(() -> found.getAdapter() != null);
        assertEquals("Zhao", backend.last("/communication/searchUserList.json").params.get("keywords"));
        // The refreshable list has header views, so the first result's child index is offset by
        // their count.
        int first = found.getHeaderViewsCount();
        assertEquals("Zhao Lei", title(found, first));
        assertEquals("Chen Jing", title(found, first + 1));
        // a user kept among the contacts on this device is marked a friend (3), others can be added (1)
        assertEquals(1, ((SearchUser) found.getAdapter().getItem(first)).getFriend());
        assertEquals(3, ((SearchUser) found.getAdapter().getItem(first + 1)).getFriend());

        found.getChildAt(first).performClick();
        Intent profile = shadowOf(activity).getNextStartedActivity();
        assertEquals(ContactsPersonActivity.class.getName(), profile.getComponent().getClassName());
        // The profile opened for the first result is u2001, Zhao Lei's id.
        assertEquals("u2001", profile.getStringExtra("userId"));

        // The search endpoint is given an empty list this time, so the search ends in the
        // not-registered toast.
        backend.reply("/communication/searchUserList.json", "{\"code\":0,\"info\":{\"list\":[]}}");
        ((TextView) activity.findViewById(R.id.write_content)).setText("Nobody");
        activity.findViewById(R.id.selector).performClick();
        Backend.await(() -> "该用户没有注册".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void thePhoneBookIsMatchedAndEachContactLeadsOn() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        // The backend reports two of the three numbers as members: u1002, who is also the local
        // friend, and u2001.
        backend.reply("/user/existPhones.json", "{\"code\":0,\"info\":{\"friendList\":["
                + "{\"id\":\"u1002\",\"phone\":\"13800001002\"},{\"id\":\"u2001\",\"phone\":\"13900002001\"}]}}");
        AddNewFriendActivity activity = Robolectric.buildActivity(AddNewFriendActivity.class).setup().get();
        ListView book = activity.findViewById(R.id.lv_contacts);
        Backend.await(() -> "Chen Jing".equals(title(book, 0)));
        // Numbers are sent with spaces removed, in the cursor's order, each followed by a comma,
        // including the last.
        assertEquals("13700009999,13900002001,13800001002,", backend.last("/user/existPhones.json").params.get("phones"));
        // friends first, then members who are not friends yet, then the rest
        assertEquals("Old Classmate", title(book, 1));
        assertEquals("Plumber", title(book, 2));

        shadowOf(book).performItemClick(0);
        Intent chat = shadowOf(activity).getNextStartedActivity();
        // The chat is opened through a URI whose query carries the friend's id as targetId and her
        // name as title.
        assertEquals("u1002", chat.getData().getQueryParameter("targetId"));
        assertEquals("Chen Jing", chat.getData().getQueryParameter("title"));

        shadowOf(book).performItemClick(1);
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // Tapping a member who is not a friend searches by that phone number and opens the
        // result's profile.
        assertEquals("13900002001", backend.last("/communication/searchUserList.json").params.get("keywords"));
        assertEquals("u2001", shadowOf(activity).getNextStartedActivity().getStringExtra("userId"));

        shadowOf(book).performItemClick(2);
        AlertDialog invite = ShadowAlertDialog.getLatestAlertDialog();
        invite.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Backend.await(() -> "短信已发送".equals(ShadowToast.getTextOfLatestToast()));
        // The invitation is sent for the plain number of the non-member Plumber.
        assertEquals("13700009999", backend.last("/invite/sendMsgToMyContactPerson.json").params.get("phone"));
    }

    @Test
    public void aMemberTappedAfterMoreSearchPagesIsLookedUpOnTheFirstPage() {
        Robolectric.setupContentProvider(PhoneBook.class, ContactsContract.AUTHORITY);
        backend.reply("/user/existPhones.json", "{\"code\":0,\"info\":{\"friendList\":[{\"id\":\"u2001\",\"phone\":\"13900002001\"}]}}");
        AddNewFriendActivity activity = Robolectric.buildActivity(AddNewFriendActivity.class).setup().get();
        ListView book = activity.findViewById(R.id.lv_contacts);
        Backend.await(() -> "Old Classmate".equals(title(book, 0)));

        TextView input = activity.findViewById(R.id.write_content);
        input.setText("Zhao");
        activity.findViewById(R.id.selector).performClick();
        PullToRefreshListView found = activity.findViewById(R.id.search_user);
        Backend.await(() -> found.getRefreshableView().getAdapter() != null);
        // Pulls the results for the next page, confirmed by the request with pageNo 2.
        Gestures.pull(found, false);
        Backend.await(() -> "2".equals(backend.last("/communication/searchUserList.json").params.get("pageNo")));

        // Emptying the box means the lookup's keywords can only come from the tapped contact.
        input.setText("");
        shadowOf(book).performItemClick(0);
        Backend.await(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("13900002001", backend.last("/communication/searchUserList.json").params.get("keywords"));
        // Even after paging, the lookup for a tapped member is sent for page 1.
        assertEquals("1", backend.last("/communication/searchUserList.json").params.get("pageNo"));
    }
}
