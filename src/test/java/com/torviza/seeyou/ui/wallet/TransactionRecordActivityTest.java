/*
 * Tests the transaction record screen against the backend's replies: the default records appear
 * grouped by month, and tapping one opens its details. Passing the isMerchant extra moves the
 * request to the merchant endpoint. A page whose request failed is asked for again on the next
 * pull-up. Each test gets a fresh BackendServer in setUp. Tests check the requests through
 * backend.last(path).params and change answers through backend.reply.
 */
package com.torviza.seeyou.ui.wallet;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.torviza.seeyou.Backend;
import com.torviza.seeyou.Gestures;
import com.torviza.seeyou.R;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.stub.BackendServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The transaction records and the details of one. */
@RunWith(RobolectricTestRunner.class)
public class TransactionRecordActivityTest {

    /**
     * Replaced before every test by setUp, so no test sees requests or replies set up by another.
     */
    private BackendServer backend;

    @Before
    public void setUp() {
        backend = Backend.fresh();
    }

    /**
     * Reads the text of the TextView with the given id inside a row; throws NullPointerException
     * if the row has no such view.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void theRecordsAreListedByMonthAndOpenTheirDetails() {
        TransactionRecordActivity activity = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
        // The adapter of the inner ListView counts header and footer views as well as records.
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.ptrlv_country_lvcountry)).getRefreshableView();
        // The header and footer counts are added so the wait expects exactly three records; with
        // one header and one footer it holds at a count of 5.
        Backend.await(() -> list.getAdapter().getCount() == 3 + list.getHeaderViewsCount() + list.getFooterViewsCount());
        // The first request asks for 20 records per page.
        assertEquals("20", backend.last("/wallet/getMyTradeLog.json").params.get("pageSize"));

        // Record positions start after the headers, so this is the adapter position of the first
        // record.
        int first = list.getHeaderViewsCount();
        View payment = list.getAdapter().getView(first, null, list);
        // The first row of a month shows the month title, and a payment's amount carries a minus
        // sign.
        assertEquals("2018-02", text(payment, R.id.tv_time_title));
        assertEquals("-25.0", text(payment, R.id.tv_record_money));
        View recharge = list.getAdapter().getView(first + 1, null, list);
        // The second record falls in the same month, so its title is hidden rather than repeated.
        assertEquals(View.GONE, recharge.findViewById(R.id.tv_time_title).getVisibility());
        assertEquals("100.0", text(recharge, R.id.tv_record_money));
        // The third record starts a new month, so its title is shown again.
        assertEquals("2018-01", text(list.getAdapter().getView(first + 2, null, list), R.id.tv_time_title));

        // Clicks the same position as the payment row, so the details below should be the
        // payment's.
        shadowOf(list).performItemClick(first);
        Intent info = shadowOf(activity).getNextStartedActivity();
        // The intent the record screen tried to start is replayed to build the details screen.
        TransactionInfoActivity details = Robolectric.buildActivity(TransactionInfoActivity.class, info).setup().get();
        assertEquals("-25.0", ((TextView) details.findViewById(R.id.tv_info_money)).getText().toString());
        assertEquals(details.getString(R.string.Payment_0015), ((TextView) details.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("T201802140930001", ((TextView) details.findViewById(R.id.tv_id)).getText().toString());
        assertEquals("Car wash", ((TextView) details.findViewById(R.id.tv_info_title)).getText().toString());
    }

    @Test
    public void theMerchantRecordsComeFromTheMerchantAccount() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TransactionRecordActivity.class).putExtra("isMerchant", true);
        Robolectric.buildActivity(TransactionRecordActivity.class, intent).setup();
        Backend.await(() -> backend.last("/merchant/getMyTradeLog.json") != null);
        // With isMerchant set, the wallet endpoint is never called.
        assertEquals(null, backend.last("/wallet/getMyTradeLog.json"));
    }

    @Test
    public void aPageThatFailedIsAskedForAgainOnTheNextPullUp() {
        // The first page comes back empty but reports 3 pages, so a pull-up still has pages to
        // load.
        backend.reply("/wallet/getMyTradeLog.json", "{\"code\":0,\"msg\":\"ok\",\"info\":{\"pageNo\":0,\"pageSize\":20,\"totalPage\":3,\"list\":[]}}");
        TransactionRecordActivity activity = Robolectric.buildActivity(TransactionRecordActivity.class).setup().get();
        PullToRefreshListView records = activity.findViewById(R.id.ptrlv_country_lvcountry);
        Backend.await(() -> backend.last("/wallet/getMyTradeLog.json") != null);

        // An error reply: its msg, "busy", is expected as the toast text.
        backend.reply("/wallet/getMyTradeLog.json", "{\"code\":3,\"msg\":\"busy\"}");
        Gestures.pull(records, false);
        Backend.await(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        // After page 0 loaded, the pull-up asks for pageNo 1.
        assertEquals("1", backend.last("/wallet/getMyTradeLog.json").params.get("pageNo"));

        // Cleared so the next wait only matches a toast raised by the second pull-up.
        ShadowToast.reset();
        Gestures.pull(records, false);
        Backend.await(() -> "busy".equals(ShadowToast.getTextOfLatestToast()));
        // Still pageNo 1, so the failed page was not counted as loaded.
        assertEquals("1", backend.last("/wallet/getMyTradeLog.json").params.get("pageNo"));
    }
}
