/*
 * Shows the company introduction and turns its phone number text into an underlined link that
 * dials the number after a confirmation dialog. The number is read once from the layout text in
 * onCreate and kept in phoneNumber for the dialog and the permission callback. When CALL_PHONE is
 * missing, OK asks for it with request code 1, and onRequestPermissionsResult reopens the dialog
 * on grant, so dialing still takes a second confirmation.
 */
package com.torviza.seeyou.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.torviza.seeyou.R;

/**
 * 公司介绍
 */
public class AboutCompanyActivity extends BaseActivity {
    private String phoneNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.CompanyIntroduction_0379));
        addContentView(R.layout.activity_about_company);
        TextView tv_telephone = (TextView) findViewById(R.id.telephone);
        // setFlags replaces every paint flag with underline alone, which clears anti-aliasing, so
        // the next line turns it back on.
        tv_telephone.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tv_telephone.getPaint().setAntiAlias(true); //抗锯齿
        //获取号码
        phoneNumber = tv_telephone.getText().toString().trim();

        tv_telephone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDialogView(phoneNumber);
            }
        });
    }

    /**
     * Asks for confirmation before calling. Cancel has no listener and only closes the dialog.
     * Without CALL_PHONE permission, OK requests it instead of dialing.
     */
    private void showDialogView(final String phoneNumber) {
        AlertDialog.Builder mBuilder = new AlertDialog.Builder(this);
        mBuilder.setMessage("确定拨打?");
        mBuilder.setNegativeButton(getResources().getString(R.string.Cancel_0167), null);
        mBuilder.setPositiveButton(getResources().getString(R.string.OK_0179), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The check runs at each OK press, so a permission revoked after an earlier call
                // is requested again.
                if (ContextCompat.checkSelfPermission(AboutCompanyActivity.this,
                        Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(AboutCompanyActivity.this,
                            new String[]{Manifest.permission.CALL_PHONE}, 1);
                } else {
                    dialPhoneNumber(phoneNumber);
                }
            }
        });
        mBuilder.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 1:
                // An empty grantResults array, as when the request is interrupted, is treated as a
                // refusal and shows the settings hint.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // 获得授权
                    showDialogView(phoneNumber);
                } else {
                    // 被禁止授权
                    Toast.makeText(AboutCompanyActivity.this, "请到设置中开启拨打电话权限", Toast.LENGTH_SHORT).show();
                }
                break;
        }


    }

    public void dialPhoneNumber(String phoneNumber) {
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phoneNumber));
        // Dialing only starts when some app resolves ACTION_CALL; otherwise the tap does nothing,
        // which avoids a crash from startActivity finding no handler.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }
}
