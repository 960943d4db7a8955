/*
 * Checks the user-manual download screen, which fills its list from /manual/findList.json. After
 * the screen is destroyed, a download state change must no longer alter a row it built. A failed
 * page is asked for again by the next pull up. While a download runs, back must ask first instead
 * of closing, and volume down must leave the screen open.
 */
package com.torviza.seeyou.ui.usemanual;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.Gestures;
import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.manual.DownloadInfo;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;
import com.torviza.seeyou.utils.netdownload.DownloadManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.net.InetAddress;
import java.net.ServerSocket;

@RunWith(RobolectricTestRunner.class)
public class UserManualDownloadActivityTest {

    /**
     * Path of the manual list request, used both to set replies and to read the request log.
     */
    private static final String MANUALS = "/manual/findList.json";

    @Test
    public void aLeftScreensRowsNoLongerHearDownloads() {
        BackendServer backend = Backend.fresh();
        backend.reply(MANUALS, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"count\":1,\"list\":[{\"id\":\"301\",\"name\":\"A4L manual\",\"manualSize\":\"2.5M\",\"loadUrl\":\"http://api.app-backend.example/manual/301.pdf\"}]}}");
        ActivityController<UserManualDownloadActivity> controller = Robolectric.buildActivity(UserManualDownloadActivity.class).setup();
        ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.lv_result)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null);
        // The ListView's adapter is a HeaderViewListAdapter, so the wrapped adapter is taken and
        // row 0 is built from it directly, with no convert view.
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        TextView state = row.findViewById(R.id.tv_show);
        assertEquals("A4L manual", ((TextView) row.findViewById(R.id.tv_manualname)).getText().toString());
        // A manual that has not been downloaded shows empty state text.
        assertEquals("", state.getText().toString());

        // The screen is destroyed first; then a STATE_FAIL change for id 301 goes through the
        // DownloadManager singleton, and the row built earlier must keep its empty text.
        controller.pause().stop().destroy();
        DownloadInfo failed = new DownloadInfo();
        failed.id = "301";
        failed.currentState = DownloadManager.STATE_FAIL;
        DownloadManager.getInstance().notifyDownloadStateChange(failed);
        assertEquals("", state.getText().toString());
    }

    @Test
    public void aFailedPageIsAskedForAgainByTheNextPullUp() {
        BackendServer backend = Backend.fresh();
        backend.reply(MANUALS, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"count\":1,\"list\":[{\"id\":\"303\",\"name\":\"X1 manual\"}]}}");
        UserManualDownloadActivity activity = Robolectric.buildActivity(UserManualDownloadActivity.class).setup().get();
        PullToRefreshListView list = activity.findViewById(R.id.lv_result);
        Backend.await(() -> list.getRefreshableView().getAdapter() != null);
        // The first page loaded fine; the next reply carries code 500, so the first pull up asks
        // for pageNo 2 and fails.
        backend.reply(MANUALS, "{\"code\":500,\"msg\":\"busy\"}");
        Gestures.pull(list, false);
        Backend.await(() -> "2".equals(backend.last(MANUALS).params.get("pageNo")));
        // Clearing the log means the next last(MANUALS) sees only the second pull's request, which
        // must ask for pageNo 2 again, not 3.
        backend.clearLog();
        Gestures.pull(list, false);
        Backend.await(() -> backend.last(MANUALS) != null);
        assertEquals("2", backend.last(MANUALS).params.get("pageNo"));
    }

    @Test
    public void backDuringADownloadAsksFirstAndOtherKeysLeaveTheScreenOpen() throws Exception {
        BackendServer backend = Backend.fresh();
        // a manual server that never answers keeps the download running
        try (ServerSocket slow = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            backend.reply(MANUALS, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"count\":1,\"list\":[{\"id\":\"302\",\"name\":\"Q5 manual\","
                    + "\"manualSize\":\"3M\",\"loadUrl\":\"http://127.0.0.1:" + slow.getLocalPort() + "/302.pdf\"}]}}");
            UserManualDownloadActivity activity = Robolectric.buildActivity(UserManualDownloadActivity.class).setup().get();
            // Before any download starts, a volume-down key must not finish the screen.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
            assertFalse(activity.isFinishing());

            ListView list = ((PullToRefreshListView) activity.findViewById(R.id.lv_result)).getRefreshableView();
            Backend.await(() -> list.getAdapter() != null);
            ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).findViewById(R.id.ib_download).performClick();
            Backend.await(() -> DownloadManager.getInstance().getDownloadInfo("302").currentState == DownloadManager.STATE_DOWNLOADING);
            // A full back press, down then up; with the download still running it must show an
            // alert dialog and keep the screen open.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
            assertFalse(activity.isFinishing());
        }
    }
}
