/*
 * A RoundedImageView with only the XML constructor, so it can be inflated from layouts; all
 * drawing comes from the parent class.
 */
package com.torviza.seeyou.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.makeramen.roundedimageview.RoundedImageView;

/**
 * 圆角头像（群头像、成员头像），圆角由布局的 riv_corner_radius 给出。
 */
public class SelectableRoundedImageView extends RoundedImageView {

	public SelectableRoundedImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
