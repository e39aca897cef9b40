/*
 * Plain ArrayAdapter of strings whose constructor hands its row layout, text view id and array
 * straight to the superclass.
 */
package com.Adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

public class SortAdapter extends ArrayAdapter<String> {
	public SortAdapter(Context context, int resource, int textViewResourceId,
			String[] objects) {
		super(context, resource, textViewResourceId, objects);
	}
}
