/*
 * Files a complaint against the driver or passenger of a ride order. The order id and the
 * defendant side arrive as intent extras when the page opens. Tapping the type row opens
 * ChoiceInfoActivity for a type, and onActivityResult turns the returned title into the code kept
 * in complaintType. Submitting checks the type, then the trimmed detail text, then posts through
 * RequestObjectFactory.addComplaint. The page closes only when the ADDCOMPLAINT result comes back
 * non-null.
 */
package com.torviza.seeyou.ui.netcar;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;
import com.torviza.seeyou.http.RequestObjectFactory;
import com.torviza.seeyou.ui.BaseActivity;

/**
 * 网约车投诉页面
 */
public class NetWorkComplaintActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Matched in onActivityResult so that only the picker's result can set complaintType.
     */
    private static final int REQUEST_CHOICE_TYPE = 500;
    private TextView mTv_complant;
    /**
     * Stays null until a recognised title comes back; submit shows a toast instead of posting
     * while it is empty.
     */
    private String complaintType;
    private EditText mEt_complaint_detail;
    private String mDefendant;
    private String mOrderId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.Complaint_0352));
        addContentView(R.layout.activity_network_complaint);
        Intent intent=getIntent();
        // Either extra may be absent; a missing orderId is still passed as-is to addComplaint.
        mOrderId = intent.getStringExtra("orderId");
        mDefendant = intent.getStringExtra("defendant");
        initview();
    }


    private void initview() {

        RelativeLayout choiceTypeView = (RelativeLayout) findViewById(R.id.rl_choice_view);
        mTv_complant = (TextView) findViewById(R.id.tv_complant);
        mEt_complaint_detail = (EditText) findViewById(R.id.et_complaint_detail);
        Button btn_query = (Button) findViewById(R.id.btn_query);
        choiceTypeView.setOnClickListener(this);
        btn_query.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_choice_view:
                // An empty defendant, or any value other than "driver" or "passenger", makes the
                // row do nothing.
                if (TextUtils.isEmpty(mDefendant)) {

                } else {
                    if ("driver".equals(mDefendant)) {
                        Intent intent = new Intent(this, ChoiceInfoActivity.class);
                        // The "type" extra tells the picker which side is being complained about.
                        intent.putExtra("type", "Complaint_driver");
                        startActivityForResult(intent, REQUEST_CHOICE_TYPE);
                    } else if ("passenger".equals(mDefendant)) {
                        Intent intent = new Intent(this, ChoiceInfoActivity.class);
                        intent.putExtra("type", "Complaint_passenger");
                        startActivityForResult(intent, REQUEST_CHOICE_TYPE);
                    }
                }
                break;
            case R.id.btn_query:
                if (TextUtils.isEmpty(complaintType)) {
                    Toast.makeText(this, "请选择投诉类型", Toast.LENGTH_SHORT).show();
                } else {
                    // Trimmed, so detail made only of whitespace counts as empty and is rejected.
                    String complantDeatail = mEt_complaint_detail.getText().toString().trim();
                    if (TextUtils.isEmpty(complantDeatail)) {
                        Toast.makeText(this, "请填写投诉内容", Toast.LENGTH_SHORT).show();
                    } else {
                        if (TextUtils.isEmpty(mDefendant)) {

                        } else {
                            if ("driver".equals(mDefendant)) {
                                // The last argument encodes the defendant side, 1 for driver and 2
                                // for passenger; an unknown defendant sends nothing and shows no
                                // message.
                                requestPostNet(RequestObjectFactory.addComplaint(mOrderId, complaintType, complantDeatail,1));
                            } else if ("passenger".equals(mDefendant)){
                                requestPostNet(RequestObjectFactory.addComplaint(mOrderId, complaintType, complantDeatail,2));
                            }
                        }
                    }
                }
                break;
        }
    }

    @Override
    protected void onSuccess(int flag, Object result) {
        super.onSuccess(flag, result);
        // ADDCOMPLAINT comes from BaseActivity; a null result leaves the page open without a
        // message.
        if (flag == ADDCOMPLAINT) {
            if (result != null) {
                Toast.makeText(this,getString( R.string.Successfulcomplaints_0287),Toast.LENGTH_SHORT).show();
                this.finish();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned data is used; null data keeps the previous
        // choice.
        if (requestCode == REQUEST_CHOICE_TYPE && data != null) {
            String title = data.getStringExtra("title");
            mTv_complant.setText(title);
            // The label shows the title even when it matches none of these, and then complaintType
            // keeps its earlier value, so a first pick mapped to "late" survives an unmatched
            // second pick.
            if ("绕路".equals(title)) {
                complaintType = "detour";
            } else if ("迟到".equals(title)) {
                complaintType = "late";
            } else if ("态度恶劣".equals(title)) {
                complaintType = "behaveBadly";
            } else if ("骚扰乘客".equals(title)) {
                complaintType = "harassPassengers";
            } else if ("无故取消".equals(title)) {
                complaintType = "unprovokedCancellation";
            } else if ("多收费".equals(title)) {
                complaintType = "multCharge";
            } else if ("人车不符".equals(title)) {
                complaintType = "carDoNotMatchPeople";
            } else if ("其他".equals(title)) {
                complaintType = "other";
            }
        }
    }
}
