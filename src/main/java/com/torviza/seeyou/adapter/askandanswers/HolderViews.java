/*
 * Groups the views of one answer row, such as time, nickname, answer and the like area, plus a
 * btn_answer text view, so each is looked up only once.
 */
package com.torviza.seeyou.adapter.askandanswers;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 问题详情页适配器的元素
 *
 */
class HolderViews {
    TextView time;
    ImageView is_jishi;
    TextView is_rexinwangyou;
    TextView nick_name_tv;
    TextView answer;
    TextView tv_item_like;
    TextView btn_answer;
    LinearLayout ll_item_like;
    ImageView iv_item_like;
    ImageView iv_zuijia;
}
