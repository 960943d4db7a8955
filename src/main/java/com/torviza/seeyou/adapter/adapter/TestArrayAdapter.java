/*
 * Gives a Spinner plain text options, using one system layout for the closed box and another for
 * the open list.
 */
package com.torviza.seeyou.adapter.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * 下拉框（Spinner）的文字选项
 */
public class TestArrayAdapter extends ArrayAdapter<String> {

	public TestArrayAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
