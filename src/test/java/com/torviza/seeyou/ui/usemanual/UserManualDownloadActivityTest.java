package com.torviza.seeyou.ui.usemanual;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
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

@RunWith(RobolectricTestRunner.class)
public class UserManualDownloadActivityTest {

    private static final String MANUALS = "/manual/findList.json";

    @Test
    public void aLeftScreensRowsNoLongerHearDownloads() {
        BackendServer backend = Backend.fresh();
        backend.reply(MANUALS, "{\"code\":0,\"msg\":\"ok\",\"info\":{\"count\":1,\"list\":[{\"id\":\"301\",\"name\":\"A4L manual\",\"manualSize\":\"2.5M\",\"loadUrl\":\"http://api.app-backend.example/manual/301.pdf\"}]}}");
        ActivityController<UserManualDownloadActivity> controller = Robolectric.buildActivity(UserManualDownloadActivity.class).setup();
        ListView list = ((PullToRefreshListView) controller.get().findViewById(R.id.lv_result)).getRefreshableView();
        Backend.await(() -> list.getAdapter() != null);
        View row = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list);
        TextView state = row.findViewById(R.id.tv_show);
        assertEquals("A4L manual", ((TextView) row.findViewById(R.id.tv_manualname)).getText().toString());
        assertEquals("", state.getText().toString());

        controller.pause().stop().destroy();
        DownloadInfo failed = new DownloadInfo();
        failed.id = "301";
        failed.currentState = DownloadManager.STATE_FAIL;
        DownloadManager.getInstance().notifyDownloadStateChange(failed);
        assertEquals("", state.getText().toString());
    }
}
