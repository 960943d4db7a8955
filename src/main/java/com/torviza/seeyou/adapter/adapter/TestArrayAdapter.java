package com.torviza.seeyou.adapter.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

/**
 * Spinner adapter over a fixed array of names, one text row each.
 */
public class TestArrayAdapter extends ArrayAdapter<String> {

	public TestArrayAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_spinner_item, items);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
