/*
 * Shows one cancelled order from the driver's side, using the order id passed in the starting
 * intent. Each resume fetches the order detail. The reply fills in the time, places and passenger
 * contact, explains who cancelled, and decides whether the complaint button is visible. The button
 * opens the complaint screen for the same order with the passenger as the defendant.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.OrderDetailInfo;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.netcar.NetWorkComplaintActivity;
import com.torviza.seeyou.utils.StringUtils;

/**
 * @see 司机个人行程,已取消订单详情
 */
public class HistoryCancelDriverDetailActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView mTv_time;
	private TextView mTv_start_location;
	private TextView mTv_end_location;
	private TextView mTv_order_state;
	private TextView mTv_Name;
	private TextView mTv_phone;
	/**
	 * Read once in onCreate and used for both the detail request and the complaint intent. A
	 * missing extra leaves it null.
	 */
	private String mOrderId;
	private TextView mTv_detail;
	private Button mBtn_complaint;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView(getString(R.string.TravelDetails_0469));
		addContentView(R.layout.layout_driver_history_cancel_detail);
		Intent intent = getIntent();
		mOrderId = intent.getStringExtra("orderId");
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Fetched on every resume, so after a complaint is filed the new complaintId hides the
		// button when the user returns.
		request(RequestObjectFactory.getOrderDetail(mOrderId));
		
	}

	private void initview() {
		mTv_time = (TextView) findViewById(R.id.tv_time);
		mTv_start_location = (TextView) findViewById(R.id.tv_start_location);
		mTv_end_location = (TextView) findViewById(R.id.tv_end_location);
		mTv_order_state = (TextView) findViewById(R.id.tv_order_state);
		mTv_Name = (TextView) findViewById(R.id.tv_name);
		mTv_phone = (TextView) findViewById(R.id.tv_phone);
		mTv_detail = (TextView) findViewById(R.id.tv_detail);
		mBtn_complaint = (Button) findViewById(R.id.btn_complaint);
		mBtn_complaint.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_complaint:// 投诉
			Intent intent = new Intent(HistoryCancelDriverDetailActivity.this,
					NetWorkComplaintActivity.class);
			// The complaint screen receives "passenger" as the defendant, because here the driver
			// is the one complaining.
			intent.putExtra("defendant", "passenger");
			intent.putExtra("orderId", mOrderId);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	protected void onSuccess(int request, Object result) {
		super.onSuccess(request, result);
		if (request == GETORDERDETAIL) {
			if (result != null) {
				OrderDetailInfo orderDetailInfo = (OrderDetailInfo) result;
				String boardingLocation = orderDetailInfo
						.getBoardingLocation();
				String destination = orderDetailInfo.getDestination();
				orderDetailInfo.getDriverName();
				String sourcePhone = orderDetailInfo.getSourcePhone();
				String createDate = orderDetailInfo.getCreateDate();
				String cancelSubject = orderDetailInfo.getCancelSubject();
				String nickName = orderDetailInfo.getNickName();
				String complaintId = orderDetailInfo.getComplaintId();
				int canComplaintStatus = orderDetailInfo
						.getCanComplaintStatus();
				// The button is shown only when no complaint exists and canComplaintStatus is 0.
				// For any other status value, visibility is left as it was before.
				if(TextUtils.isEmpty(complaintId)){
					if(canComplaintStatus == 0){
						mBtn_complaint.setVisibility(View.VISIBLE);
					}else if(canComplaintStatus == 1){
						
						mBtn_complaint.setVisibility(View.GONE);
					}
				}else{
					mBtn_complaint.setVisibility(View.GONE);
				}
				// Matching is exact and case-sensitive. A cancellation by the service side, or any
				// unknown or null value, also hides the complaint button, overriding the check
				// above.
				if ("Driver".equals(cancelSubject)) {
					mTv_detail.setText("我已取消了订单");
				} else if ("Passenger".equals(cancelSubject)) {
					mTv_detail.setText(getString(R.string.PassengersHaveCancelledTheOrder_0149));
				} else if ("Service".equals(cancelSubject)) {
					mTv_detail.setText(getString(R.string.CustomerServiceHasCancelledTheOrder_0150));
					mBtn_complaint.setVisibility(View.GONE);
				} else {
					mTv_detail.setText("已取消了订单");
					mBtn_complaint.setVisibility(View.GONE);
				}
				mTv_time.setText(createDate);
				mTv_start_location.setText(boardingLocation);
				mTv_end_location.setText(destination);
				mTv_order_state.setText(getString(R.string.Cancelled_0455));
				mTv_Name.setText(nickName);
				// The phone number goes through StringUtils.settingphone before display, rather
				// than being shown raw.
				mTv_phone.setText(StringUtils.settingphone(sourcePhone));
			}
		}

	}

}
