/*
 * Lists the driver's past orders and opens a detail screen chosen by each order's status. The list
 * is requested once, in onCreate. The reply replaces the adapter and switches between the list and
 * the empty-state text. The item-click handler reads the list field that this reply sets.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.netcar.HistoryTripAdapter;
import com.torviza.seeyou.been.netcar.MyHistoryOrderInfo;
import com.torviza.seeyou.been.netcar.MyHistroyOrderListInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.List;

/**
 * @see 司机历史行程列表
 */
public class HistoryTripDriverListActivity extends BaseActivity {

	private PullToRefreshListView mListView;
	private TextView mShow_empty;
	/**
	 * Holds the list from the last reply. It is null until then, and while it is null, item taps
	 * are ignored.
	 */
	private List<MyHistroyOrderListInfo> mHistoryInfoList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_history_trip);
		addBackTitleView(getString(R.string.Historicalitinerary_0413));
		initview();
		initData();
	}

	private void initview() {
		mListView = (PullToRefreshListView) findViewById(R.id.lv_listview);
		mShow_empty = (TextView) findViewById(R.id.show_empty);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (mHistoryInfoList != null) {
					MyHistroyOrderListInfo myHistroyOrderListInfo = mHistoryInfoList
							.get(position - 1);
					myHistroyOrderListInfo.getBoardingLocation();
					myHistroyOrderListInfo.getDestination();
					myHistroyOrderListInfo.getCreateDate();
					String orderStatus = myHistroyOrderListInfo.getOrderStatus();
					String id2 = myHistroyOrderListInfo.getId();
					// Finished orders open the trip detail and cancelled ones open the cancel
					// detail, both with the order id. Any other status, including null, opens
					// LoveCarOwnerActivity without an id.
					if ("Finished".equals(orderStatus)) {
						Intent intent2 = new Intent(
								HistoryTripDriverListActivity.this,
								HistoryDriverTripDetailActivity.class);
						intent2.putExtra("orderId", id2);
						startActivity(intent2);
					} else if("Cancelled".equals(orderStatus)){
						Intent intent2 = new Intent(
								HistoryTripDriverListActivity.this,
								HistoryCancelDriverDetailActivity.class);
						intent2.putExtra("orderId", id2);
						startActivity(intent2);
					}else{
						startActivity(new Intent(
								HistoryTripDriverListActivity.this,
								LoveCarOwnerActivity.class));
					}
					Log.e("订单状态", String.valueOf(orderStatus));
				}
			}
		});

	}

	private void initData() {
		// Sent only from onCreate, not on resume, so the list does not refresh when the user
		// returns from a detail screen.
		request(RequestObjectFactory.getDriverHistoryOrderList(1,20));

	}

	@Override
	protected void onSuccess(int request, Object result) {
		super.onSuccess(request, result);
		if (request == GETDRIVERMYHISTORYORDERLIST) {
			MyHistoryOrderInfo historyOrderInfo = (MyHistoryOrderInfo) result;
			if (historyOrderInfo != null) {
				mHistoryInfoList = historyOrderInfo.getList();
				HistoryTripAdapter adapter = new HistoryTripAdapter(this,
						mHistoryInfoList);
				mListView.setAdapter(adapter);
				// A null or empty list shows the empty-state text instead of the list. A null
				// reply changes nothing at all.
				if (mHistoryInfoList == null || mHistoryInfoList.size() == 0) {
					mShow_empty.setVisibility(View.VISIBLE);
					mListView.setVisibility(View.GONE);
				} else {
					mListView.setVisibility(View.VISIBLE);
					mShow_empty.setVisibility(View.GONE);
				}
			}

		}
	}

}
