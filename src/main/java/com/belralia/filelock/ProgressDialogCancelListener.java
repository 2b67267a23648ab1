/*
 * Cancel button handler for DownloadProgressDialog: it dismisses the dialog, then reports
 * BUTTON_NEGATIVE to the caller's listener, which the dialog installs only when that listener is
 * non-null.
 */
package com.belralia.filelock;

import android.content.DialogInterface;
import android.view.View;

final class ProgressDialogCancelListener implements android.view.View.OnClickListener {
	ProgressDialogCancelListener(DownloadProgressDialog d, 
			DialogInterface.OnClickListener cl) {
		dialog = d;
		listener = cl;
	}

	@Override
	public final void onClick(View v) {
		dialog.dismiss();
		listener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
	}
	final DownloadProgressDialog dialog;
	private final DialogInterface.OnClickListener listener;
}
