/*
 * Holds a question row's three text views and the resolved image view.
 */
package com.torviza.seeyou.adapter.askandanswers;

import android.widget.ImageView;
import android.widget.TextView;

class ViewsHolder {
    TextView question;
    TextView time;
    TextView count;
    ImageView resolved;
}
