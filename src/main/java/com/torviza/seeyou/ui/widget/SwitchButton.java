/*
 * A SwitchCompat with no added behaviour, so layouts can name it as the app's own switch widget.
 */
package com.torviza.seeyou.ui.widget;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

/**
 * 开关按钮（消息免打扰、置顶、位置共享）。
 */
public class SwitchButton extends SwitchCompat {

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
