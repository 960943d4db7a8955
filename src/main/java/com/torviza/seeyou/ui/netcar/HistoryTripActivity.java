/*
 * Lists the passenger's past ride orders and sends a tapped order to the screen that fits its
 * status. On create it requests the first page of ten orders once. The response replaces the
 * stored list, builds a fresh adapter and toggles an empty-state label. Tapping a finished or
 * cancelled order opens its detail screen directly. Any other status triggers a request for the
 * passenger's ongoing order, and onSuccess then chooses a screen by that order's own status. The
 * stored list is shared between the response handler and the click listener.
 */
package com.torviza.seeyou.ui.netcar;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.netcar.HistoryTripAdapter;
import com.torviza.seeyou.been.netcar.MarchingOrderInfo;
import com.torviza.seeyou.been.netcar.MyHistoryOrderInfo;
import com.torviza.seeyou.been.netcar.MyHistroyOrderListInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.pulltorefresh.library.PullToRefreshListView;
import com.torviza.seeyou.ui.BaseActivity;

import java.util.List;

public class HistoryTripActivity extends BaseActivity {

    private PullToRefreshListView mListView;

    /**
     * Set only by the history response and null until it arrives, so taps before then do nothing.
     */
    private List<MyHistroyOrderListInfo>    mHistoryInfoList;
    private TextView                        mShow_empty;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_history_trip);
        addBackTitleView(getString(R.string.Historicalitinerary_0413));
        initview();
        initData();
    }

    private void initview() {
        mListView  =  (PullToRefreshListView) findViewById(R.id.lv_listview);
        mShow_empty =  (TextView) findViewById(R.id.show_empty);
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(mHistoryInfoList != null){

                    // The click position is reduced by one before indexing, so a tap at position 1
                    // reads the first order in the list.
                    MyHistroyOrderListInfo historyInfo   = mHistoryInfoList.get(position - 1);
                    String boardingLocation = historyInfo.getBoardingLocation();
                    String  destination     = historyInfo.getDestination();
                    String  alightingTime   = historyInfo.getCreateDate();
                    String  orderStatus     = historyInfo.getOrderStatus();
                    final String orderId    = historyInfo.getId();

                    // Only the status and the id decide the route; Finished and Cancelled open
                    // their detail screens straight away with this order's id.
                    if("Finished".equals(orderStatus)){
                        Intent intent=new Intent(HistoryTripActivity.this,HistoryTripDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);

                    }else if("Cancelled".equals(orderStatus)){
                        Intent intent=new Intent(HistoryTripActivity.this,HistoryCancelDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    }else {
                        // For any other status the tapped order's id is not passed on. The ongoing
                        // order is fetched instead, and the GETMARCHINGORDER branch routes by that
                        // order's own status and id.
                        request(RequestObjectFactory.getMarchingOrder("passenger"));
                    }


                }
            }
        });

    }

    private void  initData(){

        showLoading();
        // Asks for page 1 with 10 orders per page; the shown code requests no other page.
        request(RequestObjectFactory.getMyHistoryOrderList(1, 10));

    }

    @Override
    protected void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);

        // Runs for every request code, including the ongoing-order request, which is sent without
        // a loader being shown first.
        hideLoading();
        switch (requestCode){
            // history order list
            case GETMYHISTORYORDERLIST:
                // A null result leaves the previous list and adapter untouched.
                MyHistoryOrderInfo myHistoryOrderInfo = (MyHistoryOrderInfo) result;
                if(myHistoryOrderInfo!= null){

                    mHistoryInfoList =myHistoryOrderInfo.getList();
                    HistoryTripAdapter mHistoryTripAdapter=new HistoryTripAdapter(this,mHistoryInfoList);
                    mListView.setAdapter(mHistoryTripAdapter);
                    // The empty label shows for a null or empty list: a size of 0 gives VISIBLE, a
                    // size of 3 gives GONE.
                    if(mHistoryInfoList==null||mHistoryInfoList.size()==0){
                        mShow_empty.setVisibility(View.VISIBLE);
                    }else {
                        mShow_empty.setVisibility(View.GONE);
                    }
                }

                break;
            // passenger's ongoing order
            case GETMARCHINGORDER:
                if(result!=null){
                    MarchingOrderInfo marchingOrderInfo =(MarchingOrderInfo)result;
                    String driverUserId  =   marchingOrderInfo.getDriverUserId();
                    String orderStatus =marchingOrderInfo.getOrderStatus();
                    final String  orderId    =marchingOrderInfo.getId();


                    // Accepted and Arrived both open the driver screen with the driver and order
                    // ids. Charging, Pending, Finished and Cancelled pass only the order id. Any
                    // other status opens nothing.
                    if("Accepted".equals(orderStatus)){
                        Intent intent =new Intent(this,DriverAlreadyOrderActivity.class);
                        intent.putExtra("driverId",driverUserId);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                    }else if("Charging".equals(orderStatus)){
                        Intent intent =new Intent(this,CarRealTimeActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                    }else if("Pending".equals(orderStatus)){
                        Intent intent =new Intent(this,WaitForCarActivity.class);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                    }else if("Finished".equals(orderStatus)){
                        Intent intent=new Intent(this,HistoryTripDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    }else if("Cancelled".equals(orderStatus)){
                        Intent intent=new Intent(this,HistoryCancelDetailActivity.class);
                        intent.putExtra("orderId", orderId);
                        startActivity(intent);
                    }else if("Arrived".equals(orderStatus)){
                        Intent intent=new Intent(this,DriverAlreadyOrderActivity.class);
                        intent.putExtra("driverId",driverUserId);
                        intent.putExtra("orderId",orderId);
                        startActivity(intent);
                    }
                }



                break;
        }

    }
}
