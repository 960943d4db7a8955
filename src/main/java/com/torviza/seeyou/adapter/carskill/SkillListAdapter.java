/*
 * Reuses the series grid cells for the skills list, with no behavior of its own.
 */
package com.torviza.seeyou.adapter.carskill;

import android.content.Context;

import com.torviza.seeyou.been.carsikll.SkillModels;

import java.util.List;

/**
 * 全部技能，选中的项显示红点（与全部车系同样的网格）
 */
public class SkillListAdapter extends ModelsListAdapter {

	public SkillListAdapter(List<SkillModels> list, Context context) {
		super(list, context);
	}
}
