/*
 * Drives the video post editor. A video is inserted into the media store, chosen in
 * CricleChoiceRadioActivity, returned with result code 101 and posted. The test then checks that
 * exactly the file's 2048 bytes were uploaded, and that addVideoPost carries the title, the public
 * video URL and a latitude. The second test checks the title guard and then the video guard, and
 * that neither sends a request.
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
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.LoginUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
public class CircleSocietyEditRadioActivityTest {

    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
        LoginUtils.getInstance(RuntimeEnvironment.getApplication());
        LoginUtils.updateLoginUser("token-1001", "13812345678", "secret1");
    }

    /** A video in the phone's gallery; returns its file path. */
    private static String galleryVideo(String name) throws Exception {
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DISPLAY_NAME, name);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        values.put(MediaStore.Video.Media.RELATIVE_PATH, "DCIM/");
        // SIZE matches the 2048 bytes written below, so the stored row and the file agree.
        values.put(MediaStore.Video.Media.SIZE, 2048);
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        String path;
        try (Cursor cursor = resolver.query(uri, new String[] {MediaStore.Video.Media.DATA}, null, null, null)) {
            cursor.moveToFirst();
            path = cursor.getString(0);
        }
        new File(path).getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(path)) {
            // The content is 2048 zero bytes. Only its length is compared after the upload.
            out.write(new byte[2048]);
        }
        return path;
    }

    @Test
    public void aChosenVideoIsUploadedAndPosted() throws Exception {
        // The name already ends in .mp4 because galleryVideo, unlike galleryPicture, appends no
        // extension.
        String video = galleryVideo("drive.mp4");
        CircleSocietyEditRadioActivity activity = Robolectric.buildActivity(CircleSocietyEditRadioActivity.class,
                new Intent().putExtra("gambitId", "32")).setup().get();
        // btn_query starts the video chooser for a result, and that intent is replayed into a real
        // chooser below.
        activity.findViewById(R.id.btn_query).performClick();
        Intent choose = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(CricleChoiceRadioActivity.class.getName(), choose.getComponent().getClassName());

        CricleChoiceRadioActivity chooser = Robolectric.buildActivity(CricleChoiceRadioActivity.class, choose).setup().get();
        GridView grid = chooser.findViewById(R.id.gridview);
        // Row 0 is built directly from the adapter instead of being laid out by the grid, which is
        // enough to click its image.
        View row = grid.getAdapter().getView(0, null, grid);
        row.findViewById(R.id.iv_radio_image).performClick();
        assertTrue(chooser.isFinishing());
        // The chooser finishes with result code 101 and puts the chosen file path in the fileUrl
        // extra.
        assertEquals(101, shadowOf(chooser).getResultCode());
        assertEquals(video, shadowOf(chooser).getResultIntent().getStringExtra("fileUrl"));

        // The chooser's result is handed to the editor with the original request intent, as the
        // system would deliver it to onActivityResult.
        shadowOf(activity).receiveResult(choose, 101, shadowOf(chooser).getResultIntent());
        // Once a video is chosen, the preview image becomes visible.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_radio).getVisibility());
        ((TextView) activity.findViewById(R.id.et_radio_title)).setText("Night drive");
        activity.findViewById(R.id.send_text).performClick();
        Backend.await(() -> backend.last("/circle/addVideoPost.json") != null);

        // The latest request matching .mp4 is the video upload to the storage host.
        BackendServer.Request upload = backend.last(".mp4");
        assertEquals("cnl.oss-cn-zhangjiakou.aliyuncs.com", upload.host);
        // The stored object is as long as the 2048-byte file, so the whole file was sent.
        assertEquals(2048, backend.object(upload.host, upload.path).length);
        BackendServer.Request post = backend.last("/circle/addVideoPost.json");
        assertEquals("Night drive", post.params.get("title"));
        assertEquals("http://cnl.oss-cn-zhangjiakou.aliyuncs.com" + upload.path, post.params.get("videoUrl"));
        // The test checks only that a latitude is sent, not its value.
        assertNotNull(post.params.get("lat"));
        Backend.await(activity::isFinishing);
    }

    @Test
    public void aVideoPostNeedsATitleAndAVideo() {
        CircleSocietyEditRadioActivity activity = Robolectric.buildActivity(CircleSocietyEditRadioActivity.class,
                new Intent().putExtra("gambitId", "32")).setup().get();
        // With no title, the title toast fires first.
        activity.findViewById(R.id.send_text).performClick();
        assertEquals("请输入标题", ShadowToast.getTextOfLatestToast());
        ((TextView) activity.findViewById(R.id.et_radio_title)).setText("Night drive");
        activity.findViewById(R.id.send_text).performClick();
        // With a title but no chosen video, the empty-video toast follows.
        assertEquals("选择视频路径为空", ShadowToast.getTextOfLatestToast());
        // Neither rejected send reached the backend.
        assertTrue(backend.log().isEmpty());
    }
}
