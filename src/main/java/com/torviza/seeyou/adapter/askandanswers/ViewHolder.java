package com.torviza.seeyou.adapter.askandanswers;

import android.widget.TextView;

/**
 * Holds the question, time and count views of one row.
 */
class ViewHolder {
    TextView question;
    TextView time;
    TextView count;
}
