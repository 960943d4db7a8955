// Stand-in for Yuntongxun's top bar (IM UI kit, not served): the top bar of a kit screen, its left and right
// buttons (ids btn_left, btn_right) and its title (ytx_title).
package com.yuntongxun.kitsdk.view;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yuntongxun.eckitsdk.R;

public class TopBarView {
    private final Activity mActivity;

    public TopBarView(Activity activity) {
        mActivity = activity;
    }

    /** Sets the buttons' images, the title and the listener of both buttons. */
    public void setTopBarToStatus(int style, int leftResId, int rightResId, int titleResId, View.OnClickListener listener) {
        ImageView left = (ImageView) mActivity.findViewById(R.id.btn_left);
        ImageView right = (ImageView) mActivity.findViewById(R.id.btn_right);
        left.setImageResource(leftResId);
        right.setImageResource(rightResId);
        left.setOnClickListener(listener);
        right.setOnClickListener(listener);
        ((TextView) mActivity.findViewById(R.id.ytx_title)).setText(titleResId);
    }
}
