/*
 * Hosts a two-page ViewPager with payment at position 0 and receipt at position 1. It keeps the
 * two radio buttons and the title text in step whichever way the page changes. A swipe updates the
 * buttons and title through onPageSelected, and a button click moves the pager, which in turn
 * calls onPageSelected.
 */
package com.torviza.seeyou.ui.wallet;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.torviza.seeyou.R;
import com.torviza.seeyou.adapter.FragmentAdapter;
import com.torviza.seeyou.ui.BaseActivity;
import com.torviza.seeyou.ui.wallet.receipt.PaymentFragment;
import com.torviza.seeyou.ui.wallet.receipt.ReceiptFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 文件介绍：钱包付款/收款切换界面
 */
public class PaymentOrReceiptActivity extends BaseActivity implements ViewPager.OnPageChangeListener, View.OnClickListener {

    /**
     * initPage fixes the order, so position 0 is PaymentFragment and position 1 is
     * ReceiptFragment. onPageSelected and onClick depend on these positions.
     */
    private List<Fragment> fragments = new ArrayList<Fragment>();
    private ViewPager mViewPager;
    private FragmentAdapter mAdapter;
    private RadioButton mRBPayment;
    private RadioButton mRBReceipt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addBackTitleView(getString(R.string.Payment_0015));
        addContentView(R.layout.activity_payment_receipt);

        mViewPager = (ViewPager) findViewById(R.id.vp_payment_receipt);
        mRBPayment = (RadioButton) findViewById(R.id.rb_payment);
        mRBReceipt = (RadioButton) findViewById(R.id.rb_receipt);
        mRBReceipt.setOnClickListener(this);
        mRBPayment.setOnClickListener(this);
        initPage();
    }

    private void initPage() {
        PaymentFragment mPaymentFragment = new PaymentFragment();
        ReceiptFragment mReceiptFragment = new ReceiptFragment();
        fragments.add(mPaymentFragment);
        fragments.add(mReceiptFragment);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(mAdapter);
        // Without this listener a swipe would leave the radio buttons and title on the previous
        // page.
        mViewPager.setOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            mRBPayment.setChecked(true);
            mRBReceipt.setChecked(false);
            // The title view is looked up by id on each selection and its text is switched to
            // match the page.
            TextView mTheCenterTitle = (TextView) findViewById(R.id.middle_text);
            mTheCenterTitle.setText(getString(R.string.Payment_0015));

        } else if (position == 1) {

            mRBPayment.setChecked(false);
            mRBReceipt.setChecked(true);
            TextView mTheCenterTitle = (TextView) findViewById(R.id.middle_text);
            mTheCenterTitle.setText(getString(R.string.Receivables_0016));

        }
    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rb_payment:
                mRBPayment.setChecked(true);
                mRBReceipt.setChecked(false);
                // Moving to another page also runs onPageSelected, which sets the same checked
                // states again and updates the title. Clicking the page already shown changes
                // nothing in the pager.
                mViewPager.setCurrentItem(0);
                break;
            case R.id.rb_receipt:
                mRBPayment.setChecked(false);
                mRBReceipt.setChecked(true);
                mViewPager.setCurrentItem(1);
                break;
        }
    }
}
