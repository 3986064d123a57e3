/*
 * Binds each CatDex to a built-in two-line row, with the title on the first line and the
 * description on the second.
 */
package com.velderio.dream;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Shows the title and description of each search result.
 */
public class CatDesAdapter extends ArrayAdapter<CatDex>{
	public CatDesAdapter(List<CatDex> list, Context context) {
		// text1 is passed as the field id because the two-line row's root is not a TextView, and
		// ArrayAdapter needs one to write into.
		super(context, android.R.layout.simple_list_item_2, android.R.id.text1, list);
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The superclass inflates or reuses the row and puts the item's toString into text1, which
		// the next line overwrites.
		View view=super.getView(position, convertView, parent);
		((TextView) view.findViewById(android.R.id.text1)).setText(getItem(position).getTitle());
		((TextView) view.findViewById(android.R.id.text2)).setText(getItem(position).getDes());
		return view;
	}
}
