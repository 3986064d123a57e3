package com.velderio.dream;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * The home screen's list of category names.
 */
public class MyListView extends ListView{
	/**
	 * Layout inflation calls this constructor for a list declared in XML.
	 */
	public MyListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
