/*
 * Shows the detail of one auto part: onSuccess fills the text views bound in initView when a
 * GETFITTING result arrives, and the share icon turns that same stored result into a multi-line
 * message for SelectFriendOrGroupActivity. The detail object is the only state the two callbacks
 * share, so tapping share does nothing until a result has arrived.
 */
package com.torviza.seeyou.ui.accessory;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.been.accessory.AccessoryFittingDetialInfo;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.circle.SelectFriendOrGroupActivity;
import com.torviza.seeyou.view.NoScrollListView;

public class AccessoryDetailActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Both ids are read from the launching Intent in onCreate and are null when the extra is
	 * absent.
	 */
	private String speciesId;
	private String cxljid;
	private ImageView iv_car_picture;
	private TextView tv_brand; //品牌
	private TextView tv_car_xi;
	private TextView tv_car_model;

	private TextView tv_car_type;

	private TextView tv_Spareparts; //零件名称
	private TextView tv_Spareparts_name; //零件别名
	private TextView tv_oldFactory_number;
	private TextView tv_oldFactory_name;

	private TextView tv_remarks;
	private TextView tv_spareparts_nums; //零件数量
	private TextView tv_4s_price;
	private TextView tv_market_price;

	private TextView et_comment;
	private NoScrollListView list_car_comment;
	private ImageView iv_share;
	/**
	 * Holds the last detail delivered to onSuccess; onClick builds the share text from it, and it
	 * stays null until a non-null GETFITTING result arrives.
	 */
	private AccessoryFittingDetialInfo detialInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		speciesId = getIntent().getStringExtra("speciesId");
		cxljid = getIntent().getStringExtra("cxljid");

		addBackAndRightShare("汽配详情", this);
		// The layout must be added before initView runs, because every findViewById there looks up
		// views inside it.
		addContentView(R.layout.activity_accessory_detail2);
		initView();
		initData();
	}

	/**
	 * 初始化控件
	 */
	public void initView() {
		iv_car_picture = (ImageView) findViewById(R.id.iv_car_picture);
		tv_brand = (TextView) findViewById(R.id.tv_brand);
		tv_car_xi = (TextView) findViewById(R.id.tv_car_xi);
		tv_car_model = (TextView) findViewById(R.id.tv_car_model);
		tv_car_type = (TextView) findViewById(R.id.tv_car_type);

		tv_Spareparts = (TextView) findViewById(R.id.tv_Spareparts);
		tv_Spareparts_name = (TextView) findViewById(R.id.tv_Spareparts_name);
		tv_oldFactory_number = (TextView) findViewById(R.id.tv_oldFactory_number);
		tv_oldFactory_name = (TextView) findViewById(R.id.tv_oldFactory_name);

		tv_remarks = (TextView) findViewById(R.id.tv_remarks);
		tv_spareparts_nums = (TextView) findViewById(R.id.tv_spareparts_nums);
		tv_4s_price = (TextView) findViewById(R.id.tv_4s_price);
		tv_market_price = (TextView) findViewById(R.id.tv_market_price);

		et_comment = (TextView) findViewById(R.id.et_comment);
		list_car_comment = (NoScrollListView) findViewById(R.id.list_car_comment);
		iv_share = (ImageView) findViewById(R.id.iv_share);

		// Only the share icon gets a click listener; the other views only display data.
		iv_share.setOnClickListener(this);
	}

	/**
	 * 返回结果
	 */
	@Override
	protected void onSuccess(int requestCode, Object data) {
		switch (requestCode) {
		case GETFITTING: // 汽配详情
			detialInfo = (AccessoryFittingDetialInfo) data;
			if (detialInfo != null) {
				// A null text field is shown as an empty label, while the two prices below are
				// joined to the 元 unit directly.
				String ljmc = detialInfo.ljmc == null ? "" : detialInfo.ljmc;
				String ljbm1 = detialInfo.ljbm1 == null ? "" : detialInfo.ljbm1;
				String ycbh = detialInfo.ycbh == null ? "" : detialInfo.ycbh;
				String ycljmc = detialInfo.ycljmc == null ? "" : detialInfo.ycljmc;
				String bz = detialInfo.bz == null ? "" : detialInfo.bz;
				String ljsl = detialInfo.ljsl == null ? "" : detialInfo.ljsl;
				tv_Spareparts.setText(ljmc);
				tv_Spareparts_name.setText(ljbm1);
				tv_oldFactory_number.setText(ycbh);
				tv_oldFactory_name.setText(ycljmc);
				tv_remarks.setText(bz);

				tv_spareparts_nums.setText(ljsl);
				tv_4s_price.setText(detialInfo.ckjg + "元");
				tv_market_price.setText(detialInfo.bdjg + "元");

			}
			break;
		default:
			break;
		}
	}

	/**
	 * Has no body, so onCreate issues no request of its own; the views are filled only when a
	 * GETFITTING result reaches onSuccess.
	 */
	private void initData() {

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.iv_share: // 分享 
			// Share needs a detail to have arrived, so a tap before that is ignored. The message
			// joins eight labelled lines with newlines between them, for example 零件数量：2 followed
			// by 4S店参考价格：120元.
			if (detialInfo != null) {
				String ljmc = "零件名称：" + detialInfo.ljmc + "\n";
				String ljbm1 = "零件别名：" + detialInfo.ljbm1 + "\n";
				String ycbh = "原厂编号：" + detialInfo.ycbh + "\n";
				String ycljmc = "原厂名称：" + detialInfo.ycljmc + "\n";
				String bz = "备注：" + detialInfo.bz + "\n";
				String ljsl = "零件数量：" + detialInfo.ljsl + "\n";
				String ckjg = "4S店参考价格：" + detialInfo.ckjg + "元\n";
				String bdjg = "市场参考价格： " + detialInfo.bdjg + "元";
				// The combined text is passed to the friend or group picker as the "message"
				// extra.
				Intent intent = new Intent(AccessoryDetailActivity.this, SelectFriendOrGroupActivity.class);
				intent.putExtra("message", ljmc + ljbm1 + ycbh + ycljmc + bz + ljsl + ckjg + bdjg);
				startActivity(intent);
			}
			break;
		default:
			break;
		}
	}

}
