// Stand-in for Yuntongxun's com.yuntongxun.kitsdk.ui.ECSuperActivity (IM UI kit, not served): base of the kit's
// screens: shows the subclass's layout, which holds the kit's top bar (ids btn_left, ytx_title, btn_right).
package com.yuntongxun.kitsdk.ui;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.inputmethod.InputMethodManager;

import com.yuntongxun.kitsdk.view.TopBarView;

public abstract class ECSuperActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutId());
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract int getLayoutId();

    public TopBarView getTopBarView() {
        return new TopBarView(this);
    }

    public void hideSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
    }
}
