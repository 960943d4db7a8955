/*
 * Drives the text-and-picture post editor through Robolectric against a backend that records every
 * request. The first test adds a picture to the media store and picks it in PicActivity. It then
 * brings the editor back to the foreground so it shows the picture, and sends the post. It checks
 * that the picture is PUT to object storage and that addPost carries the topic id, the title, the
 * access token and a text linking to the stored object. The second test checks both input guards
 * and that neither guard lets a request out.
 */
package com.torviza.seeyou.ui.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.GridView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.ui.nearbyfriends.Bimp;
import com.torviza.seeyou.ui.nearbyfriends.PicActivity;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLDecoder;
import java.util.Arrays;

import jp.wasabeef.richeditor.RichEditor;

@RunWith(RobolectricTestRunner.class)
public class CircleSocietyEditActivityTest {

    /**
     * Request recorder for the current test, replaced before each test so that last() and log()
     * start from this test's traffic.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        // The login is stored before any activity is built, because the post request is expected
        // to carry token-1001 as access_token.
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("token-1001", "13812345678", "secret1");
    }

    /** A picture in the phone's gallery; returns its file path. */
    static String galleryPicture(String name) throws Exception {
        // A media-store row is inserted first so that the resolver assigns a DATA path. A real PNG
        // is then written at that path so the picker has a decodable file to show.
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DISPLAY_NAME, name + ".png");
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/");
        Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        // The DATA column of the new row holds the absolute file path that the picker later
        // reports back.
        try (Cursor cursor = resolver.query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        // The DCIM directory may not exist yet, and FileOutputStream would throw on a missing
        // parent, so it is created before the stream opens.
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // A 40x30 bitmap is compressed at quality 100. PNG ignores the quality value, so all
            // that matters is that the file decodes.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return path;
    }

    @Test
    public void aPostWithAPictureUploadsItAndSendsThePost() throws Exception {
        String picture = galleryPicture("beach");
        // gambitId 31 is the topic the post belongs to, and the addPost request must echo it back.
        ActivityController<CircleSocietyEditActivity> controller = Robolectric.buildActivity(CircleSocietyEditActivity.class,
                new Intent().putExtra("gambitId", "31")).setup();
        CircleSocietyEditActivity activity = controller.get();

        // The image button starts PicActivity for a result. That intent is replayed into a real
        // PicActivity so the picking runs in this test.
        activity.findViewById(R.id.image).performClick();
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PicActivity.class.getName(), pick.getComponent().getClassName());
        PicActivity picker = Robolectric.buildActivity(PicActivity.class, pick).setup().get();
        GridView grid = picker.findViewById(R.id.gv_pic);
        // populateItems makes the grid build its children, so that item 0 exists and can be
        // clicked.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(0);
        picker.findViewById(R.id.send_text).performClick();
        assertTrue(picker.isFinishing());
        // Bimp.drr is the static list the picker and the editor share. After the pick it holds
        // exactly the one gallery path.
        assertEquals(Arrays.asList(picture), Bimp.drr);

        // Cycles the editor out of and back to the foreground, as when the user returns from the
        // picker, so it reads the picked path from Bimp.drr.
        controller.pause().stop().restart().start().resume();
        RichEditor editor = activity.findViewById(R.id.editor);
        // The editor HTML refers to the picture under ECDtx/images with .png replaced by .jpg, so
        // beach.png appears as beach.jpg.
        assertTrue(editor.getHtml().contains("ECDtx/images/" + new File(picture).getName().replace(".png", ".jpg")));
        ((TextView) activity.findViewById(R.id.circlesubject)).setText("Coastal road");
        activity.findViewById(R.id.send_text).performClick();
        // Upload and post run asynchronously, so the test waits until addPost has been recorded
        // before it inspects anything.
        Backend.await(() -> backend.last("/circle/addPost.json") != null);

        // The latest request matching .jpg is the picture upload. Its host and path are compared
        // with the URL inside the post text.
        BackendServer.Request upload = backend.last(".jpg");
        assertEquals("PUT", upload.method);
        assertEquals("cnl.oss-cn-zhangjiakou.aliyuncs.com", upload.host);
        assertTrue(upload.path.startsWith("/upload/app/"));
        // The stored object at that host and path proves the PUT body was kept, not just that the
        // request was sent.
        assertNotNull(backend.object(upload.host, upload.path));
        BackendServer.Request post = backend.last("/circle/addPost.json");
        assertEquals("31", post.params.get("gambitId"));
        assertEquals("Coastal road", post.params.get("title"));
        // The text parameter arrives URL-encoded, so it is decoded before the test looks for the
        // public http URL of the uploaded picture.
        String text = URLDecoder.decode(post.params.get("text"), "UTF-8");
        assertTrue(text, text.contains("http://cnl.oss-cn-zhangjiakou.aliyuncs.com" + upload.path));
        assertEquals("token-1001", post.params.get("access_token"));
        // The editor finishes only after the post response arrives, so this is awaited rather than
        // asserted at once.
        Backend.await(activity::isFinishing);
    }

    @Test
    public void aPostNeedsATitleAndAText() {
        CircleSocietyEditActivity activity = Robolectric.buildActivity(CircleSocietyEditActivity.class,
                new Intent().putExtra("gambitId", "31")).setup().get();
        // With an empty subject the title check fires first, before the body is looked at.
        activity.findViewById(R.id.send_text).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());

        ((TextView) activity.findViewById(R.id.circlesubject)).setText("Coastal road");
        ((RichEditor) activity.findViewById(R.id.editor)).setHtml("<p>&nbsp; </p>");
        // The body holds only a non-breaking space and a blank, so the text check must count it as
        // empty.
        activity.findViewById(R.id.send_text).performClick();
        assertEquals("请输入帖子内容", ShadowToast.getTextOfLatestToast());
        // Neither rejected send reached the backend.
        assertTrue(backend.log().isEmpty());
    }
}
