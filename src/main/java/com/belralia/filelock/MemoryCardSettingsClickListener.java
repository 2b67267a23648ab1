/*
 * Dialog callback that opens the system memory card settings with request code 2, ignores any
 * failure to start them, and then finishes MainActivity either way.
 */
package com.belralia.filelock;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

final class MemoryCardSettingsClickListener implements
		DialogInterface.OnClickListener {
	MemoryCardSettingsClickListener(MainActivity a) {
		activity = a;
	}

	@Override
	public final void onClick(DialogInterface dialog, int id) {
		try {
			Intent intent = new Intent(
					Settings.ACTION_MEMORY_CARD_SETTINGS);
			activity.startActivityForResult(intent, 2);
		} catch (Exception ex) {
			// ignore
		}
		activity.finish();
	}
	final MainActivity activity;
}
