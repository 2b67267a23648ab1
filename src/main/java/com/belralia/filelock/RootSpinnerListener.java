/*
 * Reloads the hide list whenever the spinner reports a selection, reading the choice back through
 * getSelectedRoot rather than from position. Clearing the selection does nothing.
 */
package com.belralia.filelock;

import android.view.View;
import android.widget.AdapterView;

/**
 * Lists the storage root chosen in the hide list's root_select spinner.
 */
final class RootSpinnerListener implements AdapterView.OnItemSelectedListener {
	RootSpinnerListener(HideListActivity a) {
		activity = a;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		activity.loadDirectory(activity.getSelectedRoot());
	}

	@Override
	public final void onNothingSelected(AdapterView<?> parent) {
	}

	final HideListActivity activity;
}
