/*
 * Lets the user type a plate number, with the current one shown as the hint, and returns the
 * trimmed text to the caller when the title-bar action is tapped.
 */
package com.torviza.seeyou.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.torviza.seeyou.R;
import com.torviza.seeyou.ui.car.LoveCarActivity;

public class ChangeCarCodeActivity extends BaseActivity {

    private EditText car_code;
    private String changeCarCode;

    /**
     * Result code the caller can check in onActivityResult to recognise this screen's result.
     */
    final int RESULT_CODE_IDENTITY = 3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        addContentView(R.layout.activity_change_car_code);

        Bundle bundle = this.getIntent().getExtras();
        car_code = (EditText) findViewById(R.id.car_code);
        if (bundle != null) {
            // The old value is only a hint and the field starts empty, so tapping without typing
            // returns an empty string.
            String hintNO = bundle.getString("carToNO");
            car_code.setHint(hintNO);
        }

        addBackAndAddPictureTitleView("车牌号", new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                changeCarCode = car_code.getText().toString().trim();
                Intent intent = new Intent(ChangeCarCodeActivity.this, LoveCarActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("carcode", changeCarCode);

                intent.putExtras(bundle);
                // The result goes to whichever activity started this one for a result; the
                // component set on the intent does not route it.
                setResult(RESULT_CODE_IDENTITY, intent);
                finish();
            }
        });

    }

}
