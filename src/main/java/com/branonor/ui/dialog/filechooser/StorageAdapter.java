/*
 * Adapts a list of Storage objects for a spinner, showing each by getTitle in both the closed
 * spinner and its dropdown. The base ArrayAdapter still inflates and recycles the platform's
 * text-item layouts.
 */
package com.branonor.ui.dialog.filechooser;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * The storages of the dropdown, each shown by its title.
 */
class StorageAdapter extends ArrayAdapter<Storage> {

	StorageAdapter(List<Storage> storages, Context context) {
		super(context, android.R.layout.simple_spinner_item, storages);
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The platform spinner item layout is a single TextView, so the cast holds; the title
		// replaces the text the base adapter set.
		TextView view = (TextView) super.getView(position, convertView, parent);
		view.setText(getItem(position).getTitle());
		return view;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		// Same for the dropdown rows, which use the layout set in the constructor.
		TextView view = (TextView) super.getDropDownView(position, convertView, parent);
		view.setText(getItem(position).getTitle());
		return view;
	}
}
