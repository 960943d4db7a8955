/*
 * Drives the file picker reached from a chat's plugin panel. Each test registers MediaFiles or
 * NoMediaFiles under the media store authority, so the picker's queries get fixed rows. The picker
 * is opened either through the chat's file-manager button or directly, with a Conversation in the
 * "Parcelable" extra. The tests then read the fragments for photos, videos and documents. Every
 * screen opened through start is recorded in opened and torn down by close after each test.
 */
package com.torviza.seeyou.ui.rongchatting.filemanager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.rongchatting.ConversationActivity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.ImageMessage;

/** The file-manager plugin of a chat: local photos, videos, music and documents, picked and sent. */
@RunWith(RobolectricTestRunner.class)
public class FileManagerActivityTest {

    /** The media store of this device. */
    public static class MediaFiles extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are whatever projection the caller asks for, and
            // MatrixCursor.addRow rejects a row whose length differs, so image and video queries
            // must ask for exactly five columns and files queries for exactly three.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Two photos of sizes 2048 and 4096; the photo test expects both to be listed, with
            // car.jpg at position 1.
            if (uri.equals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{"11", "beach.jpg", "/sdcard/DCIM/beach.jpg", "2048", "/sdcard/DCIM/beach.jpg"});
                cursor.addRow(new Object[]{"12", "car.jpg", "/sdcard/DCIM/car.jpg", "4096", "/sdcard/DCIM/car.jpg"});
            } else if (uri.equals(MediaStore.Video.Media.EXTERNAL_CONTENT_URI)) {
                cursor.addRow(new Object[]{"21", "trip.MP4", "/sdcard/DCIM/trip.MP4", "/sdcard/DCIM/trip.MP4", "1024"});
                cursor.addRow(new Object[]{"22", "broken.mp4", "/sdcard/DCIM/broken.mp4", "/sdcard/DCIM/broken.mp4", "0"});
                cursor.addRow(new Object[]{"23", "notes.txt", "/sdcard/notes.txt", "/sdcard/notes.txt", "10"});
                cursor.addRow(new Object[]{"24", "race.3gp", "/sdcard/DCIM/race.3gp", "/sdcard/DCIM/race.3gp", "500"});
            } else if (MediaStore.Files.getContentUri("external").equals(uri)) {
                cursor.addRow(new Object[]{"31", "/sdcard/Download/notes.txt", "10"});
                cursor.addRow(new Object[]{"32", "/sdcard/Download/costs.xlsx", "20"});
                cursor.addRow(new Object[]{"33", "/sdcard/Download/song.mp3", "30"});
                cursor.addRow(new Object[]{"34", "/sdcard/Download/plan.docx", "40"});
            }
            // Any other URI gets an empty cursor with the requested columns.
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Only query returns data; the write methods return null or 0 and change nothing.
         */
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

    /** A device with no media at all. */
    public static class NoMediaFiles extends MediaFiles {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query gets an empty cursor with the requested columns, so each tab starts
            // without rows.
            return new MatrixCursor(projection);
        }
    }

    /**
     * Controllers of the activities built through start, in the order they were opened.
     */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Screens left open would go on hearing the events other tests' screens post. */
    @After
    public void close() {
        for (ActivityController<?> controller : opened) {
            // Each activity is taken down through pause, stop and destroy, the order Android uses
            // for a resumed activity.
            controller.pause().stop().destroy();
        }
    }

    /**
     * setup runs the activity through create, start and resume. The controller is kept for close,
     * and only the activity is handed back.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /**
     * The plugin is found by its visible label rather than its position. Every child of the plugin
     * layout is cast to TextView, and an AssertionError is thrown when no label matches.
     */
    private static View fileManagerButton(Activity chat) {
        ViewGroup plugins = chat.findViewById(io.rong.imkit.R.id.rc_plugin_layout);
        for (int i = 0; i < plugins.getChildCount(); i++) {
            if (chat.getString(R.string.conversation_file_manager).equals(((TextView) plugins.getChildAt(i)).getText().toString())) {
                return plugins.getChildAt(i);
            }
        }
        throw new AssertionError("no file-manager plugin");
    }

    private static View tab(FileManagerActivity files, Class<? extends Fragment> type) {
        // Takes the first attached fragment of the given class and returns its root view; get
        // throws NoSuchElementException when no such fragment is attached.
        return files.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    private static View row(ListView list, int position) {
        // Measuring and laying out creates the child rows; position is a child index, equal to the
        // adapter position only while the list sits at its top.
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }

    @Test
    public void aPhotoPickedInTheFileManagerIsSentToTheChat() throws Exception {
        // Registering the provider under MediaStore.AUTHORITY routes the picker's media store
        // queries to MediaFiles.
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The private chat is started from a bare activity; the intent it starts then builds the
        // ConversationActivity under test.
        RongIM.getInstance().startPrivateChat(from, "u5103", "Wang Fang");
        ConversationActivity chat = start(ConversationActivity.class, shadowOf(from).getNextStartedActivity());
        // Without storage permission the first click must only show the toast; once
        // WRITE_EXTERNAL_STORAGE is granted, the second click must start FileManagerActivity, read
        // from the application's started intents.
        fileManagerButton(chat).performClick();
        assertEquals("请到设置中开启储存权限", ShadowToast.getTextOfLatestToast());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        fileManagerButton(chat).performClick();
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(FileManagerActivity.class.getName(), open.getComponent().getClassName());

        FileManagerActivity files = start(FileManagerActivity.class, open);
        View photos = tab(files, FileManager1Fragment.class);
        ListView list = photos.findViewById(R.id.lv_file_list);
        Backend.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("car.jpg", ((TextView) row(list, 1).findViewById(R.id.title)).getText().toString());
        ((CheckBox) row(list, 1).findViewById(R.id.chechbox)).setChecked(true);
        assertEquals(files.getString(R.string.Send_0274) + "(1)", ((TextView) photos.findViewById(R.id.btn_send_file)).getText().toString());

        photos.findViewById(R.id.btn_send_file).performClick();
        assertTrue(files.isFinishing());
        List<Message> sent = RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u5103");
        assertEquals(1, sent.size());
        assertTrue(sent.get(0).getContent() instanceof ImageMessage);
        assertEquals("file:///sdcard/DCIM/car.jpg", new JSONObject(new String(sent.get(0).getContent().encode())).getString("imageUri"));
    }

    @Test
    public void videosAndDocumentsAreSortedOutOfTheMediaStore() {
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        // Opened this way the picker has no chat behind it; the target conversation travels only
        // in the "Parcelable" extra.
        Conversation conversation = new Conversation();
        conversation.setConversationType(Conversation.ConversationType.PRIVATE);
        conversation.setTargetId("u5104");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class).putExtra("Parcelable", conversation);
        FileManagerActivity files = start(FileManagerActivity.class, open);

        // videos: only known video types that are not empty, latest first
        ListView videos = tab(files, FileManager2Fragment.class).findViewById(R.id.lv_file_list);
        Backend.await(() -> videos.getAdapter() != null);
        assertEquals(2, videos.getAdapter().getCount());
        assertEquals("race.3gp", ((TextView) row(videos, 0).findViewById(R.id.title)).getText().toString());

        // documents: grouped by kind, in the order each kind first appears
        ExpandableListView documents = tab(files, FileManager4Fragment.class).findViewById(R.id.lv_file_list);
        Backend.await(() -> documents.getExpandableListAdapter() != null);
        assertEquals(3, documents.getExpandableListAdapter().getGroupCount());
        // Each group header is built straight from the adapter with no convert view and its
        // tv_document label read, so the expandable list never needs to be laid out.
        String[] groups = new String[3];
        for (int i = 0; i < 3; i++) {
            groups[i] = ((TextView) documents.getExpandableListAdapter().getGroupView(i, false, null, documents).findViewById(R.id.tv_document)).getText().toString();
        }
        assertArrayEquals(new String[]{"其他", "excel文档", "word文档"}, groups);
    }

    @Test
    public void sendOnAnEmptyVideoTabSendsNothing() {
        // With NoMediaFiles every tab is empty; send on the video tab must neither finish the
        // picker nor put any message in the conversation with u5105.
        Robolectric.setupContentProvider(NoMediaFiles.class, MediaStore.AUTHORITY);
        Conversation conversation = new Conversation();
        conversation.setConversationType(Conversation.ConversationType.PRIVATE);
        conversation.setTargetId("u5105");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), FileManagerActivity.class).putExtra("Parcelable", conversation);
        FileManagerActivity files = start(FileManagerActivity.class, open);
        tab(files, FileManager2Fragment.class).findViewById(R.id.btn_send_file).performClick();
        assertFalse(files.isFinishing());
        assertTrue(RongIMClient.getInstance().getMessages(Conversation.ConversationType.PRIVATE, "u5105").isEmpty());
    }
}
