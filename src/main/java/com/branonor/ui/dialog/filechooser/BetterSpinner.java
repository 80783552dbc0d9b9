package com.branonor.ui.dialog.filechooser;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.widget.AdapterView;

/**
 * Regular {@link AppCompatSpinner} deliberately doesn't invoke listener if select position that is already selected.
 * This class mocks this behavior to let developer be notified even if item is already selected. That may occur
 * for example if your spinner holds not a static settings, but different actions to perform.
 */
public class BetterSpinner extends AppCompatSpinner {

	/**
	 * Kept here so setSelection can invoke the listener itself when the superclass stays silent.
	 */
	private AdapterView.OnItemSelectedListener itemSelectedListener;

	public BetterSpinner(Context context) {
		super(context);
	}

	public BetterSpinner(Context context, int mode) {
		super(context, mode);
	}

	public BetterSpinner(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public BetterSpinner(Context context, AttributeSet attrs, int defStyleAttr, int mode) {
		super(context, attrs, defStyleAttr, mode);
	}

	@Override
	public void setSelection(int position) {
		// Read before super.setSelection, because afterwards it already equals position and a
		// repeat selection could not be told apart.
		int selectedPosition = getSelectedItemPosition();
		super.setSelection(position);
		// Fires only for a repeat selection; when the position changes, the superclass notifies
		// the listener as usual.
		if (itemSelectedListener != null && position == selectedPosition) {
			itemSelectedListener.onItemSelected(this, getSelectedView(), position, getAdapter().getItemId(position));
		}
	}

	@Override
	public void setOnItemSelectedListener(OnItemSelectedListener listener) {
		super.setOnItemSelectedListener(listener);
		this.itemSelectedListener = listener;
	}
}
