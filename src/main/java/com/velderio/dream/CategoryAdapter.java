/*
 * Lists Category objects in built-in one-line rows, showing each name.
 */
package com.velderio.dream;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows each category's name.
 */
public class CategoryAdapter extends ArrayAdapter<Category>{
	public CategoryAdapter(List<Category> list, Context context) {
		super(context, android.R.layout.simple_list_item_1, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The row from the superclass, new or reused, is the TextView itself, so the name is set
		// on it directly.
		TextView view=(TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getName());
		return view;
	}
}
