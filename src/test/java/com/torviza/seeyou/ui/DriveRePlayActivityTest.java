/*
 * A Robolectric test of DriveRePlayActivity. It fills a temporary folder with files and stores
 * that folder's path under "video_dir" in shared preferences. It then checks which files the
 * activity's GridView lists, that tapping an entry starts a video view intent, and that picking
 * another folder through DirExplorer lists that folder instead.
 */
package com.torviza.seeyou.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.GridView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@RunWith(RobolectricTestRunner.class)
public class DriveRePlayActivityTest {

    /**
     * TemporaryFolder gives each test fresh directories and removes them afterwards, so the file
     * sets made here never carry over between runs.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Writes size zero bytes to the file; a size of 0 leaves an empty file, which the listing is
     * expected to skip.
     */
    private static void write(File file, int size) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
    }

    @Test
    public void theRecordingsOfTheChosenFolderAreListedAndOpenAsVideo() throws Exception {
        File videos = folder.newFolder("videos");
        write(new File(videos, "trip1.3gp"), 10);
        write(new File(videos, "trip2.3GP"), 10);
        // Of the five entries made in videos, only trip1.3gp and trip2.3GP should be listed:
        // recording.3gp is empty, photo.jpg has another extension and old.3gp is a directory.
        write(new File(videos, "recording.3gp"), 0);
        write(new File(videos, "photo.jpg"), 10);
        new File(videos, "old.3gp").mkdir();
        File other = folder.newFolder("other");
        write(new File(other, "night.3gp"), 10);
        // commit() writes synchronously, so the folder path is already stored when the activity is
        // built below.
        RuntimeEnvironment.getApplication().getSharedPreferences("xingche_video_info", Context.MODE_PRIVATE)
                .edit().putString("video_dir", videos.getPath()).commit();

        DriveRePlayActivity replay = Robolectric.buildActivity(DriveRePlayActivity.class).setup().get();
        GridView grid = replay.findViewById(R.id.file_show);
        Backend.await(() -> grid.getAdapter() != null);
        // only non-empty .3gp files, whatever the case of the extension
        assertEquals(2, grid.getAdapter().getCount());

        grid.performItemClick(null, 0, 0);
        Intent open = shadowOf(replay).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("video/*", open.getType());

        // The right button should start DirExplorer for a result rather than as a plain activity.
        replay.findViewById(R.id.right_btn_layout).performClick();
        ShadowActivity.IntentForResult choose = shadowOf(replay).getNextStartedActivityForResult();
        assertEquals(DirExplorer.class.getName(), choose.intent.getComponent().getClassName());
        // The result Intent carries the new folder in the "path" extra; handing it back makes the
        // grid list that folder, which holds only night.3gp.
        shadowOf(replay).receiveResult(choose.intent, Activity.RESULT_OK, new Intent().putExtra("path", other.getPath()));
        assertEquals(1, grid.getAdapter().getCount());
        assertEquals("night.3gp", grid.getAdapter().getItem(0));
    }
}
