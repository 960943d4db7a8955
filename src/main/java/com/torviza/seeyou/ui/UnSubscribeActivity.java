/*
 * Sets up the unsubscribe screen: a back title bar, its layout, and the unsubscribe button and
 * RecyclerView looked up from it; initData attaches a click listener whose body is empty.
 */
package com.torviza.seeyou.ui;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import com.torviza.seeyou.R;

public class UnSubscribeActivity extends BaseActivity {

    private RecyclerView mRcv_view;
    private Button mBtn_unsubscribe;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.unsubscribe_0675));
        addContentView(R.layout.activity_unsubscribe);
        // Lookups come after addContentView because both views are in that layout.
        mBtn_unsubscribe = (Button) findViewById(R.id.btn_unsubscribe);
        mRcv_view = (RecyclerView) findViewById(R.id.rcv_view);
        initData();
    }

    private void initData() {
        mBtn_unsubscribe.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {

            }
        });
    }
}
