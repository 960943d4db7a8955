/*
 * Holds a question row's three text views so a recycled row can be rebound.
 */
package com.torviza.seeyou.adapter.askandanswers;

import android.widget.TextView;

/**
 * 问题列表的元素
 */
class ViewHolder {
    TextView question;
    TextView time;
    TextView count;
}
