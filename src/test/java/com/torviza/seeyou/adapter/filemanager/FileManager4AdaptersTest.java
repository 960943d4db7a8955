/*
 * Checks that the flat and the grouped document adapters drop an entry whose file no longer
 * exists, but only once pending main-looper work has run, and that new groups replace the shown
 * ones. Setup makes two real empty files in the cache directory and one path in the same directory
 * that is never created. Each removal test draws the row of the missing file, checks that the
 * adapter still reports all three entries, then idles the main looper and checks the caller's own
 * list. The assertion is on the list handed to the adapter, so the adapter removes from that same
 * list rather than from a copy.
 */
package com.torviza.seeyou.adapter.filemanager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.torviza.seeyou.been.file.ChildInfo;
import com.torviza.seeyou.been.file.FileDocumentBean;
import com.torviza.seeyou.been.file.FileVideoBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

/** The document lists of the file manager drop a file that is gone from storage, once the rows are laid out. */
@RunWith(RobolectricTestRunner.class)
public class FileManager4AdaptersTest {

    private Activity activity;
    private String plan, gone, costs;

    @Before
    public void setUp() throws Exception {
        // The activity is both the adapters' context and the host that the list view is attached
        // to; its cache directory gives a writable place for the files.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plan = existing("plan.docx");
        // Built like the others but never created, so this is the only path with no file behind
        // it.
        gone = new File(activity.getCacheDir(), "gone.docx").getPath();
        costs = existing("costs.docx");
    }

    /**
     * Creates an empty file and returns its path; the boolean from createNewFile is ignored, so a
     * file left from an earlier run is simply reused.
     */
    private String existing(String name) throws Exception {
        File file = new File(activity.getCacheDir(), name);
        file.createNewFile();
        return file.getPath();
    }

    private static FileVideoBean document(String path) {
        FileVideoBean bean = new FileVideoBean();
        bean.setFilePath(path);
        return bean;
    }

    private static ChildInfo child(String path) {
        ChildInfo child = new ChildInfo();
        child.setFilePath(path);
        return child;
    }

    @Test
    public void aMissingDocumentLeavesTheListOnlyAfterLayout() {
        // Copied into an ArrayList because the list from Arrays.asList is fixed-size and any
        // removal from it would throw UnsupportedOperationException.
        ArrayList<FileVideoBean> files = new ArrayList<>(Arrays.asList(document(plan), document(gone), document(costs)));
        // Kept so the final check can show that the two surviving beans are the same objects, in
        // the same order.
        FileVideoBean first = files.get(0), last = files.get(2);
        FileManager4Adapter adapter = new FileManager4Adapter(activity, files);
        ListView list = new ListView(activity);
        activity.setContentView(list);

        // Position 1 is the missing file; a null convertView makes the adapter build the row from
        // scratch.
        adapter.getView(1, null, list);
        // Right after drawing, the count and position 2 are unchanged, so the removal does not
        // happen while the row is drawn.
        assertEquals(3, adapter.getCount());
        assertSame(last, adapter.getItem(2));

        // Running the queued main-looper tasks lets the deferred removal happen; afterwards the
        // list holds 2 of the 3 entries.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(first, last), files);
    }

    @Test
    public void aMissingGroupedDocumentLeavesItsGroupOnlyAfterLayout() {
        FileDocumentBean word = new FileDocumentBean();
        word.setGroupName("word文档");
        // A mutable list again, since the adapter removes the missing child from the group's own
        // child list.
        word.setChildList(new ArrayList<>(Arrays.asList(child(plan), child(gone), child(costs))));
        ChildInfo first = word.getChildList().get(0), last = word.getChildList().get(2);
        FileManager4ExpandableLVAdapter adapter = new FileManager4ExpandableLVAdapter(activity, new ArrayList<>(Arrays.asList(word)));
        ExpandableListView list = new ExpandableListView(activity);
        activity.setContentView(list);

        // Group 0, child 1 is the missing file; the false argument draws it as not the last child.
        adapter.getChildView(0, 1, false, null, list);
        assertEquals(3, adapter.getChildrenCount(0));
        assertSame(last, adapter.getChild(0, 2));

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(first, last), word.getChildList());
    }

    @Test
    public void newGroupsReplaceTheShownOnes() {
        FileDocumentBean word = new FileDocumentBean();
        word.setGroupName("word文档");
        word.setChildList(new ArrayList<>(Arrays.asList(child(plan))));
        FileDocumentBean excel = new FileDocumentBean();
        excel.setGroupName("excel文档");
        excel.setChildList(new ArrayList<>(Arrays.asList(child(costs))));
        FileManager4ExpandableLVAdapter adapter = new FileManager4ExpandableLVAdapter(activity, new ArrayList<>(Arrays.asList(word)));

        // The second argument is passed as false here; the test only checks that the group list is
        // replaced, growing from 1 to 2 groups.
        adapter.setData(new ArrayList<>(Arrays.asList(word, excel)), false);
        assertEquals(2, adapter.getGroupCount());
        assertSame(excel, adapter.getGroup(1));
    }
}
