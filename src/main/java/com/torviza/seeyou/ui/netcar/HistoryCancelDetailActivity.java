/*
 * Shows the details of a cancelled ride order whose id comes from the launching intent's "orderId"
 * extra. Views are looked up once in onCreate, but the detail request is sent on every onResume,
 * so the screen is refilled each time it comes back to the front. onSuccess fills the text views.
 * It also uses the complaint id, the complaint status and the cancelling party to decide whether
 * the complaint entry and the driver block show. The complaint button opens the complaint screen
 * for the same order, with the driver as defendant.
 */
package com.torviza.seeyou.ui.netcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.OrderDetailInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.utils.StringUtils;

public class HistoryCancelDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Read once from the intent and null if the extra is absent; the same value goes to the detail
     * request and to the complaint screen.
     */
    private String mOrderId;
    private TextView mTv_time;
    private TextView mTv_start_location;
    private TextView mTv_end_location;
    private TextView mTv_order_state;
    private TextView mTv_detail;
    private TextView mTv_driverName;
    private TextView mTv_driver_phone;
    private TextView mTv_car_model;
    private TextView mTv_car_plate;
    private LinearLayout mLl_driver_detail;
    private LinearLayout mLl_complaint_view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.TravelDetails_0469));
        addContentView(R.layout.layout_history_cancel_detail);

        mOrderId = getIntent().getStringExtra("orderId");
        initview();

    }

    /**
     * Called from onCreate after the content layout is added; caches the views that onSuccess
     * fills later.
     */
    private void initview() {
        mTv_time = (TextView) findViewById(R.id.tv_time);
        mTv_start_location = (TextView) findViewById(R.id.tv_start_location);
        mTv_end_location = (TextView) findViewById(R.id.tv_end_location);
        mTv_order_state = (TextView) findViewById(R.id.tv_order_state);
        mTv_detail = (TextView) findViewById(R.id.tv_detail);
        mTv_driverName = (TextView) findViewById(R.id.tv_driverName);
        mTv_driver_phone = (TextView) findViewById(R.id.tv_driver_phone);
        mTv_car_model = (TextView) findViewById(R.id.tv_car_model);
        mTv_car_plate = (TextView) findViewById(R.id.tv_car_plate);
        mLl_driver_detail = (LinearLayout) findViewById(R.id.ll_driver_detail);
        mLl_complaint_view= (LinearLayout) findViewById(R.id.ll_complaint_view);

        // Only the click is wired here; whether the block around this button shows is decided in
        // onSuccess.
        Button btn_complaint = (Button) findViewById(R.id.btn_complaint);
        btn_complaint.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The loader is hidden again in onSuccess. Because the request repeats on every resume,
        // returning from the complaint screen reloads the order and recomputes complaint
        // visibility.
        showLoading();
        request(RequestObjectFactory.getOrderDetail(mOrderId));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_complaint:
                // Passes "driver" as the defendant and this screen's order id, so the complaint
                // targets the driver of this order.
                Intent intent = new Intent(this, NetWorkComplaintActivity.class);
                intent.putExtra("defendant", "driver");
                intent.putExtra("orderId", mOrderId);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onSuccess(int requestCode, Object result) {
        super.onSuccess(requestCode, result);
        hideLoading();
        switch (requestCode) {
            // order detail
            case GETORDERDETAIL:
                if (result != null) {
                    OrderDetailInfo orderDetailInfo = (OrderDetailInfo) result;
                    String boardingLocation = orderDetailInfo.getBoardingLocation();
                    String destination      = orderDetailInfo.getDestination();
                    String driverName       = orderDetailInfo.getDriverName();
                    String driverPhone      = orderDetailInfo.getDriverPhone();
                    String carModel         = orderDetailInfo.getCarModel();
                    String plateNumber      = orderDetailInfo.getPlateNumber();
                    String createDate       = orderDetailInfo.getCreateDate();
                    String cancelSubject    = orderDetailInfo.getCancelSubject();
                    String complaintId      = orderDetailInfo.getComplaintId();
                    int canComplaintStatus  = orderDetailInfo.getCanComplaintStatus();

                    // With no complaint id, status 0 shows the complaint entry, status 1 hides it,
                    // and any other status leaves it as it was. For example, an empty complaint id
                    // with status 0 gives VISIBLE, while any non-empty complaint id gives GONE
                    // whatever the status.
                    if (TextUtils.isEmpty(complaintId)) {
                        if (canComplaintStatus == 0) {
                            mLl_complaint_view.setVisibility(View.VISIBLE);

                        } else if (canComplaintStatus == 1) {
                            mLl_complaint_view.setVisibility(View.GONE);
                        }

                }else {
                        mLl_complaint_view.setVisibility(View.GONE);
                    }

                    // This block runs after the complaint check and can override it. For
                    // "Passenger", the entry ends up visible only when both driver name and phone
                    // are non-empty and the complaint check above allows it.
                    if ("Driver".equals(cancelSubject)) {
                        // Driver, Service and unrecognised cancel subjects only set the message
                        // line; they keep the complaint visibility chosen above and never touch
                        // the driver block.
                        mTv_detail.setText("司机已取消了订单");
                    } else if ("Passenger".equals(cancelSubject)) {
                        mTv_detail.setText("我已取消了订单");
                        mLl_complaint_view.setVisibility(View.GONE);

                        // Example: a passenger cancel with name and phone present, no complaint id
                        // and status 0 shows both the driver block and the complaint entry; a
                        // missing phone hides both.
                        if (!TextUtils.isEmpty(driverName) && !TextUtils.isEmpty(driverPhone)) {
                            mLl_driver_detail.setVisibility(View.VISIBLE);
                            mLl_complaint_view.setVisibility(TextUtils.isEmpty(complaintId) && canComplaintStatus == 0 ? View.VISIBLE : View.GONE);
                        } else {
                            mLl_driver_detail.setVisibility(View.GONE);
                            mLl_complaint_view.setVisibility(View.GONE);
                        }
                    } else if ("Service".equals(cancelSubject)) {
                        mTv_detail.setText("客服取消了订单");
                    } else {
                        mTv_detail.setText("已取消了订单");
                    }
                    // These fields are filled for every cancel subject, including the driver
                    // fields even when their block is hidden.
                    mTv_time.setText(createDate);
                    mTv_start_location.setText(boardingLocation);
                    mTv_end_location.setText(destination);
                    // The state label is always the cancelled string and is not read from the
                    // response.
                    mTv_order_state.setText(getString(R.string.Cancelled_0455));
                    mTv_driverName.setText(driverName);
                    // The phone passes through StringUtils.settingphone before display, not shown
                    // raw.
                    mTv_driver_phone.setText(StringUtils.settingphone(driverPhone));
                    mTv_car_model.setText(carModel);
                    mTv_car_plate.setText(plateNumber);

                }
                break;
        }
    }
}
