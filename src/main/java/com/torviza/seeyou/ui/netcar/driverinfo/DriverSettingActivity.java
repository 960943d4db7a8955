/*
 * Shows whether the driver's registration is under review, approved or rejected, and uses that
 * state to decide what the three rows do when tapped. Each onResume asks for the driver info
 * again. onSuccess turns the returned status into driverState, the status text and the row
 * colours. onFailure handles one specific failure code as the "not applied yet" case. onClick
 * reads driverState and mStatus to show a toast, open a screen, or do nothing.
 */
package com.torviza.seeyou.ui.netcar.driverinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.netcar.NetWorkCarDriverInfo;
import com.torviza.seeyou.http.RequestDate;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.netcar.CarSaveDriverInfoActivity;

/**
 * @see 司机设置主页面
 */
public class DriverSettingActivity extends BaseActivity implements
		View.OnClickListener {
	private LinearLayout mLl_line;
	private RelativeLayout mRl_contract_car;
	private RelativeLayout mRl_historical_order;
	private TextView mTv_auditor;
	private TextView mTv_refuse_reason;
	/**
	 * Stays null until a driver-info reply arrives. While it is null, taps on the contract-car and
	 * history rows do nothing, and the application row opens the form.
	 */
	private String driverState = null;
	/**
	 * Raw status string from the last reply. Only the application row reads it, to decide which
	 * extras to attach.
	 */
	private String mStatus;
	/**
	 * Last driver info received, passed to the application form as "driverInfo". It stays null
	 * before the first successful reply.
	 */
	private NetWorkCarDriverInfo mMNetWorkCarDriverInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addBackTitleView(getString(R.string.IAmADriver_0216));
		addContentView(R.layout.activity_driver_setting);
		initview();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (mLoadAnimationDialog != null) {
			mLoadAnimationDialog.show();
		}
		// Requested on every resume, so coming back from the application form shows the latest
		// review state.
		request(RequestObjectFactory.getNetworkCarDriverInfo());
	}

	private void initview() {
		mRl_contract_car = (RelativeLayout) findViewById(R.id.rl_contract_car);
		RelativeLayout rl_driver_application = (RelativeLayout) findViewById(R.id.rl_driver_application);
		mRl_historical_order = (RelativeLayout) findViewById(R.id.rl_historical_order);
		mTv_auditor = (TextView) findViewById(R.id.tv_auditor);
		mTv_refuse_reason = (TextView) findViewById(R.id.tv_refuse_reason);
		mLl_line = (LinearLayout) findViewById(R.id.ll_line);
		mRl_contract_car.setOnClickListener(this);
		rl_driver_application.setOnClickListener(this);
		mRl_historical_order.setOnClickListener(this);
	}

	@Override
	protected void onSuccess(int request, Object result) {
		super.onSuccess(request, result);
		hideLoading();
		if (request == GETNETWORKCARDRIVERINFO) {
			mMNetWorkCarDriverInfo = (NetWorkCarDriverInfo) result;
			if (mLoadAnimationDialog != null) {
				mLoadAnimationDialog.dismiss();
			}
			if (mMNetWorkCarDriverInfo != null) {
				// Any status other than "1" or "2", including null, falls through to the rejection
				// branch and sets driverState to "3".
				mStatus = mMNetWorkCarDriverInfo.getStatus();// 1--审核中；2--审核通过；3--未通过；
				if ("1".equals(mStatus)) {
					mTv_refuse_reason.setVisibility(View.GONE);
					mTv_auditor.setText("正在审核");
					// Under review: the contract-car and history rows get the grey background, and
					// taps on them only show a wait toast.
					driverState = "1";
					mLl_line.setBackgroundColor(getResources().getColor(
							R.color.white));
					mRl_contract_car.setBackgroundColor(getResources()
							.getColor(R.color.bg_background_1));
					mRl_historical_order.setBackgroundColor(getResources()
							.getColor(R.color.bg_background_1));
				} else if ("2".equals(mStatus)) {
					mTv_refuse_reason.setVisibility(View.GONE);
					mTv_auditor.setText(getString(R.string.AuditAndApproval_0196));
					// Approved is the only branch that gives the two rows a white background and
					// leaves mLl_line's colour as it was.
					driverState = "2";
					mRl_contract_car.setBackgroundColor(getResources()
							.getColor(R.color.bg_white));
					mRl_historical_order.setBackgroundColor(getResources()
							.getColor(R.color.bg_white));
				} else {
					mTv_refuse_reason.setVisibility(View.VISIBLE);
					String rebutReason = mMNetWorkCarDriverInfo.getRebutReason();
					// The reason text is prefixed to the label as-is, so a null reason shows as
					// the text "null".
					mTv_refuse_reason.setText("拒绝理由:" + rebutReason);
					mTv_auditor
							.setText(getString(R.string.AuditRejection_0195));
					driverState = "3";
					mLl_line.setBackgroundColor(getResources().getColor(
							R.color.white));
					mRl_contract_car.setBackgroundColor(getResources()
							.getColor(R.color.bg_background_1));
					mRl_historical_order.setBackgroundColor(getResources()
							.getColor(R.color.bg_background_1));
				}

			}

		}
	}

	@Override
	protected void onFailure(RequestDate result) {
		super.onFailure(result);
		if (mLoadAnimationDialog != null) {
			mLoadAnimationDialog.dismiss();
		}
		int code = result.code;
		// Only this failure code changes the screen: both rows turn grey and the status line
		// prompts the user to apply. driverState is not touched, so on a first load it stays null
		// and only the application row reacts.
		if(code == 201073){
			mRl_contract_car.setBackgroundColor(getResources().getColor(
					R.color.bg_background_1));
			mRl_historical_order.setBackgroundColor(getResources().getColor(
							R.color.bg_background_1));
			mLl_line.setBackgroundColor(getResources().getColor(R.color.white));
			mTv_auditor.setText(getString(R.string.ClickApply_0134));
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_contract_car:// 联系车辆
			// Under review shows a wait toast, approved opens the car settings, rejected shows a
			// resubmit toast, and a null state does nothing.
			if ("1".equals(driverState)) {
				Toast.makeText(DriverSettingActivity.this, "您提交的司机资料正在审核,请耐心等待...", Toast.LENGTH_SHORT)
						.show();
			} else if ("2".equals(driverState)) {
				startActivity(new Intent(this, DriverNetCarSettingActivity.class));
			} else if ("3".equals(driverState)) {
				Toast.makeText(DriverSettingActivity.this, "您提交的司机资料不符合申请标准,请重新提交...",
						Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.rl_driver_application:// 司机申请
			// The application row is blocked only while under review; approved, rejected and
			// unknown states all open the form.
			if ("1".equals(driverState)) {
				Toast.makeText(DriverSettingActivity.this, "您提交的司机资料正在审核,请耐心等待...", Toast.LENGTH_SHORT)
						.show();
			} else {
				Intent intent = new Intent(this,
						CarSaveDriverInfoActivity.class);
				// Only the approved status adds "mStatus" = "2". The other two branches pass the
				// same driver info, which may be null, without that extra.
				if ("2".equals(mStatus)) {
					intent.putExtra("mStatus", "2");
					intent.putExtra("driverInfo", mMNetWorkCarDriverInfo);
				} else if ("3".equals(mStatus)) {
					intent.putExtra("driverInfo", mMNetWorkCarDriverInfo);
				} else {
					intent.putExtra("driverInfo", mMNetWorkCarDriverInfo);
				}
				startActivity(intent);
			}

			break;
		case R.id.rl_historical_order:// 历史订单
			// Same gating as the contract-car row, but approval opens the driver's trip history
			// list.
			if ("1".equals(driverState)) {
				Toast.makeText(DriverSettingActivity.this, "您提交的司机资料正在审核,请耐心等待...", Toast.LENGTH_SHORT)
						.show();
			} else if ("2".equals(driverState)) {
				startActivity(new Intent(this,
						HistoryTripDriverListActivity.class));
			} else if ("3".equals(driverState)) {
				Toast.makeText(DriverSettingActivity.this, "您提交的司机资料不符合申请标准,请重新提交...",
						Toast.LENGTH_SHORT).show();
			}

			break;

		default:
			break;
		}
	}

}
