/*
 * Holds a submitted question row's views so each is found once and reused when the row is
 * recycled.
 */
package com.torviza.seeyou.adapter.askandanswers;

import android.widget.Button;
import android.widget.TextView;

/**
 * 提交成功页适配器元素
 *
 */
class HolderView {
    TextView question;
    TextView time;
    TextView count;
    Button btn_item_like;
}
